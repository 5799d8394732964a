/*
 * Runs a phone change as two child screens in a fixed order. onCreate opens UnBindPhoneActivity,
 * and onActivityResult opens BindPhoneActivity only when that unbind step returns RESULT_OK. Every
 * other result, including whatever the bind step returns, is passed back through setResult before
 * this activity finishes.
 */
package com.solviro.reader.activity.userinfo;

import android.content.Intent;
import android.os.Bundle;

import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 更换手机: unbinds the current phone (UnBindPhoneActivity), then binds the new one
 * (BindPhoneActivity). Cancelling either step ends the change.
 */
public class ReBindPhoneActivity extends BaseFragmentActivity {

    private static final int REQUEST_CODE_UNBIND = 1;
    private static final int REQUEST_CODE_BIND = 2;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // savedInstanceState is null only on a fresh start, so a recreated activity does not open
        // the unbind step a second time.
        if (savedInstanceState == null) {
            startActivityForResult(new Intent(this, UnBindPhoneActivity.class), REQUEST_CODE_UNBIND);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_UNBIND && resultCode == RESULT_OK) {
            startActivityForResult(new Intent(this, BindPhoneActivity.class), REQUEST_CODE_BIND);
        } else {
            // This branch also handles the bind step's result. For example, RESULT_OK from
            // BindPhoneActivity is passed back as RESULT_OK, and a cancelled unbind step is passed
            // back as RESULT_CANCELED.
            setResult(resultCode);
            finish();
        }
    }
}
