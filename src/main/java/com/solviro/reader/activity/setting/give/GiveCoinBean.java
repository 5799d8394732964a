/*
 * Plain data holder for the gift-coin reply, with nested static classes mirroring the JSON
 * nesting: status at the top, then result with the command-exchange flag and rf. rf holds the
 * page, with haveNextPage and its items. Each level maps to one type and exposes only getters.
 */
package com.solviro.reader.activity.setting.give;

import java.util.List;

/**
 * Reply of /coin/detail2: one page of gift-coin grants and whether command exchange is open.
 */
public class GiveCoinBean {

    /**
     * 1 is success.
     */
    private int status;
    /**
     * Stays null unless the reply fills it, so check it before reading the flag or the page.
     */
    private ResultBean result;

    public int getStatus() {
        return status;
    }

    public ResultBean getResult() {
        return result;
    }

    public static class ResultBean {
        /**
         * The getter isIsOpenCommandExchange doubles the "Is" because the field name itself starts
         * with is.
         */
        private boolean isOpenCommandExchange;
        private RfBean rf;

        public boolean isIsOpenCommandExchange() {
            return isOpenCommandExchange;
        }

        public RfBean getRf() {
            return rf;
        }

        public static class RfBean {
            /**
             * Says whether another page follows this one; items holds only the current page.
             */
            private boolean haveNextPage;
            /**
             * Null unless filled from the reply; check it before iterating.
             */
            private List<ItemsBean> items;

            public boolean isHaveNextPage() {
                return haveNextPage;
            }

            public List<ItemsBean> getItems() {
                return items;
            }

            public static class ItemsBean {
                /**
                 * Kept apart from originalCoin below; the two are separate values of the reply.
                 */
                private int amount;
                private String description;
                private String statusDesc;
                private int effectDays;
                /**
                 * Expiry is kept as the reply's text and is not parsed into a date.
                 */
                private String expiresTime;
                private int originalCoin;
                /**
                 * "ces-1" while the coins are still valid.
                 */
                private String statusValue;
                private boolean onlyClient;

                public int getAmount() {
                    return amount;
                }

                public String getDescription() {
                    return description;
                }

                public String getStatusDesc() {
                    return statusDesc;
                }

                public int getEffectDays() {
                    return effectDays;
                }

                public String getExpiresTime() {
                    return expiresTime;
                }

                public int getOriginalCoin() {
                    return originalCoin;
                }

                public String getStatusValue() {
                    return statusValue;
                }

                public boolean isOnlyClient() {
                    return onlyClient;
                }
            }
        }
    }
}
