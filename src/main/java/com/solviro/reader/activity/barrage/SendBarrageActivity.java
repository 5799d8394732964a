/*
 * Lets the user write a short text with emoticons for one chapter and posts it to the review
 * server. onCreate builds the emoticon menu, loads the user's avatar and opens the keyboard. The
 * menu calls clickSendButton, which checks the text and calls sendDanmaku. sendDanmaku starts a
 * POST, shows a loading view and blocks touches. The reply comes back as a Message tagged
 * WHAT_BARRAGE_SEND_CHAPTER and is read in handleMessage. On success it broadcasts the returned
 * content and closes; on failure it sends the user to login or shows the server's message.
 */
package com.solviro.reader.activity.barrage;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.emoticon.EmoticonInputMenuForDanmaku;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class SendBarrageActivity extends BaseFragmentActivity implements View.OnClickListener,
        EmoticonInputMenuForDanmaku.OnInputMenuListener {

    private EmoticonInputMenuForDanmaku inputMenu;
    private EditText editText;
    private ImageView imageView_header;
    private View imageView_close;
    /**
     * Read from the "chapterId" extra, defaulting to 0; clickSendButton refuses to send while it
     * is still 0.
     */
    private int chapterId;
    private StringSyncThread syncThread;
    /**
     * Tags the send request so handleMessage's switch can tell its reply apart from other
     * messages.
     */
    private final int WHAT_BARRAGE_SEND_CHAPTER = 64;
    private final int MAX_REPLY_CONTENT = 200;
    private View loadingView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // A window feature has to be requested before any content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_barrage);
        editText = (EditText) findViewById(R.id.editText);
        imageView_header = (ImageView) findViewById(R.id.img_head);
        imageView_close = findViewById(R.id.button_close);
        loadingView = findViewById(R.id.loading_view);
        // The shared loading layout's label is replaced with the "sending" text; the null check
        // covers a loading layout without that text view.
        TextView tv = (TextView) loadingView.findViewById(R.id.text_view);
        if (tv != null) {
            tv.setText(R.string.sending);
        }
        imageView_close.setOnClickListener(this);
        inputMenu = (EmoticonInputMenuForDanmaku) findViewById(R.id.emoticon_input_menu_danmaku);
        inputMenu.setOnInputMenuListener(this);
        inputMenu.bindToContent(findViewById(R.id.container));
        //表情分组
        List<EmoticonGroup> emotionGroupList = new ArrayList<EmoticonGroup>();
        // The first group is always present; the second, big-emoticon group is added only when the
        // site type is SN_DREAM.
        emotionGroupList.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0()));
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            EmoticonGroup group_1 = new EmoticonGroup(R.drawable.sn_yjns, EnumEmoticon.getEmotionGroup_1());
            group_1.setType(EnumEmoticon.EmoticonType.BIG);
            emotionGroupList.add(group_1);
        }
        inputMenu.init(editText, emotionGroupList);

        chapterId = getIntent().getIntExtra("chapterId", 0);
        // The avatar is fetched only when the application allows images.
        if (ReaderApplication.getInstance().showImage()) {
            // 加载头像
            String headerUrl = ConfigService.getStringValue("userIcon");
            if (StringUtil.strNotNull(headerUrl)) {
                headerUrl = Constants.IMG_SERVER_DOMAIN + headerUrl;
            }
            if (StringUtil.strNotNull(headerUrl)) {
                headerUrl = headerUrl.replace("@!us", "");
            }
            if (StringUtil.strNotNull(headerUrl)) {
                ImageLoader.getInstance().displayImage(headerUrl, imageView_header, ImageLoaderOptUtils.getHeaderOpt());
            }
        }
        popupInputMethodWindow(100);
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Once the inherited onDestory flag is set, the reply is dropped without touching any
        // views.
        if (onDestory) {
            return false;
        }
        // This runs for every reply, success or failure, and undoes the loading view and touch
        // block that sendDanmaku set up.
        if (loadingView != null) {
            loadingView.setVisibility(View.INVISIBLE);
        }
        enableClick();
        JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
        String message = JsonUtil.getString(jsonObject, "message");
        String code = JsonUtil.getString(jsonObject, "code");
        JSONObject dataJsonObjct = JsonUtil.getJSONObject(jsonObject, "data");
        // "content" is read from the reply's "data" object, and it is what the success broadcast
        // passes on.
        String content = JsonUtil.getString(dataJsonObjct, "content");
        switch (msg.what) {
            case WHAT_BARRAGE_SEND_CHAPTER:
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    showToast("发送成功");
                    Handler handler = new Handler();
                    // Closing is delayed by 200 ms, so the toast, the text reset and the broadcast
                    // below all run before the activity finishes.
                    handler.postDelayed(new Runnable() {
                        public void run() {
                            finish();
                        }
                    }, 200);
                    editText.setText(null);
                    Intent intent = new Intent();
                    // Receivers of this action get the content as the server returned it, not the
                    // text taken from the edit box.
                    intent.setAction("action_send_danmaku_complete");
                    intent.putExtra("content", content);
                    sendBroadcast(intent);
                } else {
                    // Login is required when the code is exactly "ac-62" or when the application
                    // reports no logged-in user. Otherwise the server's message is shown, or a
                    // generic failure text if there is none.
                    if ((StringUtil.strNotNull(code) && "ac-62".equals(code)) || !ReaderApplication.getInstance().userIsLogin()) {
                        showToast("请先登录");
                        Intent intent = new Intent(
                                SendBarrageActivity.this,
                                UserLoginActivity.class);
                        startActivity(intent);
                    } else {
                        if (StringUtil.strNotNull(message)) {
                            showToast(message);
                        } else {
                            showToast("发送失败");
                        }

                    }
                }
                break;
        }
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_close:
                finish();
                // This exit animation is the same one onKeyDown uses for the back key.
                overridePendingTransition(android.R.anim.fade_in, R.anim.activity_anim_top_bottom);
                break;

        }
    }

    /**
     * POSTs the form field "content" to ANDROID_URL_REVIEW + "/reply/add/4/" + chapterId, so
     * chapter 123 goes to ".../reply/add/4/123". syncThread is replaced on every call.
     */
    public void sendDanmaku(int chapterId, String content) {
        Map<String, Object> map = new HashMap<String, Object>();
        map.put("content", content);
        syncThread = new StringSyncThread(handler, Constants.ANDROID_URL_REVIEW + "/reply/add/4/" + chapterId, WHAT_BARRAGE_SEND_CHAPTER, map);
        syncThread.execute(EnumMethodType.POST);
        if (loadingView != null) {
            loadingView.setVisibility(View.VISIBLE);
        }
        // FLAG_NOT_TOUCHABLE makes the window ignore touches until handleMessage clears it, so a
        // second send cannot start while one is pending.
        disableClick();
    }

    private void showToast(String text) {
        Toast.makeText(this, text, Toast.LENGTH_SHORT).show();
    }

    // 禁用底层页面的点击事件
    public void disableClick() {
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    // 启用底层页面的点击事件
    public void enableClick() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is handled like the close button, and returning true stops the default back
        // handling from also running.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finish();
            overridePendingTransition(android.R.anim.fade_in, R.anim.activity_anim_top_bottom);
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    @Override
    public void clickSendButton(String content) {
        if (!StringUtil.strIsNull(content)) {
            if (chapterId != 0) {
                sendDanmaku(chapterId, content);
            } else {
                showToast("回复失败");
            }
        } else {
            showToast("请输入吐槽内容");
        }

    }

}
