// Stand-in for Anko (org.jetbrains.anko doAsync / uiThread), which is not served.
// doAsync runs the block on a shared background pool (an exception in it is logged, not rethrown);
// uiThread runs its block on the main thread while the receiver is still alive (held weakly; a
// support Fragment counts as gone once it is detached from its activity).
package org.jetbrains.anko

import android.os.Handler
import android.os.Looper
import android.util.Log
import java.lang.ref.WeakReference
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

class AnkoAsyncContext<T>(internal val weakRef: WeakReference<T>)

private val backgroundPool: ExecutorService = Executors.newCachedThreadPool()

fun <T> T.doAsync(task: AnkoAsyncContext<T>.() -> Unit) {
    val context = AnkoAsyncContext(WeakReference(this))
    backgroundPool.execute {
        try {
            context.task()
        } catch (e: Throwable) {
            Log.e("Anko", "doAsync task failed", e)
        }
    }
}

fun <T> AnkoAsyncContext<T>.uiThread(f: (T) -> Unit) {
    if (weakRef.get() == null) return
    val run = Runnable {
        val target = weakRef.get()
        if (target != null && !(target is android.support.v4.app.Fragment && target.activity == null)) {
            f(target)
        }
    }
    if (Looper.myLooper() == Looper.getMainLooper()) run.run() else Handler(Looper.getMainLooper()).post(run)
}
