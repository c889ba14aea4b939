/*
 * Points reply parsed by Http.integral; score starts empty, so a reply without a score array gives
 * an empty list.
 */
package com.veldania.souyue.module;

import java.util.ArrayList;
import java.util.List;

public class MyPoints extends ResponseObject {
    private String userlevel, userleveltitle;
    private List<JiFen> score = new ArrayList<JiFen>();

    public String getUserlevel() { return userlevel; }
    public String getUserleveltitle() { return userleveltitle; }
    public List<JiFen> getScore() { return score; }
}
