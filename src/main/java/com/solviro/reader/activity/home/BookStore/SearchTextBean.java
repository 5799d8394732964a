package com.solviro.reader.activity.home.BookStore;

import java.util.List;

/**
 * Reply of /search/shelf?id=ruochuHome_search: the words shown in the store's search box.
 */
public class SearchTextBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        private String name;

        public String getName() {
            return name;
        }
    }
}
