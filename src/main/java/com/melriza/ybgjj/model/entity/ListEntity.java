package com.melriza.ybgjj.model.entity;

import java.io.Serializable;

/**
 * One title/info row of a branch in the branch list (5101); the first row holds the branch's name
 * and address.
 */
public class ListEntity implements Serializable {
    private String title;
    private String info;

    public String getTitle() {
        return title;
    }

    public String getInfo() {
        return info;
    }
}
