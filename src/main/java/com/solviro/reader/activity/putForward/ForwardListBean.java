/*
 * Holds one page of withdrawal records: a status flag and a result with totalPages and a list of
 * ContentBean entries, each with time, item name, amount, balance and id.
 */
package com.solviro.reader.activity.putForward;

import java.util.List;

/**
 * Reply of the 黑豆 withdrawal record list: one page of records and the page count.
 */
public class ForwardListBean {

    private boolean status;
    private ResultBean result;

    public boolean isStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The number of pages on the server side, for callers that page through the records.
         */
        private int totalPages;
        private List<ContentBean> content;

        public int getTotalPages() {
            return totalPages;
        }

        public List<ContentBean> getContent() {
            return content;
        }

        public static class ContentBean {
            private String createAt;
            private String beanName;
            /**
             * Money values are kept as strings and shown as received; the list adapter appends 元
             * to rmb.
             */
            private String rmb;
            private String balance;
            private int id;

            public String getCreateAt() {
                return createAt;
            }

            public String getBeanName() {
                return beanName;
            }

            public String getRmb() {
                return rmb;
            }

            public String getBalance() {
                return balance;
            }

            public int getId() {
                return id;
            }
        }
    }
}
