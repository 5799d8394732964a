/*
 * Wraps every subclass screen in a shared shell: onCreate sets a common layout holding a toolbar,
 * a content frame and stubs for loading, empty and network-error views, adds the subclass layout
 * from getLayoutId to the frame, binds the toolbar with ButterKnife, then calls initView and
 * initData in that order. Lifecycle callbacks report to Baidu statistics and JPush, track through
 * a static flag whether the app went to the background, and reapply a night-mode dimming overlay
 * that lives in the WindowManager. Subclasses also get helpers for the toolbar, the soft keyboard
 * and the placeholder views.
 */
package com.solviro.reader.mvp.base;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.utils.SolviroStatusBarUtils;

import java.util.List;

public abstract class SolviroBaseFragmentActivity extends FragmentActivity {
    /**
     * Set by ButterKnife.bind in onCreate and released in onDestroy; it stays null if onCreate
     * fails before binding.
     */
    Unbinder unbinder;

    @BindView(R.id.img_toolbar_back)
    View ivBack;

    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;

    @BindView(R.id.root)
    View root;

    @BindView(R.id.toolbar)
    View toolBar;

    @BindView(R.id.iv_rule)
    View lemonRule;
    @BindView(R.id.text_toolbar_save)
    TextView tvSave;
    /**
     * The stubs are looked up once in initStubView. Each stub is inflated at most once by the
     * setters below, which keep the inflated view in the matching field and check that field
     * before inflating.
     */
    private ViewStub netErrorViewStub;
    private ViewStub emptyViewViewStub;
    private ViewStub loadingViewViewStub;
    private View loadingView;
    private View emptyView;
    private View netErrorView;
    /**
     * Parent of the subclass layout added in setBaseContentView.
     */
    FrameLayout contentFrame;

    private TextView textEmptyText;
    private ImageView imgEmpty;

    /**
     * Order matters here: the base layout must be set before the stubs and the content frame are
     * looked up, and ButterKnife binds only after the subclass layout is in place, so the toolbar
     * fields are ready when initView and initData run. windowManager is assigned before
     * setReadMode, which adds the overlay through it.
     */
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        SolviroStatusBarUtils.setStatusBarLightMode(this, false);
        windowManager = (WindowManager) getSystemService(WINDOW_SERVICE);
        setContentView(R.layout.lemon_base_activity);
        initStubView();
        setBaseContentView();
        unbinder = ButterKnife.bind(this);
        initView();
        initData();
        setReadMode();
    }

    private void initStubView() {
        loadingViewViewStub = (ViewStub) findViewById(R.id.stub_loading);
        emptyViewViewStub = (ViewStub) findViewById(R.id.stub_empty);
        netErrorViewStub = (ViewStub) findViewById(R.id.stub_net_error);
    }

    /**
     * 填充view
     */
    private void setBaseContentView() {
        // Inflating with a null parent drops the layout params of the subclass root, so they are
        // replaced by the match-parent params built next.
        final View view = LayoutInflater.from(this).inflate(getLayoutId(), null);
        FrameLayout.LayoutParams paramsContent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
        contentFrame = (FrameLayout) findViewById(R.id.fl_content);
        contentFrame.addView(view, paramsContent);
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The first child of the window's content view is the base layout; it is told to fit
        // system windows so its padding accounts for the status bar, and insets are requested
        // again so the flag takes effect.
        View mChildView = ((ViewGroup) getWindow().findViewById(android.R.id.content)).getChildAt(0);
        if (mChildView != null) {
            mChildView.setFitsSystemWindows(true);
            ViewCompat.requestApplyInsets(mChildView);
        } else {
            System.out.println("--->mChildView == null");
        }
    }

    /***
     * 返回内容布局id
     */
    public abstract int getLayoutId();

    public abstract void initData();

    public abstract void initView();

    /**
     * Becomes true once onDestroy has run.
     */
    protected boolean onDestory;

    @Override
    protected void onDestroy() {
        // day() removes the night overlay from the WindowManager before the activity goes away; it
        // ignores the exception thrown when no overlay was added.
        day();
        super.onDestroy();
        onDestory = true;
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        StatService.onResume(this);
        setReadMode();
        // isActive is static, so it is shared by every activity of this type: onStop clears it
        // when the app has left the foreground, and the next activity to resume sets it back and
        // calls onBackToApp once.
        if (!isActive) {
            isActive = true;
            onBackToApp();
        }

        JPushInterface.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        StatService.onPause(this);
        JPushInterface.onPause(this);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // After each stop, the app counts as backgrounded when no process of this package reports
        // foreground importance; onAppToBack then runs once, until a resume resets the flag.
        if (!isAppOnForeground()) {
            isActive = false;
            onAppToBack();
        }
    }

    protected void onAppToBack() {
    }

    protected void onBackToApp() {
    }

    /**
     * Starts true so that the first onResume does not call onBackToApp.
     */
    public static boolean isActive = true;

    /**
     * Scans the running processes for one whose name equals this package name with
     * IMPORTANCE_FOREGROUND; it returns false when the list is null or no entry matches.
     */
    public boolean isAppOnForeground() {
        ActivityManager activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        String packageName = "";
        if (getApplicationContext() != null)
            packageName = getApplicationContext().getPackageName();
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
        if (appProcesses != null) {
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                if (appProcess.processName.equals(packageName) && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        }
        return false;
    }


    /***
     * 设置toolbar标题
     *
     * @param toolbarTitle 标题
     */
    protected void setToobarTitle(String toolbarTitle) {
        // Does nothing while the title view is unbound, that is before ButterKnife.bind in
        // onCreate or after unbind in onDestroy.
        if (textToolbarTitle != null) {
            textToolbarTitle.setText(toolbarTitle);
        }
    }


    /***
     * 是否显示toolbar右边的内容
     *
     * @param textString 内容
     */
    public void setTitleRightText(String textString, View.OnClickListener listener) {
        // Shows the right-hand toolbar text on every call; a null listener keeps whatever listener
        // was set before.
        tvSave.setVisibility(View.VISIBLE);
        tvSave.setText(textString);
        if (listener != null) {
            tvSave.setOnClickListener(listener);
        }
    }

    /***
     * 设置是否显示规则
     *
     * @param isVisible 是否显示
     */
    public void setRuleVisible(boolean isVisible) {
        lemonRule.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /**
     * Empty hook that the generated binding wires to the rule icon; override it to handle taps on
     * that icon.
     */
    @OnClick(R.id.iv_rule)
    public void onRuleClick() {

    }


    /***
     * 设置Toolbar是否显示
     *
     * @param isVisible 是否显示
     */
    public void setToolBarVisible(boolean isVisible) {
        toolBar.setVisibility(isVisible ? View.VISIBLE : View.GONE);
    }

    /***
     * 强制登出去到登录界面
     */
    protected void forceLogOutAndToLogin() {
        //删除登陆用户信息
        ReaderApplication.getInstance().logout();
        //跳转到登录
        Intent intent = new Intent(this, UserLoginActivity.class);
        // Login is started without finishing this activity, so this activity stays on the back
        // stack behind the login screen.
        startActivity(intent);
    }

    /***
     * 设置toolbar高度
     *
     * @param rootView         根布局
     * @param toolbarRootView  toolbar中的根布局
     * @param isSetStatusColor 是否设置了状态栏颜色
     */
    public void setToolBarHeight(View rootView, View toolbarRootView, boolean isSetStatusColor) {
        // Acts only on KitKat and later. When isSetStatusColor is false, the root fits system
        // windows and the status bar height is zeroed, so the toolbar gets no top padding and is
        // just toolbar_height tall. When it is true, the toolbar is padded by the status bar
        // height and grows by that amount: a 48px toolbar with a 24px status bar becomes 72px
        // tall.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            rootView.setFitsSystemWindows(!isSetStatusColor);
            int statusBarHeight = ReaderApplication.getInstance().getStatusBarHeight();
            if (!isSetStatusColor) {
                statusBarHeight = 0;
            }

            toolbarRootView.setPadding(0, statusBarHeight, 0, 0);
            int toolBarHeight = (int) getResources().getDimension(R.dimen.toolbar_height);

            // Layout params must match the parent's type, so rootView's class picks them; for any
            // other root type the toolbar keeps its old params while the padding above still
            // applies.
            if (rootView instanceof LinearLayout) {
                toolbarRootView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, toolBarHeight + statusBarHeight));
            } else if (rootView instanceof RelativeLayout) {
                toolbarRootView.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, toolBarHeight + statusBarHeight));
            } else if (rootView instanceof FrameLayout) {
                toolbarRootView.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, toolBarHeight + statusBarHeight));
            } else if (rootView instanceof ConstraintLayout) {
                toolbarRootView.setLayoutParams(new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.MATCH_PARENT, toolBarHeight + statusBarHeight));
            }
        }
    }

    /**
     * 延迟弹出输入法
     */
    protected void popupInputMethodWindow(int delay) {
        // A Handler built without a Looper uses the calling thread's looper, so this must be
        // called from a thread that has one, normally the main thread.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // toggleSoftInput hides the keyboard if it is already showing, so a second call
                // within the delay reverses the first.
                imm.toggleSoftInput(0, InputMethodManager.RESULT_SHOWN);
            }
        }, delay);
    }


    /**
     * Assigned in onCreate, before setReadMode first needs it.
     */
    public WindowManager windowManager;
    /**
     * Dimming overlay created lazily by night() and reused by later calls.
     */
    public TextView modeView;

    //切换日光和守夜
    public void setReadMode() {
        // Reads config_read_model with a default of 1; only the value 2 selects night mode, and
        // any other value removes the overlay.
        int model = ConfigService.getIntValue("config_read_model", 1);
        if (model == 2) {
            night();
        } else {
            day();
        }
    }

    //日光模式
    private void day() {
        // removeView throws when modeView is not attached, for example when night mode was never
        // on. The exception is ignored so that day() can run at any time.
        try {
            windowManager.removeView(modeView);
        } catch (Exception e) {

        }
    }

    //守夜模式
    private void night() {
        // 0x70000000 is black with alpha 0x70, about 44 percent opacity, so the screen is dimmed
        // rather than hidden.
        if (modeView == null) {
            modeView = new TextView(SolviroBaseFragmentActivity.this);
            modeView.setBackgroundColor(0x70000000);
        }
        // A full-screen application window that cannot take focus or touches lets key input and
        // taps reach the activity underneath while the translucent black layer dims it.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.TYPE_APPLICATION,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE,
                PixelFormat.TRANSLUCENT);
        // addView throws when the overlay is already attached, which happens when onCreate and
        // then onResume both call setReadMode; the exception is ignored, so the overlay is added
        // only once.
        try {
            windowManager.addView(modeView, lp);
        } catch (Exception e) {

        }
    }

    public void hideKeybord() {
        View view = getWindow().getCurrentFocus();
        // Returns early when nothing has focus or the focused view is not attached to a window,
        // because there is then no token to hide the keyboard from.
        if (view == null || view.getWindowToken() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getWindow().getCurrentFocus().getWindowToken(), 0);
    }

    public void setEmptyText(String emptyText) {
        // The first call inflates the empty stub and keeps its text view; later calls only change
        // the text.
        if (emptyView == null)
            emptyView = emptyViewViewStub.inflate();
        if (textEmptyText == null) {
            textEmptyText = (TextView) emptyView.findViewById(R.id.text_empty_notice);
        }
        textEmptyText.setText(emptyText);
    }

    /**
     * The id is passed to setImageResource, so it must name a drawable.
     */
    public void setEmptyImageResources(int stringResourceId) {
        if (emptyView == null)
            emptyView = emptyViewViewStub.inflate();
        if (imgEmpty == null)
            imgEmpty = (ImageView) emptyView.findViewById(R.id.img_shelf_empty);
        imgEmpty.setImageResource(stringResourceId);
    }

    public void setNetErrorClickListener(View.OnClickListener listener) {
        // Inflates the network-error stub if needed, then makes the whole error view clickable.
        if (netErrorView == null)
            netErrorView = netErrorViewStub.inflate();
        netErrorView.setOnClickListener(listener);
    }

    @OnClick(R.id.img_toolbar_back)
    public void onToolBarBackClickListener() {
        // onActivityBack runs before finish, so a subclass can act while the activity is still
        // alive.
        onActivityBack();
        finish();
    }

    protected void onActivityBack() {

    }


    public void setErrorVisibility(int visibility) {
        // Inflates the stub on the first call even when hiding, so a first call with GONE still
        // creates the view.
        if (netErrorView == null)
            netErrorView = netErrorViewStub.inflate();
        if (netErrorView != null)
            netErrorView.setVisibility(visibility);
    }

    public void setEmptyVisibility(int visibility) {
        if (emptyView == null)
            emptyView = emptyViewViewStub.inflate();
        if (emptyView != null)
            emptyView.setVisibility(visibility);
    }

    public void setLoadingVisibility(int visibility) {
        // Follows the same lazy pattern as the error and empty setters: visibility takes
        // View.VISIBLE, INVISIBLE or GONE.
        if (loadingView == null)
            loadingView = loadingViewViewStub.inflate();
        if (loadingView != null)
            loadingView.setVisibility(visibility);
    }
}
