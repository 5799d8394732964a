/*
 * Screen that sets the status bar and toolbar title, then hosts one fragment in R.id.fragment.
 * loadInit adds a MonthlyFragmentNew with the argument load=true only when the container holds no
 * fragment yet.
 */
package com.solviro.reader.activity.home.monthly;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class MonthlyActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setStatusBar(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_monthly);
		setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "包月书库");
		loadInit();
	}
	
	/**
	 * Writes nothing to outState and does not call the superclass version.
	 */
	@Override
	protected void onSaveInstanceState(Bundle outState) {
	}

	private void loadInit() {
		FragmentManager fm = getSupportFragmentManager();
		Fragment fragment = fm.findFragmentById(R.id.fragment);
		if (fragment == null) {
			fragment = new MonthlyFragmentNew();
			Bundle bundle = new Bundle();
			bundle.putBoolean("load", true);
			fragment.setArguments(bundle);
			fm.beginTransaction().add(R.id.fragment, fragment)
					.commitAllowingStateLoss();
		}
	}
}
