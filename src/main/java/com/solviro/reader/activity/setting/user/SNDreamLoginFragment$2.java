/*
 * Measures the soft keyboard's height on each layout pass of the decor view it is given, and saves
 * it to ConfigService as "config_soft_input_height". SNDreamLoginFragment creates and registers
 * it, and supplies the navigation-bar height through getSoftButtonsBarHeight.
 */
package com.solviro.reader.activity.setting.user;

import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;

import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.LogUtil;

class SNDreamLoginFragment$2 implements ViewTreeObserver.OnGlobalLayoutListener {
    final SNDreamLoginFragment fragment;
    final View decorView;

    SNDreamLoginFragment$2(SNDreamLoginFragment fragment, View view) {
        this.fragment = fragment;
        this.decorView = view;
    }

    @Override
    public void onGlobalLayout() {
        Rect r = new Rect();
        this.decorView.getWindowVisibleDisplayFrame(r);
        int heightDifference = this.decorView.getRootView().getHeight() - r.bottom;
        // A gap over 100 px counts as an open keyboard. For example, root 1920, visible bottom
        // 1050 and bar 126 save 744; zero or negative results are never stored.
        if(heightDifference > 100) {
            if(Build.VERSION.SDK_INT >= 20) {
                heightDifference -= this.fragment.getSoftButtonsBarHeight();
            }

            System.out.println("--->键盘弹起, 高度=" + heightDifference);
            if(heightDifference < 0) {
                LogUtil.logw("", "警告：键盘高度获取结果为 " + heightDifference);
            }

            if(heightDifference > 0) {
                ConfigService.saveValue("config_soft_input_height", heightDifference);
            }
        }

    }
}
