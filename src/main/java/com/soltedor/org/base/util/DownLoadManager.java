/*
 * Streams an HTTP GET response into a file named after the last segment of the URL's path and
 * returns that file. The dialog's context picks the target folder through downloadDir. Progress is
 * reported in whole kilobytes. The connection is disconnected on every exit, including failures.
 */
package com.soltedor.org.base.util;

import android.content.Context;
import android.os.Environment;

import com.soltedor.org.base.circle.view.dialog.DownLoadProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载新版本安装包
 */
public class DownLoadManager {

    /**
     * Blocking download of url into the app's download folder (under external storage when there
     * is one, which the app's FileProvider serves), updating pd's progress in KB. Call it off the
     * main thread.
     */
    public static File getFileFromServer(String url, DownLoadProgressDialog pd) throws Exception {
        // Both timeouts are in milliseconds: 10 s to connect and 30 s between reads. A stalled
        // server ends in a SocketTimeoutException.
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(10000);
        conn.setReadTimeout(30000);
        try {
            // Any status other than 200 throws here, carrying the code. The outer finally still
            // disconnects.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // getContentLength gives -1 when the server sends no length. The maximum is then left
            // unset, though progress still advances. For 5,242,880 bytes the maximum becomes 5120.
            int length = conn.getContentLength();
            if (pd != null && length > 0) {
                pd.setMax(length / 1024);
            }
            String name = new URL(url).getPath();
            // Example: a path of /app/v2.apk gives v2.apk. A path ending in '/' gives an empty
            // name, which falls back to update.apk.
            name = name.substring(name.lastIndexOf('/') + 1);
            // An existing file of the same name is truncated and overwritten by the
            // FileOutputStream.
            File file = new File(downloadDir(pd == null ? null : pd.getContext()), name.length() > 0 ? name : "update.apk");
            InputStream in = conn.getInputStream();
            FileOutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            int total = 0;
            try {
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    total += n;
                    if (pd != null) {
                        // Integer division: 1536 bytes read so far shows as 1.
                        pd.setProgress(total / 1024);
                    }
                }
            } finally {
                out.close();
                in.close();
            }
            return file;
        } finally {
            conn.disconnect();
        }
    }

    /**
     * Falls back in order: external Downloads folder, then internal files folder, then
     * java.io.tmpdir when there is no context.
     */
    private static File downloadDir(Context context) {
        File dir = null;
        if (context != null) {
            dir = context.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS);
            if (dir == null) {
                dir = context.getFilesDir();
            }
        }
        if (dir == null) {
            dir = new File(System.getProperty("java.io.tmpdir"));
        }
        // The mkdirs result is not checked; an existing folder is fine.
        dir.mkdirs();
        return dir;
    }
}
