/*
 * Hosts AppWallFragment: it configures the status bar and toolbar, then places the fragment into
 * R.id.fragment_content.
 */
package com.solviro.reader.activity.setting;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class AppWallActivity extends BaseFragmentActivity
{

    @Override
    protected void onCreate(Bundle bundle)
    {
        setStatusBar(true);
        super.onCreate(bundle);
        setContentView(R.layout.activity_app_wall);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "\u5E94\u7528\u63A8\u8350");
        // A non-null bundle means the activity is being recreated and the fragment manager
        // restores the earlier fragment, so adding it again would stack a second copy.
        if (bundle == null)
        {
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_content, new AppWallFragment()).commitAllowingStateLoss();
        }
    }
}
