/*
 * Plain data holder for one item in the choice list, read by the adapter for its icon id, title,
 * integer price and label list.
 */
package com.melralin.wechat.bean;

import java.util.List;

/**
 * 精选列表中的一个商品
 */
public class MainChoiceInfo {
    private List<MainChoiceLableInfo> labelList;
    private String icon;
    private String title;
    /**
     * id has a setter but no getter here, so it can be written but not read through this class.
     */
    private int id;
    private int price;

    public List<MainChoiceLableInfo> getLabelList() {
        return labelList;
    }

    public void setLabelList(List<MainChoiceLableInfo> labelList) {
        this.labelList = labelList;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }
}
