/*
 * Lets the user pick preferred book categories on two swipeable pages and uploads the combined
 * choice. One page is built with isMale true and the other with false. onCreate builds both
 * PreferenceFragment pages, the pager, and a tab strip whose titles switch pages. A button_set
 * click reads both fragments' selections, posts them on a StringSyncThread and shows a progress
 * dialog. The reply returns through handleMessage under WHAT_SET_PREFRENCE; on success it stores
 * the returned readingGene locally and closes the screen. onClick relies on fragments index 0
 * being the male page and index 1 the female page.
 */
package com.solviro.reader.activity.setting.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookdetail.ViewPagerAdapterRecommend;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookSortType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class UserPreferenceActivity extends BaseFragmentActivity implements View.OnClickListener {

    private MagicIndicator indicator;
    ViewPager viewPager;
    /**
     * Progress dialog of the pending save; it is null until the first click and is dismissed by
     * handleMessage on any reply.
     */
    private ProgressDialog pd;
    private StringSyncThread syncThread;
    /**
     * Tag passed to StringSyncThread with the request and matched in handleMessage to recognise
     * its reply.
     */
    private static final int WHAT_SET_PREFRENCE = 754254;

    /**
     * Filled once in onCreate with the male page first; onClick casts both entries to
     * PreferenceFragment by position, so their order and types must be kept.
     */
    private List<Fragment> fragments;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_preference);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), "阅读基因");
        findViewById(R.id.button_set).setOnClickListener(this);

        indicator = (MagicIndicator) findViewById(R.id.magic_indicator_preference);
        viewPager = (ViewPager) findViewById(R.id.viewPager_preference);
        final List<String> titles = new ArrayList<String>();
        titles.add("男生");
        titles.add("女生");

        fragments = new ArrayList<Fragment>();
        PreferenceFragment maleFragment = new PreferenceFragment();
        PreferenceFragment femaleFragment = new PreferenceFragment();
        // Each page receives its isMale flag through its fragment arguments before it is handed to
        // the adapter.
        Bundle maleBundle = new Bundle();
        maleBundle.putBoolean("isMale", true);
        Bundle fematleBundle = new Bundle();
        fematleBundle.putBoolean("isMale", false);
        maleFragment.setArguments(maleBundle);
        femaleFragment.setArguments(fematleBundle);
        fragments.add(maleFragment);
        fragments.add(femaleFragment);

        ViewPagerAdapterRecommend pagerAdapterRecommend = new ViewPagerAdapterRecommend(getSupportFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapterRecommend);
        // With the limit equal to the page count (2), the pager keeps both pages alive, so a page
        // the user swiped away from is not torn down.
        viewPager.setOffscreenPageLimit(fragments.size());

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return titles == null ? 0 : titles.size();
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each tab is a colour-changing title wrapped in a badge container. Tapping it
                // jumps the pager to that tab's index, and titles are in the same order as
                // fragments.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                SimplePagerTitleView simplePagerTitleView = new ColorTransitionPagerTitleView(context);
                simplePagerTitleView.setNormalColor(ContextCompat.getColor(UserPreferenceActivity.this, R.color.grey_dark6));
                simplePagerTitleView.setSelectedColor(ContextCompat.getColor(UserPreferenceActivity.this, R.color.orange_main));
                simplePagerTitleView.setText(titles.get(index));
                simplePagerTitleView.setLRPaddingDP(15);
                simplePagerTitleView.setTextSizeDP(16);
                simplePagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        viewPager.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(simplePagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(final Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(2);
                // The underline is 32dp wide with 3dp rounded corners, both converted to pixels
                // for the current screen density.
                indicator.setLineWidth(DensityUtil.dip2px(UserPreferenceActivity.this, 32));
                indicator.setColors(ContextCompat.getColor(UserPreferenceActivity.this, R.color.orange_main));
                indicator.setRoundRadius(DensityUtil.dip2px(context, 3));
                return indicator;
            }
        });
        indicator.setNavigator(commonNavigator);
        indicator.setForegroundGravity(Gravity.CENTER);

        // Binding keeps the tab strip in step with pager swipes and selections, so the underline
        // follows the visible page.
        ViewPagerHelper.bind(indicator, viewPager);

    }

    @Override
    public boolean handleMessage(Message msg) {
        // Every message reaching this handler is parsed as JSON text from msg.obj, so each one
        // must carry a String. message and code are read before the what check because the failure
        // branch needs them.
        JSONObject object = JsonUtil.getJSONObject((String) msg.obj);
        String message = JsonUtil.getString(object, "message");
        String code = JsonUtil.getString(object, "code");
        // The dialog is dismissed for any reply; pd can still be null if no save was started.
        if (pd != null) {
            pd.dismiss();
        }

        switch (msg.what) {
            case WHAT_SET_PREFRENCE:
                boolean result = JsonUtil.getBoolean(object, "result");
                if (result) {
                    // On success the server's personality.readingGene value replaces whatever was
                    // stored under phone_preference, and then the screen closes.
                    JSONObject personality = JsonUtil.getJSONObject(object, "personality");
                    String preference = JsonUtil.getString(personality, "readingGene");
                    ConfigService.saveValue("phone_preference", preference);
                    Toast.makeText(this, "修改成功", Toast.LENGTH_SHORT).show();
                    finish();
                } else {
                    // Code ac-62 logs the user out and sends them to login while keeping
                    // bookmarks; any other failure shows the server message in a toast.
                    if ("ac-62".equals(code)) {
                        forceLogOutAndToLoginKeepBookMark();
                    } else {
                        Toast.makeText(this, "修改失败：" + message, Toast.LENGTH_SHORT).show();
                    }
                }
                break;
        }

        // The base class still sees every message after this class has handled it.
        return super.handleMessage(msg);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_set:

                // Selections are merged into one array, male page first, then female, and a null
                // list is skipped. For example, two male picks and one female pick give a
                // three-entry array in that order; nothing removes repeated values.
                PreferenceFragment maleFragment = (PreferenceFragment) fragments.get(0);
                PreferenceFragment femaleFragment = (PreferenceFragment) fragments.get(1);
                List<EnumBookSortType> maleList = maleFragment.getSelectedSortTypes();
                List<EnumBookSortType> femaleList = femaleFragment.getSelectedSortTypes();
                JSONArray list = new JSONArray();
                if (maleList != null) {
                    for (EnumBookSortType type : maleList) {
                        list.put(type.getValue());
                    }
                }
                if (femaleList != null) {
                    for (EnumBookSortType type : femaleList) {
                        list.put(type.getValue());
                    }
                }

                Map<String, Object> paramMap = new HashMap<String, Object>();
                // The array goes out as the readingGene parameter of a POST to
                // /accounts/set/info/, and the reply comes back to handler tagged
                // WHAT_SET_PREFRENCE.
                paramMap.put("readingGene", list);
                syncThread = new StringSyncThread(handler, "/accounts/set/info/", WHAT_SET_PREFRENCE, paramMap);
                syncThread.execute(EnumMethodType.POST);
                // The dialog is indeterminate and cancelable, so the user may dismiss it while the
                // request is still running; handleMessage still processes the reply when it
                // arrives.
                pd = ProgressDialog.show(this, getString(R.string.dialog_title), "修改中，请稍后...", true, true);
                break;
        }
    }
}
