/*
 * Shows a parsed list of books as one RecyclerView row inside a vlayout DelegateAdapter, splitting
 * the books into ViewPager pages of four slots each, with a strip of indicator bars underneath.
 * The constructor and setData parse the shelf content into bookList. The single ViewHolder42
 * builds the pages in initView, fills the slots in bindData and recolors the indicator from its
 * page listener. The adapter and its holder share bookList, viewList and viewPagerAdapter. setData
 * rebuilds the pages through the stored holder when the book count changes, and
 * notifyDataSetChanged then leads to bindData refilling them.
 */
package com.solviro.reader.activity.home.views.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.BookUtils;
import com.solviro.reader.activity.home.adapter.ViewPagerAdapter;
import com.solviro.reader.activity.home.views.OnShelfViewClickListener;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *  4个装的支持横屏滚动的控件
 */

public class ViewAdapter42 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created on the first bindData and later handed the current viewList, so one pager adapter
     * serves every rebind.
     */
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * Page views built by initView, one per group of up to four books; the list object stays the
     * same while its contents are replaced.
     */
    private List<View> viewList = new ArrayList<>();
    private Context context;

    /**
     * Last holder made by onCreateViewHolder; while it is null, setData skips the page rebuild and
     * only notifies.
     */
    private ViewHolder42 viewHolder42;

    private int oldBookCount;

    List<Book> bookList;
    OnShelfViewClickListener onShelfViewClickListener;

    public ViewAdapter42(Context mContext, BaseShelf content, OnShelfViewClickListener onShelfViewClickListener) {
        context = mContext;
        this.onShelfViewClickListener = onShelfViewClickListener;
        bookList = BookUtils.ParseBookListFromJsonArray(content);
        // oldBookCount holds the size the slots were last built for, so setData compares each new
        // size against it.
        oldBookCount = bookList == null ? 0 : bookList.size();
    }

    /**
     * Refills bookList in place instead of replacing the reference, so click listeners already set
     * in bindData read the new books. A null parse result leaves the list empty and counts as 0.
     * The check compares book counts, not page counts: going from 5 books to 7 still rebuilds the
     * same two pages, while 6 to 6 only rebinds.
     */
    public void setData(BaseShelf content) {
        List<Book> temp = BookUtils.ParseBookListFromJsonArray(content);
        int count = (temp == null ? 0 : temp.size());
        bookList.clear();
        if (null != temp) {
            bookList.addAll(temp);
        }
        if (count != oldBookCount && viewHolder42 != null) {
            viewHolder42.initView();
        }
        oldBookCount = count;
        this.notifyDataSetChanged();
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear section is enough because the adapter contributes a single row.
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Stored so that setData can rebuild this holder's pages when the count changes.
        viewHolder42 = new ViewHolder42(LayoutInflater.from(context).inflate(R.layout.rc_view_layout_horizontal, parent, false));
        return viewHolder42;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        ViewHolder42 viewHolder = (ViewHolder42) holder;
        viewHolder.bindData();
    }

    @Override
    public int getItemViewType(int position) {
        return 42;
    }

    @Override
    public int getItemCount() {
        // Exactly one row; every book is shown inside that row's ViewPager.
        return 1;
    }

    /**
     * Keeps the slots of all pages in flat lists indexed by book position, so slot i sits on page
     * i / 4 at place i % 4.
     */
    public class ViewHolder42 extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_indicator)
        LinearLayout linearLayout;
        @BindView(R.id.vp_scroll_book)
        ViewPager vp_scroll_book;
        List<TextView> titleViews = new ArrayList<>();
        List<ImageView> coverViews = new ArrayList<>();
        List<RelativeLayout> itemContainers = new ArrayList<>();

        public ViewHolder42(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // initView reads bookList.size(), so bookList must already be set when the holder is
            // created.
            initView();
            initVpListener();
        }

        /**
         * 绑定数据
         */
        private void bindData() {
            if (bookList != null) {
                // Slots number pageCount × 4 after initView, so this holds for the built pages;
                // for example, 6 books give 8 slots, with slots 6 and 7 hidden.
                if (titleViews.size() >= bookList.size()) {
                    for (int i = 0; i < titleViews.size(); i++) {
                        // INVISIBLE rather than GONE keeps the empty cells' space, so the last
                        // page keeps the same grid as full pages.
                        if (i >= bookList.size()) {
                            // 让下一个不显示
                            itemContainers.get(i).setVisibility(View.INVISIBLE);
                        } else {
                            itemContainers.get(i).setVisibility(View.VISIBLE);
                            titleViews.get(i).setText(bookList.get(i).bookName);
                            ImageLoader.getInstance().displayImage(bookList.get(i).iconUrlSmall, coverViews.get(i), ImageLoaderOptUtils.getBookCoverOpt());
                            // Final copy of i for the listener; the book is looked up in bookList
                            // at click time, so a click gets whatever book is then at that index.
                            final int position = i;
                            coverViews.get(i).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e("flag", "--------------------点击横滑一排4 个  position:" + position);
                                    if (null!=onShelfViewClickListener) {
                                        onShelfViewClickListener.onBookViewItemClick(bookList.get(position));
                                    }
                                }
                            });
                        }
                    }
                }

                // Jumps back to the first page on every bind; setCurrentItem fires onPageSelected,
                // which moves the indicator highlight to bar 0.
                if (vp_scroll_book.getCurrentItem() != 0) {
                    vp_scroll_book.setCurrentItem(0);
                }
                if (viewPagerAdapter == null) {
                    viewPagerAdapter = new ViewPagerAdapter(viewList);
                } else {
                    viewPagerAdapter.bindData(viewList);
                }
                // Setting the adapter again makes the ViewPager take up the replaced page list.
                vp_scroll_book.setAdapter(viewPagerAdapter);
            }
        }

        /**
         * 初始化view
         */

        private void initVVpView(View vpView) {
            // Appends this page's four cover, title and container views to the flat lists in
            // order, so calling it once per page in page order keeps slot index equal to book
            // index.
            ImageView[] covers = new ImageView[4];
            TextView[] bookViews = new TextView[4];
            RelativeLayout[] containers = new RelativeLayout[4];

            int[] ids = new int[]{R.id.book_img_one, R.id.book_img_two, R.id.book_img_three, R.id.book_img_four};
            int[] idsTv = new int[]{R.id.book_name_one, R.id.book_name_two, R.id.book_name_three, R.id.book_name_four};
            int[] idsRl = new int[]{R.id.rl_book_container_one, R.id.rl_book_container_two, R.id.rl_book_container_three, R.id.rl_book_container_four};

            for (int i = 0; i < 4; i++) {
                covers[i] = (ImageView) vpView.findViewById(ids[i]);
                bookViews[i] = (TextView) vpView.findViewById(idsTv[i]);
                containers[i] = (RelativeLayout) vpView.findViewById(idsRl[i]);
                titleViews.add(bookViews[i]);
                coverViews.add(covers[i]);
                itemContainers.add(containers[i]);
            }

        }

        /**
         * 初始化子view
         */

        private void initView() {
            // Ceiling division: 9 books give 9 / 4 = 2, plus one for the remainder 1, so 3 pages;
            // 0 books give 0 pages and no slots.
            int pageCount = bookList.size() / 4;
            if (bookList.size() % 4 > 0) {
                pageCount += 1;
            }

            // Everything built by the previous call is dropped first, so a rebuild does not keep
            // slots or bars from old pages.
            titleViews.clear();
            coverViews.clear();
            itemContainers.clear();
            viewList.clear();
            linearLayout.removeAllViews();
            for (int j = 0; j < pageCount; j++) {
                View vpView = LayoutInflater.from(context).inflate(R.layout.layout_42_item, null, false);
                initVVpView(vpView);
                viewList.add(vpView);
                // With a single page the indicator strip is hidden and no bar is created for it.
                if (pageCount == 1) {
                    linearLayout.setVisibility(View.GONE);
                    break;
                }
                linearLayout.setVisibility(View.VISIBLE);
                TextView textView = new TextView(context);
                textView.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
                // Each bar is 15dp wide by 3dp high, with a 9dp gap before every bar after the
                // first.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 3));
                if (j != 0)
                    layoutParams.leftMargin = DensityUtil.dip2px(context, 9);
                textView.setLayoutParams(layoutParams);

                // The first bar starts highlighted, matching the pager starting on page 0.
                if (j == 0) {
                    textView.setBackgroundColor(Color.parseColor("#07A8A7"));
                } else {
                    textView.setBackgroundColor(Color.parseColor("#EFEFEF"));
                }
                linearLayout.addView(textView);
            }
        }

        /**
         * 初始化滑动监听器
         */

        private void initVpListener() {
            vp_scroll_book.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

                }

                @Override
                public void onPageSelected(int position) {
                    // Bar index equals page index, so only the bar at the selected position gets
                    // the highlight color and all others are reset.
                    for (int i = 0; i < linearLayout.getChildCount(); i++) {
                        if (i == position) {
                            linearLayout.getChildAt(i).setBackgroundColor(Color.parseColor("#07A8A7"));
                        } else {
                            linearLayout.getChildAt(i).setBackgroundColor(Color.parseColor("#EFEFEF"));
                        }
                    }
                }

                @Override
                public void onPageScrollStateChanged(int state) {

                }
            });
        }
    }

}
