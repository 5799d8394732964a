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
     * One book, the same as in the search server's other lists; Parcelable so the list can hand it
     * to BookDetailsActivity.
     */
    public static class DataBean extends BookLibrarySortResult.DataBean.ContentBean implements Parcelable {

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
