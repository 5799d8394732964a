/*
 * Rebuilds a caller-supplied LinearLayout from a list of shelves. It asks one ShelfViewCreator for
 * a view per shelf, with the layout type chosen from the shelf's layoutId, and appends the
 * non-null views in list order.
 */
package com.solviro.reader.activity.home.views;

import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.LinearLayout;

import com.solviro.reader.util.BaseShelf;

import java.util.List;

public class PageViewCreator {
    private FragmentActivity mContext;
    private LinearLayout mRootView;
    private ShelfViewCreator.ShelfViewClickListener mShelfViewClickListner;
    private ShelfViewCreator shelfViewCreator;

    public PageViewCreator(FragmentActivity context, LinearLayout rootView, ShelfViewCreator.ShelfViewClickListener mShelfViewClickListener) {
        this.mContext = context;
        this.mShelfViewClickListner = mShelfViewClickListener;
        this.mRootView = rootView;
        shelfViewCreator = new ShelfViewCreator(context, mShelfViewClickListener);
    }

    public View createView(List<BaseShelf> items) {
        if (mRootView == null) return null;
        if (shelfViewCreator != null) {
            // Each rebuild first calls onDestroy on the shared creator and then clears the root;
            // the same creator instance is reused for the new views.
            shelfViewCreator.onDestroy();
        }

        mRootView.removeAllViews();
        for (BaseShelf item : items) {
            View view = shelfViewCreator.createView(item, ShelfViewCreator.EnumShelfLayoutType.getEnum(item.layoutId));
            // A shelf whose layout type yields no view is skipped, and items must be non-null.
            if (view != null) {
                mRootView.addView(view);
            }
        }

        return mRootView;
    }
}
