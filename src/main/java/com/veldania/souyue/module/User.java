/*
 * Signed-in user's profile, read with x() and written with x_$eq(v) for every field except vsuid,
 * which is read-only. Http parses login and token replies into it with Gson, and Imservice uses
 * userId() to connect IM.
 */
package com.veldania.souyue.module;

public class User extends ResponseObject {
    /**
     * A long that stays 0 when the reply omits it; Imservice sends its decimal text, so 1024
     * becomes "1024".
     */
    private long userId;
    private String name, userName, image, token, email, userType, bgUrl, signature, vsuid;
    private boolean freeTrial, loved;

    public long userId() { return userId; }
    public void userId_$eq(long v) { userId = v; }
    public String name() { return name; }
    public void name_$eq(String v) { name = v; }
    public String userName() { return userName; }
    public void userName_$eq(String v) { userName = v; }
    public String image() { return image; }
    public void image_$eq(String v) { image = v; }
    public String token() { return token; }
    public void token_$eq(String v) { token = v; }
    public String email() { return email; }
    public void email_$eq(String v) { email = v; }
    public String userType() { return userType; }
    public void userType_$eq(String v) { userType = v; }
    public String bgUrl() { return bgUrl; }
    public void bgUrl_$eq(String v) { bgUrl = v; }
    public String signature() { return signature; }
    public void signature_$eq(String v) { signature = v; }
    public String vsuid() { return vsuid; }
    public boolean freeTrial() { return freeTrial; }
    public void freeTrial_$eq(boolean v) { freeTrial = v; }
    public boolean loved() { return loved; }
    public void loved_$eq(boolean v) { loved = v; }
}
