/*
 * Subclass of ItemTouchHelper that only passes the given callback to the base constructor.
 */
package com.solviro.reader.util;

import android.support.v7.widget.helper.ItemTouchHelper;

public class MyItemTouchHelperExtend extends ItemTouchHelper{

	public MyItemTouchHelperExtend(Callback callback) {
		super(callback);
	}

}
