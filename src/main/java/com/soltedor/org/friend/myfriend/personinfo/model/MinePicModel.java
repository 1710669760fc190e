/*
 * Wraps a single background string, read-only through its getter.
 */
package com.soltedor.org.friend.myfriend.personinfo.model;

/**
 * 个人主页背景图 (XML getUserOrg).
 */
public class MinePicModel {

    private String background;

    public String getBackground() {
        return background;
    }
}
