/*
 * Data of play/invitation/profitdetails: one row per day, whose amounts arrive as strings, unlike
 * the long fields of InviteInfoBean, so they must be parsed before any arithmetic.
 */
package com.example.basemode.entity;

import java.util.List;

/**
 * 邀请收益明细，金额单位为分
 */
public class InviteProfitBean {
    private List<ProfitDetail> profitDetails;

    public List<ProfitDetail> getProfitDetails() {
        return profitDetails;
    }

    public static class ProfitDetail {
        private String day;
        private String friendsAmount;
        private String indirectAmount;
        private String sumAmount;

        public String getDay() {
            return day;
        }

        public String getFriendsAmount() {
            return friendsAmount;
        }

        public String getIndirectAmount() {
            return indirectAmount;
        }

        public String getSumAmount() {
            return sumAmount;
        }
    }
}
