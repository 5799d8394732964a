/*
 * List-screen base built on ListActivity. It has the same handler, task cancellation, night
 * overlay and SDK resume and pause hooks as the fragment activity base, but no background tracking
 * or login helpers. setReadMode runs in onCreate and again on each resume, and onDestroy removes
 * the overlay.
 */
package com.solviro.reader.activity.common;

import android.app.ListActivity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.umeng.analytics.MobclickAgent;

/**
 * Description:列表类
 */
public class BaseListActivity extends ListActivity implements Handler.Callback {
    protected Handler handler;
    protected StringSyncThread syncThread;
    protected boolean onDestory;
    public WindowManager windowManager;
    public TextView modeView;
    private View toolbar;
    private ImageView backImageView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
        // Must be fetched before setReadMode, which adds or removes the overlay through this
        // manager.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        setReadMode();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        onDestory = true;
        cancelThread(syncThread);
        // Here the overlay is removed after super.onDestroy; the empty catch in day covers the
        // case where it was never added.
        day();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Re-applied on resume, so a mode chosen on another screen shows up here.
        setReadMode();
        StatService.onResume(this);//百度统计
        JPushInterface.onResume(this);
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);//百度统计
        JPushInterface.onPause(this);
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    protected void cancelThread(StringSyncThread thread) {
        if (thread != null) {
            thread.cancel(true);
        }
    }

    protected void setupToobar() {
        toolbar = findViewById(R.id.toolbar);
    }

    protected void setToobatTitle(String title) {
        TextView _titleView = (TextView) findViewById(R.id.text_toolbar_title);
        if (_titleView != null) {
            _titleView.setText(title);
        }
    }

    protected void setupGoback() {
        View backView = findViewById(R.id.img_toolbar_back);
        if (backView != null) {
            backView.setOnClickListener(onBackClickListener);
        }
    }

    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Unlike the fragment activity base, the toolbar back button finishes this activity
            // directly instead of going through onBackPressed.
            finish();
        }
    };

    //阅读模式：2为夜间，其余为白天
    public void setReadMode() {
        // Only the value 2 means night; a missing key defaults to 1.
        if (ConfigService.getIntValue("config_read_model", 1) == 2) {
            night();
        } else {
            day();
        }
    }

    private void day() {
        try {
            // Throws if the overlay is null or not attached; the exception is swallowed so day
            // works in any state.
            windowManager.removeView(modeView);
        } catch (Exception e) {
        }
    }

    private void night() {
        if (modeView == null) {
            modeView = new TextView(this);
            modeView.setBackgroundColor(0x70000000);
        }
        // Full-screen, non-focusable, non-touchable translucent layer, so it dims the screen
        // without catching input.
        WindowManager.LayoutParams nightView = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        try {
            // A second add of the same view throws and is ignored, so repeated resumes do not
            // stack overlays.
            windowManager.addView(modeView, nightView);
        } catch (Exception e) {
        }
    }
}
