/*
 * ViewPager that asks any ScrollWebView under a drag whether it can still scroll sideways before
 * it treats the drag as a page swipe.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

import com.solviro.reader.view.ScrollWebView;

public class HomeViewPager extends ViewPager {
	public HomeViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeViewPager(Context context) {
		super(context);
	}

	@Override
	protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
		if (v instanceof ScrollWebView) {
			ScrollWebView webView = (ScrollWebView) v;
			// The negated dx matches the sign the base ViewPager passes to canScrollHorizontally,
			// and this branch skips the web view's children.
			return webView.canScrollHor(-dx);
		}

		return super.canScroll(v, checkV, dx, x, y);

	}
}
