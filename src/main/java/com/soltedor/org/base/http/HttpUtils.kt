package com.soltedor.org.base.http

import android.os.Message
import com.soltedor.org.base.util.XLogUtil
import org.json.JSONArray
import org.json.JSONObject
import qqkj.qqkj_library.desede.DesedeUtil
import qqkj.qqkj_library.network.parser.json.JsonUtil
import qqkj.qqkj_library.threadpool.ThreadPoolUtil
import java.io.ByteArrayOutputStream
import java.net.HttpURLConnection
import java.net.URL

/**
 * One request per instance:
 * HttpUtils().setUrl(url).setParams(k1, v1, k2, v2).setMode(Mode.List).setClass(Model::class.java).post(handler)
 *
 * The parameters go as JSON, 3DES-encrypted into the request fields of DesedeUtil, in a form POST.
 * The reply {"resCode":0,"resMsg":"…","data":…} reaches the handler on its own thread after
 * initResultParam: msg.arg1 holds resCode, msg.obj the payload of the mode (or the error text).
 * Written in Kotlin because HttpHandler's result constants are internal to the module.
 */
class HttpUtils {

    /**
     * What msg.obj holds on success: Flag the raw data value, List a List of setClass models,
     * Object one setClass model, SingleParams the text of the setResultCode field, JsonObject the
     * data as JSON text.
     */
    enum class Mode {
        Flag, List, Object, SingleParams, JsonObject
    }

    private var requestUrl = ""
    private var requestParams: Array<out Any?> = arrayOf()
    private var requestMode = Mode.Flag
    private var modelClass: Class<*>? = null
    private var resultField = ""
    private var connectTimeoutMs = 10000
    private var readTimeoutMs = 15000

    fun setUrl(url: String?): HttpUtils {
        requestUrl = url ?: ""
        return this
    }

    /**
     * Alternating key and value. A blank key is skipped (setParams("") sends nothing) and a last
     * key without value is sent with "".
     */
    fun setParams(vararg params: Any?): HttpUtils {
        requestParams = params
        return this
    }

    fun setMode(mode: Mode): HttpUtils {
        requestMode = mode
        return this
    }

    fun setClass(cls: Class<*>?): HttpUtils {
        modelClass = cls
        return this
    }

    /**
     * The reply field whose value becomes msg.obj in Mode.SingleParams.
     */
    fun setResultCode(field: String?): HttpUtils {
        resultField = field ?: ""
        return this
    }

    fun setConnectTimeout(ms: Int): HttpUtils {
        connectTimeoutMs = ms
        return this
    }

    fun setTimeOut(ms: Int): HttpUtils {
        readTimeoutMs = ms
        return this
    }

    /**
     * Sends the request on the shared pool and posts the result to the handler.
     */
    fun post(handler: HttpHandler) {
        ThreadPoolUtil.execute(Runnable {
            val msg = handler.obtainMessage()
            request(handler, msg)
            handler.sendMessage(msg)
        })
    }

    private fun request(handler: HttpHandler, msg: Message) {
        val body: String
        try {
            body = DesedeUtil.getIns()._get_3des_body(paramJson().toString())
        } catch (e: Exception) {
            error(handler, msg, HttpHandler.Result_error_local, 0, ErrorCode.Error_Request.toString(), ErrorCode.Error_Request)
            return
        }
        val text: String
        try {
            text = send(body)
        } catch (e: Exception) {
            XLogUtil.E(TAG, "$requestUrl : $e")
            error(handler, msg, HttpHandler.Result_error, 0, ErrorCode.Error_Net.toString(), ErrorCode.Error_Net)
            return
        }
        XLogUtil.D(TAG, "$requestUrl -> $text")
        val reply: JSONObject
        val resCode: Int
        try {
            reply = JSONObject(text)
            resCode = reply.getInt("resCode")
        } catch (e: Exception) {
            error(handler, msg, HttpHandler.Result_error_local, 0, ErrorCode.Error_Parse.toString(), ErrorCode.Error_Parse)
            return
        }
        var resMsg = reply.optString("resMsg", "")
        if (resMsg.isEmpty()) resMsg = ResultCode.getResultMsg(resCode)
        msg.arg1 = resCode
        if (resCode != ResultCode.result_success) {
            // 10007 is turned into "no data" by the handler itself (its noDataResCode)
            val code = if (resCode == ResultCode.result_nodata) ErrorCode.Error_Result_none else ErrorCode.Error_Server
            error(handler, msg, HttpHandler.Result_error, resCode, resMsg, code)
            return
        }
        val payload: Any?
        try {
            payload = payload(reply)
        } catch (e: Exception) {
            XLogUtil.E(TAG, "$requestUrl : $e")
            error(handler, msg, HttpHandler.Result_error_local, resCode, ErrorCode.Error_Parse.toString(), ErrorCode.Error_Parse)
            return
        }
        if (payload == null) {
            // success without the object or field asked for
            error(handler, msg, HttpHandler.Result_error, resCode, ResultCode.getResultMsg(ResultCode.result_nodata), ErrorCode.Error_Result_none)
            return
        }
        msg.what = resCode
        msg.obj = payload
        handler.initResultParam(resCode, resMsg, payload, resultType(), ErrorCode.Error_Success)
    }

    private fun error(handler: HttpHandler, msg: Message, what: Int, resCode: Int, text: String, errorCode: ErrorCode) {
        msg.what = what
        msg.arg1 = resCode
        msg.obj = text
        handler.initResultParam(resCode, text, text, resultType(), errorCode)
    }

    /**
     * The data of a successful reply in the form of the mode; null when there is nothing to give.
     */
    private fun payload(reply: JSONObject): Any? {
        val data = if (reply.isNull("data")) null else reply.get("data")
        val json = JsonUtil.getIns()
        val cls = modelClass
        return when (requestMode) {
            Mode.List -> {
                val array = when (data) {
                    null -> JSONArray()
                    is JSONArray -> data
                    else -> throw IllegalStateException("data is no list")
                }
                if (cls == null) (0 until array.length()).map { array.get(it) } else json._get_json_to_list(array, cls)
            }
            Mode.Object -> when {
                data !is JSONObject -> null
                cls == null -> data
                else -> json._get_json_to_object(data, cls)
            }
            Mode.Flag -> data ?: true
            Mode.JsonObject -> data?.toString() ?: "{}"
            Mode.SingleParams -> when {
                data is JSONObject && data.has(resultField) && !data.isNull(resultField) -> data.get(resultField).toString()
                reply.has(resultField) && !reply.isNull(resultField) -> reply.get(resultField).toString()
                data != null && data !is JSONObject && data !is JSONArray -> data.toString()
                else -> null
            }
        }
    }

    private fun resultType(): Int = when (requestMode) {
        Mode.List -> HttpHandler.Result_list
        Mode.Object -> HttpHandler.Result_obj
        Mode.Flag -> HttpHandler.Result_flag
        Mode.SingleParams -> HttpHandler.Result_resultByCode
        Mode.JsonObject -> HttpHandler.Result_json
    }

    private fun paramJson(): JSONObject {
        val json = JSONObject()
        var i = 0
        while (i < requestParams.size) {
            val key = requestParams[i]?.toString() ?: ""
            val value = if (i + 1 < requestParams.size) requestParams[i + 1] else ""
            if (key.isNotBlank()) json.put(key, JsonUtil.getIns()._get_json_value(value))
            i += 2
        }
        return json
    }

    private fun send(body: String): String {
        val conn = URL(requestUrl).openConnection() as HttpURLConnection
        try {
            conn.requestMethod = "POST"
            conn.connectTimeout = connectTimeoutMs
            conn.readTimeout = readTimeoutMs
            conn.doOutput = true
            conn.useCaches = false
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8")
            conn.outputStream.use { it.write(body.toByteArray(Charsets.UTF_8)) }
            if (conn.responseCode != HttpURLConnection.HTTP_OK) throw java.io.IOException("HTTP " + conn.responseCode)
            val out = ByteArrayOutputStream()
            conn.inputStream.use { it.copyTo(out) }
            return String(out.toByteArray(), Charsets.UTF_8)
        } finally {
            conn.disconnect()
        }
    }

    companion object {
        private const val TAG = "HttpUtils"
    }
}
