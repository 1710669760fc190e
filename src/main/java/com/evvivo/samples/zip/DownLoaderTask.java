/*
 * Downloads one file over HTTP on a background thread and asks WKZipService to unpack it by code
 * only when the whole body reached disk. onPreExecute shows the optional dialog, and
 * doInBackground streams the response into outFilePath and publishes percentages. onProgressUpdate
 * passes those percentages to the dialog on the UI thread, and onPostExecute closes the dialog
 * before extraction starts. Every dialog step is skipped when pd is null.
 */
package com.evvivo.samples.zip;

import android.os.AsyncTask;

import com.evvivo.samples.service.WKZipService;
import com.soltedor.org.base.circle.view.dialog.DownLoadProgressDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * 下载 AR 资源压缩包到 outFilePath, 完成后交给 WKZipService 解压 (code 0 图片库, 1 数据库).
 * 下载失败时删掉不完整的文件, 不解压.
 */
public class DownLoaderTask extends AsyncTask<Void, Integer, Boolean> {

    private final String url;
    private final String outFilePath;
    private final WKZipService service;
    private final DownLoadProgressDialog pd;
    private final int code;

    public DownLoaderTask(String url, String outFilePath, WKZipService service, DownLoadProgressDialog pd, int code) {
        this.url = url;
        this.outFilePath = outFilePath;
        this.service = service;
        this.pd = pd;
        this.code = code;
    }

    @Override
    protected void onPreExecute() {
        if (pd != null) {
            pd.show();
        }
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        File out = new File(outFilePath);
        HttpURLConnection conn = null;
        try {
            // Creates missing parent folders; if that fails, opening the output stream throws and
            // the catch below reports failure.
            File parent = out.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            // Any status other than 200, redirects included, is treated as a failed download.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            // This is -1 when the server sends no length, and then no progress is published.
            int length = conn.getContentLength();
            InputStream in = conn.getInputStream();
            FileOutputStream os = new FileOutputStream(out);
            try {
                byte[] buffer = new byte[8192];
                int n;
                int total = 0;
                while ((n = in.read(buffer)) != -1) {
                    os.write(buffer, 0, n);
                    total += n;
                    if (length > 0) {
                        // The 100L makes the product a long so it cannot overflow int on large
                        // files; for example, 5,000,000 of 20,000,000 bytes gives 25.
                        publishProgress((int) (total * 100L / length));
                    }
                }
            } finally {
                os.close();
                in.close();
            }
            return true;
        } catch (Exception e) {
            // Every failure, the HTTP check included, removes the partial file so it is never
            // extracted.
            out.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        if (pd != null) {
            pd.setProgress(values[0]);
        }
    }

    @Override
    protected void onPostExecute(Boolean ok) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        if (ok) {
            service.doZipExtractorWork(code);
        }
    }
}
