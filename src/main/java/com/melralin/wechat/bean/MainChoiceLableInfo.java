/*
 * Label attached to an item; the constructor sets all four fields once, and only name can be read
 * back.
 */
package com.melralin.wechat.bean;

/**
 * 商品标签
 */
public class MainChoiceLableInfo {
    private boolean enable;
    private int id;
    private int index;
    private String name;

    public MainChoiceLableInfo(boolean enable, int id, int index, String name) {
        this.enable = enable;
        this.id = id;
        this.index = index;
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
