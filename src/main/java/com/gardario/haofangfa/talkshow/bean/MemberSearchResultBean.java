/*
 * Returns search results over the member's chapters together with two account figures: a card
 * count as a String and a coin balance as a double. The list items carry chapter ids, texts, a
 * price string, play counters and a key count. Nothing is derived; each getter returns the stored
 * value, with null for unset references and 0 for unset numbers.
 */
package com.gardario.haofangfa.talkshow.bean;

import java.util.List;

/**
 * Server answer to vip/querySearchMyVip.
 */
public class MemberSearchResultBean extends BaseBean {
    /**
     * Kept as a String even though it is a count, so it must be parsed before any comparison; null
     * means it was never set.
     */
    private String cardNum;
    /**
     * Held as a double, so sums can show binary rounding: for example 0.1 + 0.2 gives
     * 0.30000000000000004. Format the value before showing it.
     */
    private double coins;
    private List<ListBean> list;

    public String getCardNum() {
        return cardNum;
    }

    public void setCardNum(String cardNum) {
        this.cardNum = cardNum;
    }

    public double getCoins() {
        return coins;
    }

    public void setCoins(double coins) {
        this.coins = coins;
    }

    public List<ListBean> getList() {
        return list;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public static class ListBean {
        private int id;
        private String chaptername;
        private String chapterduration;
        /**
         * The price is a String here while coins above is a double, so checking whether the
         * balance covers a price needs parsing first.
         */
        private String chapterprice;
        private int chaptertype;
        private String videopath;
        private String createDay;
        private int isNew;
        private int playTotal;
        private int playPlan;
        private int time;
        /**
         * The key count is an int, kept separate from cardNum above, which is a String.
         */
        private int keyNumbers;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getChaptername() {
            return chaptername;
        }

        public void setChaptername(String chaptername) {
            this.chaptername = chaptername;
        }

        public String getChapterduration() {
            return chapterduration;
        }

        public void setChapterduration(String chapterduration) {
            this.chapterduration = chapterduration;
        }

        public String getChapterprice() {
            return chapterprice;
        }

        public void setChapterprice(String chapterprice) {
            this.chapterprice = chapterprice;
        }

        public int getChaptertype() {
            return chaptertype;
        }

        public void setChaptertype(int chaptertype) {
            this.chaptertype = chaptertype;
        }

        public String getVideopath() {
            return videopath;
        }

        public void setVideopath(String videopath) {
            this.videopath = videopath;
        }

        public String getCreateDay() {
            return createDay;
        }

        public void setCreateDay(String createDay) {
            this.createDay = createDay;
        }

        public int getIsNew() {
            return isNew;
        }

        public void setIsNew(int isNew) {
            this.isNew = isNew;
        }

        public int getPlayTotal() {
            return playTotal;
        }

        public void setPlayTotal(int playTotal) {
            this.playTotal = playTotal;
        }

        public int getPlayPlan() {
            return playPlan;
        }

        public void setPlayPlan(int playPlan) {
            this.playPlan = playPlan;
        }

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }

        public int getKeyNumbers() {
            return keyNumbers;
        }

        public void setKeyNumbers(int keyNumbers) {
            this.keyNumbers = keyNumbers;
        }
    }
}
