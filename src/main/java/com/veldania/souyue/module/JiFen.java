/*
 * Score entry inside MyPoints; a null type makes both isJF and isZSB false, and num is kept as
 * text.
 */
package com.veldania.souyue.module;

public class JiFen extends ResponseObject {
    private String type, num;

    public String getNum() { return num; }
    public boolean isJF() { return "jf".equals(type); }
    public boolean isZSB() { return "zsb".equals(type); }
}
