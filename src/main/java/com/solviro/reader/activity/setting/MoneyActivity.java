/*
 * Recharge screen that loads the user's balances, lets the user pick a preset amount or type one,
 * and then places a pay order through Alipay, direct WeChat or the wft WeChat channel. On create
 * it starts background requests for the user info, the recharge advertisement and the wft channel
 * flag, and each reply reaches handleMessage keyed by msg.what. The chosen amount is held as the
 * text of moneyInput: the preset listener and the text watcher write it, and pay() reads it. Pay
 * results come back through MoneyWeixinReceiver or onActivityResult, and both reload the user
 * info. A MoneyFinishEvent posted on EventBus closes the screen.
 */
package com.solviro.reader.activity.setting;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.activity.setting.money.MoneyAdFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.alipay.AlipayManager;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.entry.MoneyFinishEvent;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.util.ActivityJumpUtils;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.ResultUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.TabView;
import com.switfpass.pay.MainApplication;
import com.switfpass.pay.activity.PayPlugin;
import com.switfpass.pay.bean.RequestMsg;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.util.HashMap;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 充值界面
 */
@TargetApi(11)
public class MoneyActivity extends BaseFragmentActivity implements
        View.OnClickListener, MoneyAdFragment.OnDiscoverClickListener, ErrorView.IErrorViewListener {
    // 支付宝
    private static final int ALIPAY_GET_SIGN = 2;
    /**
     * Message codes for handleMessage. The ones sent to the shared handler (1 to 5, 10, 11 and
     * 5201) must stay distinct from each other. The request codes and pay modes below are separate
     * value spaces.
     */
    private static final int WXPAY_CREATE_PREORDER = 3;
    private static final int WFTPAY_CREATE_PREORDER = 4;
    private static final int WEIXIN_PAY_CHANNEL_SYNC = 5;
    /**
     * In onActivityResult, this request code marks a return from login. Any other request code
     * that comes back with data is read as a pay result.
     */
    private static final int REQUEST_CODE_LOGIN_MONEY = 12;
    private static final int REQUEST_CODE_SHOW_SHELL = 13;
    /**
     * Pay modes passed to pay(). Any value other than PAY_MODE_ALIPAY takes the WeChat branch.
     */
    private static final int PAY_MODE_ALIPAY = 0;
    private static final int PAY_MODE_WEIXIN = 1;
    private static final int WHAT_USER_INFO = 1;
    private static final int WHAT_SHOW_PROGRESS = 10;
    private static final int WHAT_HIDE_PROGRESS = 11;
    private static final int MONEY_ADVERTISE = 5201;

    //广告获取线程
    private StringSyncThread advertisementThread;
    protected StringSyncThread showShellThread;

    /**
     * Lower bound in yuan that MoneyTextWatcher enforces on a typed amount.
     */
    static int MIN_MONEY = 1;//最低充值1元
    private static final String TAG = "MoneyActivity";
    /**
     * MoneyPayClickListener sets this once a visitor confirms the warning dialog, so later pay()
     * calls skip the prompt. It is only ever set to true.
     */
    boolean continuePay = false;

    /**
     * Preset amount (30, 50 or 100) written by MoneyItemsViewListener before it is copied into
     * moneyInput.
     */
    int selectMoney;
    private static final int MAX_MONEY=999;
    private LinearLayout moneyPart1;
    private LinearLayout moneyPart2;
    private LinearLayout moneyPart3;
    /**
     * The text of this view is the amount pay() charges and the amount reported after payment.
     * Empty text means nothing is chosen.
     */
    TextView moneyInput;
    /**
     * Custom amount field. MoneyTextWatcher copies only values in range into moneyInput.
     */
    EditText moneydefine;
    private InputMethodManager mInputMethodManager;

    private ScrollView scrollView;
    private ErrorView errorView;
    private AlipayManager alipayManager;
    private StringSyncThread paySyncThread;

    // 微信支付
    private View button_weixin;
    private ProgressDialog pd;
    WeiXinUtil weiXinUtil;
    private StringSyncThread weixinPayChannelSyncThread;
    /**
     * Registered in initWeixin and unregistered in onDestroy. It receives the WeChat pay result
     * broadcast.
     */
    private BroadcastReceiver weixinReceiver = new MoneyWeixinReceiver(this);
    private RelativeLayout layout_money_advertisement;
    private MoneyAdFragment moneyAdFragment;
    private FrameLayout money_advertise_fragment;
    private TabView tabLayout;

    @BindView(R.id.tv_heidou)
    TextView tv_heidou;
    @BindView(R.id.tv_heidou_line)
    TextView tv_heidou_line;

    private ImageView wxPayLogoView;
    private ImageView aliPayLogoView;
    private LinearLayout payChannelGroup;
    private LinearLayout pay_wx;
    LinearLayout pay_ali;
    private View button_alipay;
    private TextView moneyTextView;
    private TextView shellTextView;
    private TextView zuanshiTextView;
    /**
     * Read from the "isNovice" intent extra. It switches to the novice layout, replaces the amount
     * with noviceMoney, adds discountId to orders on HEI_YAN, and closes the screen after a
     * successful payment.
     */
    boolean isNovice = false;

    //普通充值布局
    private LinearLayout ll_normal_charger;
    //新手任务充值布局
    private LinearLayout ll_novice_task;
    //微信充值图标选中标志
    private ImageView iv_charger;
    //支付宝充值图标选中标志
    private ImageView ali_iv_charger;

    /**
     * Channel choice on the novice layout. rl_weixin and rl_alipay toggle it, and tv_right_charger
     * pays with it.
     */
    private boolean isSelectWx=true;

    /**
     * Amount in yuan that pay() uses instead of moneyInput whenever isNovice is set.
     */
    private int noviceMoney=12;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_money);

        View rootView = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        // Binding must follow setContentView so that tv_heidou and tv_heidou_line are resolved
        // before the site type check below uses them.
        ButterKnife.bind(this);
        isNovice = getIntent().getBooleanExtra("isNovice", false);
        setToolBarHeight(rootView,toolbar,isNovice?"新用户充值":"账户充值");

        scrollView = (ScrollView) findViewById(R.id.scroll_view);
        // Stays invisible until refreshView shows it after a successful user-info reply.
        scrollView.setVisibility(View.INVISIBLE);

        ll_novice_task = (LinearLayout) findViewById(R.id.ll_novice_task);//新手任务充值布局

        ll_normal_charger = (LinearLayout) findViewById(R.id.ll_normal_charger);//正常充值布局

        setLoadingView(rootView);
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        pay_ali = (LinearLayout) findViewById(R.id.pay_zfb);
        pay_ali.setOnClickListener(this);
        pay_wx = (LinearLayout) findViewById(R.id.pay_wx);
        pay_wx.setOnClickListener(this);
        moneyTextView = (TextView) findViewById(R.id.money_text_view);
        shellTextView = (TextView) findViewById(R.id.shell_text_view);
        zuanshiTextView = (TextView) findViewById(R.id.zuanshi_text_view);

        moneyInput = (TextView) findViewById(R.id.input);

        // 黑岩显示黑豆，其他站点不显示
        tv_heidou.setVisibility(EnumSiteType.HEI_YAN == Constants.SITE_TYPE ? View.VISIBLE : View.GONE);
        shellTextView.setVisibility(EnumSiteType.HEI_YAN == Constants.SITE_TYPE ? View.VISIBLE : View.GONE);
        tv_heidou_line.setVisibility(EnumSiteType.HEI_YAN == Constants.SITE_TYPE ? View.VISIBLE : View.GONE);

        //充值广告布局
        layout_money_advertisement = (RelativeLayout) findViewById(R.id.layout_money_advertisement);
        // After a configuration change the fragment manager restores the fragment, so it is reused
        // rather than added a second time. commitAllowingStateLoss avoids the exception a plain
        // commit throws once state has been saved.
        moneyAdFragment = (MoneyAdFragment) getSupportFragmentManager().findFragmentById(R.id.money_advertise_fragment);

        if (moneyAdFragment == null) {
            moneyAdFragment = new MoneyAdFragment();
            FragmentManager fragmentManager = getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            fragmentTransaction.add(R.id.money_advertise_fragment, moneyAdFragment);
            fragmentTransaction.commitAllowingStateLoss();
        }
        // Set on both a new and a restored fragment, so ad clicks always reach this activity.
        moneyAdFragment.setOnDiscoverClickListener(this);
        //获取充值广告
        syncAdvertisement();
        // The advertisement request, the user-info request and the channel-flag request run side
        // by side, and their replies can reach handleMessage in any order.
        syncDataFromNetThread();
        syncWeixinPayChannelInfo();
        findViewById(R.id.layout_history_order).setOnClickListener(this);
        findViewById(R.id.layout_history_deal).setOnClickListener(this);
        moneyPart1 = (LinearLayout) findViewById(R.id.money_part1);
        moneyPart2 = (LinearLayout) findViewById(R.id.money_part2);
        moneyPart3 = (LinearLayout) findViewById(R.id.money_part3);
        // Only marks the middle preset as selected. It does not write an amount into moneyInput.
        setMoneyPartSelect(1);
        // 输入框
        initDefineMoney();
        initWeixin();

        alipayManager = new AlipayManager(this);
        ll_novice_task.setVisibility(isNovice ? View.VISIBLE : View.GONE);
        ll_normal_charger.setVisibility(isNovice ? View.GONE:View.VISIBLE);
        findViewById(R.id.rl_alipay).setOnClickListener(this);
        findViewById(R.id.rl_weixin).setOnClickListener(this);
        findViewById(R.id.tv_right_charger).setOnClickListener(this);
        iv_charger= (ImageView) findViewById(R.id.iv_charger);
        ali_iv_charger= (ImageView) findViewById(R.id.ali_iv_charger);

        isSelectWx=true;
        // The novice layout starts with WeChat selected.
        changeNoviceCharger();
        // Needed for finishMoney to receive MoneyFinishEvent. It is paired with the unregister
        // call in onDestroy.
        EventBus.getDefault().register(this);
    }

    /**改变自己的充值选择**/
    private void changeNoviceCharger(){
        // The two marks always show opposite drawables, so exactly one channel appears chosen.
        iv_charger.setImageResource(isSelectWx?R.drawable.charger_yes:R.drawable.charger_no);
        ali_iv_charger.setImageResource(isSelectWx?R.drawable.charger_no:R.drawable.charger_yes);
    }

    private void syncAdvertisement() {
        // Only these two site types fetch an ad. For the others no request starts, and the ad
        // layout keeps its visibility from the layout file.
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE||EnumSiteType.RUO_CHU == Constants.SITE_TYPE) {
            advertisementThread = new StringSyncThread(handler, getAdUrl(), MONEY_ADVERTISE);
            advertisementThread.execute();
        }
    }

    private void initAdFragment(JSONArray jsonArray) {
        moneyAdFragment.setData(jsonArray);
    }

    private void syncWeixinPayChannelInfo() {
        // Its reply is handled under WEIXIN_PAY_CHANNEL_SYNC, which stores the flag that later
        // pay() calls read.
        weixinPayChannelSyncThread = new StringSyncThread(handler, "/advertise/check?key=use.wft.weixin.pay",
                WEIXIN_PAY_CHANNEL_SYNC);
        weixinPayChannelSyncThread.execute();
    }
    //获取广告的url
    public String getAdUrl(){
        // The returned url is also the cache key for the ad reply in handleMessage. Other site
        // types keep the initial value.
        String urlString="";
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            urlString="/recommend/shelfs?shelfs=APP_MONEY_TOP_AD";
        }else if(EnumSiteType.RUO_CHU == Constants.SITE_TYPE){
            urlString="/recommend/shelfs?shelfs=APP_MONEY_TOP_AD_RUOCHU";
        }
        return urlString;
    }

    private void initDefineMoney() {
        moneydefine = (EditText) findViewById(R.id.define);
        // The text watcher, the focus listener and the TabView listener all write to moneyInput or
        // to the preset selection, so a typed amount and a preset replace each other.
        moneydefine.addTextChangedListener(new MoneyTextWatcher(this));

        moneydefine.setOnFocusChangeListener(new MoneyFocusChangeListener(this));

        tabLayout = (TabView) findViewById(R.id.select_money);
        tabLayout.setListener(new MoneyItemsViewListener(this));
    }

    //设置充值金额item选中效果
    final void setMoneyPartSelect(int position) {
        // All three are cleared first, so any position outside 0 to 2, such as the -1 sent by the
        // focus listener, leaves none selected.
        moneyPart1.setSelected(false);
        moneyPart2.setSelected(false);
        moneyPart3.setSelected(false);
        switch (position) {
            case 0:
                moneyPart1.setSelected(true);
                break;
            case 1:
                moneyPart2.setSelected(true);
                break;
            case 2:
                moneyPart3.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * 初始化微信 包括注册、注册接收支付异步通知的广播接收器
     */
    private void initWeixin() {
        weiXinUtil = new WeiXinUtil(this);
        // The receiver's action comes from SiteTypeUtil, so it matches the pay result broadcast
        // for the current site type.
        weiXinUtil.regToWx();
        IntentFilter filter = new IntentFilter();
        filter.addAction(SiteTypeUtil.getWxPayIntentFilterAction());
        registerReceiver(weixinReceiver, filter);
    }

    private void initPayChannelSelector() {
    }

    @Override
    public void onResume() {
        // Recreates and re-registers only when no instance exists yet.
        if (weiXinUtil == null) {
            weiXinUtil = new WeiXinUtil(this);
            weiXinUtil.regToWx();
        }
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels a pending order request. The receiver and EventBus registrations made in
        // onCreate are undone here.
        cancelThread(paySyncThread);
        unregisterReceiver(weixinReceiver);
        EventBus.getDefault().unregister(this);
    }

    /**
     * Hides the error view and shows loading before the request. The WHAT_USER_INFO reply ends the
     * loading state.
     */
    final void syncDataFromNetThread() {
        errorView.setVisibility(View.INVISIBLE);
        loading();
        syncThread = new StringSyncThread(handler, "/userinfo?operators=true", WHAT_USER_INFO);
        syncThread.execute();
    }

    /**
     * 设置支付按钮是否enabled
     *
     * @param enabled 是否可用
     * @param tip     提示文字
     */
    public void setButtonEnabled(boolean enabled, String tip) {
        // Enables or disables both pay buttons together.
        pay_ali.setEnabled(enabled);
        pay_wx.setEnabled(enabled);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.img_back:
                // Back returns RESULT_OK with an empty intent, the same result the back key sets
                // in onKeyDown.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
                break;
            case R.id.pay_zfb:
                pay(PAY_MODE_ALIPAY);
                break;
            case R.id.pay_wx:
                pay(PAY_MODE_WEIXIN);
                break;
            case R.id.layout_history_deal:
                toDealHistorykPage();
                break;
            case R.id.layout_history_order:
                toOrderHistorykPage();
                break;
            case R.id.rl_weixin:
                isSelectWx=true;
                changeNoviceCharger();
                break;
            case R.id.rl_alipay:
                isSelectWx=false;
                changeNoviceCharger();
                break;
            case R.id.tv_right_charger:
                // The novice confirm button pays with whichever channel isSelectWx currently
                // holds.
                pay(isSelectWx?PAY_MODE_WEIXIN:PAY_MODE_ALIPAY);
                break;
        }
    }

    /**
     * Checks the network and the amount, then routes the order. A visitor who has not confirmed
     * gets a prompt, Alipay goes to placeAliPayOrder, and WeChat goes to the wft or the direct
     * order depending on the stored flag. Example: with moneyInput at "50", mode WEIXIN and the
     * flag false, this calls placeWeixinPayOrder(50). If parsing throws NumberFormatException, the
     * user sees the please-input-number toast instead.
     */
    void pay(int mode) {
        try {
            ReaderApplication application = ReaderApplication.getInstance();
            if (application.isNetworkConnected()) {
                String moneyText = moneyInput.getText().toString();
                // An empty amount stops here, even on the novice layout.
                if (moneyText.equals("") || moneyText.length() == 0) {
                    Toast.makeText(this, "请选择充值金额", Toast.LENGTH_SHORT).show();
                    return;
                }
                int money = StringUtil.str2Int(moneyText);
                // The novice amount overrides the parsed one, so with noviceMoney at 12 the order
                // is always 12 yuan.
                if(isNovice){
                    money=noviceMoney;
                }
                // 是否使用瓦夫提通道支付
                boolean useWftWeixinPay = ConfigService.getBooleanValue(
                        "config_weixin_pay_use_wft", false);
                // ZHANG_WEN always uses the wft channel, whatever flag is stored.
                if (Constants.SITE_TYPE == EnumSiteType.ZHANG_WEN) {
                    useWftWeixinPay = true;
                }
                // The dialog's pay button sets continuePay and calls pay again with the same mode,
                // so the second call skips this branch.
                if (isVisitorLogin() && !continuePay) {
                    visitorPayAlertDialog(mode);
                } else {
                    if (PAY_MODE_ALIPAY == mode)// 支付宝支付
                        placeAliPayOrder(money);
                    else {// 微信支付
                        if (!weiXinUtil.isWXAppInstalledAndSupported()) {
                            showToast(getString(R.string.wx_not_installed));
                        }
                        if (useWftWeixinPay)
                            placeWftWeixinPayOrder(money);
                        else
                            placeWeixinPayOrder(money);
                    }
                }
            } else {
                showToast(getString(R.string.network_check_error));
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
            showToast(getString(R.string.please_input_number));
        }
    }

    /**
     * 下订单 支付宝支付
     */
    private void placeAliPayOrder(int money) {
        HashMap<String, Object> pairs = new HashMap<String, Object>();
        // The amount is sent as a string. discountId "1" is added only for novice orders on
        // HEI_YAN.
        pairs.put("amount", "" + money);
        if(EnumSiteType.HEI_YAN == Constants.SITE_TYPE&&isNovice){
            pairs.put("discountId","1");
        }
        // The reply arrives as ALIPAY_GET_SIGN. showLoading posts a message rather than opening
        // the dialog directly.
        paySyncThread = new StringSyncThread(handler,
                "/accounts/alipay4client", ALIPAY_GET_SIGN, pairs);
        paySyncThread.execute(EnumMethodType.POST);
        showLoading();
    }

    /**
     * 下订单 微信支付
     */
    private void placeWeixinPayOrder(int money) {
        // Without an installed, supported WeChat app no request is sent and only a toast is shown.
        if (weiXinUtil.isWXAppInstalledAndSupported()) {
            HashMap<String, Object> pairs = new HashMap<String, Object>();
            pairs.put("amount", "" + money);
            if(EnumSiteType.HEI_YAN == Constants.SITE_TYPE&&isNovice){
                pairs.put("discountId", "1");
            }
            paySyncThread = new StringSyncThread(handler, "/accounts/wxpay4client",
                    WXPAY_CREATE_PREORDER, pairs);
            paySyncThread.execute(EnumMethodType.POST);
            showLoading();
        } else {
            showToast(getString(R.string.wx_not_installed));
        }
    }

    /**
     * 下订单 瓦夫提微信支付
     */
    private void placeWftWeixinPayOrder(int money) {
        if (weiXinUtil.isWXAppInstalledAndSupported()) {
            // The wft order passes the amount in the query string and never carries a discountId.
            paySyncThread = new StringSyncThread(handler,
                    "/accounts/wftpay4client?amount=" + money,
                    WFTPAY_CREATE_PREORDER);
            paySyncThread.execute(EnumMethodType.POST);
            showLoading();
        } else {
            showToast(getString(R.string.wx_not_installed));
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the activity is destroyed are dropped.
        if (onDestory)
            return false;
        String responseString = (String) msg.obj;
        LogUtil.logd(TAG, responseString);
        JSONObject json = JsonUtil.getJSONObject(responseString);
        String message = JsonUtil.getString(json, "message");
        // Default text for the toasts below when the server sends no message.
        if (StringUtil.strIsNull(message)) {
            message = "网络连接失败";
        }
        switch (msg.what) {
            case WHAT_USER_INFO:
                disLoading();
                // A null json, meaning no parsable reply, shows the error view, whose refresh
                // retries. A failed reply keeps the content hidden and shows the server message.
                if (json != null) {
                    if (ResultUtil.isSuccess(json)) {
                        refreshView(json);
                    } else {
                        scrollView.setVisibility(View.INVISIBLE);
                        Toast.makeText(ReaderApplication.getContext(), message,
                                Toast.LENGTH_SHORT).show();
                        String code = JsonUtil.getString(json, "code");
                        // This code forces a logout and opens login. onActivityResult then reloads
                        // the screen or finishes it.
                        if ("ac-62".equals(code))
                            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_MONEY);
                    }
                } else {
                    errorView.setVisibility(View.VISIBLE);
                }
                break;
            case ALIPAY_GET_SIGN:
                if (ResultUtil.isSuccess(json)) {
                    // The server returns the pay url and the order info, and AlipayManager starts
                    // the payment from them.
                    String payMoneyUrl = JsonUtil.getString(json, "payUrl");
                    String baseOrderInfo = JsonUtil.getString(json, "orderInfo");
                    alipayManager.pay(baseOrderInfo, payMoneyUrl);
                } else {
                    if (StringUtil.strIsNull(message)) {
                        message = getString(R.string.download_server_fail);
                    }
                    Toast.makeText(ReaderApplication.getContext(), message,
                            Toast.LENGTH_SHORT).show();
                }
                // The progress dialog is hidden on success and on failure alike.
                hideLoading();
                break;
            case WXPAY_CREATE_PREORDER:
                if (ResultUtil.isSuccess(json)) {
                    // For direct WeChat, the pay parameters come as a JSON string inside "message"
                    // and are parsed before sendPayReq.
                    String jsonText = JsonUtil.getString(json, "message");
                    weiXinUtil.sendPayReq(JsonUtil.getJSONObject(jsonText));
                } else {
                    if (StringUtil.strIsNull(message)) {
                        message = getString(R.string.download_server_fail);
                    }
                    Toast.makeText(ReaderApplication.getContext(), message,
                            Toast.LENGTH_SHORT).show();
                }
                hideLoading();
                break;
            case WFTPAY_CREATE_PREORDER:
                if (ResultUtil.isSuccess(json)) {
                    // token_id from the wft order is handed to the pay plugin.
                    String tokenId = JsonUtil.getString(json, "token_id");
                    wftPay(tokenId);
                } else {
                    if (StringUtil.strIsNull(message)) {
                        message = getString(R.string.download_server_fail);
                    }
                    Toast.makeText(ReaderApplication.getContext(), message,
                            Toast.LENGTH_SHORT).show();
                }
                hideLoading();
                break;
            case WEIXIN_PAY_CHANNEL_SYNC:// 微信支付渠道同步
                // A failed or missing reply leaves the stored flag unchanged.
                if (json == null || !ResultUtil.isSuccess(json)) {
                    break;
                }
                // Only the exact string "true" enables the wft channel. Any other value, or no
                // message at all, stores false.
                if (json.has("message")) {
                    if ("true".equals(JsonUtil.getString(json, "message")))
                        ConfigService.saveValue("config_weixin_pay_use_wft",
                                true);
                    else
                        ConfigService.saveValue("config_weixin_pay_use_wft",
                                false);
                } else
                    ConfigService.saveValue("config_weixin_pay_use_wft", false);
                break;
            case WHAT_SHOW_PROGRESS:
                // The dialog is cancelable, but its cancel listener does nothing, so the order
                // request keeps running.
                pd = ProgressDialog.show(this, getString(R.string.dialog_title),
                        getString(R.string.pay_create_order_waitting), true,
                        true, new MoneyDialogCancelListener(this));
                break;
            case WHAT_HIDE_PROGRESS:
                if (pd != null && pd.isShowing()) {
                    pd.dismiss();
                }
                break;
            case MONEY_ADVERTISE:
                LogUtil.logd(TAG, "---->充值的广告=" + json);
                // A false result hides the ad area.
                if (JsonUtil.getBoolean(json, "result")) {
                    JSONArray dataArray = JsonUtil.getJSONArray(json, "data");
                    if (dataArray == null || dataArray.length() <= 0) {
                        layout_money_advertisement.setVisibility(View.GONE);
                    } else {
                        // Only the first shelf in data is shown.
                        JSONObject data = JsonUtil.getJSONObject(dataArray, 0);
                        BaseShelf baseShelf = new BaseShelf(data);
                        JSONArray visibleArray = baseShelf.list;
                        if (visibleArray != null && visibleArray.length() > 0) {
                            layout_money_advertisement.setVisibility(View.VISIBLE);
                            initAdFragment(visibleArray);
                            //  选择性的缓存充值广告
                            if (!responseString.equals(StringHelper
                                    .loadCacheString(getAdUrl()))) {
                                StringHelper
                                        .deleteCache(getAdUrl());
                            }
                        } else {
                            layout_money_advertisement.setVisibility(View.GONE);
                        }
                    }
                    StringHelper.saveCacheString(responseString, getAdUrl());// 缓存充值广告
                } else {
                    layout_money_advertisement.setVisibility(View.GONE);
                }
                break;
        }
        return true;
    }

    /**
     * Opens the plugin's H5 WeChat pay flow for the token returned by the wft order.
     */
    private void wftPay(String tokenId) {
        RequestMsg msg = new RequestMsg();
        msg.setTokenId(tokenId);
        // 微信wap支付
        msg.setTradeType(MainApplication.PAY_WX_WAP);
        PayPlugin.unifiedH5Pay(this, msg);

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Nothing happens without result data, not even for a login return.
        if (data != null) {
            if (requestCode == REQUEST_CODE_LOGIN_MONEY) {
                // A result code of 1 from login means success and reloads both the user info and
                // the channel flag. Any other result closes the screen.
                if (resultCode == 1) {// 登录界面回调
                    syncDataFromNetThread();
                    syncWeixinPayChannelInfo();
                } else
                    finish();// 登录界面被取消
            } else {
                // The pay result is the "resultCode" extra, compared to "success" ignoring case.
                // Anything else shows "未支付".
                Bundle bundle = data.getExtras();
                String pay_result = bundle.getString("resultCode");
                if (StringUtil.strNotNull(pay_result) && pay_result.equalsIgnoreCase("success")) {
                    Toast toast = Toast.makeText(
                            ReaderApplication.getContext(), "支付成功",
                            Toast.LENGTH_LONG);
                    toast.show();
                    syncDataFromNetThread();
                    syncWeixinPayChannelInfo();
                    // The amount is read again from moneyInput and reported in fen. Example: "50"
                    // gives 5000.
                    int moneyValue = StringUtil.str2Int(moneyInput.getText()
                            .toString());
                    // The current time in milliseconds serves as the reported order id.
                    TalkingDataAppCpa.onPay(String.valueOf(ReaderApplication
                                    .getInstance().getMyUserId()),
                            "" + System.currentTimeMillis(), moneyValue * 100,
                            "CNY", "WFTPay");
                    if(isNovice){
                         finish();
                    }
                }
                else {
                    Toast toast = Toast.makeText(
                            ReaderApplication.getContext(), "未支付",
                            Toast.LENGTH_LONG);
                    toast.show();
                }
            }
        }
    }

    /**
     * 从网络获取数据后刷新界面
     */
    private void refreshView(JSONObject json) {
        scrollView.setVisibility(View.VISIBLE);
        String user_name = JsonUtil.getString(json, "name");
        String user_money = JsonUtil.getString(json, "money");
        String user_month = JsonUtil.getString(json, "monthly");
        String user_icon = JsonUtil.getString(json, "icon");
        double shellNumber = JsonUtil.getDouble(json, "shell");

        scrollView.setVisibility(View.VISIBLE);
        // Name and icon are saved to config for use elsewhere.
        ConfigService.saveValue("userName", user_name);
        ConfigService.saveValue("userIcon", user_icon);
        moneyTextView.setText(user_money);
        zuanshiTextView.setText(user_month);
        errorView.setVisibility(View.INVISIBLE);
        // Shell is shown times 100 and truncated toward zero. Example: 1.25 shows "125", and 0.999
        // shows "99".
        shellTextView.setText("" + (int) (100.0 * shellNumber));
    }

    //错误页点击刷新
    @Override
    public void clickRefresh() {
        // The error view's refresh retries only the user-info request.
        syncDataFromNetThread();
    }

    private void toOrderHistorykPage() {
        Intent intent = new Intent();
        intent.setClass(this, OrderCheckActivity.class);
        startActivity(intent);
    }

    private void toDealHistorykPage() {
        Intent intent = new Intent();
        intent.setClass(this, DealCheckActivity.class);
        startActivity(intent);
    }

    /**
     * The negative button opens phone binding without paying. The positive button continues the
     * payment with the same mode.
     */
    private void visitorPayAlertDialog(int mode) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.visitors_pay_title);
        builder.setMessage(R.string.visitors_pay_message);
        builder.setNegativeButton(R.string.visitors_pay_bind, new MoneyBindPhoneClickListener(this));
        builder.setPositiveButton(R.string.visitors_pay_pay, new MoneyPayClickListener(this, mode));
        builder.show();
    }

    /**
     * showLoading and hideLoading both go through the handler, so the dialog is shown and
     * dismissed in message order on the handler's thread.
     */
    private void showLoading() {
        Message msg = handler.obtainMessage();
        msg.what = WHAT_SHOW_PROGRESS;
        msg.sendToTarget();
    }

    final void hideLoading() {
        Message msg = handler.obtainMessage();
        msg.what = WHAT_HIDE_PROGRESS;
        msg.sendToTarget();
    }

    private void showToast(String text) {
        // A null text is ignored instead of shown.
        if (text != null)
            Toast.makeText(ReaderApplication.getContext(), text,
                    Toast.LENGTH_SHORT).show();
    }

    /**
     * The four ad fragment callbacks below pass clicks on to the shared navigation utilities.
     */
    @Override
    public void onClickBook(int bookId) {
        ActivityUtils.openBook(this, bookId);
    }

    @Override
    public void onClickURL(String url, String title) {
        ActivityUtils.showWeb(this, url, title);
    }

    @Override
    public void onClickDownloadURL(String url, String title) {
        ActivityUtils.downLoadApk(this, url);
    }

    @Override
    public void onClickActivity(String activiyClassName) {
        ActivityJumpUtils.activityJump(this, activiyClassName, null);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key sets the same RESULT_OK as the back button, then the default handling
            // finishes the activity.
            setResult(Activity.RESULT_OK, new Intent());
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * MAIN thread mode makes finish run on the main thread, whatever thread posts the event.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishMoney(MoneyFinishEvent event) {
        if (event.isFinish())
            finish();
    }
}
