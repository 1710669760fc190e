/*
 * Converts a numeric result code into a Chinese message through one when lookup. Unmapped codes
 * produce the fallback message.
 */
package com.soltedor.org.base.model

object ResultCode {
    val result_success = 0
    /**
     * The private setter keeps writes inside the object, so this reads as 10007 unless code here
     * reassigns it.
     */
    var result_nodata = 10007
        private set

    fun getResultMsg(code: Int): String {
        var msg = ""
        // Because result_nodata is a property rather than a literal, its branch is compared
        // against its current value at call time. The other branches use literals.
        when (code) {
            result_success -> msg = "成功"
            -1 -> msg = "失败"
            result_nodata -> msg = "查询值为空"
            10001 -> msg = "访问用户userCode不存在"
            10002 -> msg = "访问用户密码passwd错误"
            10003 -> msg = "访问用户不合法"
            10004 -> msg = "加密错误（key或者vi错误）"
            10005 -> msg = "参数值解析错误"
            10006 -> msg = "参数值格式错误"
            10008 -> msg = "缺少参数"
            10009 -> msg = "参数不合法"
            10010 -> msg = "条件不足"
            10011 -> msg = "重复提交错误"
            10012 -> msg = "地址不存在"
            10013 -> msg = "权限错误"
            10014 -> msg = "访问错误"

            else -> msg = "未知错误,请联系系统管理员"
        }
        return msg
    }
}
