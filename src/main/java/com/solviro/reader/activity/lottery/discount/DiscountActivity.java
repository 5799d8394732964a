/*
 * Hosts the discount package screen. It sets the toolbar title 优惠套餐 ("discount packages"), adds a
 * DiscountFragment to its container and wires up the toolbar's bought entry. For a logged-in user
 * that entry opens BoughtDiscountActivity at once. Otherwise it starts UserLoginActivity for a
 * result and opens the bought list only if the login returns result code 1.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;

public class DiscountActivity extends BaseFragmentActivity {

    /**
     * Tags the login request so onActivityResult can pick out its result.
     */
    private static final int REQUEST_CODE_LOGIN = 52014;
    private DiscountFragment discountFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discount);
        View tooBar = findViewById(R.id.toolbar);
        setToolBarHeight(findViewById(R.id.root), tooBar);
        setToobatTitle("优惠套餐");
        tooBar.findViewById(R.id.text_toolbar_discount_bought).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isLogin()){
                    startActivity(new Intent(DiscountActivity.this, BoughtDiscountActivity.class));
                }else {
                    startActivityForResult(new Intent(DiscountActivity.this, UserLoginActivity.class), REQUEST_CODE_LOGIN);
                }
            }
        });
        // Added only if absent, so a recreated activity reuses the restored fragment instead of
        // adding a second one.
        discountFragment = (DiscountFragment) getSupportFragmentManager().findFragmentById(R.id.fragment_discount);
        if (discountFragment == null) {
            discountFragment = new DiscountFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.fragment_discount, discountFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_LOGIN:
                // Any result other than 1 leaves the user on this screen.
                if (resultCode == 1) {
                    startActivity(new Intent(this, BoughtDiscountActivity.class));
                }
                break;
        }
    }
}
