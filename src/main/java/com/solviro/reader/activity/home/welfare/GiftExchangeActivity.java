/*
 * Lets a logged-in user redeem a gift code. A click on the exchange button checks the typed code.
 * It then posts the code to the redeem endpoint along with device details and an MD5 signature. On
 * the success code it shows a dialog whose text and OK-button action depend on the reward's type
 * value: book rewards may follow the book through bookFollow and then open the reader, while other
 * rewards post a book-store event. Both paths then close this screen. A user who is not logged in
 * is sent to the login screen and no request is made.
 */
package com.solviro.reader.activity.home.welfare;

import android.app.AlertDialog;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.CheckSimulatorUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.MD5;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

public class GiftExchangeActivity extends SolviroBaseFragmentActivity {

    /**
     * Filled in by GiftExchangeActivity_ViewBinding and read fresh on every exchange click.
     */
    @BindView(R.id.ed_gift_code)
    EditText edGiftCode;
    @BindView(R.id.tv_exchange)
    TextView tvExchange;

    @Override
    public void initView() {
        setToolBarVisible(true);
        setToobarTitle("礼品兑换");
        setTitleRightText("兑换说明", new ClickBack() {
            @Override
            public void onClick(View v) {
            }
        });
    }

    @Override
    public void initData() {

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_gift_exchange;
    }


    /**
     * Only a truly empty field is rejected here; TextUtils.isEmpty treats a code of only spaces as
     * non-empty, so such a code is sent to the server as typed.
     */
    @OnClick(R.id.tv_exchange)
    public void onViewClicked() {
        String code = edGiftCode.getText().toString();
        if (TextUtils.isEmpty(code)) {
            SolviRoToast.showToast("请输入兑换码");
            return;
        }
        if (ReaderApplication.getInstance().userIsLogin()) {
            haveAward(code);
        } else {
            // On this path no request is sent; the code stays in the field, so the user must tap
            // again after logging in.
            ReaderApplication.getInstance().logout(true);
            startActivity(new Intent(this, UserLoginActivity.class));
        }
    }

    //兑换
    public void haveAward(String code) {
        ReaderApplication.getInstance().getDeviceInfo();
        // 16 is HashMap's default capacity anyway; the map holds five entries.
        Map<String, String> map = new HashMap<>(16);
        map.put("code", code);
        map.put("deviceId", ReaderApplication.getInstance().getImei(""));
        map.put("version", "meizhouzengbi");
        // The emulator check is turned into a string by concatenation with an empty string, since
        // every map value must be a String.
        map.put("isModelDevice", "" + new CheckSimulatorUtils().isEmulator(this));
        // The signed text joins the user id and the same device id sent as deviceId with
        // underscores, so both must match the request for the signature to line up.
        map.put("sign", MD5.MD5(ReaderApplication.getInstance().getMyUserId() + "_" + ReaderApplication.getInstance().getImei("") + "_SIGN_SALT_PLACEHOLDER"));
        new NetModel().doPost("/apk/welfare/redeem/code", map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject model) {
                // This local code shadows the method's code parameter and holds the response
                // status; only "eem-3" takes the success branch.
                String code = JsonUtil.getString(model, "code");
                String message = JsonUtil.getString(model, "message");
                if (code.equals("eem-3")) {
                    JSONObject result = JsonUtil.getJSONObject(model, "result");
                    String num = JsonUtil.getString(result, "num");
                    int isFollow = JsonUtil.getInt(result, "isFollow");
                    String bookName = JsonUtil.getString(result, "bookName");
                    int bookId = JsonUtil.getInt(result, "bookId");
                    JSONObject objectType = JsonUtil.getJSONObject(result, "objectType");
                    // Declared final so the OK button's listener can read it; bookId, bookName and
                    // isFollow are captured the same way and must stay unassigned after this
                    // point.
                    final int type = JsonUtil.getInt(objectType, "value");

                    // The coin text is the default. Only type 150 swaps in the book text, so type
                    // 149 and any other value both end up showing the coin message.
                    String num_award = "恭喜您，获得 " + num + " 赠币";
                    String book_award = "恭喜您，获得 （" + bookName + "） 免费阅读24小时";
                    String money = "恭喜您，获得 " + num + " 赠币";

                    // Example: type 150 with bookName X sets the message to "恭喜您，获得 （X） 免费阅读24小时",
                    // while num 10 with type 149 shows "恭喜您，获得 10 赠币".
                    switch (type) {
                        case 149:
                            num_award = money;
                            break;
                        case 150:
                            num_award = book_award;
                            break;
                    }

                    // create() builds the dialog before any view is set, so setView must run
                    // before show.
                    final AlertDialog dialog = new AlertDialog.Builder(GiftExchangeActivity.this).create();
                    View inflate = View.inflate(GiftExchangeActivity.this, R.layout.dialog_gift_exchange_success, null);
                    TextView text_num_award = inflate.findViewById(R.id.tv_message);
                    TextView tv_btn_ok = inflate.findViewById(R.id.tv_btn_ok);
                    text_num_award.setText(num_award);
                    tv_btn_ok.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // For book rewards the follow request is fired first only when
                            // isFollow is -1, and the reader opens right away without waiting for
                            // that request's result.
                            switch (type) {
                                case 150:
                                    if (isFollow == -1)
                                        bookFollow(bookId);

                                    Intent intent = new Intent(GiftExchangeActivity.this, ReadActivity.class);
                                    intent.putExtra("bookId", bookId);
                                    intent.putExtra("bookName", bookName);
                                    startActivity(intent);
                                    break;
                                default:
                                    // Any non-book reward is handed to whatever subscribes to the
                                    // default EventBus for this click type.
                                    EventBus.getDefault().post(new EventClick(EventClick.TO_BOOK_STORE_SELECTER,null));
                                    break;
                            }
                            // The dialog is dismissed before finish so it is not left attached to
                            // a finishing activity.
                            dialog.dismiss();
                            finish();
                        }
                    });
                    // Closing only dismisses the dialog, so the user stays on this screen and can
                    // enter another code.
                    inflate.findViewById(R.id.dialog_close).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    // getWindow is non-null after create(); a transparent background lets the
                    // inflated layout draw its own shape.
                    dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
                    dialog.setView(inflate);
                    dialog.show();

                } else {
                    // Any status other than the success code shows the server's own message.
                    SolviRoToast.showToastCenter(message);
                }
            }

            @Override
            public void onFail(String msg) {
                // Transport failures get a fixed retry message instead of the server text.
                SolviRoToast.showToastCenter("请求失败，稍后重试");
            }
        });
    }

    /**
     * Sends GET /book/follow/{bookId} with add=true; both callbacks are empty, so the outcome is
     * never shown to the user.
     */
    final void bookFollow(int bookId) {
        Map<String, String> map = new HashMap<>(16);
        map.put("add", "true");
        new NetModel().doGet("/book/follow/" + bookId, map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject model) {

            }

            @Override
            public void onFail(String msg) {
            }
        });
    }

}
