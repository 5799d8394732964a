/*
 * Holds a message, a boolean result and a list of DataBean groups. Each group carries a shelf
 * name, a layout id, a type, a last index, tags and an ArrayList of NewRankBeans. All members are
 * stored values without validation. Neither class here implements Serializable or Parcelable, so
 * only the NewRankBeans items inside can travel through a Parcel.
 */
package com.solviro.reader.mvp.entry;

import java.util.ArrayList;
import java.util.List;

public class NewRankOutEntry {

    private String message;
    /**
     * result is a boolean here, while GetSignInfoData pairs an object result with an int status.
     */
    private boolean result;
    private List<DataBean> data;

    public void setData(List<DataBean> data) {
        this.data = data;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public void setResult(boolean result) {
        this.result = result;
    }

    public String getMessage() {
        return message;
    }

    public boolean isResult() {
        return result;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {

        private int lastIndex;
        private String shelfName;
        private String layoutId;
        private int type;
        private List<String> allTags;
        /**
         * Typed as the concrete ArrayList rather than List, so it can be passed without a cast to
         * Android APIs that take an ArrayList of Parcelable values, such as
         * Bundle.putParcelableArrayList.
         */
        private ArrayList<NewRankBeans> list;


        public void setAllTags(List<String> allTags) {
            this.allTags = allTags;
        }

        public void setLastIndex(int lastIndex) {
            this.lastIndex = lastIndex;
        }

        public void setLayoutId(String layoutId) {
            this.layoutId = layoutId;
        }

        public void setList(ArrayList<NewRankBeans> list) {
            this.list = list;
        }

        public void setShelfName(String shelfName) {
            this.shelfName = shelfName;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getLastIndex() {
            return lastIndex;
        }

        public String getShelfName() {
            return shelfName;
        }

        public String getLayoutId() {
            return layoutId;
        }

        public int getType() {
            return type;
        }

        public List<String> getAllTags() {
            return allTags;
        }

        public ArrayList<NewRankBeans> getList() {
            return list;
        }


    }
}
