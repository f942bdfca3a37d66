package com.melriza.ybgjj.model.entity;

import java.io.Serializable;

/** One fund tip (常见问题) returned by the shake request (5423): question and answer. */
public class CjwtBean implements Serializable {
    private String title;
    private String content;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }
}
