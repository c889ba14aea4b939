package com.veldania.souyue.trade.model;

/** A message on a company page; messageType 0 is the sender's side, 1 the owner's. */
public class Comment {
    public String companyName;
    public String content;
    public String logoPath;
    public String time;
    public String sender;
    /**
     * Being an int, a missing field reads as 0, the sender's side.
     */
    public int messageType;
}
