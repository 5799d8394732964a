/*
 * Hosts a screen of six card-list tabs with a scratch-card overlay, sends card actions to the
 * server and reacts to the replies. Card taps arrive through the listener methods; each records
 * the tab it came from in currentClickFragmentPosition, then posts a request, opens a dialog or
 * starts another screen. Every request is a StringSyncThread whose reply comes back through
 * handler into handleMessage, keyed by its WHAT_ code. Most outcomes end in loadFragmentData,
 * which reloads only the tab recorded by the last tap.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.ViewPagerAdapterRecommend;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskActivityNew;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumCardType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.mvp.adapter.CardValidAdapter;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.ViewPagerHelper;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/***
 * 卡券中心
 */
public class CardActivity extends BaseFragmentActivity implements View.OnClickListener, GuaGuaKa.OnCompleteAreaListener, CardValidAdapter.CardUseClickListener, ErrorView.IErrorViewListener {
    /**
     * Request code for every screen started from clickCardOther; onActivityResult matches it to
     * know when to reload the tapped tab.
     */
    public static final int CARDUSEREQUESTCODE = 1111;
    @BindView(R.id.card_giftLayout)
    RelativeLayout cardGiftLayout;
    @BindView(R.id.card_close)
    ImageView cardCloseBtn;
    @BindView(R.id.card_guaguaka)
    GuaGuaKa guaguakaView;
    @BindView(R.id.card_result_number)
    TextView cardResult;
    @BindView(R.id.card_result_task)
    TextView cardToTask;
    @BindView(R.id.card_result_log)
    TextView cardToLog;
    @BindView(R.id.magic_indicator_card)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewPager_card)
    ViewPager card_viewPager;
    @BindView(R.id.ll_explain)
    LinearLayout ll_explain;
    @BindView(R.id.tv_expiry)
    TextView tv_expiry;
    @BindView(R.id.rl_explain)
    RelativeLayout rl_explain;

    @BindView(R.id.card_result_true)
    LinearLayout trueLayout;
    @BindView(R.id.card_result_false)
    LinearLayout falseLayout;
    /**
     * Holds one CardFragment per tab title, in title order, so a tab index doubles as an index
     * into this list.
     */
    List<Fragment> fragments;

    /**
     * Message codes handed to StringSyncThread and switched on in handleMessage; they must stay
     * distinct so each reply reaches its own case.
     */
    private final int WHAT_CARD_CENTER = 44;
    private final int WHAT_CARD_USE = 45;
    private final int WHAT_CARD_CHECK = 46;
    private final int WHAT_CARD_VIP_DISCOUNT_USE = 47;
    /**
     * Tab index of the last card tap; it stays 0 until the first tap, so a reload before any tap
     * refreshes the first tab.
     */
    private int currentClickFragmentPosition;

    /**
     * Values of the type argument to clickCardOther; any other value makes that method do nothing
     * beyond recording the tab.
     */
    public static final int CLICK_CARD_TYPE_SIGN = 1;
    public static final int CLICK_CARD_TYPE_LOTTERY = 2;
    public static final int CLICK_CARD_TYPE_DISCOUNT = 3;

    private ErrorView errorView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_card);
        // The bind must follow setContentView, since the binding looks the views up in the
        // inflated layout and throws if one is missing.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        View root = findViewById(R.id.root);
        setToolBarHeight(root, findViewById(R.id.toolbar), "卡券中心");
        setLoadingView(root);
        // Routes the scratch card's completion callback to setGuaGuaViewGone.
        guaguakaView.setOnCompleteAreaListener(this);
        errorView = (ErrorView) findViewById(R.id.error_view);
        errorView.setListener(this);
        // The error view starts hidden; clickRefresh hides it again before retrying.
        errorView.setVisibility(View.INVISIBLE);
        // Registers through a static setter on the adapter class, so card taps reported by that
        // adapter arrive at this activity.
        CardValidAdapter.setOnCardUseClickListener(this);
        initCardIndicatorView();

    }

    /**
     * Shows the explain bar with validSize as its count, red when above zero and dark grey at zero
     * or below; for example, 3 shows a red "3".
     */
    public void initCardExplain(int validSize) {
        if (validSize > 0) {
            tv_expiry.setTextColor(Color.RED);
        } else {
            tv_expiry.setTextColor(getResources().getColor(R.color.grey_dark8));
        }
        tv_expiry.setText(String.valueOf(validSize));
        rl_explain.setVisibility(View.VISIBLE);
    }

    private void initCardIndicatorView() {

        // A fixed first title is followed by five card types; this order sets both the tab order
        // and each fragment's position argument.
        final String[] titles = new String[]{"全部", EnumCardType.AUTHOR_LOTTERY.getDesc(), EnumCardType.VIP_DISCOUNT.getDesc(), EnumCardType.LOTTERY.getDesc(), EnumCardType.DISCOUNT.getDesc(), EnumCardType.REPLENISH.getDesc()};
        fragments = new ArrayList<>();
        for (int i = 0; i < titles.length; i++) {
            CardFragment fragment = new CardFragment();
            Bundle bundle = new Bundle();
            // Each fragment receives its own tab index under the key currentPosition.
            bundle.putInt("currentPosition", i);
            fragment.setArguments(bundle);
            fragments.add(fragment);

        }
        ViewPagerAdapterRecommend adapter = new ViewPagerAdapterRecommend(getSupportFragmentManager(), fragments);
        card_viewPager.setAdapter(adapter);
        // The limit equals the tab count (six), so the pager keeps every page attached instead of
        // destroying distant ones.
        card_viewPager.setOffscreenPageLimit(fragments.size());

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // The title is returned inside a BadgePagerTitleView; no badge is set on it here.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);

                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(CardActivity.this, R.color.read_menu_line_color));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(CardActivity.this, R.color.theme_color_text));
                simplePagerTitleView.setText(titles[index]);
                simplePagerTitleView.setLRPaddingDP(15);
                simplePagerTitleView.setTextSizeDP(15);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Tapping a title switches the pager directly; ViewPagerHelper.bind below
                        // keeps the indicator in step with swipes too.
                        card_viewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(LinePagerIndicator.MODE_WRAP_CONTENT);
                indicator.setColors(ContextCompat.getColor(CardActivity.this, R.color.theme_color_text));
                indicator.setRoundRadius(DensityUtil.dip2px(context, 3));
                return indicator;
            }

        });
        magicIndicator.setNavigator(commonNavigator);
        ViewPagerHelper.bind(magicIndicator, card_viewPager);

    }


    /***
     * 使用礼品卡
     */
    private void useGiftCard(int type, int id) {
        // Builds the URL as ANDROID_URL_CARD/type/id, so type 2 and id 15 end in "/2/15"; the
        // reply arrives in handleMessage under WHAT_CARD_USE.
        StringSyncThread thread = new StringSyncThread(handler, Constants.ANDROID_URL_CARD + "/" + type + "/" + id,
                WHAT_CARD_USE);
        thread.execute(new EnumMethodType[]{});
    }


    /***
     * 查询礼品卡
     */
    final void checkGiftCard(String resultCode) {
        // The result code comes from the "message" field of the use reply; this reply arrives
        // under WHAT_CARD_CHECK.
        StringSyncThread thread = new StringSyncThread(handler, Constants.ANDROID_URL_CARD + "/result/" + resultCode,
                WHAT_CARD_CHECK);
        thread.execute(new EnumMethodType[]{});
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Parses the reply body once up front; the cast assumes msg.obj is a String for every
        // message that reaches here.
        final JSONObject json = JsonUtil.getJSONObject((String) msg.obj);
        switch (msg.what) {
            case WHAT_CARD_CENTER:
                break;
            case WHAT_CARD_USE:
                if (JsonUtil.getBoolean(json, "status")) {
                    // On success the server's "message" value is used as the result code, and the
                    // check request is sent one second (1000 ms) later.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            checkGiftCard(JsonUtil.getString(json, "message"));
                        }
                    }, 1000);
                } else {
                    // On failure the result layout is hidden, the scratch card is shown with a
                    // reset canvas, and the tapped tab is reloaded.
                    Toast.makeText(CardActivity.this, "您的刮刮卡已经消耗，获奖情况请在个人中心查看", Toast.LENGTH_SHORT).show();
                    cardGiftLayout.setVisibility(View.INVISIBLE);
                    guaguakaView.setVisibility(View.VISIBLE);
                    guaguakaView.resetCanvas();
                    loadFragmentData();
                }
                break;
            case WHAT_CARD_CHECK:
                if (JsonUtil.getBoolean(json, "status")) {
                    // The tapped tab is reloaded whether or not a prize was won.
                    loadFragmentData();
                    int giftId = JsonUtil.getInt(json, "giftId");
                    // A giftId above zero means a prize, whose award count is shown in orange
                    // before the unit text; awardCount 50 builds "50 岩币" with the span covering
                    // characters 0 to 2, exactly the digits.
                    if (giftId > 0) {
                        JSONObject jsonObject = JsonUtil.getJSONObject(json, "gift");
                        String cardNumber = "" + JsonUtil.getInt(jsonObject, "awardCount");
                        trueLayout.setVisibility(View.VISIBLE);
                        falseLayout.setVisibility(View.INVISIBLE);
                        SpannableString string = new SpannableString(cardNumber + " 岩币");
                        ForegroundColorSpan colorSpan = new ForegroundColorSpan(getResources().getColor(R.color.orange_main));
                        string.setSpan(colorSpan, 0, cardNumber.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                        cardResult.setText(string);
                    } else {
                        // A giftId of zero or less shows the other result layout instead.
                        trueLayout.setVisibility(View.INVISIBLE);
                        falseLayout.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Unlike a failed use, a failed check resets the scratch card but does not
                    // reload the tab.
                    Toast.makeText(CardActivity.this, "刮刮卡当前不可用，过会儿再来哟！", Toast.LENGTH_SHORT).show();
                    cardGiftLayout.setVisibility(View.INVISIBLE);
                    guaguakaView.setVisibility(View.VISIBLE);
                    guaguakaView.resetCanvas();
                }
                break;
            case WHAT_CARD_VIP_DISCOUNT_USE:
                if (JsonUtil.getBoolean(json, "status")) {
                    SolviRoToast.showToast("使用成功");
                } else {
                    SolviRoToast.showToast("使用失败");
                }
                // Reloads the tapped tab after either outcome.
                loadFragmentData();
                break;
        }
        // Every message, handled here or not, is passed on to the base class, and its return value
        // is used.
        return super.handleMessage(msg);
    }

    /***
     * 重新加载fragment数据
     */
    private void loadFragmentData() {
        // Picks the fragment at the last tapped tab index and sets its isCreated flag before
        // calling loadData.
        CardFragment cardFragment = (CardFragment) fragments.get(currentClickFragmentPosition);
        if (cardFragment != null) {
            cardFragment.isCreated = true;
            cardFragment.loadData();
        }
    }

    @Override
    protected void loading() {
        super.loading();
    }

    @Override
    public void disLoading() {
        super.disLoading();
    }

    /**
     * The generated binding class wires these four ids to this method.
     */
    @OnClick({R.id.card_result_log, R.id.ll_explain, R.id.card_result_task, R.id.card_close})
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_explain:
                ActivityUtils.goCardDes(CardActivity.this);
                break;
            case R.id.card_result_task:
                startActivity(new Intent(this, AuthorTaskActivityNew.class));
                break;
            case R.id.card_result_log:
                startActivity(new Intent(this, CardLogActivity.class));
                break;
            case R.id.card_close:
                // Closing hides the result layout and brings back a reset scratch card for the
                // next use.
                cardGiftLayout.setVisibility(View.INVISIBLE);
                guaguakaView.setVisibility(View.VISIBLE);
                guaguakaView.resetCanvas();
                break;
        }
    }

    @Override
    public void setGuaGuaViewGone() {
        // Posted through handler, so the view changes run on the handler's thread rather than
        // inside the scratch view's callback.
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Shows the loading view while the reply is pending, then hides the scratch card.
                loading();
                guaguakaView.setVisibility(View.INVISIBLE);
            }
        });
    }

    @Override
    public void clickCardUse(int type, int id, int currentClickFragmentPosition) {
        this.currentClickFragmentPosition = currentClickFragmentPosition;
        // The result layout is shown before the request is sent; if the use fails, handleMessage
        // hides it again.
        cardGiftLayout.setVisibility(View.VISIBLE);
        useGiftCard(type, id);
    }

    private void initDialog(final int discountId, int validNum) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.dialog_title);
        // validNum is inserted as the day count in the confirmation text.
        builder.setMessage("使用后将获得" +
                validNum +
                "天包月专区作品免费看特权，包月到期后恢复计费，如您已开通包月则相应延长有效期。是否立即使用？");
        // With a null listener the button only closes the dialog.
        builder.setNegativeButton("不用了", null);
        builder.setPositiveButton("立即使用", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                // The discount id is appended to ANDROID_URL_VIP_DISCOUNT with no separator, so id
                // 7 adds just "7" to the base URL.
                new StringSyncThread(handler, Constants.ANDROID_URL_VIP_DISCOUNT + "" + discountId, WHAT_CARD_VIP_DISCOUNT_USE).execute(new EnumMethodType[]{});
            }
        });
        builder.show();
    }

    @Override
    public void clickCardOther(int type, int currentClickFragmentPosition) {
        this.currentClickFragmentPosition = currentClickFragmentPosition;
        switch (type) {
            case CLICK_CARD_TYPE_SIGN:
                // Each target is started with CARDUSEREQUESTCODE, so returning from it triggers a
                // reload in onActivityResult.
                ActivityUtils.goSignIndexActivity(CardActivity.this, CARDUSEREQUESTCODE);
                break;
            case CLICK_CARD_TYPE_LOTTERY:
                ActivityUtils.goFestivalActivity(CardActivity.this, CARDUSEREQUESTCODE);
                break;
            case CLICK_CARD_TYPE_DISCOUNT:
                startActivityForResult(new Intent(this, DiscountActivity.class), CARDUSEREQUESTCODE);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code is checked, so any result code, a cancel included, reloads the
        // tapped tab.
        if (requestCode == CARDUSEREQUESTCODE) {
            loadFragmentData();
        }
    }

    @Override
    public void clickUseVipCard(int discountId, int currentClickFragmentPosition, int validNum) {
        this.currentClickFragmentPosition = currentClickFragmentPosition;
        // The VIP card is used only after the dialog's confirm button is pressed.
        initDialog(discountId, validNum);
    }

    @Override
    public void clickRefresh() {
        // Hides the error view and shows loading before reloading the last tapped tab.
        errorView.setVisibility(View.INVISIBLE);
        loading();
        loadFragmentData();
    }
}
