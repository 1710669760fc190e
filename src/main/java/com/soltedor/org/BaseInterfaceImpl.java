package com.soltedor.org;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Xml;

import com.soltedor.org.base.circle.app.CcHandler;
import com.soltedor.org.base.circle.util.CcStringUtil;
import com.soltedor.org.base.util.XLogUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Modifier;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import qqkj.qqkj_library.desede.DesedeUtil;
import qqkj.qqkj_library.network.parser.json.JsonUtil;
import qqkj.qqkj_library.threadpool.ThreadPoolUtil;

/**
 * 公共模块的接口 (old XML protocol). The parameters are XML elements, first
 * {@code <opType>name</opType>}, sent 3DES-wrapped in the request fields of DesedeUtil. The reply
 * is {@code <root><rt>0</rt><msg>…</msg>…fields…</root>}, or {@code <item>} elements for a list;
 * elements are put into the model fields of the same name. Every getCc… call runs on the shared
 * pool and sends one message to the CcHandler: msg.what the rt code, or CcHandler.NO_NET when
 * there is no readable reply.
 */
public class BaseInterfaceImpl implements BaseInterface {

    private static final String TAG = "BaseInterfaceImpl";

    /**
     * Used when a caller passes "" as the url.
     */
    private static final String DEFAULT_URL = "http://api.example:8080/photo/api/appFunction";

    private static final int CONNECT_TIMEOUT = 10000;
    private static final int READ_TIMEOUT = 15000;

    private static final String ITEM = "item";
    private static final Charset UTF8 = Charset.forName("UTF-8");

    @Override
    public void HttpURLConnection_Get(final String urlConn, final Handler mHanlder) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Message msg = mHanlder.obtainMessage();
                try {
                    HttpURLConnection conn = open(urlConn, CONNECT_TIMEOUT, READ_TIMEOUT);
                    try {
                        msg.obj = new String(read(conn.getInputStream()), "UTF-8");
                    } finally {
                        conn.disconnect();
                    }
                    msg.what = 0;
                } catch (Exception e) {
                    msg.what = CcHandler.NO_NET;
                    msg.obj = e.toString();
                }
                mHanlder.sendMessage(msg);
            }
        });
    }

    @Override
    public void HttpURLConnection_Post(final String urlConn, final Map<String, String> params, final Handler mHanlder) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Message msg = mHanlder.obtainMessage();
                try {
                    byte[] body = DesedeUtil.getIns()._get_form_body(params).getBytes("UTF-8");
                    msg.obj = new String(read(post(body, urlConn, "application/x-www-form-urlencoded", CONNECT_TIMEOUT, READ_TIMEOUT)), "UTF-8");
                    msg.what = 0;
                } catch (Exception e) {
                    msg.what = CcHandler.NO_NET;
                    msg.obj = e.toString();
                }
                mHanlder.sendMessage(msg);
            }
        });
    }

    @Override
    public List<String> getField(Object obj) {
        List<String> names = new ArrayList<>();
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (!Modifier.isStatic(field.getModifiers()) && !field.isSynthetic()) {
                    names.add(field.getName());
                }
            }
        }
        return names;
    }

    /**
     * Posts the map as XML parameters (opType first) to action, or to the default url when action
     * is empty; the handler gets rt in msg.what and the msg element in msg.obj.
     */
    @Override
    public void httpPost(String action, Map<String, String> params, CcHandler callBack) {
        getCcStringResult(action, createRequestParam(params), callBack);
    }

    /**
     * The map as XML parameter elements, opType first, values escaped.
     */
    @Override
    public String createRequestParam(Map<String, String> param) {
        StringBuilder xml = new StringBuilder();
        if (param.containsKey("opType")) {
            xml.append(createRequestParam(param.get("opType")));
        }
        for (Map.Entry<String, String> entry : param.entrySet()) {
            if (!"opType".equals(entry.getKey())) {
                xml.append('<').append(entry.getKey()).append('>')
                        .append(entry.getValue() == null ? "" : TextUtils.htmlEncode(entry.getValue()))
                        .append("</").append(entry.getKey()).append('>');
            }
        }
        return xml.toString();
    }

    /**
     * The opType element of a request: {@code <opType>key</opType>}.
     */
    @Override
    public String createRequestParam(String key) {
        return "<opType>" + key + "</opType>";
    }

    /**
     * Posts the XML parameters 3DES-wrapped and returns the reply stream, or null when the server
     * cannot be reached.
     */
    @Override
    public InputStream sendXMLData(byte[] data, String urlpath, int connectTimeOut, int readTimeOut) {
        try {
            byte[] body = DesedeUtil.getIns()._get_3des_body(new String(data, "UTF-8")).getBytes("UTF-8");
            return new ByteArrayInputStream(read(post(body, urlpath, "application/x-www-form-urlencoded", connectTimeOut, readTimeOut)));
        } catch (Exception e) {
            XLogUtil.E(TAG, urlpath + " : " + e);
            return null;
        }
    }

    /**
     * method 1 sends the XML as the plain form field "param" (as the AR module does); any other
     * value sends it 3DES-wrapped.
     */
    @Override
    public InputStream sendXMLData(byte[] data, String url, int method) {
        if (method != 1) {
            return sendXMLData(data, url, CONNECT_TIMEOUT, READ_TIMEOUT);
        }
        try {
            Map<String, String> form = new LinkedHashMap<>();
            form.put("param", new String(data, "UTF-8"));
            byte[] body = DesedeUtil.getIns()._get_form_body(form).getBytes("UTF-8");
            return new ByteArrayInputStream(read(post(body, url, "application/x-www-form-urlencoded", CONNECT_TIMEOUT, READ_TIMEOUT)));
        } catch (Exception e) {
            XLogUtil.E(TAG, url + " : " + e);
            return null;
        }
    }

    /**
     * The rt code of a reply.
     */
    @Override
    public String parseString(byte[] json) throws XmlPullParserException, IOException {
        return parseRoot(json).optString("rt", null);
    }

    /**
     * A new object of t's class filled from the reply's elements. The reflection exceptions come
     * from building that class; a value that does not fit its field throws IllegalArgumentException.
     */
    @Override
    public Object parseObject(byte[] json, Object t) throws XmlPullParserException, IOException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException {
        return toModel(parseRoot(json), t.getClass());
    }

    /**
     * One object of t's class per item element of the reply.
     */
    @Override
    public List<Object> parseObjectList(byte[] json, Object t) throws XmlPullParserException, IOException,
            IllegalAccessException, IllegalArgumentException, InvocationTargetException, InstantiationException {
        return toList(parseRoot(json), t.getClass());
    }

    private List<Object> toList(JSONObject root, Class<?> cls) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        JSONArray items = root.optJSONArray(ITEM);
        List<Object> list = new ArrayList<>();
        if (items != null) {
            for (int i = 0; i < items.length(); i++) {
                JSONObject item = items.optJSONObject(i);
                list.add(toModel(item == null ? new JSONObject() : item, cls));
            }
        }
        return list;
    }

    /**
     * Posts the JSON object as the body; the handler gets resCode in msg.what and the data (or the
     * resMsg when there is none) in msg.obj.
     */
    @Override
    public void sendJsonRequest(final String url, final JSONObject jsonObject, final CcHandler mCcHandler) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Message msg = mCcHandler.obtainMessage();
                try {
                    byte[] body = jsonObject.toString().getBytes("UTF-8");
                    JSONObject reply = new JSONObject(new String(read(post(body, url, "application/json", CONNECT_TIMEOUT, READ_TIMEOUT)), "UTF-8"));
                    msg.what = reply.getInt("resCode");
                    msg.obj = reply.isNull("data") ? reply.optString("resMsg", "") : reply.get("data");
                } catch (Exception e) {
                    XLogUtil.E(TAG, url + " : " + e);
                    msg.what = CcHandler.NO_NET;
                }
                mCcHandler.sendMessage(msg);
            }
        });
    }

    /**
     * A beacon report: the same JSON request.
     */
    @Override
    public void sendBlueTooth(String url, JSONObject jsonObject, CcHandler mCcHandler) {
        sendJsonRequest(url, jsonObject, mCcHandler);
    }

    /**
     * msg.what = rt, msg.obj = the text of the reply's msg element ("" when none).
     */
    @Override
    public void getCcStringResult(String key, String dialog, CcHandler mCchander, int... state) {
        getCcStringResultByCode(key, dialog, "msg", mCchander, state);
    }

    /**
     * msg.what = rt, msg.obj = the text of the reply element named message ("" when none).
     */
    @Override
    public void getCcStringResultByCode(String key, String dialog, final String message, CcHandler mCchander, int... state) {
        request(key, dialog, mCchander, state, new Reader() {
            @Override
            public Object read(JSONObject root) {
                return root.optString(message, "");
            }
        });
    }

    /**
     * msg.what = rt, msg.obj = a List of object's class, one per item element.
     */
    @Override
    public void getCcObjectList(String actionName, String dialog, final Object object, CcHandler mCchander, int... type) {
        request(actionName, dialog, mCchander, type, new Reader() {
            @Override
            public Object read(JSONObject root) throws Exception {
                return toList(root, object.getClass());
            }
        });
    }

    /**
     * msg.what = rt, msg.obj = an object of object's class filled from the reply.
     */
    @Override
    public void getCcObjectInfo(String actionName, String dialog, final Object object, CcHandler mCchander, int... type) {
        request(actionName, dialog, mCchander, type, new Reader() {
            @Override
            public Object read(JSONObject root) throws Exception {
                return toModel(root, object.getClass());
            }
        });
    }

    private interface Reader {
        Object read(JSONObject root) throws Exception;
    }

    /**
     * Posts the XML parameters on the pool and sends the handler one message; the first extra int
     * goes to msg.arg2.
     */
    private void request(final String url, final String xmlParams, final CcHandler handler, final int[] extra, final Reader reader) {
        ThreadPoolUtil.execute(new Runnable() {
            @Override
            public void run() {
                Message msg = handler.obtainMessage();
                if (extra != null && extra.length > 0) {
                    msg.arg2 = extra[0];
                }
                String target = CcStringUtil.checkNotEmpty(url) ? url : DEFAULT_URL;
                InputStream in = sendXMLData((xmlParams == null ? "" : xmlParams).getBytes(UTF8), target, CONNECT_TIMEOUT, READ_TIMEOUT);
                try {
                    if (in == null) {
                        throw new IOException("no reply");
                    }
                    byte[] reply = read(in);
                    XLogUtil.D(TAG, target + " : " + xmlParams + " -> " + new String(reply, UTF8));
                    JSONObject root = parseRoot(reply);
                    msg.what = Integer.parseInt(root.optString("rt", "").trim());
                    msg.obj = reader.read(root);
                } catch (Exception e) {
                    XLogUtil.E(TAG, target + " : " + e);
                    msg.what = CcHandler.NO_NET;
                    msg.obj = null;
                }
                handler.sendMessage(msg);
            }
        });
    }

    private Object toModel(JSONObject element, Class<?> cls) throws IllegalAccessException, InstantiationException, InvocationTargetException {
        try {
            return JsonUtil.getIns()._get_json_to_object(element, cls);
        } catch (IllegalAccessException | InstantiationException | InvocationTargetException e) {
            throw e;
        } catch (Exception e) {
            throw new IllegalArgumentException(cls.getName() + ": " + e.getMessage(), e);
        }
    }

    /**
     * The reply as a JSON tree: an element with text only gives its text, one with elements an
     * object keyed by element name, with item elements gathered into the array "item" (a repeated
     * name also gives an array). A reply without a root element is read as if it had one.
     */
    private JSONObject parseRoot(byte[] reply) throws XmlPullParserException, IOException {
        String text = new String(reply, UTF8).trim();
        if (text.startsWith("<?xml")) {
            text = text.substring(text.indexOf("?>") + 2).trim();
        }
        if (!text.startsWith("<root")) {
            text = "<root>" + text + "</root>";
        }
        XmlPullParser parser = Xml.newPullParser();
        parser.setInput(new StringReader(text));
        while (parser.next() != XmlPullParser.START_TAG) {
            if (parser.getEventType() == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("no root element");
            }
        }
        Object root = readElement(parser);
        if (root instanceof JSONArray) {
            try {
                return new JSONObject().put(ITEM, root);
            } catch (org.json.JSONException e) {
                throw new XmlPullParserException(e.getMessage());
            }
        }
        return root instanceof JSONObject ? (JSONObject) root : new JSONObject();
    }

    /**
     * Reads the element the parser is on, up to its end tag.
     */
    private Object readElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        StringBuilder text = new StringBuilder();
        Map<String, List<Object>> children = new LinkedHashMap<>();
        while (true) {
            int event = parser.next();
            if (event == XmlPullParser.END_TAG) {
                break;
            }
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("unclosed element");
            }
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG) {
                String name = parser.getName();
                if (!children.containsKey(name)) {
                    children.put(name, new ArrayList<Object>());
                }
                children.get(name).add(readElement(parser));
            }
        }
        if (children.isEmpty()) {
            return text.toString();
        }
        // An element whose children are all items is a list.
        if (children.size() == 1 && children.containsKey(ITEM)) {
            return new JSONArray(children.get(ITEM));
        }
        JSONObject object = new JSONObject();
        try {
            for (Map.Entry<String, List<Object>> child : children.entrySet()) {
                List<Object> values = child.getValue();
                object.put(child.getKey(), ITEM.equals(child.getKey()) || values.size() > 1
                        ? new JSONArray(values) : values.get(0));
            }
        } catch (org.json.JSONException e) {
            throw new XmlPullParserException(e.getMessage());
        }
        return object;
    }

    private HttpURLConnection open(String url, int connectTimeOut, int readTimeOut) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connectTimeOut);
        conn.setReadTimeout(readTimeOut);
        conn.setUseCaches(false);
        return conn;
    }

    private InputStream post(byte[] body, String url, String contentType, int connectTimeOut, int readTimeOut) throws IOException {
        HttpURLConnection conn = open(url, connectTimeOut, readTimeOut);
        conn.setRequestMethod("POST");
        conn.setDoOutput(true);
        conn.setRequestProperty("Content-Type", contentType + "; charset=UTF-8");
        OutputStream out = conn.getOutputStream();
        out.write(body);
        out.close();
        int code = conn.getResponseCode();
        if (code != HttpURLConnection.HTTP_OK) {
            conn.disconnect();
            throw new IOException("HTTP " + code);
        }
        return conn.getInputStream();
    }

    /** The whole stream, which is closed after. */
    public static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) != -1) {
                bytes.write(buffer, 0, n);
            }
        } finally {
            in.close();
        }
        return bytes.toByteArray();
    }
}
