/*
 * A grid entry copied field by field from a JSON object by newInstanceWithStr. Every field is a
 * string named after its JSON key, whatever type of value the server sends.
 */
package com.veldania.souyue.trade.model;

import org.json.JSONObject;

/** A grid, petal or guide-bar entry of the trade home; type says what a tap opens. */
public class SoDuKuItem {
    /**
     * pos is text, so ordering by it needs parsing first; as strings, "10" sorts before "9".
     */
    public String pos;
    public String type;
    public String title;
    public String titlecolor;
    public String subtitle;
    public String subtitlecolor;
    public String andlogo;
    public String low_andlogo;
    public String andurl;
    public String srp;
    public String srpid;
    public String srpcolumn;
    public String streetname;
    public String shopaction;
    public String pcentertype;
    public String corpigid;
    public String infoid;
    public String infosecid;
    public String productid;
    public String productsecid;

    /**
     * Uses optString, so any missing key gives "" and numbers or booleans arrive as their text;
     * for example, a pos of 3 becomes "3".
     */
    public static SoDuKuItem newInstanceWithStr(JSONObject o) {
        SoDuKuItem i = new SoDuKuItem();
        i.pos = o.optString("pos");
        i.type = o.optString("type");
        i.title = o.optString("title");
        i.titlecolor = o.optString("titlecolor");
        i.subtitle = o.optString("subtitle");
        i.subtitlecolor = o.optString("subtitlecolor");
        i.andlogo = o.optString("andlogo");
        i.low_andlogo = o.optString("low_andlogo");
        i.andurl = o.optString("andurl");
        i.srp = o.optString("srp");
        i.srpid = o.optString("srpid");
        i.srpcolumn = o.optString("srpcolumn");
        i.streetname = o.optString("streetname");
        i.shopaction = o.optString("shopaction");
        i.pcentertype = o.optString("pcentertype");
        i.corpigid = o.optString("corpigid");
        i.infoid = o.optString("infoid");
        i.infosecid = o.optString("infosecid");
        i.productid = o.optString("productid");
        i.productsecid = o.optString("productsecid");
        return i;
    }
}
