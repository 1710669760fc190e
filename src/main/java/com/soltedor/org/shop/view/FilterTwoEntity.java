package com.soltedor.org.shop.view;

/**
 * 二级筛选的上级项 (FilterView 监听接口的参数类型).
 */
public class FilterTwoEntity {
}
