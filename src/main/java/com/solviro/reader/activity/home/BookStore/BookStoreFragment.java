/*
 * Runs the book store home tab: a ViewPager of child pages with a MagicIndicator tab strip, a
 * toolbar with search and library buttons, and a sign icon whose target url arrives by local
 * broadcast. onCreateView wires the views, registers the receiver and EventBus, and fires a
 * network check whose answer decides whether an extra page goes in before initFragments builds the
 * pager. On sites other than RUO_CHU a NoviceTaskPresenter is attached, and its callbacks switch
 * the task entry, prize, countdown and level-one views from the stored missionStatus and level.
 * Search hint texts come back through handleMessage and are rotated by changeSearchText.
 */
package com.solviro.reader.activity.home.BookStore;

import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.TextAppearanceSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.ViewPagerAdapterRecommend;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.free.LimitFreeFragment;
import com.solviro.reader.activity.home.monthly.MonthlyFragmentNew;
import com.solviro.reader.activity.home.patriotic.PatrioticFragment;
import com.solviro.reader.activity.home.rank.NewRankFragment;
import com.solviro.reader.activity.home.recommend.NewRecommendFragment;
import com.solviro.reader.activity.home.selected.SelectedFragment;
import com.solviro.reader.activity.home.sort.SearchActivity;
import com.solviro.reader.activity.home.views.InvateFriendsDialog;
import com.solviro.reader.activity.lottery.discount.DiscountFragment;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.thirdpart.iml.ShareListener;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.NoviceTaskInfo;
import com.solviro.reader.mvp.entry.NoviceTaskShare;
import com.solviro.reader.mvp.icontact.INoviceTaskContract;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.NetModel;
import com.solviro.reader.mvp.presenter.NoviceTaskPresenter;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.TimeUtils;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.ShareBookView;
import com.solviro.reader.widget.dialog.NoviceTaskDialog;
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.ViewPagerHelper;
import com.solviro.reader.widget.magicindicator.buildins.UIUtil;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeAnchor;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgeRule;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.tencent.tauth.IUiListener;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

/**
 * Handles clicks on its own views and on the share popup's cancel button. It also serves as the
 * view for NoviceTaskPresenter and as the listener for NoviceTaskDialog, so the presenter and the
 * dialog call back into the methods below.
 */
public class BookStoreFragment extends BaseFragment implements View.OnClickListener, INoviceTaskContract.INoviceTaskView, NoviceTaskDialog.DialogListener {
    /**
     * Request code given to StringSyncThread for the search text fetch; handleMessage matches
     * replies on it.
     */
    private static final int WHAT_SEARCH_TEXT = 4200;
    MagicIndicator magicIndicator;
    private AppBarLayout appBarLayout;
    NoviceTaskPresenter noviceTaskPresenter;
    private TextView tvSearchText;
    ViewPager viewPager;
    ImageView ivSign;
    /**
     * Filled only by handleMessage, each entry carrying a fixed prefix. changeSearchText starts a
     * fetch only while this list is empty.
     */
    List<String> searchTexts = new ArrayList<>();
    private RelativeLayout rl_novice_task_receive;
    private NoviceTaskDialog dialog;
    private View rootView;
    private ProgressDialog pd;
    RelativeLayout rl_count_down;
    private ImageView iv_level_one;
    private TextView tv_prize_count;
    TextView tv_novice_count_time;
    CountDownTimer countDownTimer;
    /**
     * Prize amount from the last missionStatus 2 reply; the task entry click passes it to
     * receiveNovicePrize.
     */
    private int noviceAmount;
    /**
     * Level and missionStatus come from the last successful onNoviceTaskInfoBack, and
     * onDialogDismiss reads them. onNoviceTaskReceiverBack and onNovicePrizeBack do not update
     * them.
     */
    private int level;
    private int missionStatus;
    private boolean isLoginAndCheckNovice = false;
    private TextView tv_receive_task_two;
    /**
     * Set by laterClick and reset when a missionStatus 2 reply arrives. While it is set,
     * onDialogDismiss does not call laterClick again for the same prize state.
     */
    private boolean isClickLater = false;
    private RelativeLayout rl_get_prize;
    /**
     * Chooses between claiming the prize and receiving the task when the task entry is clicked;
     * only a missionStatus 2 reply sets it to true.
     */
    private boolean isReceivePrize;
    /**
     * Mission type of the info last passed to buildNoviceDialog. shareSuccess reports it to the
     * presenter.
     */
    private int missionType;
    /**
     * Created on the first showShareDialog call and reused after that; later calls only swap its
     * content view.
     */
    private PopupWindow sharePopupWindow;
    private IUiListener iUiListener;
    private StringSyncThread syncThread;
    /**
     * Null until a DOUBLE_ELE_ACTIVITY broadcast delivers a url. Until then a logged-in click on
     * the sign icon does nothing.
     */
    String activityUrl;
    private boolean isFirst = true;

    /**
     * Must be set before showShareDialog runs, because each ShareBookView is handed the listener
     * held at that moment; setting it later affects only popups built afterwards.
     */
    public void setIUiListener(IUiListener iUiListener) {
        this.iUiListener = iUiListener;
    }

    /**
     * Takes the StringSyncThread reply for the search texts. It returns false without work once
     * the base class's onDestory flag is set, so no views are touched after teardown. A true
     * "result" turns each name into a prefixed hint and shows the first one; a false result shows
     * a placeholder prompt.
     */
    @Override
    public boolean handleMessage(Message msg) {
        if (onDestory)
            return false;
        // The reply body is expected as a String in msg.obj; any other type fails this cast.
        String jsonVal = (String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(jsonVal);
        String message = JsonUtil.getString(json, "message");
        switch (msg.what) {
            case WHAT_SEARCH_TEXT:
                boolean result = JsonUtil.getBoolean(json, "result");
                if (result) {
                    SearchTextBean bean = (SearchTextBean) JsonUtil.JsonToBean(jsonVal, SearchTextBean.class);
                    List<SearchTextBean.DataBean> list = bean.getData();
                    // A null or empty list leaves the hint as it is and searchTexts empty, so the
                    // next changeSearchText call fetches again.
                    if (list != null && list.size() > 0) {
                        for (SearchTextBean.DataBean dataBean : list) {
                            String name = dataBean.getName();
                            searchTexts.add("大家都在搜:" + name);
                            tvSearchText.setText(searchTexts.get(0));
                        }
                    }
                } else {
                    tvSearchText.setText("请输入关键字");
                }
                break;
        }
        // Every message still reaches the base handler after the local handling.
        return super.handleMessage(msg);
    }

    /**
     * Builds the layout and looks up every view the presenter callbacks touch. The presenter is
     * only attached here; task info is first requested in onResume, which runs after this method,
     * so those views are non-null when replies arrive.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_book_store,
                container, false);
        View view = rootView.findViewById(R.id.toolbar);
        View statusBg = rootView.findViewById(R.id.status_bg);
        ivSign = (ImageView) rootView.findViewById(R.id.iv_sign);
        appBarLayout = (AppBarLayout) view;
        tvSearchText = (TextView) rootView.findViewById(R.id.textView_search);
        rl_novice_task_receive = (RelativeLayout) rootView.findViewById(R.id.rl_novice_task_receive);
        rl_count_down = (RelativeLayout) rootView.findViewById(R.id.rl_count_down);
        rl_count_down.setOnClickListener(this);
        rl_novice_task_receive.setOnClickListener(this);
        iv_level_one = (ImageView) rootView.findViewById(R.id.iv_level_one);
        tv_prize_count = (TextView) rootView.findViewById(R.id.tv_prize_count);
        iv_level_one.setOnClickListener(this);
        tv_novice_count_time = (TextView) rootView.findViewById(R.id.tv_novice_count_time);
        tv_receive_task_two = (TextView) rootView.findViewById(R.id.tv_receive_task_two);
        rl_get_prize = (RelativeLayout) rootView.findViewById(R.id.rl_get_prize);
        // Only from API level 19 is the spacer resized to the status bar height; on older versions
        // it keeps its layout size.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusBarHeight = ReaderApplication.getInstance().getStatusBarHeight();
            statusBg.setLayoutParams(new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    statusBarHeight));
        }
        // The receiver takes a url that the sign icon opens, so it hears the app's own local
        // broadcasts only, not other apps'.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(localReceiver, new IntentFilter("local_notify"));
        // If the layout has no toolbar, the search and library buttons are left without handlers.
        if (view != null) {
            View btn = view.findViewById(R.id.btn_toolbar_search);
            ((View) btn).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), SearchActivity.class));
                }
            });
            ((View) view.findViewById(R.id.btn_toolbar_library)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The library button only posts a FramentChange event with TAG_LIBRARY on
                    // EventBus; a subscriber elsewhere has to perform the switch.
                    EventBus.getDefault().post(new FramentChange(Constants.TAG_LIBRARY));

                }
            });
        }
        // The sign icon is shown only on RUO_CHU and HEI_YAN. A click sends logged-out users to
        // login first, and otherwise opens activityUrl once the broadcast has set it.
        if (EnumSiteType.RUO_CHU == Constants.SITE_TYPE || EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            ivSign.setVisibility(View.VISIBLE);
            ivSign.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ReaderApplication.getInstance().userIsLogin()) {
                        ActivityUtils.goLoginActivity(getActivity(), 0);
                        return;
                    }
                    if (activityUrl != null)
                        ActivityUtils.goWebViewActivity(getActivity(), activityUrl);
                }
            });
        } else {
            ivSign.setVisibility(View.INVISIBLE);
        }
        SpannableString spanString = new SpannableString("限免·");
        spanString.setSpan(new TextAppearanceSpan(getContext(), R.style.style_free), 2, spanString.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The pager is not built here. It is built when the template request answers, so viewPager
        // and magicIndicator stay null until then, and setCurrentPage needs them.
        showPatrioticFragment();
        // A presenter exists only when the site is not RUO_CHU, so every presenter call must sit
        // behind a site check or a null check.
        if (EnumSiteType.RUO_CHU != Constants.SITE_TYPE) {
            noviceTaskPresenter = new NoviceTaskPresenter();
            noviceTaskPresenter.attachView(this);
        }
        // EventBus throws if the same subscriber registers twice. The guard covers a new view
        // being created while this fragment instance, still registered, survives; onDestroy
        // unregisters.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return rootView;
    }

    /**
     * Builds the pager in both outcomes of the request: "show" from a successful reply decides the
     * extra page, and a failure builds the pager without it.
     */
    private void showPatrioticFragment() {
        NetModel netModel = new NetModel();
        netModel.doGet("/aiguo/template", new HashMap<String, String>(16), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject result) {
                boolean show = JsonUtil.getBoolean(result, "show");
                initFragments(show);
            }

            @Override
            public void onFail(String msg) {
                initFragments(false);
            }
        });

    }

    /**
     * Appends titles and fragments in lock step, so tab i always names page i. Every site gets the
     * three base pages. RUO_CHU then adds the optional extra page plus three more, giving 6 or 7
     * tabs.
     */
    final void initFragments(boolean isShowPatrioticPage) {
        final List<String> titles = new ArrayList<>();
        titles.add("精选");
        titles.add("免费");
        titles.add("排行");
        viewPager = (ViewPager) rootView.findViewById(R.id.viewPager_book_store);
        List<Fragment> fragments = new ArrayList<>();
        fragments.add(new SelectedFragment());
        fragments.add(new LimitFreeFragment());
        fragments.add(new NewRankFragment());
        if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
            if (isShowPatrioticPage) {
                fragments.add(new PatrioticFragment());
                titles.add("阅读强国");
            }
            fragments.add(new MonthlyFragmentNew());
            titles.add("包月");
            fragments.add(new NewRecommendFragment());
            titles.add("推荐");
            fragments.add(new DiscountFragment());
            titles.add("特惠");
        }

        final ViewPagerAdapterRecommend viewPagerAdapterRecommend = new ViewPagerAdapterRecommend(getChildFragmentManager(), fragments);
        viewPager.setAdapter(viewPagerAdapterRecommend);
        // The offscreen limit equals the page count, so no page is destroyed while swiping; on
        // RUO_CHU with the extra page that is 7 pages kept alive.
        viewPager.setOffscreenPageLimit(fragments.size());
        magicIndicator = (MagicIndicator) rootView.findViewById(R.id.magic_indicator_book_store);
        CommonNavigator commonNavigator = new CommonNavigator(getActivity());
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                // The count follows titles, which has the same length as fragments.
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(final Context context, final int index) {
                BadgePagerTitleView badgeTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(getContext(), R.color.book_store_tab_normal));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(getContext(), R.color.book_store_tab_pressed));
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setLRPaddingDP(15);
                simplePagerTitleView.setTextSizeDP(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager.setCurrentItem(index);
                    }
                });
                badgeTitleView.setInnerPagerTitleView(simplePagerTitleView);
                //黑岩站和若初站的第四个标签加角标
                if (Constants.SITE_TYPE == EnumSiteType.HEI_YAN || Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                    // On HEI_YAN only indices 0 to 2 exist, so this badge appears only on RUO_CHU.
                    // There index 3 is the extra page when it was added, and the monthly page
                    // otherwise.
                    if (index == 3) {
                        badgeTitleView.setInnerPagerTitleView(simplePagerTitleView);
                        ImageView badgeImageView = (ImageView) LayoutInflater.from(context).inflate(R.layout.icon_badge_layout, null);
                        badgeImageView.setImageResource(R.drawable.icon_hot);
                        badgeTitleView.setXBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_RIGHT, UIUtil.dip2px(context, -8)));
                        badgeTitleView.setYBadgeRule(new BadgeRule(BadgeAnchor.CONTENT_TOP, UIUtil.dip2px(context, -7)));
                        badgeTitleView.setBadgeView(badgeImageView);
                        badgeTitleView.setAutoCancelBadge(false);
                    }
                }
                return badgeTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator linePagerIndicator = new LinePagerIndicator(context);
                linePagerIndicator.setColors(Color.WHITE);
                linePagerIndicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                linePagerIndicator.setRoundRadius(DensityUtil.dip2px(context, 3));
                // RUO_CHU replaces the white wrap-content underline with a fixed 10dp line in the
                // main orange color.
                if (Constants.SITE_TYPE == EnumSiteType.RUO_CHU) {
                    linePagerIndicator.setMode(LinePagerIndicator.MODE_EXACTLY);
                    linePagerIndicator.setLineWidth(DensityUtil.dip2px(context, 10));
                    linePagerIndicator.setColors(getResources().getColor(R.color.orange_main));
                }
                return linePagerIndicator;
            }
        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, viewPager);
        // Requires arguments to be set on the fragment; a missing "storeIndex" key yields 0, the
        // first page.
        int index = getArguments().getInt("storeIndex");
        viewPager.setCurrentItem(index, false);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Only a positive index below the page count is pushed to the indicator, so index 0 and
        // out-of-range values leave the indicator as it is.
        if (index > 0 && index < viewPagerAdapterRecommend.getCount()) {
            magicIndicator.onPageSelected(index);
        }
        // The prompt is attempted whenever the server said show, and showPatrioticFragmentDialog
        // limits how often it actually appears.
        if (isShowPatrioticPage) {
            showPatrioticFragmentDialog();
        }
    }

    /**
     * Shows the dialog at most once per 23 hours. If no time is stored (0), it shows and stores
     * now. Otherwise, with a stored time t, it shows again only once now exceeds t + 82,800,000
     * ms, and then stores the new time.
     */
    private void showPatrioticFragmentDialog() {
        final InvateFriendsDialog dialog = new InvateFriendsDialog(getActivity(), R.drawable.dialog_aiguo_bg);
        dialog.setSureListener(new InvateFriendsDialog.SureListener() {
            @Override
            public void onSure() {
                // Confirming jumps to page 3, which on RUO_CHU is the extra page because that page
                // is appended right after the three base pages.
                BookStoreFragment.this.setCurrentPage(3);
                dialog.dismiss();
            }
        });
        long time = ConfigService.getLongValue("patriotic_time");
        if (time == 0) {
            dialog.show();
            ConfigService.saveValue("patriotic_time", System.currentTimeMillis());
        } else {
            if (System.currentTimeMillis() > time + 1000 * 60 * 60 * 23) {
                dialog.show();
                ConfigService.saveValue("patriotic_time", System.currentTimeMillis());
            }
        }
    }

    /**
     * Moves the indicator and then the pager. Both exist only after initFragments has run.
     */
    public void setCurrentPage(int page) {
        magicIndicator.onPageSelected(page);
        viewPager.setCurrentItem(page);
    }

    /**
     * Hides the sign and all three task entry views while a task dialog is in play. It reuses a
     * single dialog instance and records missionType for a later shareSuccess.
     */
    private void buildNoviceDialog(NoviceTaskInfo info) {
        ivSign.setVisibility(View.GONE);
        rl_novice_task_receive.setVisibility(View.GONE);
        rl_count_down.setVisibility(View.GONE);
        iv_level_one.setVisibility(View.GONE);
        if (dialog == null) {
            dialog = new NoviceTaskDialog(getContext());
        }
        missionType = info.getResult().getMissionType();
        dialog.setNoviceInfo(info);
        dialog.setDialogListener(this);

    }

    /**
     * 获取搜索文字
     */
    private void getSearchTextHttp() {
        // Each call builds a new thread object; its reply reaches handleMessage through the base
        // handler with code WHAT_SEARCH_TEXT.
        syncThread = new StringSyncThread(handler, "/search/shelf?id=ruochuHome_search", WHAT_SEARCH_TEXT);
        syncThread.execute();
    }

    /**
     * From API level 19 it pads statusBg's top by the status bar height and makes it status bar
     * plus toolbar_height_search tall. For example, 72px plus 144px gives 216px. The LayoutParams
     * class is picked from the type of view, and a view type other than these three leaves the
     * size unchanged.
     */
    @Override
    public void setToolBarHeight(View view, View statusBg) {
        if (Build.VERSION.SDK_INT >= 19) {
            if (view != null && statusBg != null) {
                view.setFitsSystemWindows(false);

                int statusBarHeight = ReaderApplication.getInstance().getStatusBarHeight();
                statusBg.setPadding(0, statusBarHeight, 0, 0);

                int actionBarSize = (int) getResources().getDimension(
                        R.dimen.toolbar_height_search);

                if (view instanceof LinearLayout) {
                    statusBg.setLayoutParams(new LinearLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            statusBarHeight + actionBarSize));
                } else if (view instanceof RelativeLayout) {
                    statusBg.setLayoutParams(new RelativeLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            statusBarHeight + actionBarSize));
                } else if (view instanceof FrameLayout) {
                    statusBg.setLayoutParams(new FrameLayout.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            statusBarHeight + actionBarSize));
                }
            }
        }
    }

    public AppBarLayout getAppBarLayout() {
        return appBarLayout;
    }

    /**
     * RUO_CHU only. With no texts yet it starts a fetch and returns; otherwise it shows the entry
     * after the current one, wrapping around. With 3 texts and index 2 shown it goes back to 0; a
     * shown text not found in the list counts as index 0, so index 1 comes next.
     */
    public void changeSearchText() {
        if (EnumSiteType.RUO_CHU == Constants.SITE_TYPE) {
            if (searchTexts == null || searchTexts.size() == 0) {
                getSearchTextHttp();
                return;
            }
            String search_text = tvSearchText.getText().toString();
            int search_pos = getListPos(searchTexts, search_text);
            if (search_pos < searchTexts.size() - 1) {
                tvSearchText.setText(searchTexts.get(search_pos + 1));
                tvSearchText.setTag(search_pos + 1);
            } else {
                tvSearchText.setText(searchTexts.get(0));
            }
        }
    }

    /**
     * Returns the first exact match, and 0 when nothing matches, which the caller cannot tell
     * apart from a match at index 0.
     */
    private int getListPos(List<String> list, String text) {
        for (int i = 0; i < list.size(); i++) {
            String str = list.get(i);
            if (str.equals(text)) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Does anything only on RUO_CHU once search texts are loaded; the first time the tab becomes
     * visible it clears isFirst.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (EnumSiteType.RUO_CHU != Constants.SITE_TYPE)
            return;
        if (searchTexts == null || searchTexts.size() == 0) {
            return;
        }
        if (!hidden&&isFirst) {
            isFirst = false;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling stops pending ticks from writing into views of a destroyed fragment.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Pairs with the guarded registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    public ViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The receiver is registered on each onCreateView, so it is removed per view to keep the
        // two balanced; the presenter is detached at the same point.
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(localReceiver);
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.detachView();
        }
    }

    /**
     * Task clicks reach the presenter only on sites other than RUO_CHU, where it exists; the
     * countdown view null-checks it instead.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_level_one:
                if (EnumSiteType.RUO_CHU != Constants.SITE_TYPE) {
                    noviceTaskPresenter.receiveNoviceTask();
                }
                break;
            case R.id.rl_novice_task_receive:
                if (EnumSiteType.RUO_CHU != Constants.SITE_TYPE) {
                    // The entry claims noviceAmount only after a missionStatus 2 reply; in every
                    // other state it asks to receive the task.
                    if (isReceivePrize) {
                        noviceTaskPresenter.receiveNovicePrize(noviceAmount);
                    } else {
                        noviceTaskPresenter.receiveNoviceTask();
                    }
                }
                break;
            // This id belongs to the share popup's cancel button, wired in showShareDialog.
            case R.id.btn_share_cancel:
                if (sharePopupWindow != null && sharePopupWindow.isShowing()) {
                    sharePopupWindow.dismiss();
                }
                break;
            case R.id.rl_count_down:
                if (noviceTaskPresenter != null) {
                    noviceTaskPresenter.receiveNoviceTask();
                }
                break;

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // Requests novice state on every resume on sites that have a presenter.
        if (EnumSiteType.RUO_CHU != Constants.SITE_TYPE) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
        // Logged-out users get the task entry hidden at once, before any reply arrives.
        if (!ReaderApplication.getInstance().userIsLogin()) {
            rl_novice_task_receive.setVisibility(View.GONE);
        }
    }

    /**
     * Ignores null. A false status only shows the sign icon. Otherwise the branches are checked in
     * order, so a level-1 popup wins over missionStatus 1.
     */
    @Override
    public void onNoviceTaskInfoBack(NoviceTaskInfo info) {
        if (info == null) {
            return;
        }
        isLoginAndCheckNovice = true;
        // The sign icon gives way whenever the task data is valid, and the task views take its
        // place.
        ivSign.setVisibility(info.isStatus() ? View.GONE : View.VISIBLE);
        if (info.isStatus()) {
            level = info.getResult().getLevel();
            missionStatus = info.getResult().getMissionStatus();
            rl_count_down.setVisibility(View.GONE);
            if (info.getResult().isPopup() && level == 1) {
                //获取第一级奖励时弹窗
                buildNoviceDialog(info);
                rl_novice_task_receive.setVisibility(View.GONE);
            } else if (1 == missionStatus && level == 1) {
                iv_level_one.setVisibility(View.VISIBLE);
                rl_novice_task_receive.setVisibility(View.GONE);
            } else if (1 == missionStatus && level != 1) {
                isReceivePrize = false;
                rl_novice_task_receive.setVisibility(View.VISIBLE);
                rl_get_prize.setVisibility(View.GONE);
                tv_receive_task_two.setVisibility(View.VISIBLE);
            } else if (2 == missionStatus) {
                //可以领取红包
                noviceAmount = info.getResult().getAmount();
                tv_prize_count.setText(noviceAmount + "");
                rl_get_prize.setVisibility(View.VISIBLE);
                tv_receive_task_two.setVisibility(View.GONE);
                iv_level_one.setVisibility(View.GONE);
                isReceivePrize = true;
                isClickLater = false;
                rl_novice_task_receive.setVisibility(View.VISIBLE);
            } else if (3 == missionStatus) {
                //间隔领取页面
                long countTime = info.getResult().getRemainTime() * 1000;
                // remainTime is read as seconds. For example, 90 becomes 90,000 ms, which the
                // timer shows as 00:01:30.
                timerCountDown(countTime);
            } else {
                ivSign.setVisibility(View.VISIBLE);
                rl_novice_task_receive.setVisibility(View.GONE);
                rl_count_down.setVisibility(View.GONE);
                iv_level_one.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Any valid reply opens the task dialog. Before that, missionStatus 3 is relabelled as type
     * 133 so the dialog treats it as the not-yet-eligible state.
     */
    @Override
    public void onNoviceTaskReceiverBack(NoviceTaskInfo info) {
        if (info != null) {
            ivSign.setVisibility(info.isStatus() ? View.GONE : View.VISIBLE);
            if (info.isStatus()) {
                if (info.getResult().getMissionStatus() == 3) {//未达到领取红包的条件时（更新剩余未读时间）
                    info.getResult().setMissionType(133);
                }
                //新手任务类型弹窗
                buildNoviceDialog(info);
                rl_novice_task_receive.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Expects a non-null info with a result. It picks type 110 when another level follows and 122
     * otherwise, then opens the dialog.
     */
    @Override
    public void onNovicePrizeBack(NoviceTaskInfo info) {
        if (info.getResult().isHasNextLevel()) {
            info.getResult().setMissionType(110);
        } else {
            info.getResult().setMissionType(122);
        }
        buildNoviceDialog(info);
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {

    }


    /**
     * Decides from the level and missionStatus of the last info load. Level 1 with status 1 shows
     * the level-one icon, and status 3 brings back the countdown. Status 2 triggers laterClick
     * once unless it already ran, and any other status shows the task entry.
     */
    @Override
    public void onDialogDismiss() {
        if (missionStatus == 1 && level == 1) {
            rl_novice_task_receive.setVisibility(View.GONE);
            iv_level_one.setVisibility(View.VISIBLE);
        } else {
            if (missionStatus == 2) {
                if (!isClickLater) {
                    laterClick();
                }
            } else if (missionStatus == 3) {
                rl_count_down.setVisibility(View.VISIBLE);

            } else {
                rl_novice_task_receive.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * The outcome comes back through addShelfSuccess or addShelfFail.
     */
    @Override
    public void addBookToShelf(int bookId) {
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.addBookToShelf(bookId);
        }
    }

    /**
     * Builds an invitation link from the user id as uppercase hex and the URL-encoded stored user
     * name. For example, id 255 becomes "ff" and then extCode=FF. The title and the subtitle both
     * come from getS_title.
     */
    @Override
    public void invitateFriend(NoviceTaskInfo info) {
        String name = ConfigService.getStringValue("userName");
        String title = info.getResult().getS_title();
        String sub_title = info.getResult().getS_title();
        String desc = info.getResult().getDesc();
        String img_url = ReaderApplication.getContext().getResources().getString(R.string.share_invitation_icon);
        String userId = Integer.toHexString(ReaderApplication.getInstance().getMyUserId());//获得userid的16进制字符串
        String nameEncode = name;
        // If UTF-8 encoding fails, the raw name goes into the link unchanged.
        try {
            nameEncode = URLEncoder.encode(name, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            LogUtil.loge("flag", "---------------nameEncode:" + e.toString());
        }
        String url_public = Constants.SHARE_INVITATION_URL + "?extCode=" + userId.toUpperCase() + "&name=" + nameEncode;
        showShareDialog(title, sub_title, desc, img_url, url_public);
    }

    /**
     * Builds a fresh ShareBookView each time, routes its cancel button to onClick and hands it the
     * current IUiListener. The popup is created and styled only once and later just gets the new
     * content view. It opens at the bottom of the activity window.
     */
    private void showShareDialog(String title, String sub_title, String desc, String img_url, String url_public) {
        ShareBookView bookView = new ShareBookView(getContext());
        ShareListener listener = new ShareListener(getActivity(), title, sub_title, desc, img_url, url_public);
        bookView.setListener(listener);
        bookView.setIUiListener(iUiListener);
        bookView.findViewById(R.id.btn_share_cancel).setOnClickListener(this);
        if (sharePopupWindow == null) {
            sharePopupWindow = new PopupWindow(bookView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            sharePopupWindow.setBackgroundDrawable(new BitmapDrawable());
            sharePopupWindow.setOutsideTouchable(true);
            sharePopupWindow.setFocusable(true);
            sharePopupWindow.setAnimationStyle(R.style.BookShareBottomBarAnim);
        } else {
            sharePopupWindow.setContentView(bookView);
        }
        sharePopupWindow.showAtLocation(getActivity().getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * Same popup as invitateFriend, but it shares a fixed public link that carries no user data.
     */
    @Override
    public void shareFriend(NoviceTaskInfo info) {
        String title = info.getResult().getS_title();
        String sub_title = info.getResult().getS_title();
        String desc = info.getResult().getDesc();
        String img_url = ReaderApplication.getContext().getResources().getString(R.string.share_invitation_icon);
        String url_public = "https://a.app.qq.com/o/simple.jsp?pkgname=com.solviro.reader";
        showShareDialog(title, sub_title, desc, img_url, url_public);
    }

    /**
     * Shows only the countdown view and ticks once per second. Any earlier timer is cancelled
     * first so two timers never write the same label.
     */
    private void timerCountDown(long countTime) {
        rl_count_down.setVisibility(View.VISIBLE);
        iv_level_one.setVisibility(View.GONE);
        rl_novice_task_receive.setVisibility(View.GONE);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        countDownTimer = null;
        countDownTimer = new CountDownTimer(countTime, 1000) {
            @Override
            public void onTick(long millisUntilFinished) {
                LogUtil.loge("flag", "---------------millisUntilFinished:" + millisUntilFinished);
                // When the activity is gone or finishing, the timer cancels itself instead of
                // updating the label.
                if (getActivity() != null && !getActivity().isFinishing() && tv_novice_count_time != null) {
                    TimeUtils.getTime(millisUntilFinished);
                    tv_novice_count_time.setText(TimeUtils.getNoHanHour() + ":" + TimeUtils.getNoHanMin() + ":" + TimeUtils.getNoHanSec());
                } else {
                    if (countDownTimer != null) {
                        countDownTimer.cancel();
                        countDownTimer = null;
                    }
                }
            }

            @Override
            public void onFinish() {
                // When the countdown ends, the label is reset and hidden, and task info is
                // reloaded so the next state comes from the server.
                tv_novice_count_time.setText("00:00:00");
                rl_count_down.setVisibility(View.GONE);
                //重新去获得任务倒计时
                if (noviceTaskPresenter != null) {
                    noviceTaskPresenter.loadNoviceTaskInfo();
                }
            }
        };
        countDownTimer.start();
    }

    @Override
    public void addShelfFail() {
        SolviRoToast.showToast("添加书架失败，请稍后重试");
    }

    /**
     * Sends the presenter's intent as an app-wide broadcast through the activity, then reloads
     * task info.
     */
    @Override
    public void addShelfSuccess(Intent intent) {
        SolviRoToast.showToast("添加书架成功");
        getActivity().sendBroadcast(intent);
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }
    }

    /**
     * Creates a cancelable dialog only when isShow is true and none is up. Every other call,
     * including isShow true while a dialog is showing, dismisses any current dialog and clears pd.
     */
    @Override
    public void showProgress(boolean isShow) {
        if (pd == null && isShow) {

            pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title),
                    getString(R.string.follow_waiting), true, true);

        } else {
            if (pd != null)
                pd.dismiss();
            pd = null;
        }

    }

    /**
     * Marks the prize as deferred so onDialogDismiss does not repeat this call, then reloads task
     * info.
     */
    @Override
    public void laterClick() {
        //点击稍后领取
        isClickLater = true;
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }

    }

    /**
     * Ends the task UI: hides the three task views, brings back the sign icon and returns the
     * pager to the first page when it exists.
     */
    @Override
    public void taskFinish() {
        //任务结束
        rl_novice_task_receive.setVisibility(View.GONE);
        rl_count_down.setVisibility(View.GONE);
        ivSign.setVisibility(View.VISIBLE);
        iv_level_one.setVisibility(View.GONE);
        if (viewPager != null) {
            viewPager.setCurrentItem(0);
        }
    }

    @Override
    public void jumpActivity() {
        isLoginAndCheckNovice = false;
    }

    /**
     * Called by EventBus on the main thread. A successful share closes the popup and reports
     * missionType from the last dialog; shareUpdateSuccess then reloads task info.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void shareSuccess(NoviceTaskShare noviceTaskShare) {
        if (noviceTaskShare.isShareSuccess()) {
            if (sharePopupWindow != null) {
                sharePopupWindow.dismiss();
            }
            if (noviceTaskPresenter != null) {
                noviceTaskPresenter.shareSuccess(missionType);
            }
        }
    }

    @Override
    public void shareUpdateSuccess() {
        if (noviceTaskPresenter != null) {
            noviceTaskPresenter.loadNoviceTaskInfo();
        }

    }

    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "type" extra defaults to 0, and a value with no matching enum returns null
            // and is ignored.
            EnumLocalTType type = EnumLocalTType.getEnum(intent.getIntExtra("type", 0));
            if (type == null)
                return;
            switch (type) {
                case DOUBLE_ELE_ACTIVITY:
                    // Stores the url the sign icon opens and loads the given icon through
                    // ImageLoader, falling back to the built-in drawable when no icon is sent.
                    activityUrl = intent.getStringExtra("url");
                    String huodongIcon = intent.getStringExtra("huodongIcon");
                    if (!TextUtils.isEmpty(huodongIcon)) {
                        ImageLoader.getInstance().displayImage(huodongIcon, ivSign);
                    } else
                        ivSign.setImageResource(R.drawable.sing_logo_ruo_chu);
                    break;

            }
        }
    };
}
