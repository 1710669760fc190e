/*
 * Maps each main-screen entry kind to a numeric type code and, for some codes, to a model class.
 * The init block runs once per constant after its code is set and picks cls by matching that code.
 * Codes 0, 101, 102 and 91 match no branch, so their cls stays null.
 */
package com.soltedor.org.main.model

enum class MainType private constructor(var type : Int) {
    type_myself(0),
    type_wifi(101),
    type_weather(102),
    type_banner(91),
    type_point(3),
    type_walk(5),
    type_achievenment(6),
    type_task(7),
    type_ranking(8),
    type_sign(10),
    type_park(11),
    type_event(12),
    type_collection(13),
    type_coupon(16);
    /**
     * Null unless the init block assigns it; it is a var, so it can also be replaced at runtime.
     */
    var cls : Class<*>? = null
    init{
        // Matches on the numeric code rather than on the constant, so two constants given the same
        // code would get the same class.
        when(type){
            3 -> {
                cls = MainPointModel::class.java
            }
            5 -> {
                cls = MainWalkModel::class.java
            }
            6 -> {
                cls = MainAchiModel::class.java
            }
            7 -> {
                cls = MainTaskModel::class.java
            }
            8 -> {
                cls = MainRankModel::class.java
            }
            10 -> {
                cls = MainSignModel::class.java
            }
            11 -> {
                cls = MainParkModel::class.java
            }
            12 -> {
                cls = MainEventModel::class.java
            }
            13 -> {
                cls = MainColectModel::class.java
            }
            16 -> {
                cls = MainCouponModel::class.java
            }
        }
    }
}
