/*
 * A member in a post's selMembers list; being Serializable lets that list travel inside a
 * serialized post.
 */
package com.veldania.souyue.circle.model;

import java.io.Serializable;

/**
 * 帖子里提到的圈成员
 */
public class CircleMemberItem implements Serializable {
    private String nickname;

    public String getNickname() {
        return nickname;
    }
}
