/*
 * Handles the tap on a notification delivered through a vendor push channel. It reads the JSON
 * payload from the intent's data URI, or from the "JMessageExtra" extra when the data is absent or
 * empty, and logs its fields. handlerActivity then opens HomeActivity and a target screen picked
 * by the "type" inside the payload's n_extras string. The open is reported to JPush after routing
 * returns. handleOpenClick runs straight from onCreate, and handlerActivity finishes this
 * activity, so each tap leaves a target screen above the home screen.
 */
package com.solviro.reader.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.widget.TextView;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.comicDetail.ComicDetailActivity;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 第三方厂商推送过来的消息展示界面
 */
public class ThirdPushActivity extends AppCompatActivity {

    /**
     * Keys of the top-level payload object. "rom_type" is a numeric channel code that
     * getPushSDKName turns into a name for the log.
     */
    private static final String TAG = "ThirdPushActivity";
    private static final String KEY_MSGID = "msg_id";
    private static final String KEY_WHICH_PUSH_SDK = "rom_type";
    private static final String KEY_TITLE = "n_title";
    private static final String KEY_CONTENT = "n_content";
    private static final String KEY_EXTRAS = "n_extras";

    private TextView mTextView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mTextView = new TextView(this);
        setContentView(mTextView);
        handleOpenClick();
    }


    private void handleOpenClick() {
        Log.d(TAG, "用户点击打开了通知");
        // 推送内容为json格式，取自intent的data或"JMessageExtra"
        String customizeField1 = null;
        // The data URI string takes priority. The "JMessageExtra" extra is read only when the data
        // is null or yields an empty string.
        if (getIntent().getData() != null) {
            customizeField1 = getIntent().getData().toString();
        }

        if (TextUtils.isEmpty(customizeField1)) {
            if (getIntent().getExtras() != null) {
                customizeField1 = getIntent().getExtras().getString("JMessageExtra");
            }
        }

        Log.w(TAG, "msg content is " + customizeField1);

        if (!TextUtils.isEmpty(customizeField1)) {
            try {
                // Only this constructor can throw JSONException here, because the opt getters
                // return "" or 0 for missing keys. A missing "rom_type" therefore gives code 0,
                // which maps to "jpush".
                JSONObject json = new JSONObject(customizeField1);
                String msgId = json.optString(KEY_MSGID);
                // Narrowed to byte because both getPushSDKName and reportNotificationOpened take
                // the channel code as a byte.
                byte pushSDKType = (byte) json.optInt(KEY_WHICH_PUSH_SDK);
                String title = (String) json.optString(KEY_TITLE);
                String content = (String) json.optString(KEY_CONTENT);
                // n_extras is itself a JSON string, and handlerActivity parses it a second time to
                // read "type" and the ids.
                String extras = (String) json.optString(KEY_EXTRAS);
                String platform = getPushSDKName(pushSDKType);

                // The builder only feeds the debug log line below. Routing uses the separate
                // fields.
                StringBuilder sb = new StringBuilder();
                sb.append("msgId:" + String.valueOf(msgId));
                sb.append("\n");
                sb.append("title:" + String.valueOf(title));
                sb.append("\n");
                sb.append("content:" + String.valueOf(content));
                sb.append("\n");
                sb.append("extras:" + String.valueOf(extras));
                sb.append("\n");
                sb.append("platform:" + String.valueOf(platform));


                LogUtil.loge(TAG,"---------------------sb:" + sb.toString());
                // Routing runs before the report. The finish() inside handlerActivity does not
                // stop this method, so the report call still runs.
                handlerActivity(extras, title);

                //上报点击事件
                JPushInterface.reportNotificationOpened(ThirdPushActivity.this, msgId, pushSDKType);

            } catch (JSONException e) {
                Log.w(TAG, "parse notification error");
            }
        }
    }




    /**
     * data is the n_extras string, and Title is used only for the lottery screen. HomeActivity
     * starts in a new task no matter what data holds. Each target then starts with NEW_TASK and
     * CLEAR_TOP so it lands above Home. An empty data, a missing type or an unknown type opens
     * only Home.
     */
    public void handlerActivity(String data, String Title) {
        Intent intent = new Intent(this, HomeActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        if (StringUtil.strNotNull(data)) {
            try {
                org.json.JSONObject json = new org.json.JSONObject(data);
                String type = JsonUtil.getString(json, "type");
                if (StringUtil.strNotNull(type)) {
                    if ("lotteryPush".equals(type)) {


                        String url = JsonUtil.getString(json, "url");
                        if (StringUtil.strIsNull(url)) {
                            return;
                        }
                        if (!url.startsWith("http")) {
                            url = "http://" + url;
                        }
                        Intent mIntent = new Intent(this,
                                LotteryActivity.class);
                        mIntent.putExtra("titleName", Title);
                        mIntent.putExtra("loadUrl", url);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mIntent);
                    } else if ("bookPush".equals(type)) {

                        // Both bookPush and readDetail open BookDetailActivity with the payload's
                        // "bookId". readDetail also sets "readDetailPush" to true.
                        Intent mIntent = new Intent(this,
                                BookDetailActivity.class);
                        mIntent.putExtra("bookId",
                                JsonUtil.getInt(json, "bookId"));
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mIntent);

                    } else if ("readDetail".equals(type)) {
                        Intent mIntent = new Intent(this,
                                BookDetailActivity.class);
                        mIntent.putExtra("bookId",
                                JsonUtil.getInt(json, "bookId"));
                        mIntent.putExtra("readDetailPush", true);
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mIntent);
                    } else if("chapterReplyPush".equals(type)){
                        // The chapter reply screen needs only the "chapterId" from the payload.
                        Intent mIntent = new Intent(this,
                                ChapterReviewActivity.class);
                        mIntent.putExtra("chapterId",
                                JsonUtil.getInt(json, "chapterId"));
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mIntent);
                    } else if("balePush".equals(type)){
                        // Opens the discount screen with the payload's "baleId".
                        Intent mIntent = new Intent(this,
                                DiscountActivity.class);
                        mIntent.putExtra("baleId",
                                JsonUtil.getInt(json, "baleId"));
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mIntent);
                    }
                    else if ("orderPush".equals(type)) {
                        // orderPush, dealPush and moneyPush require a logged-in user. Without one
                        // they show the recharge-login toast and call logout(true) instead of
                        // opening anything.
                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent mIntent = new Intent(this,
                                    MoneyActivity.class);
                            Intent mIntentSetting = new Intent(this,
                                    OrderCheckActivity.class);
                            Intent[] mIntents = {mIntent, mIntentSetting};
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mIntentSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // startActivities stacks MoneyActivity first and the order check
                            // screen on top, so Back from the check screen returns to
                            // MoneyActivity.
                            startActivities(mIntents);

                        } else {
                            Toast.makeText(ThirdPushActivity.this,
                                    R.string.login_before_to_recharge,
                                    Toast.LENGTH_SHORT).show();
                            ReaderApplication.getInstance().logout(true);
                        }
                    } else if ("dealPush".equals(type)) {
                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent mIntent = new Intent(this,
                                    MoneyActivity.class);
                            Intent mIntentSetting = new Intent(this,
                                    DealCheckActivity.class);
                            Intent[] mIntents = {mIntent, mIntentSetting};
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            mIntentSetting.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            // Same stacking as orderPush, with the deal check screen on top of
                            // MoneyActivity.
                            startActivities(mIntents);

                        } else {
                            Toast.makeText(ThirdPushActivity.this,
                                    R.string.login_before_to_recharge,
                                    Toast.LENGTH_SHORT).show();
                            ReaderApplication.getInstance().logout(true);
                        }
                    } else if ("moneyPush".equals(type)) {
                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent mIntent = new Intent(this,
                                    MoneyActivity.class);
                            mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                    | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(mIntent);
                        } else {
                            Toast.makeText(ThirdPushActivity.this,
                                    R.string.login_before_to_recharge,
                                    Toast.LENGTH_SHORT).show();
                            ReaderApplication.getInstance().logout(true);
                        }
                    } else if ("comicPush".equals(type)) {
                        // Opens the comic detail screen with the payload's "comicId".
                        Intent mIntent = new Intent(this,
                                ComicDetailActivity.class);
                        mIntent.putExtra("comicId",
                                JsonUtil.getInt(json, "comicId"));
                        mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                        startActivity(mIntent);
                    } else if ("signPush".equals(type)) {
                        // Sign-in pushes go through ActivityUtils rather than an explicit intent
                        // built here.
                        ActivityUtils.goSignIndexActivity((Context) this);
                    }
                }
            } catch (org.json.JSONException e) {
                // A bad n_extras string is printed to stdout and falls through to finish(). Home
                // has already been started by then.
                System.out.println("--->jsonyichang=" + e);
            }
        }

        finish();
    }


    /**
     * Codes 0 to 4 and 8 have their own names, and every other value, such as 5, falls back to
     * "jpush". The result is used only in the log text.
     */
    private String getPushSDKName(byte pushSDKType) {

        String pushSDKName;

        switch (pushSDKType) {
            case 0:
                pushSDKName = "jpush";
                break;
            case 1:
                pushSDKName = "xiaomi";
                break;
            case 2:
                pushSDKName = "huawei";
                break;
            case 3:
                pushSDKName = "meizu";
                break;
            case 4:
                pushSDKName = "oppo";
                break;
            case 8:
                pushSDKName = "fcm";
                break;
            default:
                pushSDKName = "jpush";
        }

        return pushSDKName;
    }
}
