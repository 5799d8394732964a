/*
 * Turns a JSON shelves array into one ListView row per shelf and routes the shelves' taps to the
 * fragment. createPage builds every view up front with ShelfViewCreator, choosing each layout from
 * the shelf's layoutId. It then sets an adapter that hands those same views back. The tap
 * callbacks forward to the fragment's showWeb, downLoadApk or openBook, or start BookListActivity.
 */
package com.solviro.reader.activity.home;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.home.views.ShelfViewCreator;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds a page of shelf views (ShelfViewCreator) from a shelves array into a ListView, one row per
 * shelf. Taps go back to the fragment: a book opens its detail, a link its web page or download.
 */
public class BaseGenerateLayout implements ShelfViewCreator.ShelfViewClickListener {
    private BaseNetListFragment fragment;
    /**
     * Layout used for shelves that name none (see BaseShelf(JSONObject, int)).
     */
    private int defaultLayoutId;

    public BaseGenerateLayout(Context context, BaseNetListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Only affects later createPage calls; until it is set, the default layout id is 0.
     */
    public void setDefaultLayoutId(int defaultLayoutId) {
        this.defaultLayoutId = defaultLayoutId;
    }

    public void createPage(JSONArray shelfArray, ListView listView) {
        // A detached fragment, one with no activity, leaves the list untouched.
        if (shelfArray == null || listView == null || fragment.getActivity() == null) {
            return;
        }
        // The creator is made on each call from the fragment's current activity, and this object
        // receives its tap callbacks.
        ShelfViewCreator creator = new ShelfViewCreator(fragment.getActivity(), this);
        final List<View> views = new ArrayList<>();
        for (int i = 0; i < shelfArray.length(); i++) {
            JSONObject json = JsonUtil.getJSONObject(shelfArray, i);
            // Entries that are not JSON objects are skipped, as are shelves whose layout yields no
            // view, so the row count can be below shelfArray.length().
            if (json == null) {
                continue;
            }
            BaseShelf shelf = new BaseShelf(json, defaultLayoutId);
            View view = creator.createView(shelf, ShelfViewCreator.EnumShelfLayoutType.getEnum(shelf.layoutId));
            if (view != null) {
                views.add(view);
            }
        }
        listView.setAdapter(new BaseAdapter() {
            @Override
            public int getCount() {
                return views.size();
            }

            @Override
            public Object getItem(int position) {
                return views.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            // Each row keeps its own view, so rows are never recycled into one another.
            @Override
            public int getViewTypeCount() {
                // ListView needs at least one view type, so an empty page still reports 1.
                // Example: with 3 shelves the types are 0, 1 and 2.
                return Math.max(1, views.size());
            }

            @Override
            public int getItemViewType(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // convertView is ignored because each position already owns its built view.
                return views.get(position);
            }
        });
    }

    @Override
    public void onOpenWebViewClick(String advertise) {
        fragment.showWeb(advertise);
    }

    @Override
    public void onDowLoadApkViewClick(String advertise) {
        fragment.downLoadApk(advertise);
    }

    @Override
    public void onBookViewItemClick(Book book) {
        // A null book does nothing.
        if (book != null) {
            fragment.openBook(book.bookId);
        }
    }

    @Override
    public void onMoreViewClick(BaseShelf baseShelf) {
        // Needs the fragment attached and a moreUrl. The list page's title falls back to "更多" when
        // the shelf has no name.
        if (fragment.isAdded() && StringUtil.strNotNull(baseShelf.moreUrl)) {
            Intent intent = new Intent(fragment.getActivity(), BookListActivity.class);
            intent.putExtra("bookListUrl", baseShelf.moreUrl);
            intent.putExtra("title", StringUtil.strNotNull(baseShelf.shelfName) ? baseShelf.shelfName : "更多");
            intent.putExtra("showTop", true);
            fragment.startActivity(intent);
        }
    }
}
