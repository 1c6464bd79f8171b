/*
 * Data of the play/invitation/config response, filled by Gson through Retrofit; there are no
 * setters, so values come only from the JSON. Money fields are long amounts in fen, and Friend
 * describes both the inviter and each entry in the three friend lists. getinvite returns a Friend
 * alone. Fields missing from the JSON stay null or zero.
 */
package com.example.basemode.entity;

import java.util.List;

/**
 * 邀请信息，金额单位为分
 */
public class InviteInfoBean {
    private String code;
    private String inviteUrl;
    private long balanceNum;
    private int friendsNum;
    private long num;
    private long annualAmount;
    private long todayAmount;
    private long friendsAmount;
    private long indirectAmount;
    /** 2：已有徒弟，不能再绑定师傅 */
    private int canBeInvitat;
    /**
     * The user's own inviter; null when the JSON has none.
     */
    private Friend inviter;
    /**
     * Direct friends, indirect friends and friends still waiting; each list is null rather than
     * empty when the key is absent.
     */
    private List<Friend> friends;
    private List<Friend> indirectfriends;
    private List<Friend> waitfriends;

    public String getCode() {
        return code;
    }

    public String getInviteUrl() {
        return inviteUrl;
    }

    public long getBalanceNum() {
        return balanceNum;
    }

    public int getFriendsNum() {
        return friendsNum;
    }

    public long getNum() {
        return num;
    }

    public long getAnnualAmount() {
        return annualAmount;
    }

    public long getTodayAmount() {
        return todayAmount;
    }

    public long getFriendsAmount() {
        return friendsAmount;
    }

    public long getIndirectAmount() {
        return indirectAmount;
    }

    public int getCanBeInvitat() {
        return canBeInvitat;
    }

    public Friend getInviter() {
        return inviter;
    }

    public List<Friend> getFriends() {
        return friends;
    }

    public List<Friend> getIndirectfriends() {
        return indirectfriends;
    }

    public List<Friend> getWaitfriends() {
        return waitfriends;
    }

    /**
     * 好友（师傅、徒弟），createTime 为秒级时间戳
     */
    public static class Friend {
        private String nickName;
        private String icon;
        private String createTime;
        /**
         * Amount tied to this friend, in fen like the other money fields.
         */
        private long num;

        public String getNickName() {
            return nickName;
        }

        public String getIcon() {
            return icon;
        }

        public String getCreateTime() {
            return createTime;
        }

        public long getNum() {
            return num;
        }
    }
}
