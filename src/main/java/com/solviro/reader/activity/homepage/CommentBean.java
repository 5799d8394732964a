package com.solviro.reader.activity.homepage;

import java.util.List;

/**
 * Reply of the user comment list: one page of the user's reviews and their total.
 */
public class CommentBean {

    private boolean result;
    private int totalCount;
    private List<ItemsBean> items;

    public boolean isResult() {
        return result;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public List<ItemsBean> getItems() {
        return items;
    }

    public static class ItemsBean {
        private String name;
        private String content;
        /**
         * Epoch milliseconds.
         */
        private long updateTime;

        public String getName() {
            return name;
        }

        public String getContent() {
            return content;
        }

        public long getUpdateTime() {
            return updateTime;
        }
    }
}
