/*
 * Shows an author's books as swipeable cards, with a dot indicator and a title. Each setData call
 * rebuilds the card views, the dots and the adapter from the given list. A page listener enables
 * only the dot at the selected position. Clicking a card reports that book's id through the
 * listener set with setOnBookClickListener.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.ViewPagerAdapterView;
import com.solviro.reader.activity.homepage.UserHomePageBean;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

public class AuthorHomeViewPager extends LinearLayout {

    private LayoutInflater inflater;
    private LinearLayout layout_container;
    private LinearLayout layout_dots;
    private TextView textView_title;
    private ArrayList<View> viewList;
    private ViewPager viewPager;
    /**
     * Holds the dot views in book order, so dot i belongs to page i.
     */
    List<View> dots = new ArrayList<>();

    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        this.onBookClickListener = onBookClickListener;
    }

    OnBookClickListener onBookClickListener;

    public AuthorHomeViewPager(Context context) {
        super(context);
        initView(context);
    }

    public AuthorHomeViewPager(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AuthorHomeViewPager(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    /**
     * All three constructors run this, so the views are looked up before any setter is called.
     */
    private void initView(Context context){
        inflater = LayoutInflater.from(context);
        inflater.inflate(R.layout.layout_author_book_view_pager,this);
        viewPager = (ViewPager) findViewById(R.id.viewPager_book_detail_other);
        layout_dots = (LinearLayout) findViewById(R.id.layout_book_detail_other_dots);
        layout_container = (LinearLayout) findViewById(R.id.container);
        textView_title = (TextView) findViewById(R.id.textView_book_detail_other_title);
    }

    public void setTitle(String titleName){
        // The null check covers a layout that lacks the title view.
        if (textView_title!=null){
            textView_title.setText(titleName);
        }
    }


    public void setData(final List<UserHomePageBean.WriteBooksBean> writeBooksBeanList){
        // A null or empty list returns early and leaves the cards and dots from the previous call
        // in place.
        if (writeBooksBeanList==null
                ||writeBooksBeanList.size()==0){
            return;
        }
        if (viewList == null) {
            viewList = new ArrayList<>();
        } else {
            viewList.clear();
        }
        for (int i = 0; i < writeBooksBeanList.size(); i++) {
            // The click listener reads the list through this captured index at click time, because
            // the changing loop variable i cannot be captured by the inner class.
            final int index = i;
            View view = inflater.inflate(R.layout.list_item_book_detail_other_new, null);
            ImageView bookCover = (ImageView) view.findViewById(R.id.book_img);
            TextView bookName = (TextView) view.findViewById(R.id.book_name);
            TextView ClickMark = (TextView) view.findViewById(R.id.book_info);
            TextView bookLabel = (TextView) view.findViewById(R.id.book_type);
            TextView tvIntro = (TextView) view.findViewById(R.id.book_content);
            // The bean's cover path is appended to a fixed host with no separator added, and is
            // shown with the shared book-cover options.
            ImageLoader.getInstance().displayImage("https://b.cover-images.example"+writeBooksBeanList.get(i).getIconUrlSmall(),bookCover,ImageLoaderOptUtils.getBookCoverOpt());
            bookName.setText(writeBooksBeanList.get(i).getName());
            // Each count goes through changeNum, so large values appear in units of ten thousand.
            ClickMark.setText(changeNum(writeBooksBeanList.get(i).getReadPV())+"点击" + " | "+changeNum(writeBooksBeanList.get(i).getFollowCount())+"书迷"+ " | "+changeNum(writeBooksBeanList.get(i).getWords())+"字");
            bookLabel.setText("类型 |" + writeBooksBeanList.get(i).getEnumBookSortType().getDesc());
            tvIntro.setText(writeBooksBeanList.get(i).getIntroduce());
            view.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onBookClickListener!=null){
                        // The id is cast to int before it is passed on.
                        onBookClickListener.clickBook((int) writeBooksBeanList.get(index).getId());
                    }
                }
            });
            viewList.add(view);
        }
        // Old dots are removed first so repeated calls do not stack indicators.
        dots.clear();
        layout_dots.removeAllViews();
        //添加小圆点
        if (writeBooksBeanList.size() <= 1) {
            // A single book gets no indicator because there is nothing to swipe to.
            layout_dots.setVisibility(View.GONE);
        } else {
            layout_dots.setVisibility(View.VISIBLE);
            for (int i = 0; i < writeBooksBeanList.size(); i++) {
                ImageView imageView = new ImageView(layout_dots.getContext());
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(DensityUtil.dip2px(getContext(), 2.5f), 2, DensityUtil.dip2px(getContext(), 2.5f), 2);
                imageView.setLayoutParams(params);
                imageView.setImageResource(R.drawable.selector_dot_book_detail);
                // Only the first dot starts enabled, matching page 0 shown by the newly set
                // adapter.
                if(i != 0){
                    imageView.setEnabled(false);
                }
                dots.add(imageView);
                layout_dots.addView(imageView);
            }
        }
        // A new adapter is set on every call, built from the rebuilt viewList.
        ViewPagerAdapterView viewPageAdapter = new ViewPagerAdapterView(viewList);
        viewPager.setAdapter(viewPageAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                for (int i=0;i<dots.size();i++){
                    // Enables the matching dot and disables all others; positions map to books one
                    // to one here, with no modulo.
                    dots.get(i).setEnabled(position==i);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Counts under 10000 print as they are. Larger ones are divided by 10000, shown with one
     * decimal and suffixed with 万, so 12345 gives "1.2万" and 100000 gives "10.0万".
     */
    private String changeNum(int num){
        String text = "0";
        if(num < 10000){
           text = String.valueOf(num);
        }
        else{
            // The value is at least 1 here, so the optional integer digit in "#.0" is always
            // printed.
            DecimalFormat df = new DecimalFormat("#.0");
            System.out.println();
            text = df.format((double)num / 10000d)+"万";
        }
        return text;
    }

    public interface OnBookClickListener{
        void clickBook(int bookId);
    }
}
