package com.soltedor.org.shop.view;

/**
 * 筛选项 (FilterView 监听接口的参数类型).
 */
public class FilterEntity {
}
