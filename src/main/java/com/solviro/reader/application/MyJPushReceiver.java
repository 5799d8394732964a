/*
 * Receives broadcasts from the JPush library and acts on the intent action: registration IDs,
 * notification arrivals, rich-push callbacks and connection changes are only logged. Custom
 * messages are re-posted as local notifications. Opened notifications start HomeActivity and then,
 * on top of it, a screen chosen by the "type" field of the notification's JSON extras. Local
 * notifications take their IDs from a static counter, so every receiver instance in the process
 * shares it.
 */
package com.solviro.reader.application;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.data.JPushLocalNotification;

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
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;

import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class MyJPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPush";

    /**
     * Each branch below calls equals on the library constant, not on the action, so a null action
     * falls through to the "Unhandled intent" log instead of throwing.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle bundle = intent.getExtras();
        // Dumps every extra through printBundle1, which formats values generically, and also logs
        // the raw string under the "cn.jpush.android.EXTRA" key on its own.
        Log.d(TAG, "[MyJPushReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle1(bundle) + ",\n 名字的 extras=" + bundle.getString("cn.jpush.android.EXTRA"));
        if (JPushInterface.ACTION_REGISTRATION_ID.equals(intent.getAction())) {
            String regId = bundle.getString(JPushInterface.EXTRA_REGISTRATION_ID);
            Log.d(TAG, "[MyJPushReceiver] 接收Registration Id : " + regId);
        } else if (JPushInterface.ACTION_MESSAGE_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyJPushReceiver] 接收到推送下来的自定义消息: " + bundle.getString(JPushInterface.EXTRA_MESSAGE));
            // The library does not display custom messages, so processCustomMessage turns each one
            // into a local notification.
            processCustomMessage(context, bundle);

        } else if (JPushInterface.ACTION_NOTIFICATION_RECEIVED.equals(intent.getAction())) {
            Log.d(TAG, "[MyJPushReceiver] 接收到推送下来的通知");
            // Bundle.getInt returns 0 when the key is absent, so a missing ID logs as 0.
            int notifactionId = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
            Log.d(TAG, "[MyJPushReceiver] 接收到推送下来的通知的ID: " + notifactionId);

        } else if (JPushInterface.ACTION_NOTIFICATION_OPENED.equals(intent.getAction())) {
            Log.d(TAG, "[MyJPushReceiver] 用户点击打开了通知");
            //打开自定义的Activity
            openNotification(context, bundle);
        } else if (JPushInterface.ACTION_RICHPUSH_CALLBACK.equals(intent.getAction())) {
            Log.d(TAG, "[MyJPushReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString(JPushInterface.EXTRA_EXTRA));

        } else if (JPushInterface.ACTION_CONNECTION_CHANGE.equals(intent.getAction())) {
            // Defaults to false when the extra is missing, so an absent flag is logged as
            // disconnected.
            boolean connected = intent.getBooleanExtra(JPushInterface.EXTRA_CONNECTION_CHANGE, false);
            Log.w(TAG, "[MyJPushReceiver]" + intent.getAction() + " connected state change to " + connected);
        } else {
            Log.d(TAG, "[MyJPushReceiver] Unhandled intent - " + intent.getAction());
        }
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Builds a readable dump with typed reads per key: the notification ID as an int, the
        // connection flag as a boolean, the JSON extra expanded into one line per top-level key,
        // and every other key as a string.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals(JPushInterface.EXTRA_NOTIFICATION_ID)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals(JPushInterface.EXTRA_CONNECTION_CHANGE)) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals(JPushInterface.EXTRA_EXTRA)) {
                // An empty extras string adds nothing for this key and moves on to the next key.
                if (bundle.getString(JPushInterface.EXTRA_EXTRA).isEmpty()) {
                    Log.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString(JPushInterface.EXTRA_EXTRA));
                    // Each top-level JSON key gets its own line, prefixed with the outer bundle
                    // key. For example, {"type":"bookPush","bookId":5} appends "[type - bookPush]"
                    // and "[bookId - 5]". optString renders nested objects as their JSON text.
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next().toString();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    Log.e(TAG, "Get message extra JSON error!");
                }

            } else {
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * Uses Bundle.get, so each value's toString is appended whatever its type. This avoids the
     * typed reads printBundle needs, and onReceive's log line uses it.
     */
    private static String printBundle1(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            sb.append("\nkey:" + key + ", value:" + bundle.get(key));
        }
        return sb.toString();
    }

    // id of the next local notification
    private static long localNotifyId = 100;
    // shows a custom message as a local notification
    private void processCustomMessage(Context context, Bundle bundle) {
        // The message body and raw extras come straight from the bundle. EXTRA_TITLE is only the
        // fallback title used when the extras do not override it.
        String message = bundle.getString(JPushInterface.EXTRA_MESSAGE);
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String title = bundle.getString(JPushInterface.EXTRA_TITLE);
        int nid = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);
        System.out.println("---->通知的 message=" + message);
        System.out.println("---->通知的 extras=" + extras);
        System.out.println("---->通知的 title=" + title);
        System.out.println("---->通知的 id=" + nid);
        // Title precedence: if the extras parse to a non-empty JSON object, its "title" field
        // wins, or Constants.SITE_TYPE.getName() when StringUtil.strNotNull rejects that field. So
        // extras {"title":""} give the site name, extras "{}" keep EXTRA_TITLE, and unparseable
        // extras keep EXTRA_TITLE after printing the stack trace.
        if (StringUtil.strNotNull(extras)) {
            try {
                JSONObject jsonObject = new JSONObject(extras);
                if (jsonObject.length() > 0) {
                    title = JsonUtil.getString(jsonObject, "title");
                    if (!StringUtil.strNotNull(title)) {
                        title = Constants.SITE_TYPE.getName();
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        JPushLocalNotification ln = new JPushLocalNotification();
        // The builder ID and the notification ID both take the counter's current value. It is
        // incremented only after use, so successive messages get 100, 101, 102 and do not replace
        // one another. Being static, the counter starts again at 100 in a new process.
        ln.setBuilderId(localNotifyId);
        ln.setContent(message);
        ln.setTitle(title);
        ln.setNotificationId(localNotifyId);

        localNotifyId++;
        // The raw extras string is attached unchanged, so the local notification keeps the same
        // JSON payload.
        ln.setExtras(extras);
        JPushInterface.addLocalNotification(context, ln);
    }

    /**
     * Always starts HomeActivity first, with the whole push bundle copied in. It then reads "type"
     * from the extras and launches at most one further screen. A missing type, an unknown type, or
     * unparseable JSON leaves only the home screen.
     */
    private void openNotification(Context context, Bundle bundle) {
        String extras = bundle.getString(JPushInterface.EXTRA_EXTRA);
        String message = bundle.getString(JPushInterface.EXTRA_ALERT);
        String title = bundle.getString(JPushInterface.EXTRA_NOTIFICATION_TITLE);
        int nid = bundle.getInt(JPushInterface.EXTRA_NOTIFICATION_ID);//通知ID

        System.out.println("---->打开通知的 message=" + message);
        System.out.println("---->打开通知的 extras=" + extras);
        System.out.println("---->打开通知的 title=" + title);

        Intent mainIntent = new Intent(context, HomeActivity.class);
        mainIntent.putExtras(bundle);
        // A receiver's context is not an Activity, so FLAG_ACTIVITY_NEW_TASK is needed to start an
        // activity from it.
        mainIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(mainIntent);

        /**
         * 跳轉頁面
         */
        if (StringUtil.strNotNull(extras)) {
            try {
                JSONObject jsonObject = new JSONObject(extras);
                String type = JsonUtil.getString(jsonObject, "type");
                if (StringUtil.strNotNull(type)) {
                    if ("lotteryPush".equals(type)) {//轉盤
                        String url = JsonUtil.getString(jsonObject, "url");
                        if (!StringUtil.strIsNull(url)) {
                            if (!url.startsWith("http")) {
                                url = "http://" + url;
                            }
                            Intent intent = new Intent(context, LotteryActivity.class);
                            intent.putExtra("titleName", title);
                            intent.putExtra("loadUrl", url);
                            // CLEAR_TOP finishes any activities above an existing instance of the
                            // target in the task, so repeated taps do not stack copies.
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        }
                    } else if ("bookPush".equals(type)) {
                        Intent intent = new Intent(context, BookDetailActivity.class);
                        intent.putExtra("bookId", JsonUtil.getInt(jsonObject, "bookId"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if ("readDetail".equals(type)) {
                        Intent intent = new Intent(context, BookDetailActivity.class);
                        intent.putExtra("bookId", JsonUtil.getInt(jsonObject, "bookId"));
                        // Opens the same screen as bookPush, with the extra flag readDetailPush
                        // set to true.
                        intent.putExtra("readDetailPush", true);
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if ("chapterReplyPush".equals(type)) {
                        Intent intent = new Intent(context, ChapterReviewActivity.class);
                        intent.putExtra("chapterId", JsonUtil.getInt(jsonObject, "chapterId"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if ("balePush".equals(type)) {
                        Intent intent = new Intent(context, DiscountActivity.class);
                        intent.putExtra("baleId", JsonUtil.getInt(jsonObject, "baleId"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if ("orderPush".equals(type)) {//订单查询
                        // The order, deal and money types require a logged-in user. Otherwise they
                        // show a toast and call logout(true) instead of opening the screen.
                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent intent1 = new Intent(context, MoneyActivity.class);
                            Intent intent = new Intent(context, OrderCheckActivity.class);
                            // startActivities puts the last intent on top, so OrderCheckActivity
                            // opens with MoneyActivity beneath it and Back returns to the money
                            // screen.
                            Intent[] intents = {intent1, intent};
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivities(intents);
                        } else {
                            Toast.makeText(context, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                            ReaderApplication.getInstance().logout(true);
                        }
                    } else if ("dealPush".equals(type)) {//交易查询
                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent intent1 = new Intent(context, MoneyActivity.class);
                            Intent intent = new Intent(context, DealCheckActivity.class);
                            // Same two-level stack as orderPush, with DealCheckActivity on top of
                            // MoneyActivity.
                            Intent[] intents = {intent1, intent};
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivities(intents);
                        } else {
                            Toast.makeText(context, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                            ReaderApplication.getInstance().logout(true);
                        }
                    }  else if ("moneyPush".equals(type)) {//資金管理
                        if (ReaderApplication.getInstance().userIsLogin()) {
                            Intent intent1 = new Intent(context, MoneyActivity.class);
                            intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent1);
                        } else {
                            Toast.makeText(context, R.string.login_before_to_recharge, Toast.LENGTH_SHORT).show();
                            ReaderApplication.getInstance().logout(true);
                        }
                    } else if ("comicPush".equals(type)) {
                        Intent intent = new Intent(context, ComicDetailActivity.class);
                        intent.putExtra("comicId", JsonUtil.getInt(jsonObject, "comicId"));
                        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    } else if("signPush".equals(type)){
                        // The sign-in screen is launched by ActivityUtils, not by an intent built
                        // here.
                        ActivityUtils.goSignIndexActivity(context);
                    }
                }
            } catch (JSONException e) {
                // By this point HomeActivity has already been started, so bad JSON only skips the
                // type-specific screen.
                System.out.println("--->jsonyichang=" + e);
            }
        }
    }
}
