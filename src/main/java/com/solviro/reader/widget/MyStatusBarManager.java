/*
 * Sets up a tinted status bar for one activity, optionally dropping the title bar first.
 */
package com.solviro.reader.widget;

import android.app.Activity;
import android.view.Window;

import com.solviro.reader.R;

public class MyStatusBarManager {
	/**
	 * The activity this manager was constructed for.
	 */
	private Activity activity;
	private SystemBarTintManager tintManager;

	public MyStatusBarManager(Activity activity) {
		super();
		this.activity = activity;
	}

	public void EnableImmersiveStatusBar(boolean isImmersiveTopStatusBar) {
		// The one-argument form tints with the status_bar_main colour resource.
		EnableImmersiveStatusBar(isImmersiveTopStatusBar,
				activity.getResources().getColor(R.color.status_bar_main));
	}

	public void EnableImmersiveStatusBar(boolean isImmersiveTopStatusBar,int color) {
		// Android accepts requestWindowFeature only before content is set, so with false this must
		// run before setContentView.
		if (!isImmersiveTopStatusBar) {
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// Each call makes a new tint manager and replaces the previous one.
		tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setTintColor(color);
	}
}
