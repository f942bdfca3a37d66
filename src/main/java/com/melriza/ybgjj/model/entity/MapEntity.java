package com.melriza.ybgjj.model.entity;

import java.io.Serializable;

/**
 * A branch's position (x longitude, y latitude) and image address; travels to ContentActivity in
 * an intent.
 */
public class MapEntity implements Serializable {
    private String x;
    private String y;
    private String img;

    public String getX() {
        return x;
    }

    public String getY() {
        return y;
    }

    public String getImg() {
        return img;
    }
}
