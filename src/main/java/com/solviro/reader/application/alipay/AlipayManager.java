/*
 * Pays an order through the Alipay SDK. pay rejects an empty order string, runs the blocking payV2
 * call on a new thread, and posts its resultStatus to a Handler on the main looper. On that thread
 * onPayResult shows a toast and, for status 9000, posts MoneyFinishEvent(true) on the default
 * EventBus.
 */
package com.solviro.reader.application.alipay;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.solviro.reader.mvp.entry.MoneyFinishEvent;
import com.solviro.reader.util.StringUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Map;

/**
 * 支付宝支付. PayTask 会阻塞, 所以在子线程里调起, 结果回到主线程提示. 支付成功时发出
 * MoneyFinishEvent, 充值界面收到后关闭.
 */
public class AlipayManager {

    /** 支付宝的结果码: 9000 支付成功, 6001 用户取消 */
    private static final String RESULT_SUCCESS = "9000";
    private static final String RESULT_CANCEL = "6001";

    private Activity activity;

    /**
     * Because the Handler is bound to the main looper, onPayResult and its toasts run on the UI
     * thread whichever thread pay is called from.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public AlipayManager(Activity activity) {
        this.activity = activity;
    }

    /**
     * @param orderInfo 服务端签好名的订单串
     * @param payUrl    服务端一并给出的支付地址, SDK 支付用不到
     */
    public void pay(final String orderInfo, String payUrl) {
        if (StringUtil.strIsNull(orderInfo)) {
            Toast.makeText(activity, "订单信息有误", Toast.LENGTH_SHORT).show();
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                PayTask payTask = new PayTask(activity);
                // The second argument asks the SDK to show its loading UI. The call returns only
                // when the payment flow ends, which is why it runs off the UI thread.
                final Map<String, String> result = payTask.payV2(orderInfo, true);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        onPayResult(result.get("resultStatus"));
                    }
                });
            }
        }).start();
    }

    private void onPayResult(String resultStatus) {
        // If the activity is closing by the time the result arrives, nothing happens, not even the
        // MoneyFinishEvent for a successful payment.
        if (activity.isFinishing()) {
            return;
        }
        if (RESULT_SUCCESS.equals(resultStatus)) {
            Toast.makeText(activity, "支付成功", Toast.LENGTH_SHORT).show();
            EventBus.getDefault().post(new MoneyFinishEvent(true));
        } else if (RESULT_CANCEL.equals(resultStatus)) {
            Toast.makeText(activity, "支付取消", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(activity, "支付失败", Toast.LENGTH_SHORT).show();
        }
    }
}
