/*
 * Builds the personal page for the signed-in user: ButterKnife binds the views, the header is
 * sized from the screen width, and entries are shown or hidden by Constants.SITE_TYPE.
 * onCreateView starts background requests for the sign-in check, user info and share text, and
 * their JSON replies come back through the inherited handler to handleMessage, keyed by the WHAT_
 * codes. A login or logout broadcast, a return from an activity started with one of the
 * REQUEST_CODE values, and onResume all redraw the header or fetch the profile again. The onClick
 * switch opens each entry's screen; most entries need a login and otherwise log out, redraw and
 * open the login screen. recentBook, shareTitle, shareDesc and errorTime carry state between these
 * paths, and onDestroy unregisters the receiver and cancels the four request threads.
 */
package com.solviro.reader.activity.home.mine;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.controller.AbstractDraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.solviro.reader.R;
import com.solviro.reader.activity.bookhistory.BookHistoryActivity;
import com.solviro.reader.activity.comicDetail.ComicReadActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.mine.chat.AutoChatActivity;
import com.solviro.reader.activity.homepage.UserHomePageActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.cardCenter.CardActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.ConfigActivity;
import com.solviro.reader.activity.setting.FAQActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.WalletActivity;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.activity.setting.detail.DealCheckActivity;
import com.solviro.reader.activity.setting.give.GiveCoinActivity;
import com.solviro.reader.activity.setting.message.MessageCenterActivity;
import com.solviro.reader.activity.setting.user.BeanSearchActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.dic.EnumCardType;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumRedDotType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.domain.ComicMark;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ComicMarkService;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.CheckSimulatorUtils;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.RedDotUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONObject;

public class MineFragment extends BaseFragment implements View.OnClickListener {

    /**
     * ButterKnife.bind in onCreateView fills these fields and unbinder.unbind in onDestroy
     * releases them, so they are not usable outside that span; handleMessage null-checks many of
     * them before use.
     */
    @BindView(R.id.mine_history)
    View historyView;
    @BindView(R.id.mine_chat)
    View chatView;
    @BindView(R.id.mine_withdraw)
    View withdrawView;
    @BindView(R.id.mine_money)
    View balanceView;
    @BindView(R.id.mine_invite)
    LinearLayout mine_invite;
    @BindView(R.id.mine_point)
    View pointView;
    @BindView(R.id.mine_questions)
    View questionsView;
    @BindView(R.id.mine_settings)
    View settingsView;
    @BindView(R.id.mine_user_name)
    TextView userNameView;
    @BindView(R.id.mine_head_icon)
    ImageView headIconView;
    @BindView(R.id.textView_mine_point)
    TextView textView_point;

    @BindView(R.id.tv_zuan_shi)
    TextView tvHuiYuan;
    /**
     * handleMessage fills this with the "monthly" count and the next field with the "support"
     * count, only for the RUO_CHU and RUO_XIA sites.
     */
    @BindView(R.id.textView_mine_money2)
    TextView tvRcZuanShi;
    @BindView(R.id.textView_mine_money3)
    TextView tvRcTuiJian;
    /**
     * Shows the "money" string from the user info reply; the next two fields show the integer
     * "coin" value and the "shell" value cut down to an int.
     */
    @BindView(R.id.hy_yan_bi)
    TextView tvHyYanBi;
    @BindView(R.id.hy_zeng_bi)
    TextView tvHyZengBi;
    @BindView(R.id.hy_hei_dou)
    TextView tvHyHeiDou;
    @BindView(R.id.textView_mine_recent)
    TextView recentReadView;
    @BindView(R.id.mine_message)
    View messageView;
    /**
     * Visible while the config key "config_first_start_config" is true; initConfigDote reads it
     * with a default of true, so the dot shows until something stores false.
     */
    @BindView(R.id.imageView_mine_dote_config)
    View redDot_config;
    /**
     * Toggled by the "noticeCount" field of each user info reply, in step with the RedDotUtils
     * status.
     */
    @BindView(R.id.imageView_mine_dote_message)
    View redDot_message;
    /**
     * Hidden once the user info reply reports "sign" as true, shown again when it reports false.
     */
    @BindView(R.id.imageView_mine_sign)
    ImageView redSign;
    /**
     * rl_photo, rl_center and rl_mine_header take their sizes from setLayoutHeight, not from fixed
     * layout values.
     */
    @BindView(R.id.rl_photo)
    RelativeLayout rlPhoto;
    @BindView(R.id.rl_center)
    RelativeLayout rlCenter;
    @BindView(R.id.rl_mine_header)
    RelativeLayout rlTop_head;
    @BindView(R.id.mine_sign)
    LinearLayout mine_sign;
    @BindView(R.id.mine_card)
    LinearLayout cardView;
    @BindView(R.id.textView_mine_card)
    TextView textView_card;
    @BindView(R.id.tv_bao_yue)
    TextView tvBaoYue;
    @BindView(R.id.tv_chong_zhi)
    TextView tvChongZhi;
    @BindView(R.id.iv_logo)
    ImageView ivLogo;
    @BindView(R.id.tv_sign)
    TextView tvSign;
    @BindView(R.id.mine_gift_exchange)
    View ll_mine_gift_exchange;
    @BindView(R.id.mine_gift_exchange_line)
    View mine_gift_exchange_line;
    @BindView(R.id.mine_invite_line)
    View mine_invite_line;
    @BindView(R.id.iv_gender)
    ImageView ivGender;
    @BindView(R.id.tv_id)
    TextView tvId;
    @BindView(R.id.transaction_record)
    LinearLayout transaction_record;
    @BindView(R.id.beans_shop)
    LinearLayout beans_shop;
    @BindView(R.id.invite_bottom_line)
    View invite_bottom_line;
    @BindView(R.id.toast_mine_damond)
    LinearLayout toast_mine_damond;
    @BindView(R.id.view_damond_line)
    View view_damond_line;
    @BindView(R.id.toast_mine_recomm)
    LinearLayout toast_mine_recomm;
    @BindView(R.id.rl_left)
    RelativeLayout rlLeft;
    @BindView(R.id.rl_right)
    RelativeLayout rlRight;
    @BindView(R.id.ll_mine_activity)
    View ll_mine_activity;
    @BindView(R.id.mine_activity_line)
    View mineActivityLine;
    /**
     * Given a Fresco controller in onCreateView that plays an animated asset on its own.
     */
    @BindView(R.id.mine_red_bag_activity)
    SimpleDraweeView draweeViewRedBag;
    @BindView(R.id.ll_hy_zeng_bi)
    View ll_hy_zeng_bi;
    @BindView(R.id.ll_hy_hei_dou)
    View ll_hy_hei_dou;
    @BindView(R.id.view_zengbi_line)
    View view_zengbi_line;
    @BindView(R.id.view_heidou_line)
    View view_heidou_line;
    @BindView(R.id.view_line_cardbottom)
    View view_line_cardbottom;
    @BindView(R.id.tv_beans_line)
    View tv_beans_line;

    /**
     * Time in ms of the last user info reply with code "500"; 0 means none yet. syncUserInfo sends
     * no request until recoverDelay has passed since this time.
     */
    private long errorTime;
    /**
     * 30 minutes in milliseconds: 30 * 60 * 1000 = 1,800,000.
     */
    private long recoverDelay = 30 * 60 * 1000L;
    private boolean signed = false;
    /**
     * onActivityResult re-syncs user info for each of these three codes, whatever the resultCode.
     */
    public static final int REQUEST_CODE_SIN_IN = 7;
    public static final int REQUEST_CODE_MONEY = 8;
    public static final int REQUEST_CODE_MESSAGE = 9;
    /**
     * The first entry of the book history list, set by syncRecentBook and opened by a click on the
     * recent-read label; null until history has an entry.
     */
    private Book recentBook;

    private static final String TAG = "MineFragment";

    /**
     * Each request thread posts its reply with one of these codes, and handleMessage switches on
     * msg.what to decide how to parse it.
     */
    private static final int WHAT_GET_USER_INFO = 326;
    private static final int WHAT_SHARE_INFO = 327;
    private static final int WHAT_EXCHANGE_COMMAND = 328;
    private static final int WHAT_SIGN_IN_CHECK = 5200;

    /**
     * Returned by ButterKnife.bind and used in onDestroy to release the bound views.
     */
    private Unbinder unbinder;

    /**
     * Kept as fields so that onDestroy can cancel them; syncUserInfo also cancels the previous
     * userInfoThread before it starts a new one.
     */
    private StringSyncThread getShareThread, signInCheckThread, exchangeCommandThread, userInfoThread;
    /**
     * These start as string resources in onCreateView, are replaced only by non-empty server
     * values in handleMessage, and are read when the invite entry is clicked.
     */
    private String shareTitle, shareDesc;
    /**
     * Set from the "isVip" reply field, only for the HEI_YAN and RUO_CHU sites.
     */
    private boolean isMonthlyUser = false;

    private AbstractDraweeController draweeflagController;

    /**
     * Time of the last click accepted by checkClickTimes; it starts at 0, so the first click is
     * accepted.
     */
    private long exitTime;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment's container adds the returned view itself.
        View v = inflater.inflate(R.layout.fragment_mine, container, false);
        // Must run before any bound field is touched below, or those fields are still null.
        unbinder = ButterKnife.bind(this, v);
        // Defaults for the invite share text, used until the share info reply supplies non-empty
        // values.
        shareTitle = getResources().getString(R.string.share_invitation_title);
        shareDesc = getResources().getString(R.string.share_invitation_intro);
        initConfigDote();

        // Auto-play makes the asset animation start as soon as it is loaded, with no explicit
        // start call.
        draweeflagController = Fresco.newDraweeControllerBuilder()
                .setUri("asset:///red_bag.gif")
                .setAutoPlayAnimations(true)
                .build();
        draweeViewRedBag.setController(draweeflagController);

        // Sizing and local data come first; then the receiver is registered and the three requests
        // are started; resetMineUi runs last. For RUO_CHU the user info reply can later override
        // the invite row visibility set here, through its "visitorOpen" flag.
        setLayoutHeight();
        syncRecentBook();
        // Registered on the host activity for the "local_notify" action and unregistered in
        // onDestroy with the same receiver object.
        getActivity().registerReceiver(localReceiver, new IntentFilter("local_notify"));
        syncSignInInfo();
        syncUserInfo();
        getShareInfo();
        resetMineUi();

        return v;
    }

    /**
     * Executed with no method argument, unlike exchangeCommand, which passes POST; the reply is
     * posted with WHAT_SIGN_IN_CHECK.
     */
    private void syncSignInInfo() {
        signInCheckThread = new StringSyncThread(handler, "/apk/user/signed", WHAT_SIGN_IN_CHECK);
        signInCheckThread.execute();
    }

    /**
     * Visibility depends only on Constants.SITE_TYPE. RUO_XIA shows the two ticket tips and
     * points, and hides transaction record, beans shop, cards, invite and the coin and bean rows
     * with their lines. The sign entry shows only for RUO_CHU. Any other site gets the non-RUO_XIA
     * set without the sign entry.
     */
    private void resetMineUi() {
        toast_mine_damond.setVisibility(EnumSiteType.RUO_XIA == Constants.SITE_TYPE ? View.VISIBLE : View.GONE);
        view_damond_line.setVisibility(EnumSiteType.RUO_XIA == Constants.SITE_TYPE ? View.VISIBLE : View.GONE);
        toast_mine_recomm.setVisibility(EnumSiteType.RUO_XIA == Constants.SITE_TYPE ? View.VISIBLE : View.GONE);
        mine_sign.setVisibility(EnumSiteType.RUO_CHU == Constants.SITE_TYPE ? View.VISIBLE : View.GONE);
        pointView.setVisibility(EnumSiteType.RUO_XIA == Constants.SITE_TYPE ? View.VISIBLE : View.GONE);
        transaction_record.setVisibility(EnumSiteType.RUO_XIA == Constants.SITE_TYPE ? View.GONE : View.VISIBLE);
        beans_shop.setVisibility(EnumSiteType.RUO_XIA == Constants.SITE_TYPE ? View.GONE : View.VISIBLE);
        cardView.setVisibility(EnumSiteType.RUO_XIA == Constants.SITE_TYPE ? View.GONE : View.VISIBLE);
        mine_invite.setVisibility(EnumSiteType.RUO_XIA == Constants.SITE_TYPE ? View.GONE : View.VISIBLE);
        mine_invite_line.setVisibility(EnumSiteType.RUO_XIA == Constants.SITE_TYPE ? View.GONE : View.VISIBLE);
        view_line_cardbottom.setVisibility(EnumSiteType.RUO_XIA == Constants.SITE_TYPE ? View.GONE : View.VISIBLE);
        tv_beans_line.setVisibility(EnumSiteType.RUO_XIA == Constants.SITE_TYPE ? View.GONE : View.VISIBLE);

        ll_hy_zeng_bi.setVisibility(EnumSiteType.RUO_XIA == Constants.SITE_TYPE ? View.GONE : View.VISIBLE);
        view_zengbi_line.setVisibility(EnumSiteType.RUO_XIA == Constants.SITE_TYPE ? View.GONE : View.VISIBLE);
        ll_hy_hei_dou.setVisibility(EnumSiteType.RUO_XIA == Constants.SITE_TYPE ? View.GONE : View.VISIBLE);
        view_heidou_line.setVisibility(EnumSiteType.RUO_XIA == Constants.SITE_TYPE ? View.GONE : View.VISIBLE);
    }

    /**
     * All sizes come from the screen width in pixels. For a 1080 px wide screen: header =
     * (int)(1080*0.41) = 442, center height = (int)(442*0.6) = 265, center margin =
     * (int)(442*0.16) = 70, and the photo width is also 265.
     */
    private void setLayoutHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int realWidthPx = dm.widthPixels;
        double headHeightFactor = 0.41;
        double centerHeightFactor = 0.6;
        double centerTopMarginFactor = 0.16;
        int headLayoutHeight = (int) (realWidthPx * headHeightFactor);
        int centerLayoutHeight = (int) (headLayoutHeight * centerHeightFactor);
        int centerMarginTop = (int) (headLayoutHeight * centerTopMarginFactor);

        ViewGroup.LayoutParams headParams = rlTop_head.getLayoutParams();
        headParams.height = headLayoutHeight;
        rlTop_head.setLayoutParams(headParams);

        // The casts assume rl_center and rl_photo sit inside a RelativeLayout; any other parent
        // would throw ClassCastException.
        RelativeLayout.LayoutParams centerLayoutParams = (RelativeLayout.LayoutParams) rlCenter.getLayoutParams();
        centerLayoutParams.height = centerLayoutHeight;
        // setMargins takes left, top, right, bottom, so centerMarginTop is applied as the bottom
        // margin here.
        centerLayoutParams.setMargins(0, 0, 0, centerMarginTop);
        rlCenter.setLayoutParams(centerLayoutParams);

        RelativeLayout.LayoutParams photoParams = (RelativeLayout.LayoutParams) rlPhoto.getLayoutParams();
        photoParams.width = centerLayoutHeight;
        rlPhoto.setLayoutParams(photoParams);

        // The top padding is 15 dp below KitKat (API 19) and 35 dp from KitKat up; both are
        // converted to px, and a 16 dp right padding is added.
        int messageMarginTopValue = 15;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            messageMarginTopValue = 35;
        }
        messageView.setPadding(0, DensityUtil.dip2px(getActivity(), messageMarginTopValue), DensityUtil.dip2px(getActivity(), 16), 0);
    }

    /**
     * Returns early when history is null or empty, which leaves the label as it was.
     * listBookHistory is called up to three times, and the first entry is cast to Book.
     */
    private void syncRecentBook() {
        if (BookHistoryService.listBookHistory() == null || BookHistoryService.listBookHistory().size() == 0){
            return;
        }
        recentBook = (Book) BookHistoryService.listBookHistory().get(0);
        if (recentBook != null) {
            recentReadView.setVisibility(View.VISIBLE);
            // The label wraps the book name in 《》 after a fixed prefix; a null first entry hides
            // the label.
            recentReadView.setText("最近阅读《" + recentBook.getBookName() + "》");
        } else {
            recentReadView.setVisibility(View.GONE);
        }
    }

    /**
     * INVISIBLE rather than GONE keeps the dot's space, so the surrounding layout does not shift.
     */
    private void initConfigDote() {
        boolean firstStartConfig = ConfigService.getBooleanValue("config_first_start_config", true);
        redDot_config.setVisibility(firstStartConfig ? View.VISIBLE : View.INVISIBLE);
    }

    /**
     * Maps the int extra "type" (default 0) through EnumLocalTType.getEnum. An unknown value gives
     * null and is ignored. LOGIN fetches the profile from the server, LOGOUT redraws the header
     * from local config, and other enum values do nothing.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            EnumLocalTType type = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
            if (type != null) {
                switch (type) {
                    case LOGIN:
                        syncUserInfo();
                        break;
                    case LOGOUT:
                        refreshUserInfo();
                        break;
                }
            }
        }
    };

    /**
     * The receiver registered in onCreateView is removed here, the four request threads are
     * cancelled, and the views are unbound last. The unbinder null check covers the case where
     * onCreateView never ran.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        getActivity().unregisterReceiver(localReceiver);
        cancelThread(getShareThread);
        cancelThread(signInCheckThread);
        cancelThread(userInfoThread);
        cancelThread(exchangeCommandThread);
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    @OnClick({R.id.rl_mine_header, R.id.mine_history,
            R.id.mine_message, R.id.textView_mine_recent, R.id.mine_money,
            R.id.mine_sign, R.id.mine_card, R.id.mine_invite, R.id.mine_exchange_command, R.id.mine_withdraw, R.id.ll_mine_idea,
            R.id.mine_point, R.id.transaction_record, R.id.beans_shop,
            R.id.toast_mine_damond,R.id.toast_mine_recomm,
            R.id.mine_gift_exchange,
            R.id.ll_mine_activity, R.id.mine_questions, R.id.mine_chat, R.id.mine_settings,
            R.id.ll_hy_yan_bi, R.id.ll_hy_zeng_bi, R.id.ll_hy_hei_dou})
    @Override
    public void onClick(View v) {
        // getActivity() returns null when the fragment is not attached, and every branch below
        // needs it.
        if (!isAdded()) {
            return;
        }
        switch (v.getId()) {
            // A logged-in user opens their own home page by user id; otherwise the inherited
            // forceLogOutAndToLoginKeepBookMark handles the logged-out case.
            case R.id.rl_mine_header:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    UserHomePageActivity.start(getActivity(), ReaderApplication.getInstance().getMyUserId());
                } else {
                    forceLogOutAndToLoginKeepBookMark();
                }
                break;
            // Resumes at the saved bookmark's chapter, or at chapter 0 when the book has no
            // bookmark.
            case R.id.textView_mine_recent:
                if (recentBook != null) {
                    Bookmark bookmark = BookmarkService.getBookmark(recentBook.getBookId());
                    int chapterId = bookmark != null ? bookmark.getChapterId() : 0;
                    toRead(recentBook, chapterId);
                }
                break;
            // This is the common logged-out path: logout(true), refreshUserInfo to redraw the
            // header, then the login screen opened with argument 0.
            case R.id.mine_message:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    startActivityForResult(new Intent(getActivity(), MessageCenterActivity.class), REQUEST_CODE_MESSAGE);
                } else {
                    ReaderApplication.getInstance().logout(true);
                    refreshUserInfo();
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            case R.id.mine_money:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN) {
                        startActivityForResult(new Intent(getActivity(), WalletActivity.class), REQUEST_CODE_MONEY);
                    } else {
                        startActivityForResult(new Intent(getActivity(), WalletActivity.class), REQUEST_CODE_MONEY);
                    }
                } else {
                    ReaderApplication.getInstance().logout(true);
                    refreshUserInfo();
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            // Opens MoneyActivity with REQUEST_CODE_MONEY, so returning from it triggers a user
            // info sync in onActivityResult.
            case R.id.ll_hy_yan_bi:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    startActivityForResult(new Intent(getActivity(), MoneyActivity.class), REQUEST_CODE_MONEY);
                } else {
                    ReaderApplication.getInstance().logout(true);
                    refreshUserInfo();
                    ActivityUtils.goLoginActivity(getActivity(), 0);

                }
                break;
            // Unlike the entries above, the logged-out path here and for the bean row skips
            // refreshUserInfo before opening login.
            case R.id.ll_hy_zeng_bi:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    GiveCoinActivity.start(getActivity());
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }

                break;
            case R.id.ll_hy_hei_dou:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    BeanSearchActivity.start(getActivity());
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }

                break;
            // Both ticket tips open a bundled asset page in WebActivity through the "loadUrl" and
            // "title" extras; they need no login.
            case R.id.toast_mine_damond:
                Intent toDamond = new Intent(getActivity(), WebActivity.class);
                toDamond.putExtra("loadUrl", "file:///android_asset/diamond.html");
                toDamond.putExtra("title", "钻石票");
                startActivity(toDamond);
                break;
            case R.id.toast_mine_recomm:
                Intent toSupport = new Intent(getActivity(), WebActivity.class);
                toSupport.putExtra("loadUrl", "file:///android_asset/support.html");
                toSupport.putExtra("title", "推荐票");
                startActivity(toSupport);
                break;
            // Passes 1111 to ActivityUtils, not REQUEST_CODE_SIN_IN. When logged out it only shows
            // a toast and logs out; no login screen is opened.
            case R.id.mine_sign:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    ActivityUtils.goSignIndexActivity(getActivity(), 1111);
                } else {
                    showToast(R.string.login_before_sign_in);
                    ReaderApplication.getInstance().logout(true);
                }
                break;
            case R.id.transaction_record:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent intent2 = new Intent(getActivity(), DealCheckActivity.class);
                    // NEW_TASK together with CLEAR_TOP brings an existing DealCheckActivity
                    // forward, and the activities above it are cleared.
                    intent2.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent2);
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            case R.id.mine_history:
                startActivity(new Intent(getActivity(), BookHistoryActivity.class));
                break;
            // When logged out this opens login directly, with no logout call first.
            case R.id.ll_mine_idea:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    ActivityUtils.goMineIdeaListAcitivty(getActivity());
                } else {
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            // The command dialog needs a login; otherwise a toast is shown and the user is logged
            // out, with no login screen.
            case R.id.mine_exchange_command:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    showInputCommandDialog();
                } else {
                    showToast(R.string.login_before_to_command);
                    ReaderApplication.getInstance().logout(true);
                }
                break;
            case R.id.mine_card:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    startActivity(new Intent(getActivity(), CardActivity.class));
                } else {
                    ReaderApplication.getInstance().logout(true);
                    refreshUserInfo();
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            // Opens the settings activity page in a web view with no login check.
            case R.id.ll_mine_activity:
                ActivityUtils.goWebViewActivity(getActivity(), SolviRoApi.ANDROID_SETTING_ACTIVITY_URL);
                break;
            case R.id.beans_shop:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent toShop = new Intent(getActivity(), LotteryActivity.class);
                    toShop.putExtra("loadUrl", SolviRoApi.ANDROID_URL_SHOP_COIN_RUOCHU);
                    toShop.putExtra("title", "兑换商城");
                    startActivity(toShop);
                } else {
                    ReaderApplication.getInstance().logout(true);
                    refreshUserInfo();
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            // The withdraw and points pages load in LotteryActivity. When logged out, each shows a
            // toast, logs out and redraws the header, but opens no login screen.
            case R.id.mine_withdraw:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent toWithdraw = new Intent(getActivity(), LotteryActivity.class);
                    toWithdraw.putExtra("loadUrl", Constants.INVITATION_WITHDRAW);
                    toWithdraw.putExtra("title", "1元提现");
                    startActivity(toWithdraw);
                } else {
                    showToast(R.string.login_before_withdraw);
                    ReaderApplication.getInstance().logout(true);
                    refreshUserInfo();
                }
                break;
            case R.id.mine_point:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent toPoint = new Intent(getActivity(), LotteryActivity.class);
                    toPoint.putExtra("loadUrl", Constants.ANDROID_URL_POINT);
                    toPoint.putExtra("title", "我的积分");
                    startActivity(toPoint);
                } else {
                    showToast(R.string.login_before_to_point);
                    ReaderApplication.getInstance().logout(true);
                    refreshUserInfo();
                }
                break;
            // The invite code is the user id in upper-case hex: id 255 gives "FF" and 4096 gives
            // "1000". The share URL carries it as extCode, along with the URL-encoded user name.
            case R.id.mine_invite:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    int userId = ReaderApplication.getInstance().getMyUserId();
                    String userName = ConfigService.getStringValue("userName");
                    String encodedUserName = userName;
                    try {
                        // If UTF-8 encoding throws, encodedUserName keeps the raw name assigned
                        // just above.
                        encodedUserName = URLEncoder.encode(userName, "UTF-8");
                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    String inviteCode = Integer.toHexString(userId).toUpperCase();
                    Intent toInvite = new Intent(getActivity(), LotteryActivity.class);
                    String inviteUrl = Constants.INVITATION_URL;
                    // RUO_CHU adds fixed query parameters to the invite page URL; other sites load
                    // Constants.INVITATION_URL as it is.
                    if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                        inviteUrl = Constants.INVITATION_URL + "?test=lottery&group=2";
                    }
                    toInvite.putExtra("loadUrl", inviteUrl);
                    // Both share titles start with the plain user name, while shareUrl uses the
                    // encoded one.
                    toInvite.putExtra("shareTitle", userName + shareTitle);
                    toInvite.putExtra("shareTitleTimeline", userName + getResources().getString(R.string.share_invitation_title_timeline));
                    toInvite.putExtra("shareIntro", shareDesc);
                    toInvite.putExtra("shareIcon", getResources().getString(R.string.share_invitation_icon));
                    toInvite.putExtra("shareUrl", Constants.SHARE_INVITATION_URL + "?extCode=" + inviteCode + "&name=" + encodedUserName);
                    startActivity(toInvite);
                } else {
                    ReaderApplication.getInstance().logout(true);
                    refreshUserInfo();
                    ActivityUtils.goLoginActivity(getActivity(), 0);
                }
                break;
            case R.id.mine_gift_exchange:
                ActivityUtils.goGiftExchangeActivity(getActivity());
                break;
            case R.id.mine_chat:
                startActivity(new Intent(getActivity(), AutoChatActivity.class));
                break;
            case R.id.mine_questions:
                startActivity(new Intent(getActivity(), FAQActivity.class).putExtra("title", getResources().getString(R.string.setting_normal_faq)));
                break;
            case R.id.mine_settings:
                startActivity(new Intent(getActivity(), ConfigActivity.class));
                break;
        }
    }

    /**
     * Kept as a field so that the exchange reply in handleMessage can dismiss the input dialog
     * once a command succeeds.
     */
    AlertDialog inputCommandDialog;

    /**
     * The dialog cannot be cancelled, so only the close icon or a successful exchange dismisses
     * it, and it stays open while a request runs. The window background is made transparent so
     * only the layout's own background shows.
     */
    private void showInputCommandDialog() {
        View view = View.inflate(getActivity(), R.layout.dialog_exchange_command, null);
        ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
        final EditText et_input_command = (EditText) view.findViewById(R.id.et_input_command);
        TextView tv_btn_done = (TextView) view.findViewById(R.id.tv_btn_done);
        TextView tv_exchange_intro = (TextView) view.findViewById(R.id.tv_exchange_intro);

        inputCommandDialog = new AlertDialog.Builder(getActivity()).setCancelable(false).setView(view).show();
        inputCommandDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                inputCommandDialog.dismiss();
            }
        });

        tv_btn_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Empty input gives a toast and no request; any other text is sent as it is,
                // without trimming.
                if (StringUtil.strIsNull(et_input_command.getText().toString())) {
                    SolviRoToast.showToast("请输入口令");
                } else {
                    exchangeCommand(et_input_command.getText().toString());
                }
            }
        });

        tv_exchange_intro.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Debounced through checkClickTimes, so fast repeated taps do not open several FAQ
                // screens.
                if (checkClickTimes()) {
                    Intent it = new Intent(getActivity(), FAQActivity.class);
                    it.putExtra("title", getString(R.string.exchange_command_faq_title));
                    startActivity(it);
                }
            }
        });
    }

    /**
     * Accepts a click only when more than 2000 ms have passed since the last accepted one, and
     * updates exitTime only on accept. After an accepted tap at time T, a tap at T+1500 is
     * rejected and a tap at T+2100 is accepted.
     */
    final boolean checkClickTimes() {
        if (System.currentTimeMillis() - exitTime > 2000) {
            exitTime = System.currentTimeMillis();
            return true;
        }
        return false;
    }

    /**
     * Sends the typed command, the device id from getImei(""), a fixed version label and the
     * emulator check as "true" or "false". It adds an MD5 sign of user id and device id joined by
     * underscores with a fixed suffix, and POSTs everything to "/command/exchange"; the reply
     * arrives as WHAT_EXCHANGE_COMMAND.
     */
    final void exchangeCommand(String command) {
        Map<String, Object> params = new HashMap<>(16);
        params.put("commandName", command);
        // 设备信息
        params.put("deviceId", ReaderApplication.getInstance().getImei(""));
        params.put("version", "duihuankouling");
        CheckSimulatorUtils checkSimulatorUtils = new CheckSimulatorUtils();
        params.put("isModelDevice", checkSimulatorUtils.isEmulator(getContext()) + "");
        // 签名
        String userId = String.valueOf(ReaderApplication.getInstance().getMyUserId());
        String deviceId = ReaderApplication.getInstance().getImei("");
        String sign = MD5.MD5(userId + "_" + deviceId + "_" + "SIGN_SALT_PLACEHOLDER");
        params.put("sign", sign);
        // Each submit starts a new thread and replaces the field, so onDestroy cancels only the
        // latest one.
        exchangeCommandThread = new StringSyncThread(handler, "/command/exchange", WHAT_EXCHANGE_COMMAND, params);
        exchangeCommandThread.execute(EnumMethodType.POST);
    }

    /**
     * All three request codes re-sync user info whatever the resultCode; any other code is passed
     * straight to super.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case REQUEST_CODE_SIN_IN:
                syncUserInfo();
                break;
            case REQUEST_CODE_MONEY:
                syncUserInfo();
                break;
            case REQUEST_CODE_MESSAGE:
                syncUserInfo();
                break;
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * msg.obj is cast to String and parsed as JSON before the switch on msg.what. The method
     * returns true for every message, including ones the switch does not handle.
     */
    @Override
    public boolean handleMessage(Message msg) {
        JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        String message = JsonUtil.getString(json, "message");
        String code = JsonUtil.getString(json, "code");
        switch (msg.what) {
            case WHAT_GET_USER_INFO:
                LogUtil.logd(TAG, "---->info结果=" + json);
                if (JsonUtil.getBoolean(json, "status")) {
                    // "userVO" is read as a string and parsed into its own object. The writer and
                    // vipUser flags come from it, and every other value comes from the top level
                    // of the reply.
                    JSONObject userVo = JsonUtil.getJSONObject(JsonUtil.getString(json, "userVO"));
                    boolean sign = JsonUtil.getBoolean(json, "sign");
                    if (sign == true) {
                        if (redSign != null) {
                            redSign.setVisibility(View.INVISIBLE);
                        }
                        tvSign.setText("已签到");
                    } else {
                        if (redSign != null) {
                            redSign.setVisibility(View.VISIBLE);
                        }
                        tvSign.setText("签到有礼");
                    }
                    // For RUO_CHU the server's "visitorOpen" flag decides whether the invite row
                    // and its two lines show, replacing what resetMineUi set.
                    if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                        boolean inviteIsOpen = JsonUtil.getBoolean(json, "visitorOpen");
                        mine_invite_line.setVisibility(inviteIsOpen ? View.VISIBLE : View.GONE);
                        mine_invite.setVisibility(inviteIsOpen ? View.VISIBLE : View.GONE);
                        invite_bottom_line.setVisibility(inviteIsOpen ? View.VISIBLE : View.GONE);
                    }
                    // The gift exchange row and its divider follow the "giftExchange" flag on
                    // every reply, for all sites.
                    boolean giftExchange = JsonUtil.getBoolean(json, "giftExchange");
                    ll_mine_gift_exchange.setVisibility(giftExchange ? View.VISIBLE : View.GONE);
                    mine_gift_exchange_line.setVisibility(giftExchange ? View.VISIBLE : View.GONE);
                    int point = JsonUtil.getInt(json, "point");
                    int recom_ticket = JsonUtil.getInt(json, "support");
                    int kong_ticket = JsonUtil.getInt(json, "monthly");
                    // "shell" is read as a double and truncated toward zero, so 12.9 is shown as
                    // 12.
                    int black_bean = (int) JsonUtil.getDouble(json, "shell");
                    // A value of 0 means no bound number, and the previously stored "phone_number"
                    // is then left as it is.
                    long bundPhoneNumber = JsonUtil.getLong(json, "bound");
                    if (bundPhoneNumber != 0) {
                        ConfigService.saveValueAsync("phone_number", bundPhoneNumber + "");
                    }
                    // "sex" is stored asynchronously here and read again below for the gender
                    // icon.
                    ConfigService.saveValueAsync("phone_sex", JsonUtil.getInt(json, "sex"));

                    String yuan_bi = JsonUtil.getString(json, "money");
                    int apple = JsonUtil.getInt(json, "coin");
                    boolean hasActiviyLottery = JsonUtil.getBoolean(json, "activityStart");
                    String keepdayCount = JsonUtil.getString(json, "monthlyFinishTime");
                    // The withdraw entry shows only while the reply's "activityStart" flag is
                    // true.
                    if (withdrawView != null) {
                        if (hasActiviyLottery) {
                            withdrawView.setVisibility(View.VISIBLE);
                        } else {
                            withdrawView.setVisibility(View.GONE);
                        }
                    }
                    // The activity row and its divider show together only while
                    // "lotteryActivityOpen" is true.
                    boolean lotteryActivityOpen = JsonUtil.getBoolean(json, "lotteryActivityOpen");
                    if (ll_mine_activity != null) {
                        if (lotteryActivityOpen) {
                            ll_mine_activity.setVisibility(View.VISIBLE);
                            mineActivityLine.setVisibility(View.VISIBLE);
                        } else {
                            ll_mine_activity.setVisibility(View.GONE);
                            mineActivityLine.setVisibility(View.GONE);
                        }
                    }

                    // On HEI_YAN and RUO_CHU, tvBaoYue follows "isVip" and tvChongZhi follows the
                    // userVO "vipUser" flag. INVISIBLE keeps their space in the header.
                    if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN || Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                        isMonthlyUser = JsonUtil.getBoolean(json, "isVip");
                        if (isMonthlyUser && tvBaoYue != null) {
                            tvBaoYue.setVisibility(View.VISIBLE);
                        } else if (tvBaoYue != null) {
                            tvBaoYue.setVisibility(View.INVISIBLE);
                        }
                        if (JsonUtil.getBoolean(userVo, "vipUser") && tvChongZhi != null) {
                            tvChongZhi.setVisibility(View.VISIBLE);
                        } else if (tvChongZhi != null) {
                            tvChongZhi.setVisibility(View.INVISIBLE);
                        }
                    }
                    if (ivGender != null) {
                        // 0 hides the icon and 1 and 2 pick the two drawables; any other value
                        // leaves the icon as it was.
                        switch (JsonUtil.getInt(json, "sex")) {
                            case 0:
                                ivGender.setVisibility(View.GONE);
                                break;
                            case 1:
                                ivGender.setVisibility(View.VISIBLE);
                                ivGender.setImageResource(R.drawable.male_bg);
                                break;
                            case 2:
                                ivGender.setVisibility(View.VISIBLE);
                                ivGender.setImageResource(R.drawable.famale_bg);
                                break;
                        }
                    }
                    // ivLogo is always made visible, and the writer flag only picks which badge it
                    // shows.
                    boolean isWriter = JsonUtil.getBoolean(userVo, "writer");
                    if (ivLogo != null) {
                        if (isWriter) {
                            ivLogo.setImageResource(R.drawable.dec_writer);
                            ivLogo.setVisibility(View.VISIBLE);
                        } else {
                            ivLogo.setImageResource(R.drawable.dec_user);
                            ivLogo.setVisibility(View.VISIBLE);
                        }
                    }
                    // "userIsVip" is stored on every successful reply. "userVipDay" is written
                    // only when the user is vip, so otherwise the previously stored day count
                    // remains.
                    boolean isVip = JsonUtil.getBoolean(json, "isVip");
                    ConfigService.saveValue("userIsVip", isVip);
                    if (isVip) {
                        ConfigService.saveValue("userVipDay", JsonUtil.getInt(json, "vipOverDay"));
                    }
                    // Sums "num" over the entries whose "type" equals the name of an EnumCardType
                    // constant. For example, two known-type entries with 2 and 1 plus an unknown
                    // type with 5 give 3. A null or empty array gives 0.
                    JSONArray jcards = (JSONArray) JsonUtil.getJSONArray(json, "cardNumList");

                    int allCardscount = 0;
                    if (jcards != null && jcards.length() != 0) {
                        EnumCardType[] enums = EnumCardType.values();
                        for (int i = 0; i < jcards.length(); i++) {
                            JSONObject card = JsonUtil.getJSONObject(jcards, i);
                            String cardType = JsonUtil.getString(card, "type");
                            for (int j = 0; j < enums.length; j++) {
                                if (enums[j].name().equals(cardType)) {
                                    allCardscount = allCardscount + JsonUtil.getInt(card, "num");
                                }
                            }
                        }
                    }
                    // Each count is turned into text with + "", since setText with a bare int
                    // would be read as a resource id.
                    if (tvHyYanBi != null) tvHyYanBi.setText(yuan_bi + "");
                    if (tvHyZengBi != null) tvHyZengBi.setText(apple + "");
                    if (tvHyHeiDou != null) tvHyHeiDou.setText(black_bean + "");
                    if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU || Constants.SITE_TYPE == EnumSiteType.RUO_XIA) {
                        if (tvRcZuanShi != null) tvRcZuanShi.setText(kong_ticket + "");
                        if (tvRcTuiJian != null) tvRcTuiJian.setText(recom_ticket + "");
                    }
                    // Values are shown with a unit suffix: a point value of 120 is shown as
                    // "120分", and 3 cards as "3张".
                    if (textView_point != null) textView_point.setText(String.format("%s分", point));
                    if (textView_card != null) textView_card.setText(String.format("%s张", allCardscount));
                    // RedDotUtils is updated only when redDot_message is bound, so the shared
                    // status changes together with the visible dot.
                    if (JsonUtil.getInt(json, "noticeCount") > 0) {
                        if (redDot_message != null) {
                            redDot_message.setVisibility(View.VISIBLE);
                            RedDotUtils.setRedDotStatus(EnumRedDotType.MINE_SHOW);
                        }
                    } else {
                        if (redDot_message != null) {
                            redDot_message.setVisibility(View.INVISIBLE);
                            RedDotUtils.setRedDotStatus(EnumRedDotType.MINE_HIDE);
                        }
                    }
                } else {
                    // Code "ac-62" logs the user out and blanks the header. Code "500" stores
                    // errorTime, which pauses syncUserInfo for recoverDelay. Other failure codes
                    // change nothing.
                    if ("ac-62".equals(code)) {
                        ReaderApplication.getInstance().logout(true);
                        resetUserInfo();
                    } else if ("500".equals(code)) {
                        errorTime = System.currentTimeMillis();
                    }
                }
                break;
            // Only non-empty title and desc values replace the current share text; a failed status
            // keeps the defaults.
            case WHAT_SHARE_INFO:
                if (JsonUtil.getBoolean(json, "status")) {
                    String title = JsonUtil.getString(json, "title");
                    String desc = JsonUtil.getString(json, "desc");
                    if (StringUtil.strNotNull(title)) {
                        shareTitle = title;
                    }
                    if (StringUtil.strNotNull(desc)) {
                        shareDesc = desc;
                    }
                }
                break;
            case WHAT_EXCHANGE_COMMAND:
                // "ce-1" is the only code treated as success. It closes the input dialog and opens
                // a success dialog with "coinAmount" inserted into a format string resource. Any
                // other code shows the server's "message" as a toast and leaves the input dialog
                // open.
                if ("ce-1".equals(JsonUtil.getString(json, "code"))) {
                    int coin = JsonUtil.getInt(json, "coinAmount");
                    inputCommandDialog.dismiss();
                    View view = View.inflate(getActivity(), R.layout.dialog_exchange_command_success, null);
                    ImageView iv_close = (ImageView) view.findViewById(R.id.iv_close);
                    TextView tv_success_tip = (TextView) view.findViewById(R.id.tv_success_tip);
                    TextView tv_btn_done = (TextView) view.findViewById(R.id.tv_btn_done);
                    tv_success_tip.setText(String.format(getString(R.string.dialog_exchange_command_success_text), coin));
                    // Kept in a final local so that both button listeners can dismiss this dialog;
                    // it cannot be cancelled, like the input dialog.
                    final AlertDialog dialog = new AlertDialog.Builder(getActivity()).setCancelable(false).setView(view).show();
                    dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);

                    iv_close.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                        }
                    });
                    tv_btn_done.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            dialog.dismiss();
                            // Besides closing the dialog, the done button posts TO_BOOK_STORE on
                            // the default EventBus for whichever subscriber handles navigation.
                            EventBus.getDefault().post(new EventClick(EventClick.TO_BOOK_STORE, null));
                        }
                    });
                } else {
                    SolviRoToast.showToast(JsonUtil.getString(json, "message"));
                }
                break;
        }
        return true;
    }

    /**
     * 显示用户信息
     */
    final void refreshUserInfo() {
        // Uses only locally stored id, name and icon, with no request. An empty name together with
        // id 0 counts as logged out. Names longer than 9 characters are cut to their first 9 plus
        // "...", so a 12-character name shows 9 characters and the ellipsis.
        int id = ReaderApplication.getInstance().getMyUserId();
        String name = ConfigService.getStringValue("userName");
        if (StringUtil.strIsNull(name) && id == 0) {
            resetUserInfo();
        } else {
            if (name.length() <= 9) {
                userNameView.setText(name);
            } else {
                name = name.substring(0, 9) + "...";
            }
            userNameView.setText(name);
            tvId.setText("( ID:" + id + " )");
        }

        // The icon URL has "@!us" removed, and IMG_SERVER_DOMAIN is added in front when it does
        // not start with "http". A value "/a/b.jpg@!us" becomes IMG_SERVER_DOMAIN + "/a/b.jpg".
        String iconUrl = ConfigService.getStringValue("userIcon");
        if (StringUtil.strNotNull(iconUrl)) {
            iconUrl = iconUrl.replace("@!us", "");
        }

        if (StringUtil.strNotNull(iconUrl) && !iconUrl.startsWith("http")) {
            iconUrl = Constants.IMG_SERVER_DOMAIN + iconUrl;
        }

        if (StringUtil.strNotNull(iconUrl)) {
            LogUtil.loge("flag","----------------------iconUrl:"+iconUrl);
            // Universal Image Loader loads the icon into headIconView with the header display
            // options; an empty URL gets the default head drawable instead.
            ImageLoader.getInstance().displayImage(iconUrl, headIconView, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            headIconView.setImageResource(R.drawable.head_new_log);
        }
    }

    /**
     * Returns the header to its logged-out look with placeholder text, zero counts and hidden
     * badges. It does not touch tvHyHeiDou, the red dots or the visibility of any row.
     */
    private void resetUserInfo() {
        userNameView.setText("登录/注册");
        textView_card.setText("");
        tvId.setText("");
        textView_point.setText("");
        tvRcTuiJian.setText("0");
        tvRcZuanShi.setText("0");
        tvHyYanBi.setText("0");
        tvHyZengBi.setText("0");
        tvChongZhi.setVisibility(View.INVISIBLE);
        tvBaoYue.setVisibility(View.INVISIBLE);
        ivLogo.setVisibility(View.INVISIBLE);
        ivGender.setVisibility(View.INVISIBLE);
        headIconView.setImageResource(R.drawable.head_new_log);
    }

    /**
     * When logged out it only resets the header. Otherwise it requests "/user/info", unless a
     * "500" reply came less than recoverDelay ago: with errorTime T, a call at T+10 min is skipped
     * and one at T+31 min is sent. errorTime is not cleared on success; only the time window
     * matters.
     */
    public void syncUserInfo() {
        if (!isLogin()) {
            resetUserInfo();
            return;
        }
        if (errorTime == 0 || (System.currentTimeMillis() - errorTime > recoverDelay)) {
            // The earlier request is cancelled first, so the calls from onCreateView and onResume
            // on first display leave at most one user info request per call chain.
            cancelThread(userInfoThread);
            userInfoThread = new StringSyncThread(handler, "/user/info", WHAT_GET_USER_INFO);
            userInfoThread.execute();
        }
    }

    private void getShareInfo() {
        // Unlike the other requests, this one uses an absolute URL; its reply is posted as
        // WHAT_SHARE_INFO.
        getShareThread = new StringSyncThread(handler, "http://rec.reader.example/apk/activity/getsharedesc.json", WHAT_SHARE_INFO);
        getShareThread.execute();
    }

    /**
     * Does nothing when detached, when the book is null or when its type is not in EnumBookType.
     * Text books open ReadActivity at the given chapter. Comics ignore chapterId: they use the
     * last ComicMark's chapter and position, or the comic's last read chapter when there is no
     * mark.
     */
    private void toRead(Book book, int chapterId) {
        if (!isAdded()) {
            return;
        }
        if (book != null) {
            EnumBookType bookType = EnumBookType.getEnum(book.getBookType());
            if (bookType != null) {
                switch (bookType) {
                    case BOOK:
                        Intent intent = new Intent(getActivity(), ReadActivity.class);
                        intent.putExtra("bookId", book.getBookId());
                        intent.putExtra("chapterId", chapterId);
                        intent.putExtra("book", book);
                        intent.putExtra("bookName", book.getBookName());
                        startActivity(intent);
                        break;
                    case COMIC:
                        // The Comic is looked up from the Book through ComicService, and its id,
                        // object and name fill the reader extras.
                        Comic comic = ComicService.getComic(book);

                        Intent intentComic = new Intent(getActivity(), ComicReadActivity.class);
                        intentComic.putExtra("comicId", comic.getComicId());
                        intentComic.putExtra("comic", comic);

                        intentComic.putExtra("bookName", comic.getComicName());

                        ComicMark comicMark = ComicMarkService.lastReadComicMark(book.getBookId());
                        if (comicMark != null) {
                            intentComic.putExtra("chapterId", comicMark.getChapterId());
                            intentComic.putExtra("position", comicMark.getPosition());
                        } else {
                            intentComic.putExtra("chapterId", comic.getLastReadChapterId());
                        }

                        startActivity(intentComic);
                        break;
                }
            }
        }
    }

    @Override
    public void showToast(String message) {
        // Overrides the inherited toast methods so both forms show a short Android Toast on the
        // host activity.
        Toast.makeText(getActivity(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void showToast(int messageId) {
        Toast.makeText(getActivity(), messageId, Toast.LENGTH_SHORT).show();
    }

    /**
     * The header is first redrawn from local config for an immediate display, then the recent
     * book, the server profile (subject to the errorTime window) and the config dot are refreshed.
     */
    @Override
    public void onResume() {
        super.onResume();
        refreshUserInfo();
        syncRecentBook();
        syncUserInfo();
        initConfigDote();
    }

    /**
     * Calls only super; the views are unbound later, in onDestroy.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
