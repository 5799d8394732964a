/*
 * Shows a scrollable list of discounted book bundles beneath a web page header, and runs the
 * bundle purchase flow with optional coupons. Requests go out through StringSyncThread, and their
 * replies come back in handleMessage, which switches on the message code: the bundle list, the
 * coupons for a chosen price entry, or the buy result. A purchase runs in a fixed order: the
 * adapter's buy callback stores the bundle id, price entry id, name, price and validity, then
 * fetches coupons. The coupon reply builds BaleBuyDialog, the coupon popup may change couponId,
 * and the dialog's confirm sends the buy request using those stored fields. Links tapped in the
 * header page open native screens or LotteryActivity instead of loading in place.
 */
package com.solviro.reader.activity.lottery.discount;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.BuildConfig;
import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.activity.home.sort.SearchActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.setting.FAQActivity;
import com.solviro.reader.activity.setting.FeedbackActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.detail.OrderCheckActivity;
import com.solviro.reader.activity.userinfo.BindPhoneActivity;
import com.solviro.reader.activity.userinfo.PasswordActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.RSACodeHelper;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class DiscountFragment extends BaseNetListFragment implements View.OnClickListener,
        BaleBuyDialog.IBaleDialogListener, RecyclerViewAdapterDiscount.OnBookClickListener, RecyclerViewAdapterDiscount.OnBuyClickListener,RecyclerViewAdapterDiscount.OnClickCouponListener,RecyclerViewAdapterDiscount.OnClickDetailListener,ErrorView.IErrorViewListener{

    /**
     * Message codes that handleMessage uses to tell the three kinds of server reply apart.
     */
    private static final int WHAT_GET_DISCOUNT = 1210;
    private static final int WHAT_BUY = 1211;
    private static final int WHAT_COUPON =1212;
    private static final int PAGE_SIZE = 2;
    /**
     * Passed as arg1 of the list request. On TYPE_REFRESH the reply clears the list first, and on
     * any other value the new items are appended.
     */
    private static final int TYPE_REFRESH = 1213;
    private static final int TYPE_ADD = 1214;
    /**
     * Request code for the login screen opened from onCouponClick. onActivityResult goes on to the
     * exchange page only when the result code is 1.
     */
    private static final int REQUEST_CODE_LOGIN_EXCHANGE = 1874;

    private ProgressDialog progressDialog;
    RecyclerView recyclerView;
    LinearLayoutManager linearLayoutManager;
    RecyclerViewAdapterDiscount adapterDiscount;
    /**
     * Bundle rows as JSON objects. The list is given to the adapter's constructor and afterwards
     * is only changed in place, followed by notifyDataSetChanged.
     */
    List<JSONObject> list = new ArrayList<>();
    View headerViewWeb;
    private WebView webView;
    private Activity context;
    private ErrorView errorView;
    /**
     * Adapter position of the last fully visible row, recomputed on every scroll event.
     */
    double lastVisibleItem;
    int pageNo = 1;
    boolean isLoading = false;
    boolean hasNextPage = false;//是否允许加载下一页
    /**
     * Holds only the most recently started request, because each request method overwrites it.
     * onDestroy therefore cancels just that one.
     */
    private StringSyncThread thread;

    private TextView textView_couponOk;
    private ImageView imageView_couponCancel;
    private View pop_couponView;
    private PopupWindow popup_coupon;//优惠券列表
    private ListView listView_coupon;
    private View rootView;

    /**
     * Purchase state: onClickBuy with arguments fills these before asking for coupons, and the
     * dialog's confirm reads them when it sends the buy request.
     */
    private int balePriceId;
    /**
     * Starts as the "baleId" intent extra, used to scroll to that bundle, and is later overwritten
     * by the bundle chosen for purchase.
     */
    private int baleId;
    BaleBuyDialog baleBuyDialog;
    ListAdapterCoupon adapter;
    private String baleName;//套餐的名字
    private String priceNew;//现价
    /**
     * Zero means no coupon, and buy then leaves the cardId parameter off the URL.
     */
    private int couponId;//默认的优惠券的id
    private List<JSONObject> couponList;
    /**
     * A value of 30000 or more selects the permanent-access dialog title, and a smaller value is
     * shown as a number of days.
     */
    private int effectiveDate;
    private boolean isInit;//防止被调用多次

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getActivity();
        // Builds the list, its web header, the error view and the coupon popup once per view.
        // isInit is set at the end so that showData can run the first load.
        rootView = inflater.inflate(R.layout.fragment_discount, container, false);
        emptyView = rootView.findViewById(R.id.empty_view);
        recyclerView = (RecyclerView) rootView.findViewById(R.id.recyclerView_discount);
        linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);
        // The web header is inflated separately and passed to the adapter, which places it at
        // position 0 ahead of the bundle rows.
        headerViewWeb = LayoutInflater.from(getContext()).inflate(R.layout.list_item_discount_header_web, null);
        webView = (WebView) headerViewWeb.findViewById(R.id.webView_discount);

        ReaderApplication.getInstance();
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setSaveFormData(false); // 关闭webView中缓存表单数据
        webSettings.setSavePassword(false);// 关闭webView中缓存密码
        webSettings.setAllowFileAccess(false); // 设置在WebView内部是否允许访问文件
        // The file-URL access switches exist only from API 16 on, so the version check avoids
        // calling them on older systems.
        if (Build.VERSION.SDK_INT >= 16) {
            webSettings.setAllowFileAccessFromFileURLs(false); // 禁止加载file://开头的文件
            webSettings.setAllowUniversalAccessFromFileURLs(false); // 禁止通过file url加载的Javascript读取本地文件
        }
        // Below API 17 these named JavaScript interfaces are removed from the WebView, because the
        // page has JavaScript turned on.
        if (Build.VERSION.SDK_INT < 17) {
            webView.removeJavascriptInterface("searchBoxJavaBridge_");
            webView.removeJavascriptInterface("accessibility");
            webView.removeJavascriptInterface("accessibilityTraversal");
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // myShouldOverrideUrlLoading returns true for every non-null URL, so the default
                // handling is reached only when the URL is null.
                return myShouldOverrideUrlLoading(view, url) || super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (BuildConfig.DEBUG) {
                    LogUtil.d(url);
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                if (BuildConfig.DEBUG) {
                    LogUtil.d("onPageFinished");
                }
                super.onPageFinished(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
                // Sends page console output to the app log in every build, whereas the page start
                // and finish logs above appear only in debug builds.
                LogUtil.d(consoleMessage.message());
                return super.onConsoleMessage(consoleMessage);
            }
        });
        setLoadingView(rootView);
        adapterDiscount = new RecyclerViewAdapterDiscount(getActivity(), list, true);
        adapterDiscount.setHeaderViewWeb(headerViewWeb);
        adapterDiscount.setOnBookClickListener(this);
        adapterDiscount.setOnBuyClickListener(this);
        adapterDiscount.setOnClickCouponListener(this);
        adapterDiscount.setOnClickDetailListener(this);
        recyclerView.setAdapter(adapterDiscount);

        errorView = (ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);
        pop_couponView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_coupon_list, null);
        listView_coupon = (ListView) pop_couponView.findViewById(R.id.listView_coupon);
        popup_coupon = new PopupWindow(pop_couponView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_coupon.setAnimationStyle(R.style.anim_bottom_popwindow);
        // The background is set twice. The later ColorDrawable call is the one that stays in
        // effect; a popup needs a background for outside touches to dismiss it.
        popup_coupon.setBackgroundDrawable(new BitmapDrawable());
        popup_coupon.setFocusable(true);
        popup_coupon.setOutsideTouchable(true);
        popup_coupon.setTouchable(true);
        popup_coupon.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        popup_coupon.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                // Gives focus back to the fragment's root view once the coupon popup closes,
                // whether it closed from a button or an outside tap.
                rootView.requestFocus();
            }
        });
        imageView_couponCancel = (ImageView) pop_couponView.findViewById(R.id.imageView_coupon_cancel);
        imageView_couponCancel.setOnClickListener(this);
        textView_couponOk = (TextView) pop_couponView.findViewById(R.id.textView_coupon_ok);
        textView_couponOk.setOnClickListener(this);
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Example: with the header plus 4 rows the adapter reports 5 items. If position 4
                // is fully visible and dy is positive with no load running, the parent is asked
                // not to intercept touches.
                lastVisibleItem = linearLayoutManager.findLastCompletelyVisibleItemPosition();
                if (dy > 0 && lastVisibleItem + 1 == adapterDiscount.getItemCount() && !isLoading) {
                    //大于零表示手指的动作是向上滑动，父容器应该阻止事件传递
                    recyclerView.requestDisallowInterceptTouchEvent(true);
                } else if (dy < 0) {
                    recyclerView.requestDisallowInterceptTouchEvent(false);
                }
            }
        });
        // Defaults to 0 when the extra is missing. Bundle ids are compared with it once the list
        // loads.
        baleId = getActivity().getIntent().getIntExtra("baleId",0);
        isInit = true;
        return rootView;
    }

    /**
     * Loads the header page and the bundle list at most once per view; later calls are no-ops
     * until onCreateView runs again.
     */
    protected void showData() {
        // setUserVisibleHint can fire before onCreateView, while isInit is still false, and in
        // that case nothing happens. onViewCreated then covers a page that is already visible when
        // its view is built.
        if(isInit){
            loading();
            String deviceInfo = ReaderApplication.getInstance().getDeviceInfo();
            int myUserId = ReaderApplication.getInstance().getMyUserId();
            // 用户id和设备信息经RSA加密后作为key传给页面
            RSACodeHelper rsaCodeHelper = new RSACodeHelper();
            // The key must be initialised before encrypt runs. The cipher text of
            // "userId#deviceInfo" is passed to the header page as its key query parameter.
            rsaCodeHelper.initKey();
            String enCodeInfo = rsaCodeHelper.encrypt(myUserId + "#" + deviceInfo);
            webView.loadUrl(Constants.ANDROID_URL_BALE_HEADER + "?key=" + enCodeInfo);
            getDiscountData(TYPE_REFRESH);
            // Cleared only after both the page load and the list request have been started, so
            // switching tabs later does not reload either one.
            isInit = false;
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if(isVisibleToUser){
            showData();
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs the first load for a fragment that is already visible when its view is created,
        // since setUserVisibleHint(true) may have come before the view existed.
        if(getUserVisibleHint() && isInit){
            showData();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case REQUEST_CODE_LOGIN_EXCHANGE:
                // Returning with result code 1 from the login screen continues straight to the
                // exchange page that the user originally asked for.
                if(resultCode == 1){
                    toExchange();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Routes a tapped link by its path and reports true for every non-null URL, so the header
     * WebView never navigates itself. The checks run in order and the first match wins; anything
     * unmatched opens in LotteryActivity.
     */
    public boolean myShouldOverrideUrlLoading(WebView view, String url) {
        if (url != null) {
            int loadId = 0;
            String[] split = url.split("book/");
            if(split != null && split.length >= 2){
                // Example: for ".../book/123" the split gives "123" and loadId becomes 123, which
                // opens that book's detail screen. A text that does not give a nonzero number
                // falls through to the path checks.
                loadId = StringUtil.str2Int(split[1]);
            }
            if(loadId != 0){
                Intent intent = new Intent(context, BookDetailActivity.class);
                intent.putExtra("bookId", loadId);
                context.startActivity(intent);
                return true;
            }else if(url.contains("/package") || url.contains("/baleActivity")){
                Intent intent = new Intent(context, DiscountActivity.class);
                context.startActivity(intent);
                return true;
            }else if(url.contains("/orderActivity")){
                if(ReaderApplication.getInstance().userIsLogin()){
                    Intent intent1_1 = new Intent(context,MoneyActivity.class);
                    Intent intent1 = new Intent(context,OrderCheckActivity.class);
                    Intent[] intents = {intent1_1,intent1};
                    intent1_1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    // Starts both screens together with MoneyActivity below OrderCheckActivity, so
                    // Back from the order screen lands on MoneyActivity.
                    context.startActivities(intents);
                }else{
                    Toast.makeText(context,R.string.login_before_to_recharge,Toast.LENGTH_SHORT).show();
                    // A user who is not logged in gets a toast and is logged out instead of being
                    // shown the screen. The link still counts as handled.
                    ReaderApplication.getInstance().logout(true);
                }
                return true;
            }else if(url.contains("/dealActivity")){
                if(ReaderApplication.getInstance().userIsLogin()){
                    Intent intent1_1 = new Intent(context, MoneyActivity.class);
                    Intent intent1 = new Intent(context,DealCheckActivity.class);
                    Intent[] intents = {intent1_1,intent1};
                    intent1_1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    intent1.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK|Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    context.startActivities(intents);
                }else{
                    Toast.makeText(context,R.string.login_before_to_recharge,Toast.LENGTH_SHORT).show();
                    ReaderApplication.getInstance().logout(true);
                }
                return true;
            }else if(url.contains("/moneyActivity")){
                if(ReaderApplication.getInstance().userIsLogin()){
                    Intent intent1 = new Intent(context,MoneyActivity.class);
                    context.startActivity(intent1);
                }else{
                    Toast.makeText(context,R.string.login_before_to_recharge,Toast.LENGTH_SHORT).show();
                    ReaderApplication.getInstance().logout(true);
                }
                return true;
            }else if(url.contains("/historyActivity")){
                Intent intent1 = new Intent(context,BookHistoryActivity.class);
                context.startActivity(intent1);
                return true;
            }else if(url.contains("/questionActivity")){
                Intent intent1 = new Intent(context,FAQActivity.class);
                context.startActivity(intent1);
                return true;
            }else if(url.contains("/feedbackActivity")){
                Intent intent1 = new Intent(context,FeedbackActivity.class);
                context.startActivity(intent1);
                return true;
            }else if(url.contains("/searchActivity")){
                Intent intent1 = new Intent(context, SearchActivity.class);
                context.startActivity(intent1);
                return true;
            }else if(url.contains("/libraryActivity")){
                Intent intent1 = new Intent(context,BookLibraryActivity.class);
                context.startActivity(intent1);
                return true;
            }else if(url.contains("/settingActivity")){
                Intent intent1 = new Intent(context,ConfigActivity.class);
                context.startActivity(intent1);
                return true;
            }else if(url.contains("/autoChatActivity")){
                Intent intent1 = new Intent(context,AutoChatActivity.class);
                context.startActivity(intent1);
                return true;
            }else if(url.contains("/bindPhoneActivity")){
                Intent intent1 = new Intent(context, BindPhoneActivity.class);
                context.startActivity(intent1);
                return true;
            }else if(url.contains("/passwordActivity")){
                Intent intent1 = new Intent(context, PasswordActivity.class);
                context.startActivity(intent1);
                return true;
            }else{
                // Any other link opens in LotteryActivity with the URL as an extra. Only the
                // bundle rules URL also gets a fixed title extra.
                Intent intent = new Intent(context, LotteryActivity.class);
                intent.putExtra("loadUrl", url);
                if (Constants.ANDROID_URL_BOOK_BALE_DESC.equals(url)) {
                    intent.putExtra("title", "活动规则");
                }
                context.startActivity(intent);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels the last request, closes any open progress dialog and destroys the WebView. The
        // reference is nulled so that later calls can see it is gone.
        cancelThread(thread);
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        if (webView != null) {
            webView.destroy();
            webView = null;
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Replies that arrive after the base class has flagged the fragment as destroyed are
        // dropped and return false.
        if (!onDestory) {
            // Dismisses whichever progress dialog is showing, from either the coupon lookup or the
            // buy, before any reply is handled.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            disLoading();
            isLoading = false;
            // msg.obj carries the raw reply text. code and message are read once here and used by
            // the error branches of every case below.
            String data = (String) msg.obj;
            JSONObject jsonObject = JsonUtil.getJSONObject(data);
            String code = JsonUtil.getString(jsonObject, "code");
            String message = JsonUtil.getString(jsonObject, "message");
            switch (msg.what) {
                case WHAT_GET_DISCOUNT:
                    if (JsonUtil.getBoolean(jsonObject, "result")) {
                        // On a successful reply, a refresh first empties the list, and a load of
                        // any other type keeps the old rows and appends to them.
                        if (msg.arg1 == TYPE_REFRESH) {
                            list.clear();
                        }
                        recyclerView.setVisibility(View.VISIBLE);
                        JSONObject jsonObject_data = JsonUtil.getJSONObject(jsonObject, "data");
                        int position = -1;
                        JSONArray items = JsonUtil.getJSONArray(jsonObject_data, "items");
                        if (items != null && items.length() > 0) {
                            for (int i = 0; i < items.length(); i++) {
                                JSONObject book = JsonUtil.getJSONObject(items, i);
                                list.add(book);
                                //定位到传入的套餐，因为position 要加上一个header所以它 +1
                                if(JsonUtil.getInt(book,"id") == baleId){
                                    position = i;
                                }
                            }
                            // Shifts the index past the header at position 0. Example: ids [5, 9,
                            // 12] with baleId 9 give i = 1, so the list scrolls to position 2; no
                            // match scrolls to the header.
                            position = position == -1 ?0 : position+1;
                            adapterDiscount.notifyDataSetChanged();
                            linearLayoutManager.scrollToPositionWithOffset(position,0);
                        }
                    } else {
                        // The code "ac-62" marks the not-logged-in case in all three reply types.
                        // It shows a login toast and forces logout to the login screen.
                        if ("ac-62".equals(code)) {//未登录
                            showToast(R.string.login_please);
                            forceLogOutAndToLoginKeepBookMark();
                        }
                    }
                    // Footer state 6 is set after every list reply, success or failure, replacing
                    // the state 5 that was set when the request was sent.
                    adapterDiscount.setFooterState(6);
                    break;
                case WHAT_BUY:
                    if (JsonUtil.getBoolean(jsonObject, "result")) {
                        // The bundle id travels in arg1 of the buy request. This local variable
                        // hides the baleId field on purpose, so the reply matches the bundle that
                        // was actually bought.
                        int baleId = msg.arg1;//先取出id
                        if (list != null) {
                            for (int i = 0; i < list.size(); i++) {
                                JSONObject obj = list.get(i);
                                if (JsonUtil.getInt(obj, "id") == baleId) {
                                    // Marks only the first row with that id as bought, so the
                                    // adapter shows it as owned without reloading the list.
                                    JsonUtil.put(obj, "bought", true);
                                    adapterDiscount.notifyDataSetChanged();
                                    break;//找到即跳出
                                }
                            }
                        }
                        showToast(R.string.discount_buy_success);
                        ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
                        //发送购买此套餐成功的消息
                        Intent intent = new Intent("local_notify");
                        intent.putExtra("type",EnumLocalTType.BUY_BALE.getValue());
                        // The broadcast needs a live activity, so it is skipped once the fragment
                        // is no longer attached.
                        if(isAdded()){
                            getActivity().sendBroadcast(intent);
                        }
                    } else {
                        if ("ac-62".equals(code)) {//未登录
                            showToast(R.string.login_please);
                            forceLogOutAndToLoginKeepBookMark();
                        }
                        else if ("pay-1".equals(code)) {//充值
                            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                            builder.setTitle(R.string.dialog_title);
                            builder.setMessage(R.string.discount_no_enough_money);
                            builder.setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    startActivity(new Intent(getActivity(), MoneyActivity.class));
                                }
                            });
                            builder.setNegativeButton("不用了", null);
                            builder.show();
                        } else {//其他错误 toast message 提示
                            if(StringUtil.strNotNull(message)){
                                showToast(message);
                            }else{
                                showToast(R.string.discount_buy_error);
                            }
                        }
                    }
                    break;
                case WHAT_COUPON:
                    // The coupon reply uses "status" for success and "result" for the coupon
                    // array, unlike the other two replies.
                    if (JsonUtil.getBoolean(jsonObject, "status")) {
                        baleBuyDialog = new BaleBuyDialog(getActivity());
                        baleBuyDialog.setBaleDialogListener(this);
                        // Example: an effectiveDate of 30 days uses the second title with 30 in
                        // it, while 30000 or more uses the permanent title.
                        if(effectiveDate >= 30000){
                            baleBuyDialog.setTitle("确定购买《"+baleName+"》组合套餐吗？(购买后永久畅读，不再收费)");
                        }else{
                            baleBuyDialog.setTitle("确定购买《"+baleName+"》吗？(购买后"+effectiveDate+"天内免费畅读)");
                        }
                        baleBuyDialog.setPrice(priceNew);
                        JSONArray array = JsonUtil.getJSONArray(jsonObject, "result");
                        if (array != null && array.length() > 0) {
                            // The first coupon is preselected. Its id becomes couponId and its
                            // price fills the dialog's coupon and discount fields.
                            JSONObject obj = JsonUtil.getJSONObject(array, 0);//取第一个
                            String price = JsonUtil.getString(obj, "price");
                            couponId = JsonUtil.getInt(obj,"id");
                            baleBuyDialog.showCoupon();
                            baleBuyDialog.setCouponCount(array.length() + "张优惠券可用");
                            baleBuyDialog.setCouponMoney(price);
                            baleBuyDialog.setDiscount(price);
                            couponList = new ArrayList<>();
                            // Null entries are skipped, so the popup list can be shorter than the
                            // count shown in the dialog, which uses array.length.
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject o = JsonUtil.getJSONObject(array, i);
                                if(o != null){
                                    couponList.add(o);
                                }
                            }
                            adapter = new ListAdapterCoupon(getContext(), couponList);
                            listView_coupon.setAdapter(adapter);
                            listView_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                                @Override
                                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                    // A tap only moves the highlight. couponId changes when the OK
                                    // button in the popup is pressed.
                                    final ListAdapterCoupon adapter = (ListAdapterCoupon) parent.getAdapter();
                                    if (adapter != null) {
                                        adapter.setSelectedPosition(position);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            });
                        } else {
                            baleBuyDialog.hideCoupon();
                            // With no coupons, couponId is reset to 0 so that a coupon from an
                            // earlier bundle is not sent with this purchase.
                            couponId = 0;
                        }
                        baleBuyDialog.show();
                    } else {
                        if ("ac-62".equals(code)) {//未登录
                            showToast(R.string.login_please);
                            forceLogOutAndToLoginKeepBookMark();
                        } else {
                            showToast(StringUtil.strIsNull(message) ? "购买信息获取失败" : message);
                        }
                    }
                    break;
            }
            return super.handleMessage(msg);
        }
        return false;
    }

    @Override
    public String getRelUrl() {
        return null;
    }

    final void getDiscountData(int type) {
        // Every list request fetches the same path, and the type is sent back as arg1 so the reply
        // knows whether to clear or append.
        thread = new StringSyncThread(handler, "/bookbale?type=0", WHAT_GET_DISCOUNT,type);
        thread.execute();
        isLoading = true;
        adapterDiscount.setFooterState(5);
    }

    private void buy(int baleId, int baleBookPriceMapId, int couponId) {
        if (couponId != 0) {
            // Example: bundle 7, price entry 3 and coupon 15 give "/buy/bale/7/3?cardId=15". A
            // couponId of 0 leaves the query off.
            thread = new StringSyncThread(handler, "/buy/bale/" + baleId + "/" + baleBookPriceMapId + "?cardId=" + couponId, WHAT_BUY, baleId);
        } else {
            thread = new StringSyncThread(handler, "/buy/bale/" + baleId + "/" + baleBookPriceMapId, WHAT_BUY, baleId);
        }
        thread.execute();
    }

    private void getConpon(int baleBookPriceMapId) {
        // No arg1 is passed, and the WHAT_COUPON case does not read one.
        thread = new StringSyncThread(handler, "/coupon/" + baleBookPriceMapId, WHAT_COUPON);
        thread.execute();
    }

    @Override
    public void onBookClick(int bookId) {
        openBook(bookId);
    }

    @Override
    public void onClickBuy(String baleNameC,String priceMoney, boolean haveBuy, int baleIdC, int baleBookPriceMapIdC,int effectiveDateD) {
        // A bundle already bought only gets a toast. Otherwise its details are stored for the
        // dialog and the coupon lookup starts behind a progress dialog.
        if (!haveBuy) {
            progressDialog = new ProgressDialog(getActivity());
            progressDialog.setMessage(getResources().getString(R.string.discount_before_buying));
            progressDialog.show();
            baleId = baleIdC;
            balePriceId = baleBookPriceMapIdC;
            priceNew = priceMoney;
            baleName = baleNameC;
            effectiveDate = effectiveDateD;
            getConpon(baleBookPriceMapIdC);
        } else {
            showToast(R.string.discount_bought);
        }
    }

    @Override
    public void clickRefresh() {
        loading();//页面的loading
        errorView.setVisibility(View.GONE);
        recyclerView.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        getDiscountData(TYPE_REFRESH);
    }

    @Override
    public void onDetailClick() {
        Intent intent = new Intent(getActivity(), LotteryActivity.class);
        intent.putExtra("titleName", "活动规则");
        intent.putExtra("loadUrl", Constants.ANDROID_URL_BOOK_BALE_DESC);
        startActivity(intent);
    }

    @Override
    public void onClickCoupon() {
        // The purchase dialog is hidden while the coupon popup is open, and the popup's OK button
        // shows it again.
        if(baleBuyDialog!=null){
            baleBuyDialog.dismiss();
        }
        if (adapter != null) {
            // Highlights the coupon currently applied and scrolls it into view, so the popup opens
            // on the current choice.
            int selectPos = adapter.getSelectedPositionByCouponId(couponId);
            adapter.setSelectedPosition(selectPos);
            listView_coupon.smoothScrollToPosition(selectPos);
        }
        if (popup_coupon != null) {
            popup_coupon.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    @Override
    public void onClickCancel() {
        if(baleBuyDialog != null){
            baleBuyDialog.dismiss();
        }
    }

    @Override
    public void onClickBuy() {
        // Uses the bundle, price entry and coupon stored by the earlier steps. couponId is 0 when
        // there are no coupons, so the URL then has no cardId.
        if(baleBuyDialog != null){
            baleBuyDialog.dismiss();
        }
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage(getResources().getString(R.string.discount_buying));
        progressDialog.show();
        buy(baleId, balePriceId, couponId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.imageView_coupon_cancel:
                if (popup_coupon != null) {
                    // Cancel only closes the popup and leaves the purchase dialog hidden, keeping
                    // the earlier couponId.
                    popup_coupon.dismiss();
                }
                break;
            case R.id.textView_coupon_ok:
                if (popup_coupon != null) {
                    popup_coupon.dismiss();
                }
                // Applies the highlighted coupon to couponId and to the dialog, which comes back.
                // It does nothing if no coupon list was built.
                if(baleBuyDialog != null && adapter != null){
                    JSONObject item = adapter.getSelectedCoupon();
                    baleBuyDialog.setCouponMoney(JsonUtil.getString(item, "price"));
                    baleBuyDialog.setDiscount(JsonUtil.getString(item, "price"));
                    couponId = JsonUtil.getInt(item, "id");
                    baleBuyDialog.show();
                }
                break;
            default:break;
        }
    }

    @Override
    public void onCouponClick() {
        // A logged-in user goes straight to the exchange page. Otherwise login is started with
        // REQUEST_CODE_LOGIN_EXCHANGE so that onActivityResult can continue to the exchange page.
        if (isLogin()) {
            toExchange();
        } else {
            showToast(R.string.login_before_exchange);
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_EXCHANGE);
        }
    }
    /**
     * Opens the coupon exchange page in LotteryActivity. This is reached directly or after a
     * successful login.
     */
    public void toExchange(){
        Intent intent = new Intent(getActivity(), LotteryActivity.class);
        intent.putExtra("title","超值兑换");
        intent.putExtra("loadUrl", Constants.ANDROID_URL_BOOK_BALE_TO_COUPON);
        startActivity(intent);
    }
}
