package com.solviro.reader.mvp.entry;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * Category book list from the search server: one page in data and the page count in totalPage.
 */
public class ClassifyDetailsBean {

    private List<DataBean> data;
    private int totalPage;

    public List<DataBean> getData() {
        return data;
    }

    public int getTotalPage() {
        return totalPage;
    }

    /**
     * One book; Parcelable so the list can hand it to BookDetailsActivity.
     */
    public static class DataBean implements Parcelable {

        private int id;
        private String name;
        private String authorname;
        private String introduce;
        private String sortname;
        private String iconUrlSmall;

        public int getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getAuthorname() {
            return authorname;
        }

        public String getIntroduce() {
            return introduce;
        }

        public String getSortname() {
            return sortname;
        }

        public String getIconUrlSmall() {
            return iconUrlSmall;
        }

        protected DataBean(Parcel in) {
            id = in.readInt();
            name = in.readString();
            authorname = in.readString();
            introduce = in.readString();
            sortname = in.readString();
            iconUrlSmall = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeInt(id);
            dest.writeString(name);
            dest.writeString(authorname);
            dest.writeString(introduce);
            dest.writeString(sortname);
            dest.writeString(iconUrlSmall);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<DataBean> CREATOR = new Creator<DataBean>() {
            @Override
            public DataBean createFromParcel(Parcel in) {
                return new DataBean(in);
            }

            @Override
            public DataBean[] newArray(int size) {
                return new DataBean[size];
            }
        };
    }
}
