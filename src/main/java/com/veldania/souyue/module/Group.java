/*
 * Group from the groupList reply; only isPushMsg can be changed after parsing.
 */
package com.veldania.souyue.module;

public class Group extends ResponseObject {
    private long id;
    private String name, isPushMsg;

    public long id() { return id; }
    public String name() { return name; }
    public String isPushMsg() { return isPushMsg; }
    public void isPushMsg_$eq(String v) { isPushMsg = v; }
}
