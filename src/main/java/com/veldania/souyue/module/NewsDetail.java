/*
 * Article detail reply from Http.newsDetail; nav can be replaced after parsing.
 */
package com.veldania.souyue.module;

import java.util.List;

public class NewsDetail extends ResponseObject {
    private List<NavigationBar> nav;

    public List<NavigationBar> nav() { return nav; }
    public void nav_$eq(List<NavigationBar> v) { nav = v; }
}
