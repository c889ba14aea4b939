/*
 * Navigation entry parsed inside NewsDetail and SearchResult and handed to the SRP fragments'
 * constructors.
 */
package com.veldania.souyue.module;

public class NavigationBar extends ResponseObject {
    private String title, url, category;

    public String title() { return title; }
    public String url() { return url; }
    public String category() { return category; }
}
