/*
 * Base activity for most screens. It owns a message handler and a night-mode overlay added
 * straight to the window manager, and it forwards resume and pause to the analytics and push SDKs.
 * The static isActive flag is shared by every instance: onStop clears it when the app's process is
 * no longer foreground, and the next onResume in any subclass sets it back and calls onBackToApp.
 * onCreate must run first, since it fetches windowManager before setReadMode uses it. It also
 * carries the login, toolbar, status bar, keyboard and loading helpers that mirror the fragment
 * base.
 */
package com.solviro.reader.activity.common;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.activity.comicDetail.ComicDetailActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.utils.SolviroStatusBarUtils;
import com.solviro.reader.util.HWUtils;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.XiaoMiUtils;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.MyStatusBarManager;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

import org.json.JSONObject;

public class BaseFragmentActivity extends FragmentActivity implements Handler.Callback {
    private static final String TAG = "BaseFragmentActivity";
    /**
     * Created in onCreate with this activity as callback, so its messages reach handleMessage.
     */
    public Handler handler;
    public StringSyncThread syncThread;
    /**
     * Static, so one value covers all activities of this class in the process; it starts true.
     */
    public static boolean isActive = true; //全局变量
    //加载框
    public View loadingView;
    //window类
    public WindowManager windowManager;
    //夜间模式
    public TextView modeView;
    /**
     * Set true in onDestroy, after the night overlay is removed, and never reset.
     */
    public boolean onDestory;
    //标题栏
    private View toolbar;
    //后退按钮
    private ImageView backImageView;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    public boolean isNetworkConnected() {
        return ReaderApplication.getInstance().isNetworkConnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handler = new Handler(this);
        // Fetched before setReadMode, because both day and night go through this manager.
        windowManager = (WindowManager) getSystemService(Context.WINDOW_SERVICE);

        //设置夜间模式
        setReadMode();

        // Light status bar mode is turned on only for the RUO_CHU site type.
        if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
            SolviroStatusBarUtils.setStatusBarLightMode(this, true);
        }

        // The first notch helper takes precedence; the second is used only when it reports a notch
        // with a positive height.
        if (HWUtils.isDisplayNotch(this)) {
            HWUtils.setFullScreenWindowLayoutInDisplayCutout(getWindow());
        } else if (XiaoMiUtils.isDisplayNotch() && XiaoMiUtils.getNotchHeight(this) > 0) {
            XiaoMiUtils.setFullScreenWindowLayoutInDisplayCutout(getWindow());
        }

    }

    @Override
    public boolean handleMessage(Message msg) {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Removes the night overlay before the activity goes away, so it is not left attached to
        // the window manager.
        day();
        super.onDestroy();
        onDestory = true;
        cancelThread(syncThread);
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);//百度统计
        // Re-read on every resume, so a mode changed on another screen is applied when the user
        // returns here.
        setReadMode();

        // Reached after an onStop saw the app leave the foreground; the first activity resumed
        // afterwards resets the flag and fires onBackToApp once.
        if (!isActive) {
            isActive = true;
            LogUtil.logd(TAG, String.format("back to app"));
            onBackToApp();
        }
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
    public void onStop() {
        super.onStop();
        // When one screen opens another, the old one stops after the new one has resumed, so the
        // process is still foreground and the flag stays true; only leaving the app flips it.
        if (!isAppOnForeground()) {
            isActive = false;
            onAppToBack();
        }
    }

    /**
     * Empty hooks that subclasses override to react to the app going to or returning from the
     * background.
     */
    public void onAppToBack() {
    }

    public void onBackToApp() {
    }

    public void cancelThread(StringSyncThread thread) {
        if (thread != null) {
            thread.cancel(true);
        }
    }

    /**
     * 判断应用是否是后台模式
     */
    public boolean isAppOnForeground() {
        // Scans the running processes for one whose name equals this package and whose importance
        // is foreground. It returns false when the list is null or no entry matches, so true means
        // the app is in the foreground.
        ActivityManager mActivityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = "";
        if (getApplicationContext() != null)
            packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = mActivityManager.getRunningAppProcesses();
        if (appProcesses == null)
            return false;
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }

        return false;
    }
    //==========================界面管理=============
    protected void setupToobar() {
        // findViewById searches the current content view, so this must be called after
        // setContentView.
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
            // Back taps go through onBackPressed, so subclasses that override it also see toolbar
            // taps.
            backView.setOnClickListener(onBackClickListener);
        }
    }

    private View.OnClickListener onBackClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            onBackPressed();
        }
    };

    public void checkLogin() {
        // Only opens the login screen; this activity stays in the back stack.
        if (!isLogin()) {
            Intent intent = new Intent();
            intent.setClass(this, UserLoginActivity.class);
            startActivity(intent);
        }
    }

    public boolean isLogin() {
        // A user id of 0 or less counts as logged out.
        return ReaderApplication.getInstance().getMyUserId() > 0;
    }

    public boolean isVisitorLogin() {
        return ReaderApplication.getInstance().isVisitor();
    }

    //设置是否是游客登陆
    public void setVisitorLoginInfo(boolean isVisitor) {

        // Stored under "visiterLogin" and mirrored in the application object so both copies agree.
        if (isVisitor) {

            ConfigService.saveValue("visiterLogin", true);
            ReaderApplication.getInstance().setVisitor(true);

        } else {

            ConfigService.saveValue("visiterLogin", false);
            ReaderApplication.getInstance().setVisitor(false);
        }

    }

    protected void forceLogOutAndToLogin() {
        ReaderApplication.getInstance().logout();
        // Logs out and opens the login screen unconditionally; this activity is not finished.
        Intent intent = new Intent(this, UserLoginActivity.class);
        startActivity(intent);
    }

    protected void forceLogOutAndToLoginKeepBookMark() {  //注销不清楚书架
        ReaderApplication.getInstance().logout(true);
        Intent intent = new Intent(this, UserLoginActivity.class);
        startActivity(intent);
    }

    public void forceLogOutAndToLoginKeepBookMark(int code) {
        ReaderApplication.getInstance().logout(true);
        Intent intent = new Intent(this, UserLoginActivity.class);
        // The login result returns to onActivityResult with the given request code.
        startActivityForResult(intent, code);
    }

    //调用这两个方法自动保存是否是游客登陆的这个选项
    protected void setNormLogin(JSONObject value) {
        // The visitor flag is stored before the login data is handed over.
        setVisitorLoginInfo(false);
        ReaderApplication.getInstance().login(value);
    }

    protected void setVisitorLogin(JSONObject value) {
        setVisitorLoginInfo(true);
        ReaderApplication.getInstance().login(value);
    }

    //==========================工具栏================================

    public void setToolBarHeight(View parent, final View toolbar, boolean showBackbtn) {
        if (parent != null && toolbar != null) {
            View backImageView = toolbar.findViewById(R.id.img_toolbar_back);
            if (backImageView != null) {
                // The listener is attached whenever the back view exists, regardless of
                // showBackbtn.
                backImageView.setOnClickListener(onBackClickListener);
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // showBackbtn also picks the insets mode. True draws under the status bar and pads
                // the toolbar by its height; false lets the parent fit system windows and adds no
                // padding. With a 24 px status bar and a 56 px toolbar dimension, true gives an 80
                // px toolbar with 24 px top padding, and false gives a 56 px toolbar with none.
                parent.setFitsSystemWindows(!showBackbtn);

                int statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
                statusHeight = showBackbtn ? statusHeight : 0;
                toolbar.setPadding(0, statusHeight, 0, 0);

                int toolbarheight = (int) getResources().getDimension(R.dimen.toolbar_height);
                // The params must match the parent type; any other parent keeps the toolbar's
                // existing params.
                if (parent instanceof LinearLayout) {
                    toolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusHeight + toolbarheight));
                } else if (parent instanceof RelativeLayout) {
                    toolbar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight + toolbarheight));
                } else if (parent instanceof FrameLayout) {
                    toolbar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusHeight + toolbarheight));
                }
            }
        }
    }

    public void setToolBarHeight(View parent, final View toolbar, String title, boolean showBackbtn) {
        if (parent != null && toolbar != null) {

            setToolBarHeight(parent, toolbar, showBackbtn);

            TextView textView = (TextView) toolbar.findViewById(R.id.text_toolbar_title);
            if (textView != null) {
                textView.setText(title);
            }
        }
    }

    public void setToolBarTitle(View parent, String title) {
        if (parent != null) {
            TextView textView = (TextView) parent.findViewById(R.id.text_toolbar_title);
            if (textView != null) {
                textView.setText(title);
            }
        }
    }

    public void setToolBarHeight(View parent, final View toolbar, String title) {
        // The shorter overloads default showBackbtn to true.
        setToolBarHeight(parent, toolbar, title, true);
    }

    public void setToolBarHeight(View parent, final View toolbar) {
        setToolBarHeight(parent, toolbar, true);
    }

    /**
     * 设置顶部statusbar的颜色
     *
     * @param fromResource 如果要自己设置就填true
     */
    public void setStatusBar(boolean fromResource) {
        // requestWindowFeature must run before setContentView, so a subclass has to call this
        // early in its onCreate.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = getWindow();
            WindowManager.LayoutParams winParams;
            winParams = window.getAttributes();
            final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;

            // OR-ing keeps the window's other flags while making the status bar translucent from
            // KitKat on.
            winParams.flags |= bits;

            window.setAttributes(winParams);

        }

        // When the caller does not supply the colour from its own resources, the status bar
        // manager takes over.
        if (!fromResource) {
            MyStatusBarManager statusBarManager = new MyStatusBarManager(this);
            statusBarManager.EnableImmersiveStatusBar(false);
        }
    }

    protected void popupInputMethodWindow() {
        Handler handler = new Handler();
        // The new Handler uses the calling thread's looper, so even with zero delay the keyboard
        // request runs after the current message, not inline.
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // SHOW_FORCED keeps the keyboard up until it is explicitly hidden.
                imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);
            }

        }, 0);
    }

    protected void popupInputMethodWindow(int timeDelay) {
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(getWindow().getDecorView(), InputMethodManager.SHOW_FORCED);

            }

        }, timeDelay);
    }


    //阅读模式：2为夜间，其余为白天
    public void setReadMode() {
        // A missing key defaults to 1, which means day; only 2 selects night.
        if (ConfigService.getIntValue("config_read_model", 1) == 2) {
            night();
        } else {
            day();
        }
    }

    //白天视图
    private void day() {
        try {
            // removeView throws when the overlay is null or was never added; the empty catch lets
            // day be called whatever the overlay's state.
            windowManager.removeView(modeView);
        } catch (Exception e) {
        }
    }

    //夜间模式
    private void night() {
        if (modeView == null) {
            modeView = new TextView(this);
            // Semi-transparent black tint drawn over the whole screen.
            modeView.setBackgroundColor(0x70000000);
        }
        // Full-screen application-level layer that takes no focus and no touches, so input passes
        // through to the activity beneath.
        WindowManager.LayoutParams nightView = new WindowManager.LayoutParams(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.TYPE_APPLICATION, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, PixelFormat.TRANSLUCENT);
        try {
            // Adding a view that is already attached throws, and the catch ignores it, so repeated
            // calls from onResume add no second overlay.
            windowManager.addView(modeView, nightView);
        } catch (Exception e) {
        }
    }

    public void hideKeybord() {

        View toucher = getWindow().getCurrentFocus();

        // Hiding the keyboard needs a focused view attached to a window, since that view's token
        // identifies the window.
        if (toucher != null && toucher.getWindowToken() != null) {

            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);

        }

    }

    //设置加载框
    protected void setLoadingView(View parentView) {

        // The lookup is scoped to parentView; loading and disLoading do nothing until this finds
        // the view.
        loadingView = parentView.findViewById(R.id.loading_view);
    }

    protected void loading() {

        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    //销毁加载框
    public void disLoading() {

        if (loadingView != null) {
            // GONE also frees the view's layout space, unlike INVISIBLE.
            loadingView.setVisibility(View.GONE);
        }
    }

    public void openComic(int comicId) {

        Intent intent = new Intent(this, ComicDetailActivity.class);
        // The id is passed to the detail screen as the "comicId" int extra.
        intent.putExtra("comicId", comicId);
        startActivity(intent);
    }


}
