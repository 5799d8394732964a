/*
 * Hosts a LocalReadFragment in the activity_read layout without a title bar and routes hardware
 * keys to it. When the config allows and speech playback is off, the volume keys turn pages. Back
 * is handled in order: it first closes the drawer, then hides the menu, and only then calls
 * clickBack on the fragment. followBookDialog asks the reader before leaving; its cancel button
 * finishes the activity and its other button only closes the dialog.
 */
package com.solviro.reader.activity.read;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.LogUtil;

/**
 * 阅读器
 *
 */
public class LocalReadActivity extends BaseFragmentActivity {

    /**
     * Log tag used by onDestroy; it holds the same text as ReadActivity's tag, so both activities'
     * logs share one tag.
     */
    private static final String TAG = "ReadActivity";

    /**
     * Public message code for a follow-book reply.
     */
    public static final int WHAT_BOOK_FOLLOW = 5;// 关注书籍

    private static final int RESULT_CHAPTER_REPLY = 10;

    private StringSyncThread followSyncThread;

    LocalReadFragment readFragment;

    /**
     * Request code for a login started on the exit path.
     */
    private final int REQUEST_CODE_EXIT_FOLLOW_LOGIN = 1210;

    @Override
    public void setReadMode() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this call precedes
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);

        // Reuses a fragment already attached to the container, so the layout does not get a second
        // copy; commitAllowingStateLoss lets the add go through even after state has been saved.
        readFragment = (LocalReadFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_read);
        if(readFragment == null){
            readFragment = new LocalReadFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_read, readFragment).commitAllowingStateLoss();
        }

    }

    public void login(){
        // Starts login with request code RESULT_CHAPTER_REPLY (10).
        startActivityForResult(new Intent(this, UserLoginActivity.class), RESULT_CHAPTER_REPLY);
    }

    /**
     * Writes nothing to outState and skips the superclass, so fragment state is not saved; after
     * recreation onCreate finds no fragment and adds a fresh one.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        LogUtil.logd(TAG, "onDestroy");
    }

    // 不锁屏
    private void keepScreenOn() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    }

    /**
     * 重写按键方法，捕捉用户按键，实现音量键翻页的功能
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Both key-down and key-up are consumed, so the system volume does not change. The page
        // turns only on ACTION_UP, so holding the key (repeated downs, one up) turns one page. If
        // the option was never set it counts as on, and while speech playback is open the keys
        // fall through to super.
        int keyCode = event.getKeyCode();

        if (ConfigService.getBooleanValue("config_read_volume_turn_page", true) && !readFragment.isTTSOpened()) {
            if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    readFragment.showNext();
                }
                return true;
            } else if (keyCode == KeyEvent.KEYCODE_VOLUME_UP) {
                if (event.getAction() == KeyEvent.ACTION_UP) {
                    readFragment.showPrev();
                }
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first Back event counts; key repeats and a missing fragment skip straight to
        // super.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && readFragment != null) {
            // DrawerLayout处于打开状态时，优先关闭DrawerLayout
            if (readFragment.isDrawerOpen()) {
                readFragment.closeDrawer();
                // Returning without calling super keeps this press from reaching the default Back
                // handling.
                return false;
            }

            if (readFragment.hideMenu()) {
                return false;
            }

            // After clickBack the event still falls through to super, so the default Back handling
            // runs as well.
            readFragment.clickBack();
        }

        return super.onKeyDown(keyCode, event);
    }

    public LocalReadFragment getReadFragment() {
        return readFragment;
    }

    // 弹出对话框提示加入书架
    public void followBookDialog() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(R.string.read_back_dialog_title);
        dialog.setMessage(R.string.read_back_dialog_message);
        dialog.setPositiveButton(R.string.read_back_dialog_follow, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        dialog.setNegativeButton(R.string.read_back_dialog_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                // Cancelling the dialog ends the reader.
                finish();
            }
        });
        dialog.show();
    }

    final void bookFollow(int bookId) {
    }
}
