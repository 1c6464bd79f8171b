/*
 * User data from play/login, and the object UserManager writes to storage as JSON. Only code,
 * codeURL and balanceNum can be changed locally; the other fields keep what the server or the
 * store gave.
 */
package com.example.basemode.entity;

/**
 * 用户信息
 */
public class UserInfo {
    private String openid;
    private String usersecret;
    private String code;
    private String nickName;
    private String userIcon;
    private String invitationCode;
    private String codeURL;
    private String companyName;
    /**
     * In fen; InviteWithDrawActivity divides it by 100 for display.
     */
    private long balanceNum;

    public String getOpenid() {
        return openid;
    }

    public String getUsersecret() {
        return usersecret;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getNickName() {
        return nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public String getInvitationCode() {
        return invitationCode;
    }

    public String getCodeURL() {
        return codeURL;
    }

    public void setCodeURL(String codeURL) {
        this.codeURL = codeURL;
    }

    public String getCompanyName() {
        return companyName;
    }

    public long getBalanceNum() {
        return balanceNum;
    }

    public void setBalanceNum(long balanceNum) {
        this.balanceNum = balanceNum;
    }
}
