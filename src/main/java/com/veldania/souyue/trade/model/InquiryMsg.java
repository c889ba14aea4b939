/*
 * A plain holder that Gson fills from each element of the inquiry list's "body" array, one field
 * per JSON key.
 */
package com.veldania.souyue.trade.model;

/** An inquiry sent to the user. */
public class InquiryMsg {
    public String title;
    public String companyName;
    public String logoPath;
    public String content;
    public String time;
    public String formatMsgId;
    public String sender;
    public String receiver;
    public String uid;
    public String igid;
}
