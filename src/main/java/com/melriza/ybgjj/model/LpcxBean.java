/*
 * Serializable wrapper around a list of LpcxSubBean items; getSubllist returns null until
 * setSubllist is called.
 */
package com.melriza.ybgjj.model;

import java.io.Serializable;
import java.util.List;

public class LpcxBean implements Serializable {

    private List<LpcxSubBean> subllist;

    public List<LpcxSubBean> getSubllist() {
        return subllist;
    }

    public void setSubllist(List<LpcxSubBean> subllist) {
        this.subllist = subllist;
    }
}
