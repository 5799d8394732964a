/*
 * Runs a looping, self-advancing picture carousel. addBooks or resetBooks fills the list, installs
 * a fresh adapter, jumps to a middle page and schedules autoTurn. autoTurn moves one page on and
 * re-posts itself while there are at least two books. Touches, attach and detach cancel or restart
 * that single posted callback. The adapter reports far more pages than books and maps each page
 * back to a book.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.solviro.reader.R;
import com.solviro.reader.util.Book;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

/**
 * Carousel of book pictures that loops and turns to the next page every 3 seconds, except while
 * touched. Positions run past the book count; callers take the position modulo the number of
 * books.
 */
public class BookViewPager extends DisViewpager {
    private static final long AUTO_TURN_DELAY = 3000;

    private List<Book> books = new ArrayList<Book>();

    /**
     * Posted on the view's own handler. With one book or none it neither turns nor re-posts, so
     * the loop stops by itself.
     */
    private Runnable autoTurn = new Runnable() {
        @Override
        public void run() {
            if (books.size() > 1) {
                setCurrentItem(getCurrentItem() + 1);
                postDelayed(this, AUTO_TURN_DELAY);
            }
        }
    };

    public BookViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Appends to the current books rather than replacing them. Example: with 5 books the adapter
     * has 1000 pages and starts at 500, and 500 % 5 = 0, so the first book shows with 500 pages on
     * either side.
     */
    public void addBooks(List<Book> list) {
        if (list != null) {
            books.addAll(list);
        }
        // A new adapter makes the pager rebuild its pages for the changed count, which depends on
        // books.size().
        setAdapter(new BookPagerAdapter());
        // Starts in the middle, on a multiple of the book count, so it can loop both ways.
        setCurrentItem(books.size() > 1 ? books.size() * 100 : 0, false);
        // startAutoTurn first removes any pending turn, so repeated calls don't stack a second
        // 3-second loop.
        startAutoTurn();
    }

    /**
     * Shows the books of list instead of the current ones; list is copied.
     */
    public void resetBooks(List<Book> list) {
        // Clearing first makes addBooks build from list alone. A null list leaves the carousel
        // empty, with no auto turn.
        books.clear();
        addBooks(list);
    }

    public int getCurrentItemPositon() {
        return getCurrentItem();
    }

    private void startAutoTurn() {
        removeCallbacks(autoTurn);
        if (books.size() > 1) {
            postDelayed(autoTurn, AUTO_TURN_DELAY);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            // A finger down cancels the pending turn so the page doesn't move under it. Up or
            // cancel restarts the full 3-second wait.
            removeCallbacks(autoTurn);
        } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            startAutoTurn();
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Restarts the loop when the view comes back on screen, since detaching removed the
        // pending turn.
        startAutoTurn();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Removed before detaching so no turn stays queued for a view that is off screen.
        removeCallbacks(autoTurn);
        super.onDetachedFromWindow();
    }

    private class BookPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            // One book shows alone; more loop.
            return books.size() > 1 ? books.size() * 200 : books.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // getCount is 0 with no books, so this is only reached with a non-empty list and the
            // modulo never divides by zero.
            Book book = books.get(position % books.size());
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(R.drawable.default_cover);
            // Falls back to the small icon when the book has no large image. The default cover
            // shows until the loader replaces it.
            String url = TextUtils.isEmpty(book.imageUrl) ? book.iconUrlSmall : book.imageUrl;
            ImageLoader.getInstance().displayImage(url, imageView);
            container.addView(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
