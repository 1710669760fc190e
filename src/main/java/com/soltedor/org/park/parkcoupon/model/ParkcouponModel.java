/*
 * Item type with no fields, shared by the coupon lists and the parking-history list.
 */
package com.soltedor.org.park.parkcoupon.model;

public class ParkcouponModel {
}
