/*
 * One result row, parsed by Gson as part of SearchResult.items; url, keyword, srpId and hasRead
 * have setters, so these can change after parsing.
 */
package com.veldania.souyue.module;

import com.veldania.souyue.trade.model.TradeCicleArray;

import java.util.ArrayList;
import java.util.List;

public class SearchResultItem extends ResponseObject {
    private String id, title, description, url, source, date, pubTime, keyword, srpId;
    /**
     * Starts empty, so a reply without an image key gives an empty list.
     */
    private List<String> image = new ArrayList<String>();
    private boolean hasRead;
    /**
     * transient keeps it out of Java serialization and out of Gson parsing, so it is only set in
     * code and is dropped when the item is serialized.
     */
    public transient TradeCicleArray cicleArray;

    public String id() { return id; }
    public String title() { return title; }
    public String description() { return description; }
    public String url() { return url; }
    public void url_$eq(String v) { url = v; }
    public String source() { return source; }
    public String date() { return date; }
    public String pubTime() { return pubTime; }
    public List<String> image() { return image; }
    public String keyword() { return keyword; }
    public void keyword_$eq(String v) { keyword = v; }
    public String srpId() { return srpId; }
    public void srpId_$eq(String v) { srpId = v; }
    public boolean hasRead() { return hasRead; }
    public void hasRead_$eq(boolean v) { hasRead = v; }
}
