/*
 * Plain bean describing one home pager page; srpId and pagerNumber have setters but no getters
 * here.
 */
package com.veldania.souyue.module;

public class HomePager {
    private String title, url, category, srpId;
    private int pagerNumber;

    public String getTitle() { return title; }
    public void setTitle(String v) { title = v; }
    public String getUrl() { return url; }
    public void setUrl(String v) { url = v; }
    public String getCategory() { return category; }
    public void setCategory(String v) { category = v; }
    public void setSrpId(String v) { srpId = v; }
    public void setPagerNumber(int v) { pagerNumber = v; }
}
