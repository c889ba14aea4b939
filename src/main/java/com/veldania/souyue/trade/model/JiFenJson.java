package com.veldania.souyue.trade.model;

import java.util.List;

/** The points settings: which left-menu and "me" entries are open. */
public class JiFenJson {
    /**
     * Gson fills these by name, so the field names must match the server's keys.
     */
    public List<Lefttree> lefttree;

    public static class Lefttree {
        public String category;
        public String state;
        public String title;
        public String url;
    }
}
