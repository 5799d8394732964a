/*
 * Login screen that places an account login fragment in fly_solviro_login and a
 * ThirdpartLoginFragment in fly_third_login, adding both in one transaction. Constants.SITE_TYPE
 * chooses the account fragment: the SN_DREAM one for that site, otherwise the SolviRo one.
 * Fragments the FragmentManager already holds in those containers are reused instead of added
 * again.
 */
package com.solviro.reader.activity.setting.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;

import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.constant.Constants;

/**
 * @ClassName: UserLoginActivity
 * @Description: 用户登录
 */

public class UserLoginActivity extends BaseFragmentActivity {

    private ThirdpartLoginFragment thirdpartLoginFragment;

    private View rootView;
    private SolviRoLoginFragment solviRoLoginFragment;
    private SNDreamLoginFragment snDreamLoginFragment;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_login);
        rootView = findViewById(R.id.layout_login_root);
        init();
    }

    private void init() {
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            snDreamLoginFragment = (SNDreamLoginFragment) fragmentManager.findFragmentById(R.id.fly_solviro_login);
            // A recreated activity can already have the fragment, and adding another would stack a
            // duplicate in the container.
            if (snDreamLoginFragment == null) {
                snDreamLoginFragment = new SNDreamLoginFragment();
                transaction.add(R.id.fly_solviro_login, snDreamLoginFragment);
            }
            // Only the SN_DREAM site gets this background on the root view.
            rootView.setBackgroundDrawable(getResources().getDrawable(R.drawable.shape_login_bg));
        } else {
            solviRoLoginFragment = (SolviRoLoginFragment) fragmentManager.findFragmentById(R.id.fly_solviro_login);
            if (solviRoLoginFragment == null) {
                solviRoLoginFragment = new SolviRoLoginFragment();
                transaction.add(R.id.fly_solviro_login, solviRoLoginFragment);
            }
        }

        thirdpartLoginFragment = (ThirdpartLoginFragment) fragmentManager.findFragmentById(R.id.fly_third_login);
        if (thirdpartLoginFragment == null) {
            thirdpartLoginFragment = new ThirdpartLoginFragment();
            transaction.add(R.id.fly_third_login, thirdpartLoginFragment);
        }
        // commitAllowingStateLoss lets the commit go through even after state was saved, at the
        // cost of this transaction possibly missing from that saved state.
        transaction.commitAllowingStateLoss();

        StatService.onEvent(this, "open_login", "打开登录页面", 1);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The super call lets the fragment activity pass results on to its fragments, which is how
        // ThirdpartLoginFragment gets QQ and web login results.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Back returns RESULT_OK (-1) with an empty intent, while a finished login from
            // ThirdpartLoginFragment returns 1 with money, so callers can tell the two apart.
            setResult(Activity.RESULT_OK, new Intent());
        }
        return super.onKeyDown(keyCode, event);
    }
}
