package com.solviro.reader.activity.setting.detail;

import java.util.List;

/**
 * Reply of /accounts/pay/order: one page of recharge orders.
 */
public class OrderListBean {

    private boolean result;
    private List<DatasBean> datas;

    public boolean isResult() {
        return result;
    }

    public List<DatasBean> getDatas() {
        return datas;
    }

    public static class DatasBean {
        private String id;
        private String createTime;
        private String operatorName;
        /**
         * Paid amount in yuan, shown with two decimals.
         */
        private double money;
        /**
         * Coins credited.
         */
        private int realBi;
        /**
         * 0 cancelled, 4 failed, anything else paid.
         */
        private int type;

        public String getId() {
            return id;
        }

        public String getCreateTime() {
            return createTime;
        }

        public String getOperatorName() {
            return operatorName;
        }

        public double getMoney() {
            return money;
        }

        public int getRealBi() {
            return realBi;
        }

        public int getType() {
            return type;
        }
    }
}
