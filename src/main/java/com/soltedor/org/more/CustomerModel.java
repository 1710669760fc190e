/*
 * Holds one customer-service contact: head, name and tel, each read through a getter.
 */
package com.soltedor.org.more;

/**
 * 客服 (kefu/getKeFuList). tel 可含多个号码, 以逗号分隔
 */
public class CustomerModel {
    public String head;
    public String name;
    public String tel;

    public String getHead() {
        return head;
    }

    public String getName() {
        return name;
    }

    public String getTel() {
        return tel;
    }
}
