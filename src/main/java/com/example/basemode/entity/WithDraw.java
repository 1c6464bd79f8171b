/*
 * Data of play/withdraw/list: the options shown in the withdrawal grid, with money in fen and
 * status 1 marking an option that can be chosen.
 */
package com.example.basemode.entity;

import java.util.List;

/**
 * 提现选项，金额单位为分
 */
public class WithDraw {
    private List<WithDrawal> withDrawals;

    public List<WithDrawal> getWithDrawals() {
        return withDrawals;
    }

    public static class WithDrawal {
        private long money;
        /** 1：可提现 */
        private int status;
        private String promptInfo;
        private String countDownTime;
        /**
         * Transient, so Gson neither reads nor writes it; selection lives only in memory and
         * starts false on every fetch.
         */
        private transient boolean checked;

        public long getMoney() {
            return money;
        }

        public int getStatus() {
            return status;
        }

        public String getPromptInfo() {
            return promptInfo;
        }

        public String getCountDownTime() {
            return countDownTime;
        }

        public boolean isChecked() {
            return checked;
        }

        public void setChecked(boolean checked) {
            this.checked = checked;
        }
    }
}
