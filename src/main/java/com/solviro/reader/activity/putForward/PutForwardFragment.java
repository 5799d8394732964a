/*
 * Shows the user's 黑豆 balance and its value in yuan, plus fields for an Alipay account and real
 * name. getData hides the content, shows the loading view and starts a StringSyncThread on
 * /user/info. handleMessage then either fills the balance, forces a logout on code ac-62, or shows
 * the error view, whose refresh calls getData again. The account fields are locked until 修改 is
 * tapped. The withdraw button checks that both fields are filled before it opens the withdrawal
 * web page in LotteryActivity. The thread is kept in a field so onDestroy can cancel it.
 */
package com.solviro.reader.activity.putForward;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.view.SlantedTextView;
import com.solviro.reader.widget.ErrorView;

import org.json.JSONObject;

/**
 * 黑豆提现: shows the 黑豆 balance from /user/info and its worth at 100 黑豆 to the yuan. The withdrawal itself is
 * submitted on the withdrawal web page; the records and the exchange shop are one tap away.
 */
public class PutForwardFragment extends BaseFragment implements ErrorView.IErrorViewListener {

    /**
     * The what code the info request replies with; handleMessage treats every message it gets as
     * this reply.
     */
    private static final int WHAT_GET_INFO = 1;

    @BindView(R.id.tv_beans)
    TextView tvBeans;
    @BindView(R.id.ll_change)
    LinearLayout llChange;
    @BindView(R.id.tv_balance)
    TextView tvBalance;
    @BindView(R.id.et_ali_account)
    EditText etAliAccount;
    @BindView(R.id.et_real_name)
    EditText etRealName;
    @BindView(R.id.rl_list)
    RecyclerView rvList;
    @BindView(R.id.tv_forward)
    TextView tvForward;
    @BindView(R.id.tv_change)
    TextView tvChange;
    @BindView(R.id.tv_forward_now)
    TextView tvForwardNow;
    @BindView(R.id.tv_shop)
    TextView tvShop;
    @BindView(R.id.stv_tv)
    SlantedTextView stvTv;
    @BindView(R.id.rl_main)
    RelativeLayout rlMain;
    @BindView(R.id.loading_view)
    View loading_view;
    @BindView(R.id.ll_pop)
    LinearLayout llPop;
    @BindView(R.id.error_view)
    ErrorView errorView;
    @BindView(R.id.flipper)
    ViewFlipper flipper;

    private Unbinder unbinder;
    private StringSyncThread thread;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_put_forward, container, false);
        unbinder = ButterKnife.bind(this, view);
        errorView.setListener(this);
        // The popup and the record list start hidden; nothing in this class shows them.
        llPop.setVisibility(View.GONE);
        rvList.setVisibility(View.GONE);
        // The account fields stay locked until 修改 is tapped.
        setAccountEditable(false);
        // Flipping only starts when there is more than one child to flip between.
        if (flipper.getChildCount() > 1) {
            flipper.startFlipping();
        }
        getData();
        return view;
    }

    private void getData() {
        errorView.setVisibility(View.GONE);
        // INVISIBLE rather than GONE keeps the layout's space while the loading view is on top.
        rlMain.setVisibility(View.INVISIBLE);
        loading_view.setVisibility(View.VISIBLE);
        thread = new StringSyncThread(handler, "/user/info", WHAT_GET_INFO);
        thread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Skips the reply once the fragment is being destroyed, since the bound views may already
        // be released.
        if (onDestory) {
            return false;
        }
        loading_view.setVisibility(View.GONE);
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        if (JsonUtil.getBoolean(json, "status")) {
            // A shell of 1234 shows as "1234" and, at 100 per yuan, as "12.34元".
            int beans = JsonUtil.getInt(json, "shell");
            tvBeans.setText("" + beans);
            tvBalance.setText(String.format("%.2f元", beans / 100.0));
            rlMain.setVisibility(View.VISIBLE);
        } else if ("ac-62".equals(JsonUtil.getString(json, "code"))) {
            forceLogOutAndToLoginKeepBookMark();
        } else {
            errorView.setVisibility(View.VISIBLE);
        }
        return true;
    }

    private void setAccountEditable(boolean editable) {
        etAliAccount.setEnabled(editable);
        etRealName.setEnabled(editable);
    }

    @OnClick({R.id.ll_change, R.id.tv_change, R.id.tv_forward, R.id.tv_forward_now, R.id.tv_shop})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_change:
            case R.id.tv_change:
                setAccountEditable(true);
                etAliAccount.requestFocus();
                break;
            case R.id.tv_forward:
                RorwardRecActivity.start(getActivity(), "提现记录", 0);
                break;
            case R.id.tv_forward_now:
                // Both values are trimmed, so input made only of spaces counts as empty and shows
                // the toast.
                if (StringUtil.strIsNull(etAliAccount.getText().toString().trim())
                        || StringUtil.strIsNull(etRealName.getText().toString().trim())) {
                    showToast("请填写支付宝账号和真实姓名");
                    return;
                }
                openLottery(Constants.INVITATION_WITHDRAW, "黑豆提现");
                break;
            case R.id.tv_shop:
                openLottery(SolviRoApi.ANDROID_URL_SHOP_COIN_RUOCHU, "兑换商城");
                break;
        }
    }

    /**
     * The target page and toolbar title travel as the loadUrl and title extras.
     */
    private void openLottery(String url, String title) {
        Intent intent = new Intent(getActivity(), LotteryActivity.class);
        intent.putExtra("loadUrl", url);
        intent.putExtra("title", title);
        startActivity(intent);
    }

    @Override
    public void clickRefresh() {
        getData();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings when the view goes, since the fragment can outlive it.
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the request so a reply does not arrive after the fragment is gone.
        cancelThread(thread);
    }
}
