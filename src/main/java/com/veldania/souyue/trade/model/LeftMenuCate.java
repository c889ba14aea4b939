/*
 * A category node built from JSON in two ways. newInstanceWithStr reads id, title, src and a
 * recursive child list. newInstanceWithContactStr reads only ClassID, and ClassName into title.
 */
package com.veldania.souyue.trade.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** A category tab of the trade lists: news or product categories, or a class of companies. */
public class LeftMenuCate {
    public String id;
    public String title;
    public String src;
    public String ClassID;
    /**
     * Null when the JSON had no "child" array; an empty array gives an empty list.
     */
    private List<LeftMenuCate> child;

    public List<LeftMenuCate> getChild() {
        return child;
    }

    public static LeftMenuCate newInstanceWithStr(JSONObject o) {
        LeftMenuCate c = new LeftMenuCate();
        // optString gives "" for an absent key, so these fields are never null.
        c.id = o.optString("id");
        c.title = o.optString("title");
        c.src = o.optString("src");
        JSONArray a = o.optJSONArray("child");
        if (a != null) {
            c.child = new ArrayList<LeftMenuCate>();
            for (int i = 0; i < a.length(); i++) {
                c.child.add(newInstanceWithStr(a.optJSONObject(i)));
            }
        }
        return c;
    }

    public static LeftMenuCate newInstanceWithContactStr(JSONObject o) {
        LeftMenuCate c = new LeftMenuCate();
        c.ClassID = o.optString("ClassID");
        c.title = o.optString("ClassName");
        return c;
    }
}
