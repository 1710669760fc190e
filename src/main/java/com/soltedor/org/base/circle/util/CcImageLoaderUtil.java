/*
 * Loads pictures into ImageViews through one shared instance. display sets the placeholder, then
 * either shows a cached bitmap at once or hands the load to a pool of three threads. The worker
 * caches a decoded bitmap and posts it to the main thread, where it is shown only if the view's
 * tag still names the same address. Failed loads are not cached, so the next display of that
 * address tries again.
 */
package com.soltedor.org.base.circle.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.soltedor.org.R;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 图片加载: http(s) addresses are fetched on a background thread, local paths decoded from the
 * file; results are kept in a memory cache. A failed load leaves the placeholder.
 */
public class CcImageLoaderUtil {

    private static CcImageLoaderUtil instance;

    private final ExecutorService executor = Executors.newFixedThreadPool(3);
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * The limit is in bytes because sizeOf returns each bitmap's byte count: with a 256 MB heap
     * the cache holds up to 32 MB.
     */
    private final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(
            (int) Math.min(Runtime.getRuntime().maxMemory() / 8, Integer.MAX_VALUE)) {
        @Override
        protected int sizeOf(String key, Bitmap value) {
            return value.getByteCount();
        }
    };

    private CcImageLoaderUtil() {
    }

    /**
     * synchronized stops two first callers on different threads from each creating an instance.
     */
    public static synchronized CcImageLoaderUtil getIns(Context c) {
        if (instance == null) {
            instance = new CcImageLoaderUtil();
        }
        return instance;
    }

    public void display(String url, ImageView view) {
        display(url, view, 0);
    }

    /** A picture on this device (a photo just taken or chosen). */
    public void displayLocPath(String path, ImageView view) {
        display(path, view, 0);
    }

    /**
     * placeholderRes 0 means none.
     */
    public void display(final String url, final ImageView view, int placeholderRes) {
        if (view == null) {
            return;
        }
        // The tag marks the address the view waits for, so a recycled row ignores older loads.
        view.setTag(R.id.cc_image_url, url);
        if (placeholderRes != 0) {
            view.setImageResource(placeholderRes);
        }
        if (!CcStringUtil.checkNotEmpty(url)) {
            return;
        }
        // Cache keys are the exact strings passed in, so a file path and an address for the same
        // picture are cached separately.
        Bitmap cached = cache.get(url);
        if (cached != null) {
            view.setImageBitmap(cached);
            return;
        }
        executor.execute(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = load(url);
                if (bitmap == null) {
                    return;
                }
                cache.put(url, bitmap);
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (url.equals(view.getTag(R.id.cc_image_url))) {
                            view.setImageBitmap(bitmap);
                        }
                    }
                });
            }
        });
    }

    private static Bitmap load(String url) {
        try {
            // Anything not starting with "http" is treated as a file path. decodeFile returns null
            // for a missing or unreadable file.
            if (!url.startsWith("http")) {
                return BitmapFactory.decodeFile(url);
            }
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(15000);
            try {
                // Any final status other than 200 gives null. Every exception is also caught
                // below, so callers see only null on failure.
                if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    return null;
                }
                InputStream in = conn.getInputStream();
                try {
                    return BitmapFactory.decodeStream(in);
                } finally {
                    in.close();
                }
            } finally {
                conn.disconnect();
            }
        } catch (Exception e) {
            return null;
        }
    }
}
