/*
 * Shows parsed books as a single RecyclerView row holding a ViewPager with eight slots per page
 * and an indicator strip, in a pager fixed at 310dp high. When Constants.SITE_TYPE equals
 * EnumSiteType.HEI_YAN, both the constructor and setData cut the list to its first eight books,
 * which leaves at most one page. The adapter keeps bookList, viewList and the pager adapter.
 * setData refills bookList in place and rebuilds pages through the stored ViewHolder43 when the
 * count changes. notifyDataSetChanged then leads to bindData, which fills the slots while keeping
 * the current page.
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
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 *  8个装的支持横屏滚动的控件
 */

public class ViewAdapter43 extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    /**
     * Created on the first bindData and reused afterwards with the current viewList.
     */
    private ViewPagerAdapter viewPagerAdapter;
    /**
     * One inflated page per group of up to eight books, rebuilt in place by initView.
     */
    private List<View> viewList = new ArrayList<>();

    List<Book> bookList;
    private Context context;

    /**
     * Last holder from onCreateViewHolder; setData uses it to rebuild pages and skips that step
     * while it is null.
     */
    private ViewHolder43 viewHolder43;

    OnShelfViewClickListener onShelfViewClickListener;

    private int oldBookCount;

    public ViewAdapter43(Context mContext, BaseShelf content, OnShelfViewClickListener onShelfViewClickListener) {
        context = mContext;
        bookList = BookUtils.ParseBookListFromJsonArray(content);
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            bookList = checkBookCount(bookList);
        }
        // oldBookCount starts here and counts the books after trimming.
        oldBookCount = bookList == null ? 0 : bookList.size();
        this.onShelfViewClickListener = onShelfViewClickListener;
    }

    /**
     * Refills bookList in place, so listeners set in bindData resolve their positions against the
     * new books. Example under the trimming branch: 12 parsed books become 8; if 8 were already
     * shown, the count matches and only a rebind happens.
     */
    public void setData(BaseShelf content) {
        List<Book> temp = BookUtils.ParseBookListFromJsonArray(content);
        bookList.clear();
        if (null != temp) {
            if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
                bookList.addAll(checkBookCount(temp));
            } else {
                bookList.addAll(temp);
            }
        }
        int count = (bookList == null ? 0 : bookList.size());
        // Pages are rebuilt only when the trimmed count differs from the last recorded count
        // and a holder exists.
        if (count != oldBookCount && viewHolder43 != null) {
            viewHolder43.initView();
        }
        oldBookCount = count;
        this.notifyDataSetChanged();
    }

    /**
     * Returns a new list of the first eight books when there are more than eight, and otherwise
     * the source list itself. For a null source, or a site type other than HEI_YAN, it returns an
     * empty list. Example: 11 books keep indices 0 to 7, and the last three are dropped.
     */
    private List<Book> checkBookCount(List<Book> src) {
        List<Book> dst = new ArrayList<>();
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE && src != null) {
            if (src.size() > 8) {
                for (int i = 0; i < src.size(); i++) {
                    // The loop still walks past index 7 but adds nothing more.
                    if (i <= 7) {
                        dst.add(src.get(i));
                    }
                }
            } else {
                dst = src;
            }
        }
        return dst;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        // A plain linear section holds the single row this adapter provides.
        return new LinearLayoutHelper();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        // Kept so that setData can rebuild this holder's pages.
        viewHolder43 = new ViewHolder43(LayoutInflater.from(context).inflate(R.layout.rc_view_layout_horizontal, parent, false));
        return viewHolder43;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        final ViewHolder43 viewHolder = (ViewHolder43) holder;
        viewHolder.bindData();
    }

    @Override
    public int getItemViewType(int position) {
        return 43;
    }

    @Override
    public int getItemCount() {
        // Always one row; paging happens inside that row's ViewPager.
        return 1;
    }

    /**
     * Slot i of the flat lists sits on page i / 8 at place i % 8.
     */
    public class ViewHolder43 extends RecyclerView.ViewHolder {
        @BindView(R.id.ll_indicator)
        LinearLayout linearLayout;
        @BindView(R.id.vp_scroll_book)
        ViewPager vp_scroll_book;
        List<TextView> titleViews = new ArrayList<>();
        List<ImageView> coverViews = new ArrayList<>();
        List<RelativeLayout> itemContainers = new ArrayList<>();

        public ViewHolder43(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
            // initView sizes the pages from bookList, so bookList must already exist when the
            // holder is built.
            initView();
            initVpListener();
        }

        /**
         * 绑定数据
         */
        private void bindData() {
            if (bookList != null) {
                // Slots number pageCount × 8 after initView; for example, 3 books give 8 slots,
                // with 5 hidden.
                if (titleViews.size() >= bookList.size()) {
                    for (int i = 0; i < titleViews.size(); i++) {
                        // INVISIBLE keeps the empty cells' space, so a partly filled page keeps
                        // its grid layout.
                        if (i >= bookList.size()) {
                            // 让下一个不显示
                            itemContainers.get(i).setVisibility(View.INVISIBLE);
                        } else {
                            itemContainers.get(i).setVisibility(View.VISIBLE);
                            titleViews.get(i).setText(bookList.get(i).bookName);
                            ImageLoader.getInstance().displayImage(bookList.get(i).iconUrlSmall, coverViews.get(i), ImageLoaderOptUtils.getBookCoverOpt());
                            // Final copy of i for the listener; the book is read from bookList
                            // only when the cover is clicked.
                            final int position = i;
                            coverViews.get(i).setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Log.e("flag", "--------------------点击横滑一排4 个  position:" + position);
                                    if (null != onShelfViewClickListener) {
                                        onShelfViewClickListener.onBookViewItemClick(bookList.get(position));
                                    }
                                }
                            });
                        }
                    }
                }

                // One ViewPagerAdapter is reused with the rebuilt page list; the current page is
                // restored after the adapter is set.
                if (viewPagerAdapter == null) {
                    viewPagerAdapter = new ViewPagerAdapter(viewList);
                } else {
                    viewPagerAdapter.bindData(viewList);
                }
                int currentItem = vp_scroll_book.getCurrentItem();
                vp_scroll_book.setAdapter(viewPagerAdapter);
                // false skips the scroll animation. If a rebuild left fewer pages, ViewPager
                // clamps the index to the last page that exists.
                vp_scroll_book.setCurrentItem(currentItem, false);
            }
        }

        /**
         * 初始化view
         */
        private void initVVpView(View vpView) {
            // Looks up eight cover, title and container views in the page and appends them in
            // order, so calling it once per page keeps slot index equal to book index.
            ImageView[] covers = new ImageView[8];
            TextView[] bookViews = new TextView[8];
            RelativeLayout[] containers = new RelativeLayout[8];
            int[] ids = new int[]{R.id.book_img_one, R.id.book_img_two, R.id.book_img_three, R.id.book_img_four, R.id.book_img_five, R.id.book_img_six, R.id.book_img_seven, R.id.book_img_eight};
            int[] idsTv = new int[]{R.id.book_name_one, R.id.book_name_two, R.id.book_name_three, R.id.book_name_four, R.id.book_name_five, R.id.book_name_six, R.id.book_name_seven, R.id.book_name_eight};
            int[] idsRl = new int[]{R.id.rl_book_container_one, R.id.rl_book_container_two, R.id.rl_book_container_three, R.id.rl_book_container_four, R.id.rl_book_container_five, R.id.rl_book_container_six, R.id.rl_book_container_seven, R.id.rl_book_container_eight};

            for (int i = 0; i < 8; i++) {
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
            // Sets the pager to full width and 310dp high on every rebuild, overriding the size
            // from the row layout.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(context, 310));
            vp_scroll_book.setLayoutParams(layoutParams);

            // Ceiling division: 17 books give 2, plus one for the remainder, so 3 pages; with
            // trimming to eight the result is 0 or 1.
            int pageCount = bookList.size() / 8;
            if (bookList.size() % 8 > 0) {
                pageCount += 1;
            }

            // Slots, pages and indicator bars from the last build are all cleared before new pages
            // are made.
            titleViews.clear();
            coverViews.clear();
            itemContainers.clear();

            viewList.clear();
            linearLayout.removeAllViews();
            for (int j = 0; j < pageCount; j++) {
                View vpView = LayoutInflater.from(context).inflate(R.layout.layout_42_item, null, false);
                initVVpView(vpView);
                vpView.findViewById(R.id.ll_bootom_item).setVisibility(View.VISIBLE);
                viewList.add(vpView);
                // A single page needs no indicator, so the strip is hidden and no bar is added.
                if (pageCount == 1) {
                    linearLayout.setVisibility(View.GONE);
                    break;
                }
                linearLayout.setVisibility(View.VISIBLE);
                TextView textView = new TextView(context);
                textView.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
                // Bars are 15dp by 3dp, each after the first set 9dp from its neighbour.
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 3));
                if (j != 0)
                    layoutParams2.leftMargin = DensityUtil.dip2px(context, 9);
                textView.setLayoutParams(layoutParams2);

                // Bar 0 starts highlighted because a new pager shows page 0.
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
                    // Bar index matches page index, so the selected page's bar is highlighted and
                    // every other bar is reset.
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
