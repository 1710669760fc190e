/*
 * An abstract Android Handler that turns the outcome of an HTTP request into dialog dismissal,
 * toasts and subclass callbacks. The caller stores the error code, message and payload through
 * initResultParam before a Message arrives. handleMessage then uses errorCode and msg.arg1 to
 * route to dealMessage, hasNoData or catchError, and ends every pass with finalMessage. Chainable
 * setters choose whether the dialog is dismissed and which toasts appear, while positional args
 * travel along for the callbacks to read.
 */
package com.soltedor.org.base.http

import android.app.Dialog
import android.os.Handler
import android.os.Message
import com.soltedor.org.base.circle.app.CcViewInject
import com.soltedor.org.base.circle.util.CcStringUtil
import org.json.JSONException
import org.json.JSONObject

abstract class HttpHandler constructor(private var dialog: Dialog? = null, var objects: Array<Any>? = null) : Handler() {

    var errorCode: ErrorCode? = null
    var arg1: Int = 0
    var arg2: Int = 0
    var arg3: Int = 0
    var isSuccessDisMiss = true
    var isFailDisMiss = true
    var isShowError = true
    var isShowHttpError = true
    var isShowLocalError = true
    var isShowNoDataError = true
    var isShowSuccessMsg = false
    /**
     * A Message whose arg1 equals this value is treated as "no data", whatever errorCode holds.
     */
    var noDataResCode = 10007
    var success = false
    var obj: Any? = null

    var resCode: Int = 0

    private var args: Array<Any>? = objects

    /**
     * This repeats the property initializer of args; setArgs can later replace the array.
     */
    init {
        this.args = objects
    }

    var resultType = Result_json

    fun setSuccessMsg(isShowSuccessMsg: Boolean = false, successMsg: String = ""): HttpHandler {
        this.isShowSuccessMsg = isShowSuccessMsg
        this.successMsg = successMsg
        return this
    }

    var successMsg = ""


    fun setIsSuccessDisMiss(isDisMiss: Boolean = true): HttpHandler {
        this.isSuccessDisMiss = isDisMiss
        return this
    }

    fun setIsFailDisMiss(isDisMiss: Boolean = true): HttpHandler {
        this.isFailDisMiss = isDisMiss
        return this
    }

    fun setIsShowError(isShowError: Boolean = true): HttpHandler {
        this.isShowError = isShowError
        return this
    }

    fun setIsShowHttpError(isShowError: Boolean = true): HttpHandler {
        this.isShowHttpError = isShowError
        return this
    }

    fun setIsShowLocalError(isShowError: Boolean = true): HttpHandler {
        this.isShowLocalError = isShowError
        return this
    }

    fun setShowNoDataError_2(isShowNoDataError: Boolean = true): HttpHandler {
        this.isShowNoDataError = isShowNoDataError
        return this
    }

    fun setNoDataCode(resCode: Int = 10007): HttpHandler {
        this.noDataResCode = resCode
        return this
    }

    fun setArgs(args: Array<Any>): HttpHandler {
        this.args = args
        return this
    }


    /**
     * Returns null when args is unset or position is at or past its size. A negative position
     * throws. The cast is unchecked, so a wrong T fails only where the caller uses the value.
     */
    fun <T> getArgs(position: Int): T? {
        if (args != null && position < args!!.size) {
            return args!![position] as T

        }
        return null
    }

    fun setDialog(dialog: Dialog?): HttpHandler {
        this.dialog = dialog
        return this
    }


    abstract fun dealMessage(msg: Message)

    abstract fun hasNoData()

    abstract fun hasError()

    /**
     * Calling this repeatedly does nothing extra, because it acts only on a non-null dialog that
     * is showing.
     */
    fun dismissDialog() {
        if (null != dialog && dialog!!.isShowing) {
            dialog!!.dismiss()
        }
    }

    /**
     * success is reset on every message. Example: arg1 10007 with errorCode Error_Success still
     * goes to hasNoData, because the check below overwrites errorCode first. A null errorCode,
     * meaning initResultParam was never called, ends in catchError.
     */
    override fun handleMessage(msg: Message) {
        super.handleMessage(msg)
        success = false
        if (noDataResCode == msg.arg1) {
            errorCode = ErrorCode.Error_Result_none
            msg.what = Result_error
        }

        if (null != errorCode) {
            when (errorCode) {
                ErrorCode.Error_Success -> {
                    success = true
                    if (isShowSuccessMsg && CcStringUtil.checkNotEmpty(successMsg)) CcViewInject.toast(successMsg)

                    if (isSuccessDisMiss) dismissDialog()
                    dealMessage(msg)
                }
                ErrorCode.Error_Result_none -> {
                    // resMsg is the text stored by initResultParam.
                    if (isShowError && isShowNoDataError) CcViewInject.toast(resMsg)
                    if (isFailDisMiss) dismissDialog()
                    hasNoData()
                }
                else -> {
                    catchError(msg)
                }
            }
        } else {
            catchError(msg)
        }
        finalMessage(msg)
    }

    /**
     * The casts here and in getObject are unchecked, so a wrong T surfaces only at the use site.
     */
    protected fun <T> getList(msg: Message): List<T>? = if (msg.obj != null) msg.obj as List<T> else null

    protected fun <T> getObject(msg: Message): T? = if (msg.obj != null) msg.obj as T else null


    /**
     * Parses the string form of msg.obj and throws JSONException if that string is not a JSON
     * object.
     */
    @Throws(JSONException::class)
    protected fun getJsonObject(msg: Message): JSONObject? = if (msg.obj != null) JSONObject(msg.obj.toString()) else null

    open fun finalMessage(msg: Message) {}

    open fun hasError(msg: Message) {

    }

    /**
     * The toast depends on msg.what: Result_error shows the text of msg.obj, and
     * Result_error_local shows the errorCode name. Any other what value shows nothing. Both
     * hasError overloads run after that.
     */
    fun catchError(msg: Message) {
        if (isFailDisMiss) dismissDialog()
        if (isShowError)
            when (msg.what) {
                Result_error -> if (isShowHttpError)
                    CcViewInject.toast(msg.obj.toString())
                Result_error_local -> if (isShowLocalError)
                    CcViewInject.toast(errorCode.toString())
            }
        hasError()
        hasError(msg)
    }


    //错误语句
    var resMsg = ""


    /**
     * This must run before the message is handled, since errorCode alone picks the branch in
     * handleMessage.
     */
    fun initResultParam(resCode: Int, resMsg: String, obj: Any, resultType: Int, errorCode: ErrorCode) {
        this.resCode = resCode
        this.resMsg = resMsg
        this.obj = obj
        this.resultType = resultType
        this.errorCode = errorCode
    }


    companion object {

        /**
         * The two negative values are msg.what codes checked by catchError, and Result_error is
         * also forced for no-data messages.
         */
        internal val Result_error_local = -2//本地数据异常
        internal val Result_error = -1//网络异常

        /**
         * These values are resultType kinds stored by initResultParam, with Result_json as the
         * default.
         */
        internal val Result_list = 0//返回列表
        internal val Result_obj = 1//返回对象
        internal val Result_flag = 2//返回flag
        internal val Result_resultByCode = 3//根据返回值,判断结果
        internal val Result_json = 4//返回原始字符串

    }


}
