/*
 * A plain holder that Gson fills from the "contact" object of the company page reply.
 */
package com.veldania.souyue.trade.model;

/** A company's address card. */
public class ContactUs {
    public String companyName;
    public String linkAddress;
    public String postCode;
    public String lat;
    public String lng;
}
