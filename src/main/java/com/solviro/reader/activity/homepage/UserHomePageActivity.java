/*
 * Opens a user's home page. start puts the user id into the intent, and onCreate builds a
 * UserHomePageFragment whose isMaster argument is true only when that id equals
 * ReaderApplication's getMyUserId.
 */
package com.solviro.reader.activity.homepage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;

public class UserHomePageActivity extends BaseFragmentActivity{
	public static void start(Activity activity, int userId) {
		Intent intent = new Intent(activity, UserHomePageActivity.class);
		intent.putExtra("userId", userId);
		activity.startActivity(intent);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setStatusBar(true);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ac_author_home_page);
		// A fragment is built on every create but added only when savedInstanceState is null;
		// after recreation the fragment manager restores the earlier one, and this instance is
		// discarded.
		UserHomePageFragment fragment = new UserHomePageFragment();

				//对自己进行修改
				if (getIntent().getIntExtra("userId", 0) ==  ReaderApplication.getInstance()
						.getMyUserId()) {
					// A missing userId extra reads as 0, so isMaster is then true only if
					// getMyUserId also returns 0.
					Bundle bundle = new Bundle();
					bundle.putBoolean("isMaster", true);
					bundle.putInt("userId", getIntent().getIntExtra("userId", 0));
					fragment.setArguments(bundle);
				} else {
					Bundle bundle = new Bundle();
					bundle.putBoolean("isMaster", false);
					bundle.putInt("userId", getIntent().getIntExtra("userId", 0));
					fragment.setArguments(bundle);
				}

		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.fragment_home_page,
					fragment).commitAllowingStateLoss();
		}
	}
}
