/*
 * Hosts two AuthorTaskRankFragment lists in one container, with the diamonds list shown first and
 * the recommend list hidden, and switches between them with the tv_diamonds and tv_recommend tabs.
 * Each fragment reports a toolbar alpha through OnRecyclerScrolledListener, and only the selected
 * tab's value is applied to the toolbar background and title color and then remembered, so
 * switching tabs restores that tab's fade. When a list reports data, the toolbar is made visible,
 * and an intent extra rankType of 2 moves the selection to the recommend tab.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.application.ReaderApplication;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe:作者任务排行榜
 */

public class AuthorTaskRankActivity extends BaseFragmentActivity {

    @BindView(R.id.tv_diamonds)
    TextView tv_diamonds;
    @BindView(R.id.tv_recommend)
    TextView tv_recommend;
    @BindView(R.id.toolbar_bg)
    View toolbar_bg;

    @BindView(R.id.toolbar)
    View toolbar;

    /**
     * Measured after layout by the post in initToolBarBg and 0 until then.
     */
    float toolbar_height;

    private AuthorTaskRankFragment diamondsRankFragment;
    private AuthorTaskRankFragment recommendRankFragment;
    /**
     * Index 0 holds the diamonds fragment and index 1 the recommend fragment; showFragment takes
     * these indexes.
     */
    private List<AuthorTaskRankFragment> authorTaskRankFragmentLists;
    /**
     * Last alpha applied while each tab was selected, reapplied when the user switches back to it.
     */
    float recommendAlpha;
    float diamondsAlpha;
    /**
     * 1 means the diamonds tab and 2 the recommend tab; the scroll callbacks and
     * changeScrollTitleColor test this value.
     */
    private int currentSelectIndex = 1;//默认钻石

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.author_task_rank_activity);
        ButterKnife.bind(this);
        initFragment();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // Both fragments go into the same container with only the diamonds list visible;
        // commitAllowingStateLoss lets the commit proceed even after the state has been saved.
        fragmentTransaction.add(R.id.fragment_history, authorTaskRankFragmentLists.get(0)).show(authorTaskRankFragmentLists.get(0));//默认先显示钻石排行榜
        fragmentTransaction.add(R.id.fragment_history, authorTaskRankFragmentLists.get(1)).hide(authorTaskRankFragmentLists.get(1));
        fragmentTransaction.commitAllowingStateLoss();
        setupGoback();
        initToolBarBg();
    }

    private void initToolBarBg() {
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar));
        toolbar.setBackgroundColor(getResources().getColor(R.color.transparent));
        if (toolbar_bg != null) {
            toolbar_bg.post(new Runnable() {
                @Override
                public void run() {
                    toolbar_height = toolbar_bg.getHeight();
                }
            });
        }
        setToolBarHeight();
    }

    private void setToolBarHeight() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
            int height = (int) getResources().getDimension(R.dimen.toolbar_height);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, statusHeight + height);
            // On KitKat and later the background covers status bar plus toolbar; earlier versions
            // keep the size from the layout.
            toolbar_bg.setLayoutParams(layoutParams);
        }
    }

    private void initFragment() {
        authorTaskRankFragmentLists = new ArrayList<>();
        Bundle diamondsbundle = new Bundle();
        // The diamonds list gets argument rankType 2 and the recommend list rankType 1, the
        // reverse of the currentSelectIndex numbering.
        diamondsbundle.putInt("rankType", 2);
        diamondsRankFragment = new AuthorTaskRankFragment();
        diamondsRankFragment.setArguments(diamondsbundle);
        Bundle recommendbundle = new Bundle();
        recommendbundle.putInt("rankType", 1);
        recommendRankFragment = new AuthorTaskRankFragment();
        recommendRankFragment.setArguments(recommendbundle);
        diamondsRankFragment.setOnRecyclerScrolledListener(new OnRecyclerScrolledListener() {
            @Override
            public void onScrolled(float alpha) {
                // Ignored unless the diamonds tab is selected, so diamondsAlpha keeps the value it
                // had when that tab was last selected.
                if (currentSelectIndex == 1) {
                    diamondsAlpha = alpha;
                    toolbar_bg.setAlpha(diamondsAlpha);
                    changeScrollTitleColor(diamondsAlpha);
                }
            }

            @Override
            public void onDataBack() {
                onFragmentDataBack();
            }
        });
        recommendRankFragment.setOnRecyclerScrolledListener(new OnRecyclerScrolledListener() {
            @Override
            public void onScrolled(float alpha) {
                // Same rule for the recommend tab, checked against index 2.
                if (currentSelectIndex == 2) {
                    recommendAlpha = alpha;
                    toolbar_bg.setAlpha(recommendAlpha);
                    changeScrollTitleColor(recommendAlpha);
                }
            }

            @Override
            public void onDataBack() {
                onFragmentDataBack();
            }
        });


        authorTaskRankFragmentLists.add(diamondsRankFragment);
        authorTaskRankFragmentLists.add(recommendRankFragment);
    }

    /**
     * Called whenever either list reports data. Shows the toolbar and, if the intent extra
     * rankType is 2, switches to the recommend tab by simulating a tap. This happens only on the
     * first such callback.
     */
    final void onFragmentDataBack() {
        if (toolbar != null && toolbar.getVisibility() != View.VISIBLE)
            toolbar.setVisibility(View.VISIBLE);
        // When the extra is absent the default 0 keeps the diamonds tab selected.
        int selectTag = getIntent().getIntExtra("rankType", 0);
        if (2 == selectTag) {
            // Removed first so that later data callbacks from either list read 0 and do not switch
            // tabs again.
            getIntent().removeExtra("rankType");
            // performClick runs onClick, which already sets currentSelectIndex to 2 and swaps the
            // visible fragment.
            tv_recommend.performClick();
            currentSelectIndex = 2;
        }
    }


    /**
     * Implemented inline in initFragment once per fragment, where onScrolled carries the toolbar
     * alpha and onDataBack leads to onFragmentDataBack.
     */
    public interface OnRecyclerScrolledListener {
        void onScrolled(float alpha);

        void onDataBack();
    }

    @OnClick({R.id.tv_diamonds, R.id.tv_recommend})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_diamonds:
                // Restores this tab's remembered alpha, highlights the tab, hides list index 1 and
                // shows index 0.
                currentSelectIndex = 1;
                toolbar_bg.setAlpha(diamondsAlpha);
                tv_diamonds.setTextColor(getResources().getColor(R.color.btn_orange));
                tv_recommend.setTextColor(getResources().getColor(R.color.white));
                tv_diamonds.setBackgroundResource(R.drawable.shape_diamonds_select);
                tv_recommend.setBackgroundColor(getResources().getColor(R.color.transparent));
                showFragment(1, 0);
                changeScrollTitleColor(diamondsAlpha);
                break;
            case R.id.tv_recommend:
                currentSelectIndex = 2;
                toolbar_bg.setAlpha(recommendAlpha);
                tv_recommend.setTextColor(getResources().getColor(R.color.author_task_rank_top_select));
                tv_diamonds.setTextColor(getResources().getColor(R.color.white));
                tv_recommend.setBackgroundResource(R.drawable.shape_recommend_select);
                tv_diamonds.setBackgroundColor(getResources().getColor(R.color.transparent));
                showFragment(0, 1);
                changeScrollTitleColor(recommendAlpha);
                break;
        }
    }

    /**
     * Only the selected tab's text changes: it keeps its highlight color below 0.95 and turns
     * white from 0.95 up, so on diamonds 0.9 stays orange and 0.97 turns white.
     */
    final void changeScrollTitleColor(float alpha) {
        Log.e("flag", "----------------alpha:" + alpha);
        switch (currentSelectIndex) {
            case 1:
                tv_diamonds.setTextColor(alpha < 0.95 ? getResources().getColor(R.color.btn_orange) : getResources().getColor(R.color.white));
                break;
            case 2:
                tv_recommend.setTextColor(alpha < 0.95 ? getResources().getColor(R.color.author_task_rank_top_select) : getResources().getColor(R.color.white));
                break;

        }
    }

    /**
     * Hides list index nFragment and shows mFragment in one transaction; both must already be
     * added, as onCreate does.
     */
    private void showFragment(int nFragment, int mFragment) {
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.hide(authorTaskRankFragmentLists.get(nFragment));//隐藏之前显示的
        fragmentTransaction.show(authorTaskRankFragmentLists.get(mFragment));
        fragmentTransaction.commitAllowingStateLoss();
    }



}
