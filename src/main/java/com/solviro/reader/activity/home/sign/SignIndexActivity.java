/*
 * Drives the daily sign-in screen: it loads the user's sign-in state through GetSignInfoPresenter,
 * shows it, and sends taps back to the presenter as sign, make-up sign, remind and claim-gift
 * requests. The presenter reports back through the IGetSignView callbacks below, and each callback
 * parses the server JSON, checks its code string and either updates the views or shows the server
 * message as a toast. The sign state, the reminder flag, the streak award code and the award list
 * are kept in fields so later taps can use them. Each exit through finish() hands resultCode back
 * to the caller.
 */
package com.solviro.reader.activity.home.sign;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solviro.reader.R;
import com.solviro.reader.activity.booklistdetail.BookListDetailActivity;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.mvp.entry.EventRefresh;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.mvp.entry.MsgCodeStatus;
import com.solviro.reader.mvp.entry.ReceiveSignGift;
import com.solviro.reader.mvp.entry.SignData;
import com.solviro.reader.mvp.icontact.IGetSignInfoContact;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.presenter.GetSignInfoPresenter;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;
import com.solviro.reader.view.ConfirmDialog;
import com.solviro.reader.view.ConfirmSignDialog;
import com.solviro.reader.widget.switchbutton.SwitchButton;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class SignIndexActivity extends BaseFragmentActivity implements IGetSignInfoContact.IGetSignView {

    /**
     * Request code for the wallet screen opened when a make-up sign answers "sign-9".
     */
    public static final int REQUEST_CODE_MONEY = 0x66;
    @BindView(R.id.sign_remind_button)
    SwitchButton signRemindButton;
    @BindView(R.id.error_view)
    View error_view;
    @BindView(R.id.loading_view)
    View loading_view;
    @BindView(R.id.text_toolbar_save)
    TextView tvTitleRight;
    @BindView(R.id.img_back)
    ImageView imgBack;
    @BindView(R.id.text_toolbar_title)
    TextView textToolbarTitle;
    @BindView(R.id.tv_signed_days)
    TextView tvSignedDays;
    @BindView(R.id.ll_sign)
    LinearLayout llSign;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_receive)
    TextView tvReceive;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.tv_sign_now)
    TextView tvSignNow;
    @BindView(R.id.rv_recommend_books)
    RecyclerView rvRecommenBooks;
    @BindView(R.id.rv_selected_books)
    RecyclerView rvSelectedBooks;
    @BindView(R.id.click_remind_btn)
    View viewClickRemind;
    @BindView(R.id.tv_receive_gift)
    TextView tvReceiveGift;
    @BindView(R.id.tv_turntable)
    TextView tvTurntable;
    @BindView(R.id.tv_free_area)
    TextView tvFreeArea;
    @BindView(R.id.tv_shop_area)
    TextView tvShopArea;
    @BindView(R.id.tv_remind_time)
    TextView tvRemindTime;
    @BindView(R.id.tv_gift_more)
    TextView tvGiftMore;
    @BindView(R.id.tv_selected_books_more)
    TextView tvSelectedBooksMore;
    /**
     * Whether today is already signed; it decides if tapping the sign area signs now or opens the
     * calendar, and it keeps its old value when the server's isSign is neither "true" nor "false".
     */
    private String TAG = "SignIndexActivity";
    private Unbinder unbinder;
    private boolean IS_SIGN;
    /**
     * Local copy of the reminder setting; changeRemindSignState flips it on success instead of
     * reading it back from the server.
     */
    private boolean SIGN_REMIND;
    /**
     * Request code for the gift list screen; onActivityResult reloads only when that screen
     * returns 200.
     */
    private static final int GO_MORE_GIFTS = 0x6f;
    GetSignInfoPresenter getSignInfoPresenter;
    /**
     * Code of the current streak award as text, for example an award code of 3 becomes "3", sent
     * with the claim-gift request.
     */
    private String conditionValue;
    private GetSignInfoData.ResultBean.SignBean signBean;
    private int lateDays;
    private SignCalenderDialog dialog;
    /**
     * Reported by finish(): it stays -1 until a sign sets 200 or a make-up sign sets 201, and the
     * later event wins.
     */
    private int resultCode = -1;
    /**
     * Starts empty so a tap on "more gifts" before the first load passes an empty list rather than
     * null.
     */
    private List<GetSignInfoData.ResultBean.AllAwardBean> allAwardBeans = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run before setContentView, since a window feature can't be requested once content
        // is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sign_index);
        unbinder = ButterKnife.bind(this);
        // Registration is needed for receiveGiftRefresh to get events; onDestroy unregisters.
        EventBus.getDefault().register(this);

        initView();
        initData();
    }

    private void initView() {
        setToolBarHeight(findViewById(R.id.root),  findViewById(R.id.toolbar));
        textToolbarTitle.setText("签到");
        // The right toolbar text is the rules entry and opens the sign rule screen when tapped.
        tvTitleRight.setText("规则");
        //设置不能点击
        signRemindButton.setClickable(false);
    }

    /**
     * The presenter has to be attached before loadData, because loadData calls it straight away
     * and its results come back through this view.
     */
    private void initData() {
        getSignInfoPresenter = new GetSignInfoPresenter();
        if (getSignInfoPresenter != null) {
            getSignInfoPresenter.attachView(this);
        }
        loadData();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GO_MORE_GIFTS && resultCode == 200) {
            loadData();
        }
    }

    /**
     * With no network it shows the error view and sends no request; tapping the error view calls
     * this again to retry.
     */
    private void loadData() {
        if (!isNetworkConnected()) {
            error_view.setVisibility(View.VISIBLE);
            return;
        } else {
            error_view.setVisibility(View.GONE);
        }
        getSignInfoPresenter.loadData();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        setResult(4203, new Intent());
    }

    @OnClick({R.id.img_back, R.id.error_view, R.id.text_toolbar_save, R.id.ll_sign, R.id.click_remind_btn
            , R.id.tv_receive, R.id.tv_turntable, R.id.tv_free_area, R.id.tv_shop_area, R.id.tv_gift_more
            , R.id.tv_selected_books_more})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.img_back:
                if (IS_SIGN) {
                    setResult(4203, new Intent());
                }
                finish();
                break;
            case R.id.error_view:
                loadData();
                break;
            case R.id.text_toolbar_save:
                ActivityUtils.goSignRuleActivity(this);
                break;
            case R.id.click_remind_btn:
                getSignInfoPresenter.remindSign();
                break;
            // Once signed, the same area opens the calendar dialog with the sign and make-up
            // details, or empty strings if no data has loaded yet.
            case R.id.ll_sign:
                if (IS_SIGN) {
                    dialog = new SignCalenderDialog();
                    Bundle bundle = new Bundle();
                    bundle.putString("detail", signBean == null? "" : signBean.getDetail());
                    bundle.putString("repairDetail", signBean == null? "" : signBean.getRepairDetail());
                    bundle.putInt("lateDays", lateDays);
                    dialog.setArguments(bundle);
                    // The dialog passes back the day picked for a make-up sign; optString gives an
                    // empty string if the "time" key is missing.
                    dialog.setSignListener(new SignCalenderDialog.ISignListener() {
                        @Override
                        public void repairSign(JSONObject module) {
                            getSignInfoPresenter.repairSign(module.optString("time"));
                        }
                    });
                    dialog.show(getSupportFragmentManager(), "SignCalenderDialog");
                } else {
                    getSignInfoPresenter.clickSign();
                }
                break;
            case R.id.tv_gift_more:
                ActivityUtils.goFestivalActivity(this, allAwardBeans, GO_MORE_GIFTS);
                break;
            case R.id.tv_receive:
                // Only reached when setSignInfo made the button clickable, which happens when the
                // streak award is claimable.
                getSignInfoPresenter.receiveGift(conditionValue);
                break;
            case R.id.tv_turntable:
                ActivityUtils.goFestivalActivity(this, 0);
                break;
            case R.id.tv_free_area:
                startActivity(new Intent(SignIndexActivity.this, FreeAreaActivity.class));
                break;
            case R.id.tv_shop_area:
                Intent intent = new Intent(SignIndexActivity.this, LotteryActivity.class);
                intent.putExtra("loadUrl", SolviRoApi.ANDROID_URL_SHOP_COIN_RUOCHU);
                intent.putExtra("title", "兑换商城");
                startActivity(intent);
                break;
            case R.id.tv_selected_books_more:
                startActivity(new Intent(SignIndexActivity.this, MoreSelectedBooksActivity.class));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (unbinder != null) unbinder.unbind();
        if (getSignInfoPresenter != null) getSignInfoPresenter.detachView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Fills the whole page from one sign-info response: any code other than "ob-3" is shown as a
     * toast and leaves the views as they were.
     */
    @Override
    public void setSignInfo(JSONObject response) {
        if (response != null) {
            String code = JsonUtil.getString(response, "code");
            if (!"ob-3".equals(code)) {
                String message = JsonUtil.getString(response, "message");
                SolviRoToast.showToast(message);
                return;
            }
            String jsonString = response.toString();
            Gson gson = new Gson();
            // The whole response is parsed again with Gson into typed beans, after the code check
            // on the raw JSON.
            GetSignInfoData signInfoData = gson.fromJson(jsonString, GetSignInfoData.class);


            GetSignInfoData.ResultBean data = signInfoData.getResult();

            signBean = data.getSign();

            SIGN_REMIND = data.isRemind();
            signRemindButton.setChecked(SIGN_REMIND);

            String remindTime = data.getRemindTime();
            // Shows the daily reminder hour, so a remindTime of 20 reads as 20 o'clock in the
            // label.
            tvRemindTime.setText("若当日未签到，" + remindTime + "点提醒我");

            if ("true".equals(data.getIsSign())) {
                IS_SIGN = true;
            } else if ("false".equals(data.getIsSign())) {
                IS_SIGN = false;
            }

            // The labels follow IS_SIGN, so an unrecognised isSign value shows the labels of the
            // previous state.
            if (IS_SIGN) {
                tvSignNow.setText("签到日历");
                tvReceiveGift.setText("连签礼包");
            } else {
                tvSignNow.setText("立即签到");
                tvReceiveGift.setText("领福利");
            }

            GetSignInfoData.ResultBean.LateAwardBean aLateAward = data.getLateAward();
            lateDays = aLateAward.getLateDays();
            tvCountdown.setText(aLateAward.getLateDays() + "");
            tvSignedDays.setText(aLateAward.getDesc());
            tvMoney.setText(aLateAward.getDescription());

            // Kept for tv_receive, which sends this code when the award is claimed.
            conditionValue = aLateAward.getCode() + "";

            String receiveState = "";
            // Maps obtain to the claim button: -1 already claimed and grey, 0 not yet reached and
            // light orange, 1 claimable and the only clickable case; any other value leaves an
            // empty label and the previous background and clickability.
            if (aLateAward.getObtain() == -1) {
                receiveState = "已领取";
                tvReceive.setBackgroundResource(R.drawable.shape_grey_bg);
                tvReceive.setClickable(false);
            } else if (aLateAward.getObtain() == 0) {
                receiveState = "未领取";
                tvReceive.setBackgroundResource(R.drawable.shape_light_orange_bg);
                tvReceive.setClickable(false);
            } else if (aLateAward.getObtain() == 1) {
                receiveState = "可领取";
                tvReceive.setBackgroundResource(R.drawable.shape_orange_bg);
                tvReceive.setClickable(true);
            }

            tvReceive.setText(receiveState);

            allAwardBeans = data.getAllAward();
            // The "more" link and the sticky post happen only when there are at least two awards;
            // with zero or one the link keeps its layout visibility.
            if (allAwardBeans.size() > 1) {
                tvGiftMore.setVisibility(View.VISIBLE);
                // A sticky post stays in EventBus, so a screen that subscribes later still gets
                // the latest award list.
                EventBus.getDefault().postSticky(allAwardBeans);
            }

            List<GetSignInfoData.ResultBean.ShelfBean.ListBean> shelfLists = new ArrayList<>();
            shelfLists = data.getShelf().getList();
            // The horizontal recommended row is hidden when the shelf list is null or empty, and
            // otherwise gets a new adapter on each load.
            if (shelfLists == null || shelfLists.size() <= 0) {
                rvRecommenBooks.setVisibility(View.GONE);
            } else {
                LinearLayoutManager manager = new LinearLayoutManager(SignIndexActivity.this);
                manager.setOrientation(LinearLayoutManager.HORIZONTAL);
                SignBooksAdapter adapter = new SignBooksAdapter(SignIndexActivity.this, shelfLists);
                rvRecommenBooks.setLayoutManager(manager);
                rvRecommenBooks.setAdapter(adapter);
            }


            // The vertical selected-books list is rebuilt on each load, and the click listener
            // reads from this captured list by position.
            final List<ShelfListBean> shelfList = data.getShelfList();
            LinearLayoutManager manager = new LinearLayoutManager(this);
            manager.setOrientation(LinearLayoutManager.VERTICAL);

            rvSelectedBooks.setLayoutManager(manager);
            rvSelectedBooks.setHasFixedSize(true);
            //禁用 RecyclerView 的嵌套滚动
            rvSelectedBooks.setNestedScrollingEnabled(false);

            SignSelectedBooksAdapter adapter = new SignSelectedBooksAdapter();
            rvSelectedBooks.setAdapter(adapter);
            adapter.setNewData(shelfList);
            adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    ShelfListBean shelfListBean = shelfList.get(position);
                    Intent intent = new Intent(SignIndexActivity.this, BookListDetailActivity.class);
                    intent.putExtra("shelfListBean", shelfListBean);
                    startActivity(intent);
                }
            });

        }
    }

    @Override
    public void changeSignState(String response) {
        if (response != null) {
            Gson gson = new Gson();
            SignData signData = gson.fromJson(response, SignData.class);

            if ("sign-2".equals(signData.getCode())) {
                // The labels change at once so the page reads as signed before the reload below
                // returns.
                resultCode = 200;
                IS_SIGN = true;

                tvSignNow.setText("签到日历");
                tvReceiveGift.setText("连签礼包");

                //重新加载签到面面数据
                getSignInfoPresenter.loadData();

                // Shows the number of coins given for the sign, read from the result part of the
                // response.
                final ConfirmSignDialog dialog = new ConfirmSignDialog(SignIndexActivity.this, "签到成功", signData.getResult().getAwardShellNum(), "连续签到领赠币/抽奖机会哦~");
                dialog.show();
                dialog.setClicklistener(new ConfirmSignDialog.ClickListenerInterface() {
                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }
                });

            } else {
                SolviRoToast.showToast(signData.getMessage());
            }
        }
    }

    @Override
    public void changeRemindSignState(String response) {
        if (response != null) {
            MsgCodeStatus msgCodeStatus = new Gson().fromJson(response, MsgCodeStatus.class);
            String code = msgCodeStatus.getCode();

            if ("ob-3".equals(code)) {
                SIGN_REMIND = !SIGN_REMIND;
                signRemindButton.setChecked(SIGN_REMIND);
            } else {
                SolviRoToast.showToast(msgCodeStatus.getMessage());
            }
        }
    }

    @Override
    public void setFailView() {
        SolviRoToast.showToast("请求失败");
    }

    @Override
    public void receiveGift(String response) {
        if (response != null) {
            Gson gson = new Gson();
            ReceiveSignGift receiveSignGift = gson.fromJson(response, ReceiveSignGift.class);

            if ("sign-4".equals(receiveSignGift.getCode())) {
                //重新加载签到面面数据
                loadData();

                ReceiveSignGift.ResultBean resultBean = receiveSignGift.getResult();

                final ConfirmDialog dialog = new ConfirmDialog(this, resultBean.getDesc(), resultBean.getCoinNum(), resultBean.getCardNum());
                dialog.show();
                dialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {

                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }
                });
            } else {
                SolviRoToast.showToast(receiveSignGift.getMessage());
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGiftRefresh(EventRefresh eventRefresh) {
        if (eventRefresh.getRefresh()) {
            loadData();
        }
    }

    @Override
    public void repairSginSuccess(JSONObject module) {
        try {
            // getString and getInt throw JSONException when a key is missing; the catch below
            // skips the rest of the switch, and the calendar dialog is still dismissed after it.
            String code = module.getString("code");
            String message = module.getString("message");
            JSONObject result;
            int awardShellNum;
            switch (code) {
                case "sign-8":
                    resultCode = 201;
                    result = module.getJSONObject("result");
                    awardShellNum = result.getInt("awardShellNum");
                    // This local dialog shadows the field, so the last line of the method closes
                    // the calendar dialog, not this one.
                    final ConfirmSignDialog dialog = new ConfirmSignDialog(this, "补签成功", awardShellNum, "补签日期不影响签到礼包获取");
                    dialog.show();
                    dialog.setClicklistener(new ConfirmSignDialog.ClickListenerInterface() {
                        @Override
                        public void doCancel() {
                            dialog.dismiss();
                        }
                    });
                    //重新加载签到数据
                    getSignInfoPresenter.loadData();
                    break;
                case "sign-7":
                    SolviRoToast.showToast(message);
                    break;
                case "sign-9":// 打开钱包的充值界面
                    Intent intentMoney = new Intent(this, MoneyActivity.class);
                    startActivityForResult(intentMoney, REQUEST_CODE_MONEY);
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Closes the calendar dialog for each reply code, including failures, so the user returns
        // to the main page.
        this.dialog.dismiss();
    }

    /**
     * Each exit through finish() sends resultCode, for example 200 after a sign today, 201 after a
     * make-up sign, or -1 when neither happened.
     */
    @Override
    public void finish() {
        setResult(resultCode);
        super.finish();
    }

    @Override
    public void setErrorView() {
        error_view.setVisibility(View.VISIBLE);
    }

    /**
     * Called by the presenter to show or hide the loading view around its requests.
     */
    @Override
    public void setLoadingViewVisibility(int visibility) {
        loading_view.setVisibility(visibility);
    }
}
