/*
 * SearchView subclass that adds no behaviour and only forwards the two standard constructors.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.SearchView;

public class HYSearchView extends SearchView {

	public HYSearchView(Context context) {
		super(context);
	}

	public HYSearchView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
