/*
 * Serializable holder for a shop's nullable id and name.
 */
package com.soltedor.org.search.model

import java.io.Serializable

class ShopEntity : Serializable {
     var shop_id: Int? = null
     var shop_name: String? = null
}
