/*
 * Declares the common networking and parsing contract as signatures only. Plain GET and POST
 * report to an Android Handler. Action-based posts, JSON requests and the getCc* lookups report to
 * a CcHandler callback. It also declares builders for request parameter strings, senders that take
 * a byte array and return an InputStream, and parsers that turn a byte array into a string, an
 * object or a list.
 */
package com.soltedor.org;

import android.os.Handler;

import com.soltedor.org.base.circle.app.CcHandler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.InvocationTargetException;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.xmlpull.v1.XmlPullParserException;

/**
 * type:公共模块的接口
 */
public interface BaseInterface {

    void HttpURLConnection_Get(final String urlConn, final Handler mHanlder);

    void HttpURLConnection_Post(final String urlConn, final Map<String, String> params, final Handler mHanlder);

    /**
     * 获取Object中的字段集合
     *
     * @param obj 要读取字段的对象
     * @return List<String> 所有参数名
     */
    List<String> getField(Object obj);

    void httpPost(String action, Map<String, String> params, CcHandler callBack);

    String createRequestParam(Map<String, String> param);

    String createRequestParam(String key);

    /**
     * This overload takes separate connect and read timeouts, while the next one takes an int
     * method value and no timeouts.
     */
    InputStream sendXMLData(byte[] data, String urlpath, int connectTimeOut, int readTimeOut);

    InputStream sendXMLData(byte[] data, String url, int method);

    String parseString(byte[] json) throws XmlPullParserException, IOException;

    /**
     * The sample object t goes with reflection exceptions (IllegalAccess, InvocationTarget,
     * Instantiation) as well as XmlPullParserException and IOException, so callers must handle
     * both parse failures and failures while building the object.
     */
    Object parseObject(byte[] json, Object t) throws XmlPullParserException,
            IOException, IllegalAccessException, IllegalArgumentException,
            InvocationTargetException, InstantiationException;

    List<Object> parseObjectList(byte[] json, Object t)
            throws XmlPullParserException, IOException, IllegalAccessException,
            IllegalArgumentException, InvocationTargetException,
            InstantiationException;

    void sendJsonRequest(String url, JSONObject jsonObject, CcHandler mCcHandler);

    void sendBlueTooth(String url, JSONObject jsonObject, CcHandler mCcHandler);

    /**
     * The trailing int varargs may be left out entirely, so an implementation must accept a
     * zero-length state array.
     */
    void getCcStringResult(final String key,
                           final String dialog, final CcHandler mCchander,
                           final int... state);

    void getCcStringResultByCode(final String key, final String dialog, final String message, final CcHandler mCchander,
                                 final int... state);

    void getCcObjectList(final String actionName, String dialog,
                         final Object object, final CcHandler mCchander, final int... type);

    void getCcObjectInfo(final String actionName, final String dialog,
                         final Object object, final CcHandler mCchander, final int... type);

}
