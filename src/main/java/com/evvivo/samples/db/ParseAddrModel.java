package com.evvivo.samples.db;

/**
 * 解析出的地址点; WKZipService 只声明了它的列表 (listAddr), 没有用到任何字段.
 */
public class ParseAddrModel {
}
