package com.soltedor.org.park.parkcoupon.adapter;

/**
 * 已过期
 */
public class ParkcouponExpiredAdapter {
}
