/*
 * Hosts the purchased-package list. It sets up the toolbar with the title 已购买套餐 ("purchased
 * packages") and places a BoughtDiscountFragment in its container.
 */
package com.solviro.reader.activity.lottery.discount;

import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class BoughtDiscountActivity extends BaseFragmentActivity {

    private BoughtDiscountFragment boughtDiscountFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bought_discount);
        View tooBar = findViewById(R.id.toolbar);
        setToolBarHeight(findViewById(R.id.root), tooBar,"已购买套餐");
        // After a configuration change the fragment manager restores the fragment itself, so a new
        // one is added only when none is found, which avoids two stacked copies.
        // commitAllowingStateLoss does not throw if state was already saved, but the add may then
        // be lost.
        boughtDiscountFragment = (BoughtDiscountFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_bought_discount);
        if (boughtDiscountFragment == null) {
            boughtDiscountFragment = new BoughtDiscountFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_bought_discount, boughtDiscountFragment)
                    .commitAllowingStateLoss();
        }
    }
}
