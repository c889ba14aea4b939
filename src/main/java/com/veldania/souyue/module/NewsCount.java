/*
 * Like and comment counts plus the user's flags for one article, parsed by Http.newsCount; absent
 * values stay 0 or false, and the setters change them after parsing.
 */
package com.veldania.souyue.module;

public class NewsCount extends ResponseObject {
    private long newsId;
    private int upCount, commentsCount;
    private boolean hasUp, hasFavorited;

    public long newsId() { return newsId; }
    public int upCount() { return upCount; }
    public void upCount_$eq(int v) { upCount = v; }
    public int commentsCount() { return commentsCount; }
    public void commentsCount_$eq(int v) { commentsCount = v; }
    public boolean hasUp() { return hasUp; }
    public void hasUp_$eq(boolean v) { hasUp = v; }
    public boolean hasFavorited() { return hasFavorited; }
    public void hasFavorited_$eq(boolean v) { hasFavorited = v; }
}
