package com.solviro.reader.mvp.entry;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Category list (/sort/list): result flag and the categories in data.
 */
public class BookClassifyData {

    private boolean result;
    private List<DataBean> data;

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        /**
         * The list names a category's id "sortId".
         */
        @SerializedName(value = "sortId")
        private int id;
        private String name;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }
    }
}
