/*
 * A read-only Gson target. Each field keeps the reply's raw string, isread included, which is not
 * turned into a boolean, and a field the reply omits stays null.
 */
package com.melriza.ybgjj.model.entity;

/**
 * 一条消息（消息中心列表的一行）：标题、正文、时间和已读标记。
 */
public class WkfBean {
    private String messagetitle;
    private String messagebody;
    private String messagetime;
    private String isread;

    public String getMessagetitle() {
        return messagetitle;
    }

    public String getMessagebody() {
        return messagebody;
    }

    public String getMessagetime() {
        return messagetime;
    }

    public String getIsread() {
        return isread;
    }
}
