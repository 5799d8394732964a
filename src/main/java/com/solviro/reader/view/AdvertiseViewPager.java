/*
 * Shows a banner of book covers that turns one page every three seconds, and loops without end
 * when there are more than three books. addBooks builds one page view and one dot per book and
 * hands the pages to an adapter that maps positions to views by remainder. mRunnable and the page
 * listener share num: each tick moves to num and increments it, and a selected page resets it to
 * the next page. Touching the pager pauses the ticks, and attaching or detaching the view starts
 * or stops them.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.solviro.reader.R;
import com.solviro.reader.util.Book;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.util.ArrayList;
import java.util.List;

public class AdvertiseViewPager extends RelativeLayout implements DisViewpager.OnSingleTouchListener {
    private LinearLayout dotViews;
    List<View> mListViews = new ArrayList<>();
    private Context mContext;
    DisViewpager mViewPager;
    private int currentItemPositon;
    /**
     * One dot per book, in book order, so a page index taken modulo the book count selects its
     * dot.
     */
    List<View> mDotiews = new ArrayList<>();
    private AdvertisePager mAdvertisePager;
    private DisViewpager.OnSingleTouchListener onSingleTouchListener;

    Handler mHandler = new Handler();
    // 每隔3秒自动翻到下一页
    Runnable mRunnable = new Runnable() {
        @Override
        public void run() {
            // The chain reposts itself only while pages exist. A tick that runs before addBooks
            // therefore ends the chain instead of looping on an empty pager.
            if (mViewPager != null && mListViews != null && mListViews.size() > 0) {
                // The target page travels as the message's what field; num is advanced after
                // sending, so the next tick goes one page further.
                viewHandler.sendEmptyMessage(num);
                num++;
                mHandler.postDelayed(this, 3000);
            }
        }
    };
    /**
     * Created with the no-argument constructor, so it handles messages on the looper of the thread
     * that built this view.
     */
    final Handler viewHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            mViewPager.setCurrentItem(msg.what);
        }
    };
    /**
     * Starts far from zero so that, with an endless adapter, the user can also swipe backwards
     * from the first page shown.
     */
    int num = 300;
    private DisplayImageOptions displayImageOptions;

    public AdvertiseViewPager(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets mContext, inflates the layout and looks up the pager and dot row,
     * all of which addBooks uses.
     */
    public AdvertiseViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        LayoutInflater.from(mContext).inflate(R.layout.layout_advertise_viewpager, this, true);
        mViewPager = (DisViewpager) findViewById(R.id.viewpager);
        dotViews = (LinearLayout) findViewById(R.id.layout_dot);
        mViewPager.setOnSingleTouchListener(this);

    }

    public AdvertiseViewPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Removing first keeps a reattached view from running two tick chains at once.
        mHandler.removeCallbacks(mRunnable);
        mHandler.postDelayed(mRunnable, 3000);
    }

    @Override
    protected void onDetachedFromWindow() {
        mHandler.removeCallbacks(mRunnable);
        super.onDetachedFromWindow();
    }

    public int getCurrentItemPositon() {
        if (mViewPager != null) {
            // Returns the raw pager position, which may be in the hundreds; take it modulo the
            // book count to get a book index.
            currentItemPositon = mViewPager.getCurrentItem();
        }
        return currentItemPositon;
    }

    public void setOnSingleTouchListener(DisViewpager.OnSingleTouchListener listener) {
        this.onSingleTouchListener = listener;
    }

    @Override
    public void onSingleTouch() {
        if (onSingleTouchListener != null) {
            onSingleTouchListener.onSingleTouch();
        }
    }

    public void addBooks(List<Book> list) {
        if (list == null || list.size() == 0) {
            return;
        }
        for (Book book : list) {
            View view1 = LayoutInflater.from(mContext).inflate(R.layout.layout_advertise_viewpager_item, null);
            ImageView imageView = (ImageView) view1.findViewById(R.id.img_book_cover);
            ImageLoader.getInstance().displayImage(book.imageUrl, imageView);
            mListViews.add(view1);
        }
        if(list.size()>1){
            for (int i = 0;i<list.size();i++){
                ImageView imageView=new ImageView(mContext);
                LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
                params.setMargins(4,2,8,2);
                imageView.setLayoutParams(params);
                // Only the first dot ever created starts enabled, since mDotiews is empty just for
                // it.
                imageView.setEnabled(mDotiews.size()==0);
                imageView.setImageResource(R.drawable.selector_dot);
                mDotiews.add(imageView);
                dotViews.addView(imageView);
            }
        }
        mAdvertisePager = new AdvertisePager(mListViews);
        mViewPager.setAdapter(mAdvertisePager);
        // With four books 300 % 4 is 0, so the first cover shows. With three or fewer books the
        // count equals the book count, and the pager keeps this request within its last page.
        mViewPager.setCurrentItem(300);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            int oldPosition=0;
            @Override
            public void onPageSelected(int position) {
                // oldPosition starts at 0, whose dot is the one enabled at creation. For example,
                // a move from 300 to 301 with four books enables dot 1 and disables dot 0.
                mDotiews.get(position % mListViews.size()).setEnabled(true);
                mDotiews.get(oldPosition % mListViews.size()).setEnabled(false);
                oldPosition=position;

                // Keeps the next automatic tick one page after whatever page is now shown,
                // including one chosen by a swipe.
                num = position + 1;
                int number = position % mListViews.size();
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });
        // 触摸时暂停自动翻页，抬起后恢复
        mViewPager.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        mHandler.removeCallbacks(mRunnable);
                        break;
                    case MotionEvent.ACTION_CANCEL:
                    case MotionEvent.ACTION_UP:
                        mHandler.postDelayed(mRunnable, 3000);
                        break;
                    case MotionEvent.ACTION_OUTSIDE:
                        break;
                }
                // Returning false leaves the event to the pager, so swiping still works while the
                // ticks are paused.
                return false;
            }
        });
        mHandler.postDelayed(mRunnable, 3000);
    }

    public class AdvertisePager extends PagerAdapter {
        private List<View> mListViews;

        public AdvertisePager(List<View> mListViews) {
            this.mListViews = mListViews;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView(mListViews.get(position % mListViews.size()));
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same view object serves every position with the same remainder, and
            // isViewFromObject matches it by identity.
            container.addView(mListViews.get(position % mListViews.size()));
            return mListViews.get(position % mListViews.size());
        }

        @Override
        public int getCount() {
            // Each view serves every position with its remainder, so looping needs four views.
            return mListViews.size() > 3 ? Integer.MAX_VALUE : mListViews.size();
        }

        @Override
        public boolean isViewFromObject(View arg0, Object arg1) {
            return arg0 == arg1;
        }
    }

    public DisplayImageOptions getDisplayImageOptions() {
        if (displayImageOptions == null) {
            // Built on the first call and reused afterwards.
            displayImageOptions = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_cover)
                    .showImageForEmptyUri(R.drawable.default_cover)
                    .imageScaleType(ImageScaleType.NONE)
                    .showImageOnFail(R.drawable.default_cover)
                    .displayer(new SimpleBitmapDisplayer())
                    .cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true).build();
        }
        return displayImageOptions;
    }
}
