/*
 * Hosts FinishedFragment in the shared classify layout under a toolbar titled "完本打折", with the
 * clean icon hidden.
 */
package com.solviro.reader.activity.home.finished;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class FinishedActivity extends BaseFragmentActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    setStatusBar(true);
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_book_classify);
    setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), "完本打折");
    // The layout is shared, and this screen hides its clean icon.
    findViewById(R.id.img_clean).setVisibility(View.GONE);
    // After the activity is recreated the fragment manager has already restored the fragment, so a
    // new one is added only when none is found, which avoids stacking two copies.
    Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
    if (fragment == null) {
      fragment = new FinishedFragment();
      getSupportFragmentManager().beginTransaction()
          .add(R.id.fragment_container, fragment).commit();
    }
  }
}
