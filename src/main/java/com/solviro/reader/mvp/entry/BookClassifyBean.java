package com.solviro.reader.mvp.entry;

import java.util.List;

/**
 * Categories from the search server: the list itself is under result.
 */
public class BookClassifyBean {

    private List<ResultBean> result;

    public List<ResultBean> getResult() {
        return result;
    }

    public static class ResultBean {

        private String name;

        public String getName() {
            return name;
        }
    }
}
