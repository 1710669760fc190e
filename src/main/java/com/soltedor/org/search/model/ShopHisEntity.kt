/*
 * Serializable search-history record holding only a nullable shop name.
 */
package com.soltedor.org.search.model

import java.io.Serializable

class ShopHisEntity : Serializable {
     var shop_name: String? = null
}
