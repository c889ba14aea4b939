package com.veldania.souyue.trade.model;

/** A company in a contact list. */
public class ContactList {
    /**
     * igid opens the company page, and it is also sent as "id" to the product page.
     */
    public String igid;
    public String corpname;
    public String corpsummary;
    public String logo;
}
