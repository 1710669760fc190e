/*
 * Holds an id and a name as strings and is Serializable, so it can be handed between screens.
 */
package com.soltedor.org.base.model.pub;

import java.io.Serializable;

/**
 * 通用 id/名称 (floors, filters, circle types).
 */
public class PubModel implements Serializable {

    private String id;
    private String name;

    public PubModel() {
    }

    /**
     * The argument order is name first, then id.
     */
    public PubModel(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }
}
