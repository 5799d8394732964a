/*
 * Holds fan-ranking data: a single MyFansBean plus a list of ListBean rows. The two types share
 * name, image, fan-count and user-id fields, but MyFansBean adds diffValue and nextRank while
 * ListBean adds rank and title. Setters store values and references as given, and getters return
 * them unchanged.
 */
package com.solviro.reader.mvp.entry;

import java.util.List;

public class BookFansData {

    private MyFansBean myFans;
    /**
     * Stays null until setList stores a list; the reference is kept as passed, so later edits to
     * that list show through getList.
     */
    private List<ListBean> list;

    public void setMyFans(MyFansBean myFans) {
        this.myFans = myFans;
    }

    public void setList(List<ListBean> list) {
        this.list = list;
    }

    public MyFansBean getMyFans() {
        return myFans;
    }

    public List<ListBean> getList() {
        return list;
    }

    public static class MyFansBean {

        /**
         * Primitive int, so it reads 0 when never set and cannot tell an absent value from a real
         * zero.
         */
        private int diffValue;
        private int fans;
        /**
         * iconNewUrl and imgUrl are kept as separate strings; neither getter falls back to the
         * other when one is null.
         */
        private String iconNewUrl;
        private String imgUrl;
        private String name;
        private String nextRank;
        /**
         * A String here while ListBean.rankIndex is an int, so comparing this entry with list rows
         * needs a parse, which throws NumberFormatException on non-numeric text.
         */
        private String rankIndex;
        private int userId;

        public void setDiffValue(int diffValue) {
            this.diffValue = diffValue;
        }

        public void setFans(int fans) {
            this.fans = fans;
        }

        public void setIconNewUrl(String iconNewUrl) {
            this.iconNewUrl = iconNewUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setNextRank(String nextRank) {
            this.nextRank = nextRank;
        }

        public void setRankIndex(String rankIndex) {
            this.rankIndex = rankIndex;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getRankIndex() {
            return rankIndex;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getDiffValue() {
            return diffValue;
        }

        public String getNextRank() {
            return nextRank;
        }

        public String getName() {
            return name;
        }

        public int getFans() {
            return fans;
        }

        public int getUserId() {
            return userId;
        }

        public String getIconNewUrl() {
            return iconNewUrl;
        }
    }

    public static class ListBean {

        private int fans;
        private String iconNewUrl;
        private String imgUrl;
        private String name;
        private String rank;
        /**
         * Held as an int, unlike MyFansBean.rankIndex, so it defaults to 0 when never set.
         */
        private int rankIndex;
        private String title;
        private int userId;

        public void setFans(int fans) {
            this.fans = fans;
        }

        public void setIconNewUrl(String iconNewUrl) {
            this.iconNewUrl = iconNewUrl;
        }

        public void setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
        }

        public void setName(String name) {
            this.name = name;
        }

        public void setRank(String rank) {
            this.rank = rank;
        }

        public void setRankIndex(int rankIndex) {
            this.rankIndex = rankIndex;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getImgUrl() {
            return imgUrl;
        }

        public int getRankIndex() {
            return rankIndex;
        }

        public String getTitle() {
            return title;
        }

        public String getRank() {
            return rank;
        }

        public int getFans() {
            return fans;
        }

        public int getUserId() {
            return userId;
        }

        public String getName() {
            return name;
        }

        public String getIconNewUrl() {
            return iconNewUrl;
        }
    }
}
