/*
 * Builds the welfare screen. It binds its views, creates a WelfarePresenter and asks it for the
 * page data, which comes back through the IWelfareView callbacks that fill the notice, tabs,
 * sign-in reward, daily picks, recommended shelves and bundle list. Every reload goes through
 * loadData: pull-to-refresh, the error view's retry, a login broadcast, EventBus events and a
 * return from the sign-in page all call it. Buying a bundle is a chain: a buy button stores the
 * bundle's ids, price and name in fields, then showBaleBuyDialog and initMealCouponList build a
 * purchase dialog and a coupon popup that share couponId, and buyMealSuccess reports the outcome.
 * EventBus and the broadcast receiver are registered in onCreateView and released in onDestroyView
 * and onDestroy.
 */
package com.solviro.reader.activity.home.welfare;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.gson.Gson;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.monthly.MonthlyDetailActivity;
import com.solviro.reader.activity.home.monthly.MonthlySortNewActivity;
import com.solviro.reader.activity.home.sign.MoreSelectedBooksActivity;
import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.activity.home.sign.SignGiftsActivity;
import com.solviro.reader.activity.home.sign.SignIndexActivity;
import com.solviro.reader.activity.home.welfare.mvp.IWelfareView;
import com.solviro.reader.activity.home.welfare.mvp.WelfarePresenter;
import com.solviro.reader.activity.lottery.discount.BaleBuyDialog;
import com.solviro.reader.activity.lottery.discount.ListAdapterCoupon;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumRedDotType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.mvp.entry.EventClick;
import com.solviro.reader.mvp.entry.EventRefresh;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.mvp.entry.ReceiveSignGift;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.RedDotUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.view.ConfirmDialog;
import com.solviro.reader.view.MarqueeView;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.api.RefreshLayout;
import com.solviro.reader.widget.smartrefresh.layout.listener.OnRefreshListener;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONObject;

public class WelfareFragment extends BaseFragment implements IWelfareView,ErrorView.IErrorViewListener, OnRefreshListener {
    @BindView(R.id.toolbar)
    View toolBar;
    @BindView(R.id.refreshable_view)
    SmartRefreshLayout refreshableView;
    @BindView(R.id.tv_money)
    TextView tvMoney;
    @BindView(R.id.tv_signed_days)
    TextView tvSignedDays;
    @BindView(R.id.tv_countdown)
    TextView tvCountdown;
    @BindView(R.id.tv_receive)
    TextView tvReceive;
    @BindView(R.id.iv_sign)
    ImageView ivSign;
    @BindView(R.id.iv_sort)
    ImageView ivSort;
    @BindView(R.id.marqueeView)
    MarqueeView marqueeView;
    @BindView(R.id.ll_notice)
    View llNotice;
    @BindView(R.id.rc_welfare_tab)
    RecyclerView recyclerViewTab;
    @BindView(R.id.tv_buy)
    TextView tvBuy;
    @BindView(R.id.tv_month_book)
    TextView tvMonthBook;
    @BindView(R.id.book_img1)
    ImageView bookImg1;
    @BindView(R.id.book_img2)
    ImageView bookImg2;
    @BindView(R.id.book_img3)
    ImageView bookImg3;
    @BindViews({R.id.book_img1, R.id.book_img2, R.id.book_img3})
    ImageView[] ivDayBookImgs;
    @BindViews({R.id.tv_book_name1, R.id.tv_book_name2, R.id.tv_book_name3})
    TextView[] tvDayBooksNames;
    @BindViews({R.id.tv_book_des1, R.id.tv_book_des2, R.id.tv_book_des3})
    TextView[] tvDayBooksDes;
    @BindView(R.id.tv_books_today_more)
    TextView tvBooksTodayMore;
    @BindView(R.id.rc_meal)
    RecyclerView recyclerViewMeal;
    /**
     * Adapters are rebuilt on every data callback rather than updated in place, so each reload
     * replaces the previous list contents.
     */
    TabAdapter tabAdapter;
    RecommendAdapter recommendAdapter;
    MealAdapter mealAdapter;
    @BindView(R.id.tv_gift_more)
    TextView tvGiftMore;
    @BindView(R.id.tv_meal_more)
    TextView tvMealMore;
    @BindView(R.id.ll_selected_books)
    LinearLayout llSelectedBooks;
    @BindView(R.id.ll_meal_more)
    LinearLayout llMealMore;
    @BindView(R.id.ll_month_meal_more)
    LinearLayout llMonthMealMore;
    @BindView(R.id.loading_view)
    LinearLayout loadingView;
    @BindView(R.id.error_view)
    ErrorView errorView;
    @BindView(R.id.tv_net_error)
    TextView tvNetError;
    @BindView(R.id.rc_recommend_books)
    RecyclerView recyclerRecommend;
    @BindView(R.id.ll_recommented_books)
    LinearLayout llRecommentedBooks;
    @BindView(R.id.tv_sign_more)
    TextView tvSignMore;

    /**
     * Created in initData and detached in onDestroyView. Its callbacks arrive through the
     * IWelfareView methods below.
     */
    WelfarePresenter presenter;
    Unbinder unbinder;
    View rootView;
    /**
     * Shared by the gift-receive and bundle-buy flows. The latest flow overwrites it, and
     * receiveGift, showBaleBuyDialog and buyMealSuccess dismiss it without a null check, so those
     * callbacks depend on it having been created first.
     */
    ProgressDialog progressDialog;
    /**
     * The buy button of the bundle item last tapped, kept so buyMealSuccess can relabel it once
     * the purchase succeeds.
     */
    TextView tvMealItemBuy;
    /**
     * Request codes for startActivityForResult. Only GO_SIGN_INDEX_ACTIVITY is acted on in
     * onActivityResult.
     */
    private static final int LOGIN_REQUEST_CODE = 112;
    private static final int GO_MORE_GIFTS = 111;
    private static final int GO_SIGN_INDEX_ACTIVITY=113;

    /**
     * Reward code from the latest sign-in data, stored as a string by initSignLayout and sent with
     * the receive request when tv_receive is tapped.
     */
    private String conditionValue;

    /**
     * Kept after initRecommendList so that item clicks and refreshViwe can map positions and shelf
     * ids back to entries. It stays null until a non-empty list has arrived.
     */
    List<JSONObject> recommendList;
    PopupWindow popup_coupon;
    ListView listView_coupon;
    private ImageView imageView_couponCancel;
    private TextView textView_couponOk;
    BaleBuyDialog baleBuyDialog;
    ListAdapterCoupon couponAdapter;

    /**
     * Details of the bundle being bought, captured on the buy tap. showBaleBuyDialog builds its
     * title and price from them, and onClickBuy sends them. couponId can later be replaced from
     * the coupon popup.
     */
    int baleId, balePriceId, couponId;
    String priceNew;
    String baleName;
    int effectiveDate;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding must come before initView and initData because both touch the bound views.
        rootView=inflater.inflate(R.layout.fragment_welfare,container,false);
        unbinder=ButterKnife.bind(this,rootView);
        // Registered here but unregistered in onDestroyView. The login receiver, by contrast,
        // lives until onDestroy.
        EventBus.getDefault().register(this);
        getActivity().registerReceiver(loginReceiver,new IntentFilter("local_notify"));

        initView();
        initData();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rechecks the reward red dot each time the fragment becomes visible, so it reflects
        // claims made on other screens.
        checkShowRedDot();
    }

    //推荐书单有变动时刷新
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshViwe(EventClick click) {
        // Reacts only to the booklist event, and only once a recommendation list exists.
        // click.data is cast to a String shelf id and compared with each recommended shelf; a
        // match triggers a quiet reload without the full loading view.
        if (click.type==EventClick.REFRESH_WELFARE_BOOKLIST && recommendList!=null){
            String shelfBooks = (String) click.data;
            for (int i=0;i<recommendList.size();i++){
                JSONObject bean=recommendList.get(i);
                ShelfListBean shelfBean= (ShelfListBean) JsonUtil.JsonToBean(bean.toString(),ShelfListBean.class);
                if (shelfBooks.equals(shelfBean.getShelfId())){
                    loadData(false);
                }
            }
        }
    }

    //判断福利红点的出现
    public void checkShowRedDot(){
        // A logged-out user cannot have an award, so the dot is hidden directly instead of asking
        // the presenter.
        if (isLogin()) {
            presenter.haveAward();
        }else {
            RedDotUtils.setRedDotStatus(EnumRedDotType.WELFARE_HIDE);
        }
    }

    private void initView() {
        setToolBarHeight(rootView, toolBar, "福利");
        refreshableView.setOnRefreshListener(this);
        // Only pull-down refresh is used; this page has no paging.
        refreshableView.setEnableLoadmore(false);
        //set loading view and error view
        setLoadingView(rootView);
        // Reassigns the same view that ButterKnife already bound, then attaches the retry listener
        // that ends in clickRefresh.
        errorView=(ErrorView) rootView.findViewById(R.id.error_view);
        errorView.setListener(this);
    }

    @OnClick({R.id.tv_sign_more,R.id.tv_gift_more, R.id.tv_receive,R.id.iv_sign, R.id.iv_sort,R.id.tv_month_book,
            R.id.tv_buy ,R.id.ll_selected_books,R.id.ll_meal_more,R.id.ll_month_meal_more,R.id.ll_recommented_books})
    public void onViewClicked(View view) {
        // The gift and sign entries check login first. When logged out they reset the session
        // through logout(true) before opening the login screen, and only a return from the sign
        // page is handled in onActivityResult.
        switch (view.getId()) {
            case R.id.tv_gift_more:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    startActivityForResult(new Intent(getActivity(), SignGiftsActivity.class), GO_MORE_GIFTS);
                } else {
                    ReaderApplication.getInstance().logout(true);
                    startActivityForResult(new Intent(getActivity(), UserLoginActivity.class), LOGIN_REQUEST_CODE);
                }
                break;
            case R.id.tv_receive:
                // A new ProgressDialog is shown for each tap. receiveGift dismisses it when the
                // presenter answers.
                progressDialog = new ProgressDialog(getActivity());
                progressDialog.show();
                // conditionValue is null until initSignLayout has run. The button only becomes
                // clickable there when the reward is claimable.
                presenter.receiveGift(conditionValue);
                break;
            case R.id.iv_sign:
                if (ReaderApplication.getInstance().userIsLogin()) {
                    startActivityForResult(new Intent(getActivity(), SignIndexActivity.class),GO_SIGN_INDEX_ACTIVITY);
                } else {
                    ReaderApplication.getInstance().logout(true);
                    ActivityUtils.goLoginActivity(getActivity(),0);
                }
                break;
            case R.id.iv_sort:
                ActivityUtils.goBookClassifyActivity(getActivity());
                break;
            case R.id.tv_sign_more:
                // Unlike iv_sign, this entry opens the sign page without a login check.
                startActivityForResult(new Intent(getActivity(), SignIndexActivity.class),GO_SIGN_INDEX_ACTIVITY);
                break;
            case R.id.ll_selected_books://精选
                // These three entries do not navigate from here. They post an EventClick that some
                // other subscriber turns into a switch to the matching book store tab.
                EventBus.getDefault().post(new EventClick(EventClick.TO_BOOK_STORE_SELECTER,null));
                break;
            case R.id.ll_meal_more:
                EventBus.getDefault().post(new EventClick(EventClick.TO_BOOK_STORE_DISCOUNT,null));
                break;
            case R.id.ll_month_meal_more:
                EventBus.getDefault().post(new EventClick(EventClick.TO_BOOK_STORE_BAOYUE,null));
                break;
            case R.id.tv_month_book://月读
                startActivity(new Intent(getActivity(),MonthlySortNewActivity.class));
                break;
            case R.id.tv_buy:
                startActivity(new Intent(getActivity(),MonthlyDetailActivity.class));
                break;
            case R.id.ll_recommented_books:
                startActivity(new Intent(getActivity(),MoreSelectedBooksActivity.class));
                break;
        }
    }

    private BroadcastReceiver loginReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A missing "type" extra falls back to NONE. getEnum may return null for an unknown
            // value, which the null check filters out; only LOGIN causes a reload.
            int type = intent.getIntExtra("type", EnumLocalTType.NONE.getValue());
            EnumLocalTType localNotifyType = EnumLocalTType.getEnum(type);
            if (null != localNotifyType) {
                switch (localNotifyType) {
                    case LOGIN://登录成功
                        loadData(false);
                        break;
                    default:
                        break;
                }
            }
        }
    };
    @Override
    public void clickRefresh() {
        // Retry from the error view uses the full loading view, as on first load.
        loadData(true);
    }
    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // Both branches reload quietly; only the delay differs, 100 ms when offline and 10 ms when
        // connected. setLoadingViewVisibility later ends the refresh animation.
        if (!ReaderApplication.getInstance().isNetworkConnected()) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData(false);
                }
            },100);
        }else{
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadData(false);
                }
            },10);
        }
    }
    //初始化数据
    private void initData() {
        // The null check after a constructor can never fail. attachView must come before loadData
        // because loadData calls the presenter.
        presenter=new WelfarePresenter();
        if(presenter!=null){
            presenter.attachView(this);
            loadData(true);
        }
    }
    final void loadData(boolean firstInit) {
        // errorView is null once ButterKnife's unbind has run in onDestroyView, so late triggers
        // such as the broadcast or a delayed refresh return here instead of touching views.
        if (errorView == null) {
            return;
        }
        // firstInit shows the full-screen loading view. Quiet reloads keep the current content and
        // rely on the refresh header.
        if (firstInit) {
            loadingView.setVisibility(View.VISIBLE);
        }
        errorView.setVisibility(View.GONE);
        presenter.getRuochuWelfareListdata();
    }

    //设置loadingView显示隐藏
    @Override
    public void setLoadingViewVisibility(int visibility) {
        // Called when a load ends. It closes the pull-refresh header, sets the loading view and
        // closes any pending progress dialog in one place.
        refreshableView.finishRefresh();
        loadingView.setVisibility(visibility);
        if (progressDialog!=null&&progressDialog.isShowing()){
            progressDialog.dismiss();
        }
    }

    //滚动公告
    @Override
    public void initNotice(String notice) {
        // Both null and "" hide the whole notice bar instead of showing an empty marquee.
        if (!TextUtils.isEmpty(notice)){
            llNotice.setVisibility(View.VISIBLE);
            marqueeView.setContent(notice);
        }else {
            llNotice.setVisibility(View.GONE);
        }
    }

    //头部tab
    @Override
    public void initTabList(final List<JSONObject> list) {
        // The list is dereferenced directly, so the presenter must pass a non-null, possibly empty
        // list.
        if (list.size()==0){//没有tab时不显示tab列表
            recyclerViewTab.setVisibility(View.GONE);
        }else {
            recyclerViewTab.setVisibility(View.VISIBLE);
            tabAdapter=new TabAdapter(list);
            // Two columns, so for example four tabs form a 2x2 grid.
            GridLayoutManager manager=new GridLayoutManager(getActivity(),2);
            recyclerViewTab.setLayoutManager(manager);
            recyclerViewTab.setAdapter(tabAdapter);
            recyclerViewTab.setNestedScrollingEnabled(false);
            tabAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    JSONObject ob=list.get(position);
                    int type=JsonUtil.getInt(ob, "type");
                    // Only types 1 and 2 navigate. Any other type value does nothing when tapped.
                    switch (type) {
                        case 1://书籍分类
                            ActivityUtils.goBookClassifyActivity(getActivity());
                            break;
                        case 2://礼品兑换
                            ActivityUtils.goGiftExchangeActivity(getActivity());
                            break;
                    }
                }
            });
        }
    }

    //连续签到
    @Override
    public void initSignLayout(JSONObject ob) {
        // The button starts unclickable, so a null ob or an unknown obtain value leaves it
        // disabled. In those cases the old texts also stay in place.
        tvReceive.setClickable(false);
        if (ob!=null){
            GetSignInfoData.ResultBean.LateAwardBean info=(GetSignInfoData.ResultBean.LateAwardBean) JsonUtil.JsonToBean(ob.toString(),GetSignInfoData.ResultBean.LateAwardBean.class);
            // Concatenating with "" turns the numeric code into the string that the receive
            // request later sends.
            conditionValue=info.getCode()+"";
            tvCountdown.setText(info.getLateDays()+"");
            tvSignedDays.setText(info.getDesc());
            tvMoney.setText(info.getDescription());
            String desc="";

            // obtain maps to three states: -1 claimed with a grey background, 0 not yet reached
            // with light orange, 1 claimable with orange. Only 1 enables the button. Any other
            // value leaves desc empty, so the button shows blank text.
            if (info.getObtain()==-1) {//已领取
                desc="已领取";
                tvReceive.setBackgroundResource(R.drawable.shape_grey_bg);
                tvReceive.setClickable(false);
            } else if (info.getObtain()==0) {//未领取
                desc="未领取";
                tvReceive.setBackgroundResource(R.drawable.shape_light_orange_bg);
                tvReceive.setClickable(false);
            } else if (info.getObtain()==1){//可领取
                desc="可领取";
                tvReceive.setBackgroundResource(R.drawable.shape_orange_bg);
                tvReceive.setClickable(true);
            }
            tvReceive.setText(desc);
        }
    }

    //领取连续签到的奖励
    @Override
    public void receiveGift(String response) {
        // Dismissed before the null check, so a failed request still closes the dialog opened by
        // the tv_receive tap.
        progressDialog.dismiss();
        if (response!=null){
            ReceiveSignGift gift=new Gson().fromJson(response,ReceiveSignGift.class);
            // "sign-4" is the code handled as a successful claim. The page then reloads so the
            // sign block shows the claimed state, and a ConfirmDialog shows the returned coin and
            // card counts. Any other code shows the server message as a toast.
            if ("sign-4".equals(gift.getCode())){
                loadData(false);
                ReceiveSignGift.ResultBean bean=gift.getResult();
                final ConfirmDialog dialog=new ConfirmDialog(getActivity(),bean.getDesc(),bean.getCoinNum(),bean.getCardNum());
                dialog.show();
                dialog.setClicklistener(new ConfirmDialog.ClickListenerInterface() {
                    @Override
                    public void doCancel() {
                        dialog.dismiss();
                    }
                });
            }else{
                SolviRoToast.showToast(gift.getMessage());
            }
        }
    }

    //每日荐书
    @Override
    public void initDayRecommend(List<JSONObject> list) {
        // Entries map by index onto the three bound slots for image, name and description, so
        // entry i fills slot i. Slots past the end of the list keep whatever they showed before.
        for (int i=0;i<list.size();i++){
            JSONObject ob=list.get(i);
            // Final so each click listener keeps its own book id instead of reading the loop
            // variable.
            final int bookId=JsonUtil.getInt(ob, "bookId");
            tvDayBooksNames[i].setText(JsonUtil.getString(ob,"bookName"));
            tvDayBooksDes[i].setText(JsonUtil.getString(ob,"content"));
            String url=JsonUtil.getString(ob,"imageUrl");
            // The feed gives a relative image path, which is appended to a fixed cover host.
            ImageLoader.getInstance().displayImage("https://covers.example" + url, ivDayBookImgs[i], ImageLoaderOptUtils.getBookCoverOpt());
            ivDayBookImgs[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityUtils.goBookDetailActivity(getActivity(),bookId);
                }
            });
        }
    }

    //平台推荐
    @Override
    public void initRecommendList(List<JSONObject> list) {
        // An empty list hides the header, the list and the divider line together. A non-empty one
        // shows all three again.
        if (list.size()==0){
            llRecommentedBooks.setVisibility(View.GONE);
            recyclerRecommend.setVisibility(View.GONE);
            rootView.findViewById(R.id.line_recommend).setVisibility(View.GONE);
        }else {
            llRecommentedBooks.setVisibility(View.VISIBLE);
            recyclerRecommend.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.line_recommend).setVisibility(View.VISIBLE);
            // Stored in the field so refreshViwe can later find shelf ids in it.
            recommendList=list;
            recommendAdapter=new RecommendAdapter(recommendList);
            recyclerRecommend.setLayoutManager(new LinearLayoutManager(getActivity()));
            recyclerRecommend.setAdapter(recommendAdapter);
            recyclerRecommend.setNestedScrollingEnabled(false);
            recommendAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    JSONObject bean=recommendList.get(position);
                    ShelfListBean shelfBean=(ShelfListBean) JsonUtil.JsonToBean(bean.toString(),ShelfListBean.class);
                    // Opening a shelf requires login. Without it, the session is reset and the
                    // login screen is started for LOGIN_REQUEST_CODE, which onActivityResult
                    // ignores; the reload after login comes from the local_notify broadcast.
                    if (ReaderApplication.getInstance().userIsLogin()) {
                        Intent activity = new Intent();
                        activity.setClass(getActivity(), ShelfShowActivity.class);
                        activity.putExtra("id", shelfBean.getShelfId());
                        // The extra's key and value are the same fixed string; it only needs to be
                        // present for the receiving activity.
                        activity.putExtra("istuijian", "istuijian");
                        startActivity(activity);
                    } else {
                        ReaderApplication.getInstance().logout(true);
                        Intent intent = new Intent(getActivity(), UserLoginActivity.class);
                        startActivityForResult(intent, LOGIN_REQUEST_CODE);
                    }
                }
            });
        }
    }

    //精选套餐
    @Override
    public void initMeal(final List<BalesBean> list) {
        if (list.size()==0){
            llMealMore.setVisibility(View.GONE);
            recyclerViewMeal.setVisibility(View.GONE);
            rootView.findViewById(R.id.line_meal).setVisibility(View.GONE);
        }else {
            llMealMore.setVisibility(View.VISIBLE);
            recyclerViewMeal.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.line_meal).setVisibility(View.VISIBLE);
            mealAdapter=new MealAdapter(list);
            // Horizontal list, so bundles scroll sideways in one row.
            recyclerViewMeal.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
            recyclerViewMeal.setAdapter(mealAdapter);
            recyclerViewMeal.setNestedScrollingEnabled(false);
            mealAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
                @Override
                public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                    switch (view.getId()){
                        case R.id.button_discount_buy:
                            // Kept so a later success can change this exact button's text to
                            // bought.
                            tvMealItemBuy = (TextView) view;
                            BalesBean bean = list.get(position);
                            // A bundle already bought only shows a toast. Otherwise its fields are
                            // captured before the coupon lookup because the later dialog and
                            // purchase call read them.
                            if (!bean.isBought()) {
                                // Created with a message but not shown here. showBaleBuyDialog
                                // dismisses it.
                                progressDialog = new ProgressDialog(getActivity());
                                progressDialog.setMessage(getResources().getString(R.string.discount_before_buying));
                                baleId = bean.getId();
                                balePriceId = bean.getBalePrice().getId();
                                priceNew = bean.getBalePrice().getPrice();
                                baleName = bean.getName();
                                effectiveDate = bean.getBalePrice().getEffectiveDate();
                                presenter.getUsebleConpon(balePriceId);
                            } else {
                                showToast(R.string.discount_bought);
                            }
                            break;
                    }
                }
            });
        }
    }

    @Override
    public void showBaleBuyDialog(boolean showCoupon, final int couponId, int count, String discount) {
        // this.couponId holds the default coupon passed in. The coupon popup's OK button can later
        // overwrite it, and onClickBuy reads the field rather than the parameter.
        progressDialog.dismiss();
        this.couponId = couponId;
        String dialogTitle="";
        // An effectiveDate of 30000 or more is shown as permanent access. Below that the number is
        // shown as days; for example 30 gives a title promising 30 free days.
        if (effectiveDate >= 30000) {
            dialogTitle = "确定购买《" + baleName + "》组合套餐吗？(购买后永久畅读，不再收费)";
        }else {
            dialogTitle = "确定购买《" + baleName + "》吗？(购买后"+ effectiveDate + "天内免费畅读)";
        }

        baleBuyDialog = new BaleBuyDialog(getActivity());
        baleBuyDialog.showCoupon(showCoupon);
        // count is shown as text, for example 2 becomes "2张优惠券可用". discount fills both the coupon
        // amount and the discount line.
        baleBuyDialog.setCouponCount(count + "张优惠券可用");
        baleBuyDialog.setCouponMoney(discount);
        baleBuyDialog.setDiscount(discount);
        baleBuyDialog.setPrice(priceNew);
        baleBuyDialog.setTitle(dialogTitle);
        baleBuyDialog.show();
        baleBuyDialog.setBaleDialogListener(new BaleBuyDialog.IBaleDialogListener() {

            @Override
            public void onClickCoupon() {
                // The dialog is closed while the popup is open. The popup's dismiss listener shows
                // it again, so the two swap places.
                baleBuyDialog.dismiss();
                if (couponAdapter != null) {
                    // Preselects the coupon currently chosen for the purchase and scrolls to it.
                    // This is skipped if initMealCouponList has not built the adapter yet.
                    int position = couponAdapter.getSelectedPositionByCouponId(WelfareFragment.this.couponId);
                    couponAdapter.setSelectedPosition(position);
                    listView_coupon.smoothScrollToPosition(position);
                }
                // Without a prior initMealCouponList call the popup is null and the tap only
                // closes the dialog.
                if (popup_coupon != null) {
                    popup_coupon.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
                }
            }

            @Override
            public void onClickCancel() {
                baleBuyDialog.dismiss();
            }

            @Override
            public void onClickBuy() {
                baleBuyDialog.dismiss();
                // Sends the bundle ids captured on the buy tap together with whatever coupon is
                // current at this moment.
                presenter.buyTheMeal(baleId, balePriceId, WelfareFragment.this.couponId);
            }
        });
    }

    @Override
    public void initMealCouponList(List<JSONObject> list) {
        // Rebuilds the popup, list and adapter on every call, replacing any earlier ones.
        View popupView = LayoutInflater.from(getActivity()).inflate(R.layout.pop_coupon_list, null);
        listView_coupon = (ListView) popupView.findViewById(R.id.listView_coupon);
        imageView_couponCancel= (ImageView) popupView.findViewById(R.id.imageView_coupon_cancel);
        textView_couponOk= (TextView) popupView.findViewById(R.id.textView_coupon_ok);
        //建立弹出框
        popup_coupon = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup_coupon.setAnimationStyle(R.style.anim_bottom_popwindow);
        // This first background is immediately replaced below. A non-null background together with
        // focusable and outside-touchable lets a tap outside the popup dismiss it.
        popup_coupon.setBackgroundDrawable(new BitmapDrawable());
        popup_coupon.setFocusable(true);
        popup_coupon.setOutsideTouchable(true);
        popup_coupon.setTouchable(true);
        popup_coupon.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#66000000")));
        popup_coupon.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // Every dismissal, whether by OK, cancel or an outside tap, reopens the purchase
                // dialog.
                if (baleBuyDialog != null) {
                    baleBuyDialog.show();
                }
            }
        });
        couponAdapter = new ListAdapterCoupon(getContext(), list);
        listView_coupon.setAdapter(couponAdapter);
        textView_couponOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first reopens the purchase dialog, then the selected coupon's price
                // and id are written into it and into couponId, which onClickBuy will send.
                popup_coupon.dismiss();
                if (baleBuyDialog != null && couponAdapter != null) {
                    JSONObject couponItem = couponAdapter.getSelectedCoupon();
                    baleBuyDialog.setCouponMoney(JsonUtil.getString(couponItem, "price"));
                    baleBuyDialog.setDiscount(JsonUtil.getString(couponItem, "price"));
                    couponId = JsonUtil.getInt(couponItem, "id");
                }
            }
        });
        imageView_couponCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                popup_coupon.dismiss();
            }
        });
        listView_coupon.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only moves the highlight. The choice takes effect when OK is pressed.
                couponAdapter.setSelectedPosition(position);
            }
        });
    }

    @Override
    public void Login() {
        // Called when the presenter needs a logged-in user. The session is reset before the login
        // screen opens.
        ReaderApplication.getInstance().logout(true);
        Intent intent = new Intent(getActivity(), UserLoginActivity.class);
        startActivityForResult(intent, LOGIN_REQUEST_CODE);
    }

    @Override
    public void buyMealSuccess(JSONObject object) {
        // Dismisses the progress dialog without a null check, so this callback depends on the buy
        // flow having created it.
        progressDialog.dismiss();
        String code = JsonUtil.getString(object, "code");
        String message = JsonUtil.getString(object, "message");
        // A true "result" means success. The tapped button is relabelled, and a broadcast asks the
        // check task to restart.
        if (JsonUtil.getBoolean(object, "result")) {//购买目标书籍成功
            if (tvMealItemBuy != null) {
                tvMealItemBuy.setText("已购买");
            }
            SolviRoToast.showToast(R.string.discount_buy_success);
            ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);
        }else {//购买失败 , 根据失败 code 及 message,做不同处理
            // Failures are handled by code first: "ac-62" forces a logout to the login screen, and
            // "pay-1" offers a trip to the top-up screen. Otherwise the server message is shown,
            // or a generic error string when the message is empty.
            if ("ac-62".equals(code)) {//需要登录
                SolviRoToast.showToast(R.string.login_please);
                forceLogOutAndToLoginKeepBookMark();
            } else if ("pay-1".equals(code)) {// 余额不足
                AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                builder.setTitle(R.string.dialog_title);
                builder.setMessage(R.string.discount_no_enough_money);
                builder.setPositiveButton("去充值", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(getActivity(), MoneyActivity.class);
                        startActivity(intent);
                    }
                });
                builder.setNegativeButton("不用了", null);
                builder.show();
            } else if (StringUtil.strNotNull(message)) {//有错误信息
                SolviRoToast.showToast(message);
            } else {//无错误提示信息
                SolviRoToast.showToast(R.string.discount_buy_error);
            }
        }

    }
    //错误页面的显示与隐藏
    @Override
    public void showErrow(boolean flag) {
        // true shows the error page with its retry, false hides it.
        errorView.setVisibility(flag?View.VISIBLE:View.GONE);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases EventBus and the presenter before unbind clears the bound views, so no event or
        // callback reaches a null view. loadData's errorView check covers what still arrives
        // afterwards.
        EventBus.getDefault().unregister(this);
        if (progressDialog!=null){
            progressDialog.dismiss();
        }
        if (presenter!=null){
            presenter.detachView();
        }
        if(unbinder!=null){
            unbinder.unbind();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void receiveGiftRefresh(EventRefresh eventRefresh) {
        // Only a true flag reloads, and the reload is quiet.
        boolean isRefresh=eventRefresh.getRefresh();
        if (isRefresh){
            loadData(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        //签到页返回
        if (requestCode==GO_SIGN_INDEX_ACTIVITY && resultCode>0){
            loadData(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registerReceiver call in onCreateView.
        getActivity().unregisterReceiver(loginReceiver);
    }
}
