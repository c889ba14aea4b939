/*
 * Voice attachment of a Comment, with one url that can be replaced.
 */
package com.veldania.souyue.module;

public class Voice extends ResponseObject {
    private String url;

    public String url() { return url; }
    public void url_$eq(String v) { url = v; }
}
