/*
 * Hosts a ReadFragment, clears this book's notification on start, and sends volume and Back keys
 * to the fragment in the same way LocalReadActivity does. When the reader leaves, followBookDialog
 * can start bookFollow. bookFollow sends the user to login if needed, and onActivityResult then
 * retries the follow or finishes. If the book is not stored locally, bookFollow starts a
 * StringSyncThread, and the reply comes back to handleMessage as WHAT_BOOK_FOLLOW. handleMessage
 * stores the book, broadcasts the shelf change and closes the activity. pd and followSyncThread
 * are shared across these steps: bookFollow creates them, and handleMessage dismisses pd.
 */
package com.solviro.reader.activity.read;

import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.WindowManager;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseReadActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;

import java.util.Calendar;

import org.json.JSONObject;

/**
 * 阅读器
 *
 */
public class ReadActivity extends BaseReadActivity {

    private static final String TAG = "ReadActivity";

    public static final int WHAT_BOOK_FOLLOW = 5;// 关注书籍

    private static final int RESULT_CHAPTER_REPLY = 10;

    /**
     * Progress dialog shown during a follow request and dismissed when the reply arrives.
     */
    private ProgressDialog pd;// 进度条

    private StringSyncThread followSyncThread;// 获取书籍信息，被关注或加入书架

    ReadFragment readFragment;

    private Book book;

    /**
     * Request code for the login started from bookFollow, matched in onActivityResult.
     */
    private final int REQUEST_CODE_EXIT_FOLLOW_LOGIN = 1210;

    @Override
    public void setReadMode() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_read);

        readFragment = (ReadFragment)getSupportFragmentManager().findFragmentById(R.id.fragment_read);
        if(readFragment == null){
            readFragment = new ReadFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.fragment_read, readFragment).commitAllowingStateLoss();
        }

        // The notification was posted under the book id, so cancelling that id removes it; without
        // a bookId extra this cancels id 0.
        int bookId = getIntent().getIntExtra("bookId", 0);

        NotificationManager notificationManager =
                (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(bookId);

    }

    public void login(){
        startActivityForResult(new Intent(this, UserLoginActivity.class), RESULT_CHAPTER_REPLY);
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
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0 && readFragment != null) {
            // DrawerLayout处于打开状态时，优先关闭DrawerLayout
            if (readFragment.isDrawerOpen()) {
                readFragment.closeDrawer();
                return false;
            }

            if (readFragment.hideMenu()) {
                return false;
            }



            readFragment.clickBack();
        }

        return super.onKeyDown(keyCode, event);
    }

    public ReadFragment getReadFragment() {
        return readFragment;
    }

    @Override
    public boolean handleMessage(Message msg) {


        // msg.obj is read as the JSON text of the server reply.
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_BOOK_FOLLOW:// 关注书籍
                if (pd != null) {
                    pd.dismiss();
                }

                // On success, the "data" object becomes a Book that is saved with the current time
                // in milliseconds as its shelf position.
                if (JsonUtil.getBoolean(json, "result")) {

                    Book book = BookService.getBook(JsonUtil.getJSONObject(json, "data"));
                    if (book != null) {
                        book.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                        BookService.addOrUpdateBook(book);

                        // Tells "local_notify" listeners that this book was added to the shelf,
                        // and passes the book id along.
                        Intent intent1 = new Intent("local_notify");
                        intent1.putExtra("bookId", book.getBookId());
                        intent1.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                        this.sendBroadcast(intent1);
                    }
                } else {
                    Toast.makeText(ReaderApplication.getContext(), R.string.follow_error, Toast.LENGTH_SHORT).show();
                }
                // Finishes whether the follow worked or failed, because this request only runs on
                // the way out of the reader.
                this.finish();
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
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
                // Confirming starts the follow for the fragment's current book.
                bookFollow(readFragment.bookId);
            }
        });
        dialog.setNegativeButton(R.string.read_back_dialog_cancel, new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    // 关注书籍
    final void bookFollow(int bookId) {
        // When the user is not logged in, it shows a toast and starts login; onActivityResult
        // resumes the follow after login.
        if (!ReaderApplication.getInstance().userIsLogin()) {

            Toast.makeText(ReaderApplication.getContext(), R.string.login_before_add_to_shelf, Toast.LENGTH_SHORT).show();

            Intent intent = new Intent(this, UserLoginActivity.class);
            this.startActivityForResult(intent, REQUEST_CODE_EXIT_FOLLOW_LOGIN);

            return;
        }

        final Book book = BookService.getBook(bookId);
        // If the book is already stored locally, nothing more is done here and the activity stays
        // open.
        if (book == null) {

            if (ReaderApplication.getInstance().isNetworkConnected()) {
                // The progress dialog is indeterminate and cancelable, and it stays up until
                // handleMessage dismisses it.
                pd = ProgressDialog.show(this, getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);

                // Any earlier follow thread goes to cancelThread before followSyncThread is
                // replaced.
                cancelThread(followSyncThread);
                // The reply comes back tagged WHAT_BOOK_FOLLOW, which is the case handleMessage
                // processes.
                followSyncThread = new StringSyncThread(handler, NetUtil.getBookFollowRelUrl(bookId, getClass().getSimpleName()), WHAT_BOOK_FOLLOW);
                followSyncThread.execute(new EnumMethodType[0]);
            } else {
                Toast.makeText(ReaderApplication.getContext(), R.string.network_fail, Toast.LENGTH_SHORT).show();
            }
        }

    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);

        switch (paramInt1)
        {
            case REQUEST_CODE_EXIT_FOLLOW_LOGIN:
                // 登录成功后继续关注，否则退出阅读
                if (paramInt2 == 1) {

                    bookFollow(readFragment.bookId);

                } else {
                    finish();
                }
                break;
        }
    }


    /**
     * Writes nothing to outState and skips the superclass, so onCreate adds a fresh ReadFragment
     * after recreation.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
    }
}
