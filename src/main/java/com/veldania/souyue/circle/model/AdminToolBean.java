/*
 * Holds one entry of the circle tool menu as an int image value, a text label and a long count,
 * each kept as given through plain getters and setters.
 */
package com.veldania.souyue.circle.model;

/**
 * 圈工具菜单的一项
 */
public class AdminToolBean {
    private int image;
    private String content;
    private long number;

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public long getNumber() {
        return number;
    }

    public void setNumber(long number) {
        this.number = number;
    }
}
