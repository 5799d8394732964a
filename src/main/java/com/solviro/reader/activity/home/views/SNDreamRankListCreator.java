/*
 * Holds a shelf together with a listener for its clicks, and on construction parses the shelf's
 * JSON list into Book objects in list order. The listener interface covers the more link, book
 * detail, APK download and web page actions.
 */
package com.solviro.reader.activity.home.views;

import android.content.Context;
import android.view.LayoutInflater;

import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SNDreamRankListCreator {
    private Context mContext;
    private BaseShelf mShelf;
    private LayoutInflater mInflater;
    private List<Book> bookList;
    private boolean showTitleLine = true;

    SNDreamRankListClickListener listener;

    public SNDreamRankListCreator(Context context, BaseShelf itemData, SNDreamRankListClickListener listener) {
        this.mContext = context;
        this.mShelf = itemData;
        this.listener = listener;
        loadBooks();
    }

    /**
     * Always leaves bookList non-null: a null shelf, a null list or an empty array gives an empty
     * list. Each index becomes a Book via JsonUtil.getJSONObject, so a three-element array yields
     * three books in the same order.
     */
    void loadBooks() {
        bookList = new ArrayList<Book>();
        if (mShelf != null) {
            JSONArray list = mShelf.list;
            if (list != null && list.length() != 0) {
                int len = list.length();
                for (int i = 0; i < len; i++) {
                    JSONObject bookObj = JsonUtil.getJSONObject(list, i);
                    Book b = new Book(bookObj);
                    bookList.add(b);
                }
            }
        }
    }

    /**
     * onMoreViewClick passes the target link together with a separate info string.
     */
    public interface SNDreamRankListClickListener {
        /**
         * 更多点击
         *
         * @param moreUrl 跳转链接
         */
        void onMoreViewClick(String moreUrl, String info);

        /**
         * 书籍详情
         *
         * @param book
         */
        void onBookViewItemClick(Book book);

        /**
         * 下载APK广告点击
         * @param url
         */
        void  onDowLoadApkViewClick(String url);
        /**
         * 打开网页
         * @param url
         */
        void  onOpenWebViewClick(String url);
    }


}
