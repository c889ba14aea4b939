package com.veldania.souyue.ent.model;

import java.io.Serializable;

/** The author of a review (Comment.getUser). */
public class User implements Serializable {
    private static final long serialVersionUID = 1L;
}
