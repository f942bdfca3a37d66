package com.melriza.ybgjj.model.entity;

import java.io.Serializable;

/**
 * One title/info row: a branch detail row (info may be "tel://...", "map://...", "time://...")
 * or a cell of a repayment-plan row. Serializable because lists of it travel in intents.
 */
public class ContentEntity implements Serializable {

    private String title;
    private String info;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getInfo() {
        return info;
    }

    public void setInfo(String info) {
        this.info = info;
    }
}
