// Stand-in for Paper (io.paperdb.Paper), which is not served. A book of key-value pairs kept as
// files under <files dir>/io.paperdb/<key>.pt, written with Java serialization, so they survive an
// app restart. Values need not be Serializable (Book stores other objects field by field, as
// Paper's Kryo does); those need a no-argument constructor.
package io.paperdb;

import android.content.Context;

import java.io.File;

public class Paper {

    private static Book book;

    private Paper() {
    }

    /** Must run once (Application.onCreate) before the book is used. */
    public static synchronized void init(Context context) {
        book = new Book(new File(context.getFilesDir(), "io.paperdb"));
    }

    /** The app's book. */
    public static synchronized Book book() {
        if (book == null) {
            throw new IllegalStateException("Paper.init(context) has not been called");
        }
        return book;
    }
}
