package com.soltedor.org.home.request;

import com.soltedor.org.BaseInterfaceImpl;
import com.soltedor.org.base.util.XLogUtil;

import org.json.JSONObject;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import qqkj.qqkj_library.network.parser.json.JsonUtil;

/**
 * 首页同步请求: POSTs a JSON body and parses the whole reply (resCode, resMsg, data) into a model.
 * Blocking, so callers run it off the main thread (doAsync, the banner's worker).
 */
public class RequestUtil {

    private static final String TAG = "RequestUtil";
    private static RequestUtil ins;

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    public static synchronized RequestUtil getIns() {
        if (ins == null) {
            ins = new RequestUtil();
        }
        return ins;
    }

    /**
     * Posts json to url and returns a new object of model's class filled from the reply, or null
     * when the request fails or the reply does not fit the model.
     */
    public Object _get_object(String url, String json, Object model) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(CONNECT_TIMEOUT);
            conn.setReadTimeout(READ_TIMEOUT);
            conn.setDoOutput(true);
            conn.setUseCaches(false);
            conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            OutputStream out = conn.getOutputStream();
            out.write((json == null ? "{}" : json).getBytes("UTF-8"));
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                XLogUtil.E(TAG, url + " : HTTP " + conn.getResponseCode());
                return null;
            }
            String text = new String(BaseInterfaceImpl.read(conn.getInputStream()), "UTF-8");
            XLogUtil.D(TAG, url + " -> " + text);
            return JsonUtil.getIns()._get_json_to_object(new JSONObject(text), model.getClass());
        } catch (Exception e) {
            XLogUtil.E(TAG, url + " : " + e);
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
