package com.solviro.reader.widget;

import android.app.Activity;
import android.view.Window;

import com.solviro.reader.R;

public class MyStatusBarManager {
	/**
	 * Static, so the latest constructed manager's activity is used by every instance.
	 */
	private static Activity activity;
	private SystemBarTintManager tintManager;

	public MyStatusBarManager(Activity activity) {
		super();
		MyStatusBarManager.activity = activity;
	}

	public void EnableImmersiveStatusBar(boolean isImmersiveTopStatusBar) {
		EnableImmersiveStatusBar(isImmersiveTopStatusBar,
				activity.getResources().getColor(R.color.status_bar_main));
	}

	public void EnableImmersiveStatusBar(boolean isImmersiveTopStatusBar,int color) {
		if (!isImmersiveTopStatusBar) {
			// Must run before the activity's content is set, or the platform throws.
			activity.requestWindowFeature(Window.FEATURE_NO_TITLE);
		}
		// Each call builds a new tint manager and replaces the previous one.
		tintManager = new SystemBarTintManager(activity);
		tintManager.setStatusBarTintEnabled(true);
		tintManager.setTintColor(color);
	}
}
