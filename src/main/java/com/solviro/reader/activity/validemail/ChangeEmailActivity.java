/*
 * Shows the change-email layout and nothing else, with no listeners, requests or state beyond the
 * base class.
 */
package com.solviro.reader.activity.validemail;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class ChangeEmailActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_email);
    }
}
