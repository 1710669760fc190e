/*
 * Shared response fields; the banner fragment requires resCode "0".
 */
package com.soltedor.org.home.model

import java.io.Serializable

open class BaseModel : Serializable{
    var resCode: String? = null
    var resMsg: String? = null
}
