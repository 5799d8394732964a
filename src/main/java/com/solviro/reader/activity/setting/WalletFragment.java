/*
 * Wallet screen: on creation it hides the content, shows a loading view and fetches "/user/info"
 * on a StringSyncThread, whose reply is handled in handleMessage under WHAT_GET_INFO. A successful
 * reply fills the balance counts and the monthly-membership status. A failure either forces a
 * logout and login, whose result re-runs the fetch in onActivityResult, or shows the error view,
 * whose refresh calls getData again. Tapping a wallet section opens its own activity or a bundled
 * HTML page, and the running thread is cancelled in onDestroy.
 */
package com.solviro.reader.activity.setting;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.monthly.MonthlyDetailActivity;
import com.solviro.reader.activity.lottery.cardCenter.CardActivity;
import com.solviro.reader.activity.setting.give.GiveCoinActivity;
import com.solviro.reader.activity.setting.user.BeanSearchActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONObject;

/**
 * 我的钱包页面
 */
public class WalletFragment extends BaseFragment implements View.OnClickListener,ErrorView.IErrorViewListener{

    private static final String TAG = "WalletFragment";

    /**
     * Matched in onActivityResult to recognise the return from the login screen that handleMessage
     * forces.
     */
    private final int REQUEST_CODE_LOGIN = 7845;

    /**
     * Tags the user-info request so handleMessage can tell its reply apart from other messages.
     */
    private final int WHAT_GET_INFO = 8754454;

    /**
     * Kept so onDestroy can cancel a request still in flight; each getData call replaces it.
     */
    private StringSyncThread thread;

    private TextView textView_money, textView_heidou, textView_diamond, textView_support, textView_coupon,
    textView_monthlyStatus, textView_openMonthly,textView_heidou_new;

    private View contentView;

    private ErrorView errorView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_wallet, container,false);

        contentView = view.findViewById(R.id.layout_content);

        textView_money = (TextView) view.findViewById(R.id.textView_money);
        textView_heidou = (TextView) view.findViewById(R.id.textView_shell);

        textView_heidou_new = (TextView) view.findViewById(R.id.textView_hd);

        textView_monthlyStatus = (TextView) view.findViewById(R.id.textView_monthly_status);


        textView_diamond = (TextView) view.findViewById(R.id.textView_diamond);
        textView_support = (TextView) view.findViewById(R.id.textView_support);
        textView_coupon = (TextView) view.findViewById(R.id.textView_coupon);

        textView_monthlyStatus = (TextView) view.findViewById(R.id.textView_monthly_status);
        textView_openMonthly = (TextView) view.findViewById(R.id.textView_open_monthly);

        errorView = (ErrorView) view.findViewById(R.id.error_view);
        errorView.setListener(this);
        setLoadingView(view.findViewById(R.id.loading_view));

        view.findViewById(R.id.layout_wallet_monthly).setOnClickListener(this);
        view.findViewById(R.id.layout_wallet_vote_diamond).setOnClickListener(this);
        view.findViewById(R.id.layout_wallet_vote_support).setOnClickListener(this);
        view.findViewById(R.id.layout_wallet_coupon).setOnClickListener(this);
        // The coupon entry and the invite banner are shown only when the site type is HEI_YAN;
        // both stay wired to onClick either way.
        view.findViewById(R.id.layout_wallet_coupon).setVisibility(Constants.SITE_TYPE == EnumSiteType.HEI_YAN ? View.VISIBLE : View.GONE);
        view.findViewById(R.id.layout_money).setOnClickListener(this);
        view.findViewById(R.id.layout_heidou).setOnClickListener(this);
        view.findViewById(R.id.layout_heidou_deadline).setOnClickListener(this);
        view.findViewById(R.id.imageView_wallet_banner).setOnClickListener(this);

        view.findViewById(R.id.layout_wallet_hd).setOnClickListener(this);
        view.findViewById(R.id.imageView_wallet_banner).setVisibility(Constants.SITE_TYPE == EnumSiteType.HEI_YAN ? View.VISIBLE : View.GONE);
        // Loading starts as soon as the view exists, because getData uses errorView and
        // contentView, which were looked up just above.
        getData();
        return view;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_CODE_LOGIN) {
            // Result code 1 counts as a successful login and triggers a fresh fetch. Any other
            // result only shows a toast, leaving both the content and error views hidden, as
            // getData left them.
            if (resultCode == 1) {
                getData();
            } else {
                showToast("登录失败，请登录后再访问本页面");
            }
        }

    }

    @Override
    public boolean handleMessage(Message msg) {

        // Replies that arrive after the fragment is destroyed are dropped before any view is
        // touched.
        if (onDestory) {
            return false;
        }

        // msg.obj is read as the raw JSON string from the thread; code holds the server error code
        // checked below.
        JSONObject result = JsonUtil.getJSONObject((String) msg.obj);
        String message = JsonUtil.getString(result, "message");
        String code = JsonUtil.getString(result, "code");

        if (StringUtil.strIsNull(message)) {

        }

        switch (msg.what) {
            case WHAT_GET_INFO:

                // The loading view is dismissed for success and failure alike, before deciding
                // which panel to show.
                disLoading();

                if (JsonUtil.getBoolean(result, "status")) {
                    errorView.setVisibility(View.GONE);
                    contentView.setVisibility(View.VISIBLE);

                    // Each counter is an int turned into text; for example, money 120 shows "120".
                    textView_money.setText(JsonUtil.getInt(result, "money")+""); // 余额
                    textView_heidou_new.setText(JsonUtil.getInt(result, "shell")+""); // 黑豆
                    textView_diamond.setText(JsonUtil.getInt(result,"monthly")+"");

                    textView_support.setText(JsonUtil.getInt(result, "support")+"");

                    textView_coupon.setText(JsonUtil.getInt(result,"cardNum")+"");
                    textView_heidou.setText("" + JsonUtil.getInt(result, "coin")); // 嘿币余额

                    // Members see the expiry time with a renew label; others see 未开通 with an open
                    // label.
                    if (JsonUtil.getBoolean(result, "isVip")) {
                        String monthlyFinishTime = JsonUtil.getString(result, "monthlyFinishTime");
                        textView_monthlyStatus.setText("有效期至：" + monthlyFinishTime);
                        textView_openMonthly.setText("续期");
                    } else {
                        textView_monthlyStatus.setText("未开通");
                        textView_openMonthly.setText("开通");
                    }
                } else {
                    // The "ac-62" code sends the user to login while keeping bookmarks, and the
                    // result comes back to onActivityResult. Other failures show the error view so
                    // that clickRefresh can retry.
                    if ("ac-62".equals(code)) {
                        forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN);
                    } else {
                        errorView.setVisibility(View.VISIBLE);
                        contentView.setVisibility(View.GONE);
                    }
                }

                break;
        }
        // Every message is passed on to the base class, including the handled ones.
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View v) {
        // Each wallet section opens its own screen; the diamond and support vote entries open
        // WebActivity on a bundled asset page with a title extra.
        switch (v.getId()) {
            case R.id.layout_money: // 余额
                startActivity(new Intent(getActivity(), MoneyActivity.class));
                break;
            case R.id.layout_heidou: // 嘿币
                GiveCoinActivity.start(getActivity());
                break;
            case R.id.imageView_wallet_banner: // 邀请
                ActivityUtils.goInviteActivity(getActivity());
                break;
            case R.id.layout_wallet_hd:
                BeanSearchActivity.start(getActivity());
                break;
            case R.id.layout_wallet_monthly: // 月票
                Intent intent = new Intent(getActivity(), MonthlyDetailActivity.class);
                startActivity(intent);
                break;
            case R.id.layout_wallet_coupon: // 卡券中心
                startActivity(new Intent(getActivity(), CardActivity.class));
                break;
            case R.id.layout_wallet_vote_diamond: // 钻石票
                Intent intent2 = new Intent(getActivity(), WebActivity.class);
                intent2.putExtra("loadUrl", "file:///android_asset/diamond.html");
                intent2.putExtra("title", "钻石票");
                startActivity(intent2);
                break;
            case R.id.layout_wallet_vote_support: // 推荐票
                Intent intent3 = new Intent(getActivity(), WebActivity.class);
                intent3.putExtra("loadUrl", "file:///android_asset/support.html");
                intent3.putExtra("title", "推荐票");
                startActivity(intent3);
                break;

            default:
                break;
        }
    }

    private void getData() {
        // Both panels are hidden while loading, so neither stale content nor an old error shows
        // during a retry.
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        loading();

        thread = new StringSyncThread(handler, "/user/info", WHAT_GET_INFO);
        thread.execute(new EnumMethodType[0]);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling here, together with the onDestory check in handleMessage, keeps a late reply
        // from updating a destroyed view.
        cancelThread(thread);
    }

    @Override
    public void clickRefresh() {

        getData();

    }

}
