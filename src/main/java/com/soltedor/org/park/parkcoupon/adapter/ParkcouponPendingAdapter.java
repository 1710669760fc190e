package com.soltedor.org.park.parkcoupon.adapter;

/**
 * 待使用
 */
public class ParkcouponPendingAdapter{
}
