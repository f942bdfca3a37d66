/*
 * Wraps a list of ZhmxcxsubBean items behind a getter and setter that neither copy nor check for
 * null.
 */
package com.melriza.ybgjj.model.entity;

import java.util.List;

public class ZhmxcxBean {

    private List<ZhmxcxsubBean> zhmxcxsub;

    public List<ZhmxcxsubBean> getZhmxcxsub() {
        return zhmxcxsub;
    }

    public void setZhmxcxsub(List<ZhmxcxsubBean> zhmxcxsub) {
        this.zhmxcxsub = zhmxcxsub;
    }
}
