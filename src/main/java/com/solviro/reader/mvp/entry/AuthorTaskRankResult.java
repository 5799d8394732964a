/*
 * Holds an author-task ranking response: a status flag plus a RankMapBean that carries a page
 * count and a list of RankListBean rows. Each row reports its viewType as its item type, so one
 * multi-item list adapter can draw head rows and ordinary rows from the same list.
 */
package com.solviro.reader.mvp.entry;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class AuthorTaskRankResult {

    private RankMapBean rankMap;
    /**
     * Primitive, so it reads false until setStatus stores a value, whether or not rankMap is set.
     */
    private boolean status;

    /** 头部排行榜样 **/
    public static final int RANK_HEAD = 1001;
    /** 排行榜  **/
    public static final int RANK_ITEM = 1002;

    public void setRankMap(RankMapBean rankMap) {
        this.rankMap = rankMap;
    }

    public void setStatus(boolean status) {
        this.status = status;
    }

    public boolean isStatus() {
        return status;
    }

    public RankMapBean getRankMap() {
        return rankMap;
    }


    public static class RankMapBean {

        private int pageCount;
        /**
         * Gson's SerializedName maps the JSON key rankList onto this field, so renaming the field
         * does not change the key it is read from.
         */
        @SerializedName(value = "rankList")
        private List<RankListBean> rankListX;

        public void setPageCount(int pageCount) {
            this.pageCount = pageCount;
        }

        public void setRankListX(List<RankListBean> rankListX) {
            this.rankListX = rankListX;
        }

        public int getPageCount() {
            return pageCount;
        }

        public List<RankListBean> getRankListX() {
            return rankListX;
        }

    }

    /**
     * Rows are not typed by their content: whatever int viewType holds decides the layout, and
     * since it defaults to 0, a row never given a viewType matches neither RANK_HEAD nor
     * RANK_ITEM.
     */
    public static class  RankListBean  implements MultiItemEntity {

        private int bookId;
        private String bookName;
        private int bookTickets;
        private int headPosition;
        private String imageUrl;
        private String userName;
        private int viewType;

        public void setBookId(int bookId) {
            this.bookId = bookId;
        }

        public void setBookName(String bookName) {
            this.bookName = bookName;
        }

        public void setBookTickets(int bookTickets) {
            this.bookTickets = bookTickets;
        }

        public void setHeadPosition(int headPosition) {
            this.headPosition = headPosition;
        }

        public void setImageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public void setViewType(int viewType) {
            this.viewType = viewType;
        }

        public String getUserName() {
            return userName;
        }

        public int getBookId() {
            return bookId;
        }

        public String getBookName() {
            return bookName;
        }

        public String getImageUrl() {
            return imageUrl;
        }

        public int getBookTickets() {
            return bookTickets;
        }

        public int getViewType() {
            return viewType;
        }

        public int getHeadPosition() {
            return headPosition;
        }

        /**
         * Returns the same value as getViewType; the multi-item adapter reads this one to pick a
         * layout for the row.
         */
        @Override
        public int getItemType() {
            return viewType;
        }
    }
}
