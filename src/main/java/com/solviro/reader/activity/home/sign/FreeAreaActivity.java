/*
 * Screen that shows a LimitFreeFragment under a titled toolbar whose back button closes the
 * activity. Views are bound with ButterKnife in onCreate and unbound in onDestroy.
 */
package com.solviro.reader.activity.home.sign;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.home.free.LimitFreeFragment;

/**
 * 限时免费区
 */

public class FreeAreaActivity extends BaseFragmentActivity {

    private Unbinder unbinder;
    @BindView(R.id.img_toolbar_back)
    LinearLayout imgToolbarBack;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @BindView(R.id.toolbar)
    RelativeLayout toolbar;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.rl_root_view)
    RelativeLayout rlRootView;

    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_area);
        // Binding must come after setContentView, because the fields are looked up in the inflated
        // layout.
        unbinder = ButterKnife.bind(this);
        setToolBarHeight(rlRootView, toolbar, "免费专区");
        FragmentManager fm = getSupportFragmentManager();
        // After a configuration change the fragment manager restores the fragment itself, so a new
        // one is added only when the container is empty; adding it every time would stack
        // duplicates.
        Fragment fragment = fm.findFragmentById(R.id.fragment_container);
        if (fragment == null) {
            fragment = new LimitFreeFragment();
            fm.beginTransaction().add(R.id.fragment_container, fragment).commit();

        }

    }

    @OnClick(R.id.img_toolbar_back)
    public void onViewClicked() {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // unbind throws if it is called twice, and unbinder stays null if onCreate never reached
        // the bind call.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
