/*
 * Interest circle item that Http parses for getInterestGroup and interestMy.
 */
package com.veldania.souyue.module;

public class InterestBean extends ResponseObject {
    private long id;
    private String name, url;

    public long getId() { return id; }
    public String getName() { return name; }
    public String getUrl() { return url; }
}
