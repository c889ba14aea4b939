/*
 * Carries circle-level state for the tool menu: whether the user is an admin, an at-me count, a
 * member count, and the circle's id, name, logo, description, type and gotoHtml flag. Of these,
 * AdminToolDialog reads only getInterestId. It forwards that id to every screen it opens.
 */
package com.veldania.souyue.circle.model;

/**
 * 圈工具菜单的信息
 */
public class AdminToolMenu {
    private boolean admin;
    private long atCount;
    private long memberCount;
    private String interestDesc;
    private String interestLogo;
    private String interestName;
    private int interestType;
    /**
     * Circle id; AdminToolDialog.onItemClick puts it in the interest_id extra or passes it to
     * UIHelper.showPublish.
     */
    private long interestId;
    private boolean gotoHtml;

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public long getAtCount() {
        return atCount;
    }

    public void setAtCount(long atCount) {
        this.atCount = atCount;
    }

    public long getMemberCount() {
        return memberCount;
    }

    public void setMemberCount(long memberCount) {
        this.memberCount = memberCount;
    }

    public void setInterestDesc(String interestDesc) {
        this.interestDesc = interestDesc;
    }

    public void setInterestLogo(String interestLogo) {
        this.interestLogo = interestLogo;
    }

    public void setInterestName(String interestName) {
        this.interestName = interestName;
    }

    public void setInterestType(int interestType) {
        this.interestType = interestType;
    }

    public long getInterestId() {
        return interestId;
    }

    public void setInterestId(long interestId) {
        this.interestId = interestId;
    }

    public void setGotoHtml(boolean gotoHtml) {
        this.gotoHtml = gotoHtml;
    }
}
