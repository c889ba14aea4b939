package com.veldania.souyue.ent.model;

import java.io.Serializable;

/** A shop of an enterprise, as a subscription names it. */
public class SearchShop implements Serializable {
    private static final long serialVersionUID = 1L;
    private String name;
    private Long sid;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Long getSid() {
        return sid;
    }

    public void setSid(Long sid) {
        this.sid = sid;
    }
}
