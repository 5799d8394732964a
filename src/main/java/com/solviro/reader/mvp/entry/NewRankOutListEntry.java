package com.solviro.reader.mvp.entry;

import java.util.ArrayList;

/**
 * One page of a ranking list: data.rf holds the books and whether a next page exists.
 */
public class NewRankOutListEntry {

    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {

        private RfBean rf;

        public RfBean getRf() {
            return rf;
        }

        public static class RfBean {

            private ArrayList<NewRankBeans> items;
            private boolean haveNextPage;

            public ArrayList<NewRankBeans> getItems() {
                return items;
            }

            public boolean isHaveNextPage() {
                return haveNextPage;
            }
        }
    }
}
