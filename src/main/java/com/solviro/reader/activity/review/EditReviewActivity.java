/*
 * Screen for writing a book review with a title and a body. Every edit runs validation again.
 * Validation caches the trimmed texts and enables the send button only when both are non-empty and
 * within length limits. Sending requires login; if the user is not logged in, the login flow
 * starts and a successful return sends again. The POST runs on a StringSyncThread that answers
 * through the handler. On success, the server's review data goes back to the caller with result
 * code 100 and the screen closes.
 */
package com.solviro.reader.activity.review;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EditReviewActivity extends BaseFragmentActivity implements View.OnClickListener {

    private View rootView;
    private View toolBar;
    private View button_send;
    private ProgressDialog progressDialog;
    private EditText titleView;
    private EditText contentView;
    /**
     * Trimmed texts cached by validateForm. sendReview posts these, not the live field contents.
     */
    private String s_title;
    private String s_content;
    private int bookId;
    /**
     * Set only by validateForm. The send click does nothing while it is false.
     */
    private boolean valid;
    private final int REQUEST_CODE_LOGIN_COMMIT = 300;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_review);
        rootView = findViewById(R.id.root);
        toolBar = findViewById(R.id.toolbar);
        button_send = findViewById(R.id.button_send);
        button_send.setOnClickListener(this);
        setToolBarHeight(rootView, toolBar);
        setToobatTitle("写评论");

        // This throws if the intent has no extras. A missing bookId reads as 0, which validation
        // rejects on every edit.
        bookId = getIntent().getExtras().getInt("bookId");
        titleView = (EditText) findViewById(R.id.title);
        contentView = (EditText) findViewById(R.id.content);
        TextWatcher watcher = new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                validateForm();
            }
        };
        titleView.addTextChangedListener(watcher);
        contentView.addTextChangedListener(watcher);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_LOGIN_COMMIT:
                // Only result code 1 from the login flow retries sending, using the cached texts.
                if(resultCode == 1){
                    sendReview();
                }
                break;
        }
    }

    /** 提示 */
    public void alert(String msg) {
        Toast.makeText(ReaderApplication.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /** 验证 */
    public void validateForm() {

        // Checked first, so every edit on a screen without a book shows the alert and keeps
        // sending disabled.
        if (bookId == 0) {
            alert("作品不存在");
            valid = false;
            setButtonEnabled(false);
            return;
        }

        s_title = titleView.getText().toString().trim();
        s_content = contentView.getText().toString().trim();

        // Limits apply after trimming. A 21-character title or a 5001-character body disables the
        // button and shows an alert. An empty field disables it without an alert.
        if (StringUtil.strIsNull(s_title) || StringUtil.strIsNull(s_content)) {
            valid = false;
        } else if (s_title.length() > 20) {
            valid = false;
            alert("标题最多20字");
        } else if (s_content.length() > 5000) {
            valid = false;
            alert("内容最多5000字");
        } else {
            valid = true;
        }
        setButtonEnabled(valid);

    }

    public void sendReview() {
        // When the user is not logged in, control passes to forceLogOutAndToLoginKeepBookMark with
        // REQUEST_CODE_LOGIN_COMMIT, which onActivityResult matches to retry.
        if(!isLogin()){
            Toast.makeText(this,R.string.login_before_commit_comment,Toast.LENGTH_SHORT).show();
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_COMMIT);
            return;
        }
        String url = Constants.ANDROID_URL_REVIEW + "/review/add/" + bookId;

        Map<String, Object> map = new HashMap<String, Object>();
        map.put("name", s_title);
        map.put("content", s_content);

        // The reply comes back through handler to handleMessage, which dismisses the dialog shown
        // below.
        syncThread = new StringSyncThread(handler, url, map);
        syncThread.execute(EnumMethodType.POST);

        progressDialog = new ProgressDialog(this);
        progressDialog.setTitle(R.string.dialog_title);
        progressDialog.setMessage("评论提交中，请稍后...");
        progressDialog.show();

    }

    /**
     * Returns the server's data string under the review extra with result code 100, then closes
     * the screen.
     */
    public void sendOk(String review) {
        alert("评论发表成功");
        Intent intent = new Intent();
        intent.putExtra("review", review);
        setResult(100, intent);
        finish();
    }

    public void setEditEnabled(boolean isEnabled) {
        if (isEnabled) {
            titleView.setEnabled(true);
            contentView.setEnabled(true);
        } else {
            titleView.setEnabled(false);
            contentView.setEnabled(false);
        }
    }

    public void setButtonEnabled(boolean isEnabled) {
        button_send.setEnabled(isEnabled);
    }

    @Override
    public boolean handleMessage(Message message) {

        // Replies that arrive after the activity is destroyed are ignored.
        if (this.onDestory) {
            return false;
        }

        if (progressDialog != null) {
            progressDialog.dismiss();
        }

        JSONObject json = JsonUtil.getJSONObject((String) message.obj);
        String msg = JsonUtil.getString(json, "message");
        String code = JsonUtil.getString(json, "code");
        // The boolean result field decides success. The data field is passed on as a raw string.
        if(JsonUtil.getBoolean(json, "result")){
            sendOk(JsonUtil.getString(json, "data"));
        } else{
            // Code ac-62 is treated as needing login. It shows the hint, then starts the login
            // flow with the same request code, so a return with result 1 sends again.
            if("ac-62".equals(code)) {
                Toast.makeText(ReaderApplication.getContext(), R.string.login_before_commit_comment, Toast.LENGTH_LONG).show();
                forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_COMMIT);
            } else {
                // An empty or missing server message falls back to a generic network-failure text.
                if (StringUtil.strIsNull(msg)) {
                    msg = "网络请求失败";
                }
                Toast.makeText(ReaderApplication.getContext(), msg, Toast.LENGTH_LONG).show();
            }
        }

        return true;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

            case R.id.button_send:
                // valid reflects the last edit, so a click before any text change does nothing.
                if (valid) {
                    sendReview();
                }
                break;

            default:
                break;
        }
    }
}
