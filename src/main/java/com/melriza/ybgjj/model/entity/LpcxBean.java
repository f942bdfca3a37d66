/*
 * Wraps a list of LpcxcontentBean items; unlike model.LpcxBean, it is not Serializable.
 */
package com.melriza.ybgjj.model.entity;

import java.util.List;

public class LpcxBean {

    private List<LpcxcontentBean> lpcxsub;

    public List<LpcxcontentBean> getLpcxsub() {
        return lpcxsub;
    }

    public void setLpcxsub(List<LpcxcontentBean> lpcxsub) {
        this.lpcxsub = lpcxsub;
    }
}
