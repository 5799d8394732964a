/*
 * Hosts a FeedbackListFrame fragment under a titled toolbar and lets the fragment claim the Back
 * key before the activity handles it.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.view.KeyEvent;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class FeedbackActivity extends BaseFragmentActivity {

	private FeedbackListFrame feedbackListFrame;

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		setStatusBar(false);

		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_feedback);

		setToolBarHeight(findViewById(R.id.root),findViewById(R.id.toolbar), getString(R.string.setting_feedback), false);

		feedbackListFrame = new FeedbackListFrame();
		// commitAllowingStateLoss does not throw if the activity state has already been saved.
		getSupportFragmentManager().beginTransaction().add(R.id.feedback_frame, feedbackListFrame).commitAllowingStateLoss();

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (keyCode) {
				case KeyEvent.KEYCODE_BACK:
					// When the fragment reports that it handled Back, returning true stops further
					// processing. Otherwise the key goes on to the default handling.
					if (feedbackListFrame.interceptBackPress()){
						return true;
					}
					else{
						super.onKeyDown(keyCode, event);
						break;
					}
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
