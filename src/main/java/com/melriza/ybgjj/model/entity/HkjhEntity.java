/*
 * Wraps a list of ContentEntity items; the getter returns null until the setter runs.
 */
package com.melriza.ybgjj.model.entity;

import java.util.List;

public class HkjhEntity {

    private List<ContentEntity> hkjhsub;

    public List<ContentEntity> getHkjhsub() {
        return hkjhsub;
    }

    public void setHkjhsub(List<ContentEntity> hkjhsub) {
        this.hkjhsub = hkjhsub;
    }


}
