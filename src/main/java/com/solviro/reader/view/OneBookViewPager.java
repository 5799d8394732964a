/*
 * Builds a titled book carousel from JSON. setData inflates one page view per book, keeps them in
 * viewList, and adds one dot per book when there are two or more. A page-change listener set up
 * once in initView enables only the dot at the selected position. Each page's click hands its
 * book's "bookId" to the listener set with setOnBookClickListener. The adapter serves the prebuilt
 * views from viewList rather than inflating them on demand.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * Book carousel: a title, one page per book (cover, name, introduction) and a row of page dots.
 * A tap on a page reports the book's "bookId".
 */
public class OneBookViewPager extends LinearLayout {

    private ViewPager viewPager;
    private TextView textView_title;
    private LinearLayout layout_dots;
    private LayoutInflater inflater;
    /**
     * Page views in book order, built by setData and served by the adapter. The index equals the
     * pager position.
     */
    private List<View> viewList = new ArrayList<View>();
    /**
     * Page dots in the same order as viewList. Empty when there is only one book, so the page
     * listener then changes nothing.
     */
    private List<View> dots = new ArrayList<View>();
    private OnBookClickListener onBookClickListener;

    public OneBookViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_one_book_view_pager, this);
        viewPager = (ViewPager) findViewById(R.id.viewPager_one_book);
        textView_title = (TextView) findViewById(R.id.textView_one_book_title);
        layout_dots = (LinearLayout) findViewById(R.id.layout_one_book_dots);
        // Registered once here, but it reads dots at call time, so it still works after setData
        // clears and refills that same list.
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                for (int i = 0; i < dots.size(); i++) {
                    dots.get(i).setEnabled(i == position);
                }
            }
        });
    }

    public void setTitle(String title) {
        textView_title.setText(title);
    }

    /**
     * Book JSON objects with "bookId", "name", "introduce" and "iconUrlSmall". An empty list
     * leaves the pages as they are.
     */
    public void setData(List<JSONObject> data) {
        if (data == null || data.size() == 0) {
            return;
        }
        // Clearing the old pages, dots and dot views first keeps the indices of viewList and dots
        // in step with the new data.
        viewList.clear();
        dots.clear();
        layout_dots.removeAllViews();
        for (final JSONObject book : data) {
            // Inflated with no parent so the adapter can add it to the pager's container in
            // instantiateItem.
            View view = inflater.inflate(R.layout.list_item_one_book, null);
            ImageView cover = (ImageView) view.findViewById(R.id.img_one_book_cover);
            ((TextView) view.findViewById(R.id.tv_one_book_name)).setText(JsonUtil.getString(book, "name"));
            ((TextView) view.findViewById(R.id.tv_one_book_intro)).setText(JsonUtil.getString(book, "introduce"));
            ImageLoader.getInstance().displayImage(JsonUtil.getString(book, "iconUrlSmall"), cover);
            // Each page captures its own book, so it reports that book's id. The listener is read
            // at click time, so one set after setData still receives clicks.
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBookClickListener != null) {
                        onBookClickListener.clickBook(JsonUtil.getInt(book, "bookId"));
                    }
                }
            });
            viewList.add(view);
        }
        // A single book gets no dots.
        if (data.size() > 1) {
            for (int i = 0; i < data.size(); i++) {
                ImageView dot = new ImageView(getContext());
                LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                // 2.5dp on each side puts 5dp between neighbouring dots. The 2 above and below is
                // in raw px.
                params.setMargins(DensityUtil.dip2px(getContext(), 2.5f), 2, DensityUtil.dip2px(getContext(), 2.5f), 2);
                dot.setLayoutParams(params);
                dot.setImageResource(R.drawable.selector_dot_book_detail);
                // The first dot starts enabled to match page 0. Later changes come from
                // onPageSelected.
                dot.setEnabled(i == 0);
                dots.add(dot);
                layout_dots.addView(dot);
            }
        }
        // Setting a new adapter makes the pager drop the old pages and show position 0 of the new
        // list.
        viewPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return viewList.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // The same view object is returned as the page key, so isViewFromObject can
                // compare by identity.
                container.addView(viewList.get(position));
                return viewList.get(position);
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // The view is removed from the container but kept in viewList, so it is added back
                // unchanged when its page returns.
                container.removeView((View) object);
            }
        });
    }

    /**
     * Receives the "bookId" of the tapped book.
     */
    public interface OnBookClickListener {
        void clickBook(int id);
    }

    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        this.onBookClickListener = onBookClickListener;
    }
}
