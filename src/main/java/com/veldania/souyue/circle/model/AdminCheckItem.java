/*
 * One member application as Gson parses it from the member list reply: applicant picture,
 * application text, audit status, and the inviter's and applicant's nicknames. The field names
 * match the JSON keys, and the class has no setters, so only the parser fills them.
 */
package com.veldania.souyue.circle.model;

/**
 * 圈成员申请
 */
public class AdminCheckItem {
    private String applicant_pic;
    private String apply_content;
    private int audit_status;
    private String inviter_nickname;
    private String sy_nickname;

    public String getApplicant_pic() {
        return applicant_pic;
    }

    public String getApply_content() {
        return apply_content;
    }

    public int getAudit_status() {
        return audit_status;
    }

    public String getInviter_nickname() {
        return inviter_nickname;
    }

    public String getSy_nickname() {
        return sy_nickname;
    }
}
