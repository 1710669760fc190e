/*
 * Keeps a newest-first shop search history in Paper's default book under one key, capped at
 * maxShopNum entries. A read with nothing stored returns an empty list. addShopSearchList reads
 * the whole list, reorders it and writes it back.
 */
package com.soltedor.org.db

import com.soltedor.org.shop.model.ShopModel

import io.paperdb.Paper

/**
 * Paper框架缓存
 */
object DBConfig {

    val shopSearchList = "shopSearchList"
    internal var maxShopNum = 10

    @JvmName("getShopSearchList_2")
    fun getShopSearchList(): ArrayList<ShopModel> {
        return Paper.book().read<ArrayList<ShopModel>>(shopSearchList, ArrayList<ShopModel>())
    }

    fun removeShopSearchList() {
        Paper.book().delete(shopSearchList)
    }

    /**
     * An entry with the same storeId is removed and the new item is put at the front. The loop
     * breaks right after the removal, so the changed list is not iterated further.
     */
    fun addShopSearchList(item: ShopModel) {
        var isExist = true
        val list = getShopSearchList() as ArrayList<ShopModel>
        for (shopModel in list) {
            if (shopModel.storeId == item.storeId) {
                list.remove(shopModel)
                list.add(0, item)
                isExist = false
                break
            }
        }
        if (isExist) {
            //如果现在的记录没有此次的店铺，则添加到第一条
            list.add(0, item)
        }
        // This drops the oldest, last entry. For example, 11 entries after an insert with a cap of
        // 10 go back to 10.
        if (list.size > maxShopNum) {
            list.removeAt(list.size - 1)
        }
        Paper.book().write(shopSearchList, list)
    }
}
