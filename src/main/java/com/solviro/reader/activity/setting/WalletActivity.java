/*
 * Hosts WalletFragment below a toolbar. If a fragment already sits in the container, it is reused;
 * otherwise a new one is added.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class WalletActivity extends BaseFragmentActivity {

    private WalletFragment walletFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wallet);

        final View toolbar = findViewById(R.id.toolbar);
        setToolBarHeight(findViewById(R.id.root), toolbar, "我的钱包");

        walletFragment = (WalletFragment) this.getSupportFragmentManager()
                .findFragmentById(R.id.fragment);
        // Adding the fragment only when none is found avoids stacking a second WalletFragment in
        // the same container.
        if (walletFragment == null) {
            walletFragment = new WalletFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment, walletFragment)
                    .commitAllowingStateLoss();
        }
    }

    /**
     * The super call is left out, so no view or fragment state is saved for this activity.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
