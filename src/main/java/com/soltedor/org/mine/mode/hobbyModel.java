/*
 * Holds one hobby tag with its id, name and a has flag that setHas can change after loading.
 */
package com.soltedor.org.mine.mode;

/**
 * 兴趣爱好标签 (hobby/getAllHobby). has: 该会员是否有这个爱好
 */
public class hobbyModel {
    public String hobbyId;
    public String name;
    public boolean has;

    public String getHobbyId() {
        return hobbyId;
    }

    public String getName() {
        return name;
    }

    public boolean isHas() {
        return has;
    }

    public void setHas(boolean has) {
        this.has = has;
    }
}
