/*
 * Base fragment that gives subclasses a message handler, login and visitor-mode helpers, toasts, a
 * loading indicator, list styling and toolbar sizing. Login state lives in the application
 * singleton and the config store; the helpers here either read it or write both so the two copies
 * agree. onCreate must run before anything posts to handler. onDestroy cancels syncThread and
 * clears the handler queue, and after that onDestory stays true. Helpers that need a hosting
 * activity check isAdded first and do nothing when the fragment is detached.
 */
package com.solviro.reader.activity.common;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONObject;

public class BaseFragment extends Fragment implements Handler.Callback {
    /**
     * Set to true in onDestroy and never reset, so late callbacks can test whether the fragment is
     * already gone.
     */
    public boolean onDestory;

    //=====================

    public Handler handler;
    /**
     * Background task set by the subclass; whatever is stored here when the fragment is destroyed
     * gets cancelled.
     */
    protected StringSyncThread syncThread;

    //当前书的版本号
    public int openBookVersion;
    //浅棕色视图
    public int STYLE_LIGHT_BROWN = 1;
    //白色视图
    public int STYLE_WHITE = 2;
    //透明视图
    public int STYLE_GREY = 3;
    //加载框
    public View loadingView;

    protected ErrorView errorView;

    //图片
    private DraweeController draweeController;
    private SimpleDraweeView draweeView;

    //========================
    //重写父类来实现功能

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Messages sent to this handler are routed to handleMessage below, because this fragment
        // is the callback.
        handler = new Handler(this);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Returning false marks a message as unhandled; subclasses override this to process their
        // own messages.
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        onDestory = true;

        cancelThread(syncThread);
        // Passing null matches every token, so all pending messages and runnables are dropped and
        // none run against a destroyed fragment.
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }
    public boolean isNetworkConnected() {
        return ReaderApplication.getInstance().isNetworkConnected();
    }
    public boolean isLogin() {

        // Unlike the activity base, which compares the user id, login here is whatever the
        // application object reports.
        return ReaderApplication.getInstance().userIsLogin();

    }

    /**
     * 设置是否是游客登陆
     *
     * @param visitor true:代表是游客登陆 ；false代表是普通登陆
     */
    public void setVisitorLoginInfo(boolean visitor) {

        // The flag is stored through ConfigService under "visiterLogin" and also mirrored in the
        // application object, so the two copies agree.
        if (visitor) {
            ConfigService.saveValue("visiterLogin", true);
            ReaderApplication.getInstance().setVisitor(true);
        } else {
            ConfigService.saveValue("visiterLogin", false);
            ReaderApplication.getInstance().setVisitor(false);
        }
    }

    //调用这两个方法自动保存是否是游客登陆的这个选项
    public void setNormLogin(JSONObject value) {
        // The visitor flag is recorded before the login data is passed on, so the mode is already
        // set when login runs.
        setVisitorLoginInfo(false);
        ReaderApplication.getInstance().login(value);
    }

    protected void setVisitorLogin(JSONObject value) {
        setVisitorLoginInfo(true);
        ReaderApplication.getInstance().login(value);
    }

    protected boolean isVisitorLogin() {
        return ReaderApplication.getInstance().isVisitor();
    }

    public void cancelThread(StringSyncThread thread) {
        // A null reference is skipped, so callers need not check whether a task was ever started.
        if (thread != null) {
            thread.cancel(true);
        }
    }

    protected void setLoadingView(View parent) {
        // The lookup is scoped to the given view, so parent must be the inflated layout containing
        // R.id.loading_view; otherwise the field becomes null.
        loadingView = parent.findViewById(R.id.loading_view);
    }

    /**
     * 设置视图
     *
     * @param listView 需要设置的ListView
     * @param style    生成的样式
     */
    public void setListViewStyle(ListView listView, int style) {
        // Example: style 1 gives a light brown background and selector with 1 px light brown
        // dividers; 2 and 3 remove dividers and use the white selector over a white or transparent
        // background. Each branch keeps the cache colour hint equal to the background.
        if (style == STYLE_LIGHT_BROWN) {
            listView.setBackgroundResource(R.color.light_brown);
            listView.setCacheColorHint(ContextCompat.getColor(getContext(), R.color.light_brown));
            listView.setDivider(ContextCompat.getDrawable(getContext(), R.color.light_brown_divider));
            listView.setSelector(ContextCompat.getDrawable(getContext(), R.drawable.selector_light_brown));
            listView.setDividerHeight(1);
        } else if (style == STYLE_WHITE) {
            listView.setDivider(null);
            listView.setBackgroundResource(R.color.white);
            listView.setSelector(ContextCompat.getDrawable(getContext(), R.drawable.selector_white));
            listView.setCacheColorHint(ContextCompat.getColor(getContext(), R.color.white));
        } else if (style == STYLE_GREY) {
            listView.setDivider(null);
            listView.setBackgroundResource(R.color.transparent);
            listView.setSelector(ContextCompat.getDrawable(getContext(), R.drawable.selector_white));
            listView.setCacheColorHint(ContextCompat.getColor(getContext(), R.color.transparent));
        }
    }

    protected void showToastIfRunningForeground(int message) {
        // Nothing is shown when the application reports it is not in the foreground, so callbacks
        // that arrive in the background stay silent.
        if (ReaderApplication.getInstance().isRunningForeground()) {
            showToast(message);
        }
    }

    protected void showToastIfRunningForeground(String message) {
        if (ReaderApplication.getInstance().isRunningForeground()) {
            showToast(message);
        }
    }

    public void showToast(int sms) {
        showToast(sms, Toast.LENGTH_SHORT);
    }

    public void showToast(String message) {
        showToast(message, Toast.LENGTH_SHORT);
    }

    protected void showToastCenter(int message) {
        showToastCenter(message, Toast.LENGTH_SHORT);
    }

    protected void showToastCenter(String message) {
        showToastCenter(message, Toast.LENGTH_SHORT);
    }

    protected void showToastCenter(int message, int duration) {
        // Centered toasts are built on the hosting activity, while the plain ones below use the
        // application context; all four return early when the fragment is not attached.
        if (!isAdded()) return;
        Toast toast = Toast.makeText(getActivity(), message, duration);
        // Gravity.CENTER with zero offsets places the toast in the middle of the screen.
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    protected void showToastCenter(String message, int duration) {
        if (!isAdded()) return;
        Toast toast = Toast.makeText(getActivity(), message, duration);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }

    //Toast时长
    protected void showToast(String message, int duration) {
        if (!isAdded()) return;
        // Built on the application context, so the toast holds no reference to the activity.
        Toast.makeText(ReaderApplication.getContext(), message, duration).show();
    }

    protected void showToast(int message, int duration) {
        if (!isAdded()) return;
        Toast.makeText(ReaderApplication.getContext(), message, duration).show();
    }

    //开启加载框
    public void loading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
    }

    //结束加载框
    public void disLoading() {
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    //强制注销并进入登陆界面
    public void forceLogOutAndToLogin() {
        // Logout always happens; the login screen opens only if the fragment is still attached.
        ReaderApplication.getInstance().logout();
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            startActivity(intent);
        }
    }

    protected void forceLogOutAndToLoginKeepBookMark() {  //注销不清楚书架
        // The true argument selects the logout variant that keeps the bookshelf, per the comment
        // above.
        ReaderApplication.getInstance().logout(true);
        if (isAdded()) {
            Intent intent = new Intent(getActivity(), UserLoginActivity.class);
            startActivity(intent);
        }
    }

    public void forceLogOutAndToLoginKeepBookMark(int code) {
        ReaderApplication.getInstance().logout(true);
        if (isAdded()) {
            Intent intent = new Intent(getContext(), UserLoginActivity.class);
            // Started from the fragment, so the result comes back to this fragment's
            // onActivityResult with the given request code.
            startActivityForResult(intent, code);
        }
    }

    /**
     * 设置工具栏的高度，加上状态栏
     */
    public void setToolBarHeight(View parent, final View toolbar) {

        // Before KitKat, or when either view is null, nothing changes.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && parent != null && toolbar != null) {
            parent.setFitsSystemWindows(false);

            int statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
            // Top padding pushes the toolbar content below the status bar, and the toolbar grows
            // by the same amount. For example, a 24 px status bar and a 56 px toolbar dimension
            // give an 80 px toolbar whose content starts 24 px down.
            toolbar.setPadding(0, statusHeight, 0, 0);

            int toolbarheight = (int) getResources().getDimension(R.dimen.toolbar_height);
            // The layout params must match the parent's type. A parent of any other type keeps the
            // toolbar's current params, though the padding above is still applied.
            if (parent instanceof LinearLayout) {
                toolbar.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, statusHeight + toolbarheight));
            } else if (parent instanceof RelativeLayout) {
                toolbar.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight + toolbarheight));
            } else if (parent instanceof FrameLayout) {
                toolbar.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, statusHeight + toolbarheight));
            } else if (parent instanceof CoordinatorLayout) {
                toolbar.setLayoutParams(new CoordinatorLayout.LayoutParams(CoordinatorLayout.LayoutParams.MATCH_PARENT, statusHeight + toolbarheight));
            }
        }
    }

    /**
     * 设置工具栏的高度，加上状态栏
     */
    public void setToolBarHeight(View parent, final View toolbar, String title) {

        if (parent != null && toolbar != null) {
            setToolBarHeight(parent, toolbar);
            View backImageView = toolbar.findViewById(R.id.img_toolbar_back);
            if (backImageView != null) {
                backImageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // getActivity is read at click time, not when the listener is attached.
                        getActivity().onBackPressed();
                    }
                });
            }

            TextView textView = (TextView) toolbar.findViewById(R.id.text_toolbar_title);
            if (textView != null) {
                textView.setText(title);
            }

        }
    }

    public void hideKeybord() {

        View toucher = getActivity().getWindow().getCurrentFocus();

        // Skips when nothing has focus or the focused view has no window token, since hiding the
        // keyboard needs that token.
        if (toucher != null && toucher.getWindowToken() != null) {

            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

            imm.hideSoftInputFromWindow(getActivity().getWindow().getCurrentFocus().getWindowToken(), 0);
        }
    }

}
