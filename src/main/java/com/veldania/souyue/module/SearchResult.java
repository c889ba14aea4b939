/*
 * Search or interest group result page parsed by Http.searchResult and getInterestGroupItems.
 */
package com.veldania.souyue.module;

import java.util.ArrayList;
import java.util.List;

public class SearchResult extends ResponseObject {
    private String keyword, srpId;
    private boolean hasMore;
    /**
     * Both lists start empty, so a reply that omits them gives empty lists instead of null.
     */
    private List<SearchResultItem> items = new ArrayList<SearchResultItem>();
    private List<NavigationBar> nav = new ArrayList<NavigationBar>();

    public String keyword() { return keyword; }
    public String srpId() { return srpId; }
    public boolean hasMore() { return hasMore; }
    public List<SearchResultItem> items() { return items; }
    public List<NavigationBar> nav() { return nav; }
}
