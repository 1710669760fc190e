/*
 * Uploads local files as one hand-built multipart/form-data POST. It keeps only paths that name
 * existing files, writes one part per file between random boundaries, checks the HTTP status and
 * the reply's resCode, and maps each outcome to one report call. report posts to the main thread,
 * where the single shared listener of the singleton receives the result.
 */
package com.soltedor.org.base.util;

import android.os.Handler;
import android.os.Looper;

import com.soltedor.org.base.model.UploadResultModel;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import qqkj.qqkj_library.network.parser.json.JsonUtil;

/**
 * 文件上传: multipart/form-data POST, one file part per path. The reply
 * {"resCode":0,"resMsg":"…","data":[url, …]} is parsed into UploadResultModel; the listener is
 * called on the main thread, onUploadFinally last.
 */
public class UploadFileUtil {

    private static final String TAG = "UploadFileUtil";
    /**
     * One instance is created lazily under the class lock. Every upload therefore shares the one
     * listener field.
     */
    private static UploadFileUtil instance;

    /**
     * Read when the result is delivered, not when the upload starts. The listener set last gets
     * the outcome of any upload still running.
     */
    private OnUploadProcessListener onUploadProcessListener;

    public interface OnUploadProcessListener {
        void onUploadSuccess(String message, UploadResultModel result);

        void onUploadFail(String message);

        void onUploadNoFile(String message);

        void onUploadFinally();
    }

    public static synchronized UploadFileUtil getInstance() {
        if (instance == null) {
            instance = new UploadFileUtil();
        }
        return instance;
    }

    /**
     * The listener may be set after the upload is started: results arrive through the main
     * thread's queue.
     */
    public void setOnUploadProcessListener(OnUploadProcessListener onUploadProcessListener) {
        this.onUploadProcessListener = onUploadProcessListener;
    }

    /**
     * Uploads the files as parts named fileFieldNames[i] (image0, image1… past the end of the
     * names). isAsync true runs on the shared pool; false uploads on the calling thread.
     */
    public void uploadFileByPath(final List<String> filePaths, final String url, final String[] fileFieldNames, boolean isAsync) {
        Runnable upload = new Runnable() {
            @Override
            public void run() {
                upload(filePaths, url, fileFieldNames);
            }
        };
        if (isAsync) {
            ThreadPoolUtils.execute(upload);
        } else {
            // With isAsync false the network I/O runs on the caller. That caller must not be the
            // main thread, where Android rejects network access.
            upload.run();
        }
    }

    private void upload(List<String> filePaths, String url, String[] fileFieldNames) {
        List<File> files = new ArrayList<>();
        // Holds each kept file's position in filePaths, so field names follow the original list
        // even after skipped paths. Example: with paths [missing, a.jpg], a.jpg has index 1 and is
        // named fileFieldNames[1], or image1.
        List<Integer> indexes = new ArrayList<>();
        if (filePaths != null) {
            for (int p = 0; p < filePaths.size(); p++) {
                String path = filePaths.get(p);
                // Null paths, missing files and directories are skipped without any message.
                if (path != null && new File(path).isFile()) {
                    files.add(new File(path));
                    indexes.add(p);
                }
            }
        }
        // A null list, an empty list, or one where every path was skipped reports code 2, and no
        // request is sent.
        if (files.isEmpty()) {
            report(2, "文件不存在", null);
            return;
        }
        HttpURLConnection conn = null;
        try {
            // The boundary is "----" plus 32 hex characters, new for each request.
            String boundary = "----" + UUID.randomUUID().toString().replace("-", "");
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(30000);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            DataOutputStream out = new DataOutputStream(conn.getOutputStream());
            for (int i = 0; i < files.size(); i++) {
                File file = files.get(i);
                int index = indexes.get(i);
                String name = fileFieldNames != null && index < fileFieldNames.length ? fileFieldNames[index] : "image" + index;
                // The filename is the file's own name and the content type is always
                // application/octet-stream, whatever the file holds.
                out.write(("--" + boundary + "\r\n"
                        + "Content-Disposition: form-data; name=\"" + name + "\"; filename=\"" + file.getName() + "\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes("UTF-8"));
                InputStream in = new FileInputStream(file);
                try {
                    copy(in, out);
                } finally {
                    in.close();
                }
                // CRLF ends the part's data before the next boundary line.
                out.write("\r\n".getBytes("UTF-8"));
            }
            // The closing boundary carries a trailing "--", which ends the body.
            out.write(("--" + boundary + "--\r\n").getBytes("UTF-8"));
            // The body must be fully written and closed before getResponseCode sends the request
            // and reads the status.
            out.close();
            // A non-200 status fails with the generic message, and the body is not read.
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                report(1, "上传失败", null);
                return;
            }
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            InputStream in = conn.getInputStream();
            copy(in, bytes);
            in.close();
            // A reply that is not JSON throws, so the catch below reports failure.
            JSONObject reply = new JSONObject(bytes.toString("UTF-8"));
            String resMsg = reply.optString("resMsg", "");
            // A missing resCode counts as -1, which is failure. The server's resMsg is used when
            // it is non-empty.
            if (reply.optInt("resCode", -1) != 0) {
                report(1, resMsg.length() > 0 ? resMsg : "上传失败", null);
                return;
            }
            report(0, resMsg, JsonUtil.getIns()._get_json_to_object(reply, UploadResultModel.class));
        } catch (Exception e) {
            XLogUtil.E(TAG, url + " : " + e);
            report(1, "上传失败", null);
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    /**
     * 0 success, 1 fail, 2 no file; then onUploadFinally.
     */
    private void report(final int result, final String message, final UploadResultModel model) {
        // Each outcome of upload makes exactly one report call, which posts one runnable. The
        // callbacks always run on the main thread.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // The listener is read once, so the same listener gets both the outcome and
                // onUploadFinally. With no listener the result is dropped.
                OnUploadProcessListener listener = onUploadProcessListener;
                if (listener == null) {
                    return;
                }
                if (result == 0) {
                    listener.onUploadSuccess(message, model);
                } else if (result == 1) {
                    listener.onUploadFail(message);
                } else {
                    listener.onUploadNoFile(message);
                }
                listener.onUploadFinally();
            }
        });
    }

    /**
     * Neither stream is closed here; the callers close them.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
    }
}
