/*
 * Record of one circle with id, name, logo and joined flag. Only the flag has a setter, so joining
 * or leaving can be reflected on the same object.
 */
package com.veldania.souyue.circle.model;

/**
 * 兴趣圈，subscriber为1表示已加入
 */
public class Interest {
    private long id;
    private String name;
    private String logo;
    private int subscriber;

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getLogo() {
        return logo;
    }

    public int getSubscriber() {
        return subscriber;
    }

    public void setSubscriber(int subscriber) {
        this.subscriber = subscriber;
    }
}
