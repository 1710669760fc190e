/*
 * Adds a clone of each EditModel from another list, so later edits to the copies leave the source
 * items unchanged.
 */
package com.soltedor.org.imageutil;

import com.soltedor.org.imageutil.edit.model.EditModel;

import java.util.ArrayList;

public class CcArrayList<E> extends ArrayList<E> {
    /**
     * 将EditModel逐个clone后添加进去
     */
    public void addNewAll(CcArrayList<EditModel> list) {
        for (EditModel m : list) {
            try {
                add((E) m.clone());
            } catch (CloneNotSupportedException e) {
                e.printStackTrace();
            }
        }
    }
}
