/*
 * Shows a two-tab screen of follows and fans for one user, with a MagicIndicator tab strip driving
 * a ViewPager of FollowFansFragment pages. onCreate binds the views with ButterKnife, then
 * initFansIndicatorView builds one fragment per tab. Each fragment gets its tab index and the user
 * id from the intent, after which the titles, the line indicator and the starting tab are set up.
 * Leaving through the toolbar back button or the back key first checks whether the follow list
 * changed on the page of the user stored in ConfigService. If it did, RESULT_OK is reported to the
 * caller.
 */
package com.solviro.reader.activity.bookdetail;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.View;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.fragment.FollowFansFragment;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.widget.magicindicator.MagicIndicator;
import com.solviro.reader.widget.magicindicator.ViewPagerHelper;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.CommonNavigator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.badge.BadgePagerTitleView;

import java.util.ArrayList;
import java.util.List;

/**
 * function: 粉丝列表
 */
public class FansListActivity extends BaseFragmentActivity implements View.OnClickListener {
    @BindView(R.id.magic_indicator_fans)
    MagicIndicator magic_indicator_fans;
    @BindView(R.id.viewPager_fans)
    ViewPager viewPager_fans;

    /**
     * Kept so checkUpdataFansCount can reach the first page's fragment after setup; index 0 is the
     * "关注" tab.
     */
    private List<Fragment> fansFragmentList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);

        setContentView(R.layout.fans_list_activity);
        setToolBarHeight(findViewById(R.id.rl_root_view), findViewById(R.id.toolbar), "");

        // Binding must happen before initFansIndicatorView, which uses the bound pager and
        // indicator.
        ButterKnife.bind(this);
        initView();

        initFansIndicatorView();
    }

    private void initFansIndicatorView() {
        final String[] mTitles = new String[]{"关注", "粉丝"};

        //添加缓存列表fragment
        fansFragmentList = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            FollowFansFragment fansFragment = new FollowFansFragment();
            Bundle fansInfoBundle = new Bundle();
            // currentPosition tells each fragment which tab it serves: 0 for follows, 1 for fans.
            fansInfoBundle.putInt("currentPosition", i);
            // The intent's clickUserId defaults to 0 when absent. The fixed id is used only when
            // there is no intent at all.
            if (getIntent() != null) {
                int clickUserId = getIntent().getIntExtra("clickUserId", 0);
                fansInfoBundle.putInt("clickUserId", clickUserId);
            } else {
                fansInfoBundle.putInt("clickUserId", 15229025);
            }
            fansFragment.setArguments(fansInfoBundle);
            fansFragmentList.add(fansFragment);
        }

        ViewPagerAdapterRecommend viewPageAdapter = new ViewPagerAdapterRecommend(getSupportFragmentManager(), fansFragmentList);
        viewPager_fans.setAdapter(viewPageAdapter);
        // A limit equal to the page count keeps both pages alive while switching tabs.
        viewPager_fans.setOffscreenPageLimit(fansFragmentList.size());

        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setSkimOver(true);
        commonNavigator.setAdapter(new CommonNavigatorAdapter() {
            @Override
            public int getCount() {
                return mTitles == null ? 0 : mTitles.length;
            }

            @Override
            public IPagerTitleView getTitleView(Context context, final int index) {
                // Each title fades between the normal and theme colours as the pager scrolls and
                // is wrapped in a BadgePagerTitleView. Tapping a title moves the pager to that
                // tab.
                BadgePagerTitleView badgePagerTitleView = new BadgePagerTitleView(context);
                ColorTransitionPagerTitleView colorTransitionPagerTitleView = new ColorTransitionPagerTitleView(context);
                colorTransitionPagerTitleView.setNormalColor(ContextCompat.getColor(FansListActivity.this, R.color.dark3));
                colorTransitionPagerTitleView.setSelectedColor(ContextCompat.getColor(FansListActivity.this, R.color.theme_color_text));
                colorTransitionPagerTitleView.setText(mTitles[index]);
                colorTransitionPagerTitleView.setLRPaddingDP(15);
                colorTransitionPagerTitleView.setTextSizeDP(15);
                colorTransitionPagerTitleView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        viewPager_fans.setCurrentItem(index);
                    }
                });
                badgePagerTitleView.setInnerPagerTitleView(colorTransitionPagerTitleView);
                return badgePagerTitleView;
            }

            @Override
            public IPagerIndicator getIndicator(Context context) {
                LinePagerIndicator indicator = new LinePagerIndicator(context);
                indicator.setMode(1);
                indicator.setColors(ContextCompat.getColor(FansListActivity.this, R.color.theme_color_text));
                // Gives the line rounded ends with a 3dp radius, converted to pixels.
                indicator.setRoundRadius(DensityUtil.dip2px(context, 3.0F));
                return indicator;
            }
        });
        magic_indicator_fans.setNavigator(commonNavigator);

        // tabPosition from the intent picks the opening tab, 0 if absent. The pager and the
        // indicator are each set to it, the indicator through onPageSelected, before
        // ViewPagerHelper.bind links the two.
        int tabPosition = 0;
        if (FansListActivity.this.getIntent() != null) {
            tabPosition = FansListActivity.this.getIntent().getIntExtra("tabPosition", 0);
        }
        viewPager_fans.setCurrentItem(tabPosition);//初始化到指定位置
        magic_indicator_fans.onPageSelected(tabPosition);

        ViewPagerHelper.bind(magic_indicator_fans, viewPager_fans);

    }

    private void initView() {

    }

    @OnClick({R.id.img_toolbar_back,})
    @Override
    public void onClick(View v) {
        // Only the toolbar back button is routed here, through the ButterKnife binding.
        switch (v.getId()) {
            case R.id.img_toolbar_back:
                checkUpdataFansCount();
                finish();
                break;
        }
    }

    private void checkUpdataFansCount() {
        // 更新粉丝数目
        if (getIntent().getIntExtra("clickUserId", 0) == ConfigService.getIntValue("userId")) {
            if (fansFragmentList.get(0) != null) {
                FollowFansFragment fragment = (FollowFansFragment) fansFragmentList.get(0);
                if (fragment.isChangeFollow) {
                    setResult(Activity.RESULT_OK);
                }
            }
        }
    }

    /**
     * 拦截返回键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Handles back on key-down by running the same result check and finishing. It returns true
        // so the default back handling does not also run.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            checkUpdataFansCount();
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
