/*
 * Home page entry read through accessors. category is kept as a plain string, only title, category
 * and url have setters, and imagesGray can be written but is never read here.
 */
package com.veldania.souyue.module;

public class HomePageItem extends ResponseObject {
    /**
     * Enum.valueOf on a category string throws IllegalArgumentException unless it matches one of
     * these names exactly, case included, and throws NullPointerException on null.
     */
    public enum CATEGORY {
        srp, im, selfCreate, discount, square, app, cma, url, interactWeb, slotMachine, subscibe,
        group, interest, rss, business, system, search, homepage, pcenter, favorite, shop, moneyshop,
        lingpai, corplist, infolist, productlist, infodetail, productdetail, supdem, corpdetail
    }

    private String title, category, url, keyword, srpId, action, imagesGray;
    private String corpigid, infoid, infosecid, productid, productsecid;

    public String title() { return title; }
    public void title_$eq(String v) { title = v; }
    public String category() { return category; }
    public void category_$eq(String v) { category = v; }
    public String url() { return url; }
    public void url_$eq(String v) { url = v; }
    public String keyword() { return keyword; }
    public String srpId() { return srpId; }
    public String action() { return action; }
    public void setImagesGray(String v) { imagesGray = v; }
    public String corpigid() { return corpigid; }
    public String infoid() { return infoid; }
    public String infosecid() { return infosecid; }
    public String productid() { return productid; }
    public String productsecid() { return productsecid; }
}
