/*
 * Screen that shows the invitation layout, with a toolbar titled 邀请 and the status bar set before
 * super.onCreate.
 */
package com.solviro.reader.activity.setting.message;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

/**
 * 邀请界面
 */
public class InvitationActivity extends BaseFragmentActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invitation);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "邀请");
    }
}
