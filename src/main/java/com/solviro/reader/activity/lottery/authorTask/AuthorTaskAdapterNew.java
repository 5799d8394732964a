/*
 * Binds author-task items for a multi-type quick adapter. convert branches on layout position:
 * position 0 is filled as a slider header, and every other position as a task card. Which layout
 * each position inflates depends on the item type each bean reports against the 1111/1112 keys.
 * The header builds up to two AuthorSliderView pages from the diamond and recommend lists set
 * through the setters. A hand-built dot indicator is kept in step with the pages by a page-change
 * listener. Task cards show the book, jackpot, time window and reward ratio, and route taps to the
 * OnAuthorClickListener given at construction.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.AuthorSliderView;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.mvp.entry.AuthorTaskResult;
import com.solviro.reader.mvp.entry.SupportItemBean;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AuthorTaskAdapterNew extends BaseMultiItemQuickAdapter<AuthorTaskResult.DataBean.ItemsBean, BaseViewHolder> {
    /**
     * Starts empty so the header can bind before setDiamondList is called; it feeds slider page 0.
     */
    private List<SupportItemBean> diamondList = new ArrayList<>();
    /**
     * Feeds slider page 1.
     */
    private List<SupportItemBean> recommendList = new ArrayList<>();
    /**
     * Kept so the next header bind can remove the listener it added last time before adding a new
     * one.
     */
    private ViewPagerEx.OnPageChangeListener pageChangeListener;
    Context context;
    OnAuthorClickListener onAuthorClickListener;

    /**
     * Every click handler calls the listener without a null check, so it must be non-null.
     */
    public AuthorTaskAdapterNew(List<AuthorTaskResult.DataBean.ItemsBean> data, Context context, OnAuthorClickListener onAuthorClickListener) {
        super(data);
        this.context = context;
        this.onAuthorClickListener = onAuthorClickListener;
        // 1111: slider header, 1112: task item
        addItemType(1111, R.layout.author_task_view_type_head);
        addItemType(1112, R.layout.author_task_item_layout);
    }

    /**
     * Replaces the reference only; the header picks up the new list on its next bind.
     */
    public void setDiamondList(List<SupportItemBean> diamondList) {
        this.diamondList = diamondList;
    }

    public void setRecommendList(List<SupportItemBean> recommendList) {
        this.recommendList = recommendList;
    }

    @Override
    protected void convert(final BaseViewHolder holder, final AuthorTaskResult.DataBean.ItemsBean bean) {
        // A null bean binds nothing, so the recycled views keep their previous contents.
        if (bean != null) {
            // The branch follows layout position, not item type, so the header bean must sit first
            // in the data for the slider views to exist here.
            switch (holder.getLayoutPosition()) {
                case 0:
                    final SliderLayout slider = (SliderLayout) holder.getView(R.id.slider);
                    final LinearLayout indicator = (LinearLayout) holder.getView(R.id.ll_indicator);
                    // Clearing first stops each rebind from appending duplicate pages.
                    slider.removeAllSliders();
                    initSlider(slider);
                    bindSliderData(slider, indicator);

                    break;
                default:
                    // The book's small-icon path is appended to the image host to form the cover
                    // URL.
                    ImageLoader.getInstance().displayImage("https://images.example"+bean.getBook().getIconUrlSmall(),(ImageView)holder.getView(R.id.iv_book_img),ImageLoaderOptUtils.getBookCoverOpt());
                    holder.setText(R.id.tv_book_name,bean.getBook().getName());
                    holder.setText(R.id.tv_author_name,bean.getUserVO().getName());
                    // The streak label shows only for a positive day count. Both branches set
                    // visibility so a recycled card does not keep the last state.
                    if (bean.getBook().getExtra().getDays()>0) {
                        holder.getView(R.id.tv_update_day).setVisibility(View.VISIBLE);
                        holder.setText(R.id.tv_update_day,"【连续更新"+bean.getBook().getExtra().getDays()+"天】");
                    }else {
                        holder.getView(R.id.tv_update_day).setVisibility(View.GONE);
                    }
                    holder.setText(R.id.tv_jackpot,"任务奖池："+bean.getBook().getMtb()+"岩币");
                    SimpleDateFormat simpleDateFormat = new SimpleDateFormat("MM-dd HH:mm");
                    String startTime = simpleDateFormat.format(new Date(bean.getStartTime()));
                    String endTime = simpleDateFormat.format(new Date(bean.getEndTime()));
                    holder.setText(R.id.tv_term,"任务期限:"+startTime + " 至 " + endTime);
                    // Both shelf labels follow the same flag and are visible only when the book is
                    // followed.
                    holder.getView(R.id.tv_shelf).setVisibility(bean.isFollow()? View.VISIBLE:View.GONE);
                    holder.getView(R.id.tv_add_shelf).setVisibility(bean.isFollow()? View.VISIBLE:View.GONE);
                    // Type 1 counts recommend tickets, and any other value counts diamond tickets.
                    // For example, number 5 with type 1 reads as five recommend tickets for one
                    // scratch card.
                    String type = bean.getType() == 1 ? "张推荐票" : "张钻石票";
                    holder.setText(R.id.tv_jiangli,bean.getNumber()+type+"=1张刮刮卡");
                    // status2 == 1 gives the expect background, grey "stay tuned" text, and the
                    // other values give white "go complete >" text.
                    holder.getView(R.id.tv_execute).setBackgroundResource(bean.getStatus2()==1?R.drawable.shape_author_expect:R.drawable.author_task_execute);
                    holder.setText(R.id.tv_execute,bean.getStatus2()==1?"敬请期待...":"前往完成 >");
                    holder.getView(R.id.tv_execute).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The boolean is whether the label currently contains "go complete",
                            // so it tracks status2 through the text set above. missionId comes
                            // from the book and bookId from the item.
                            onAuthorClickListener.onTaskExcuteClick(((TextView)holder.getView(R.id.tv_execute)).getText().toString().contains("前往完成"), bean.getBook().getMissionId(),bean.getBookId());
                        }
                    });
                    holder.setTextColor(R.id.tv_execute, context.getResources().getColor(bean.getStatus2()==1?R.color.grey_dark6:R.color.white));
                    // A tap anywhere on the card reports only the book id.
                    holder.getView(R.id.card_author).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            onAuthorClickListener.onAuthorTaskItemClick(bean.getBookId());
                        }
                    });
                    break;
            }
        }
    }


    /**
     * Pages change every 5000 ms. Auto-cycling runs when the adapter holds more than one item,
     * counting the header bean.
     */
    private void initSlider(final SliderLayout mSlider) {
        mSlider.setPresetTransformer(SliderLayout.Transformer.Default);
        mSlider.setCustomAnimation(new DescriptionAnimation());
        mSlider.setDuration(5000);
        if (getData().size() > 1) {
            mSlider.startAutoCycle();
        } else {
            mSlider.stopAutoCycle();
        }

        // Inside HomeActivity, each header bind registers a fresh lifecycle listener bound to the
        // current slider.
        if (context instanceof HomeActivity) {
            ((HomeActivity) context).setOnActivityListener(new HomeActivity.OnActivityListener() {
                @Override
                public void onActivityPause() {
                }

                @Override
                public void onActivityResume() {
                    // Resume restarts cycling even when the size check above stopped it.
                    mSlider.startAutoCycle();
                }

                @Override
                public void onActivityStop() {
                    mSlider.stopAutoCycle();
                }

                @Override
                public void onActivityDestroy() {
                }
            });
        }
    }

    /**
     * Rebuilds the indicator dots and slider pages from the current data size and lists, then
     * swaps in a page listener that restyles the dots.
     */
    private void bindSliderData(final SliderLayout mSlider, final LinearLayout indicator) {

        List<BaseSliderView> views = new ArrayList<>();
        indicator.removeAllViews();
        // The page count is 2 when the data holds at least three items, 1 for one or two items,
        // and 0 when the data is empty. For example, a header plus one task gives size 2 and a
        // single diamond page.
        int temp = getData().size() >= 3 ? 2 : getData().size() > 0 ? 1 : 0;
        for (int i = 0; i < temp; i++) {
            int finalI = i;
            // Page 0 shows diamondList and page 1 shows recommendList. finalI is a per-iteration
            // copy so each click reports its own page index.
            AuthorSliderView sliderView = new AuthorSliderView(context, new AuthorSliderView.OnAuthorViewClickListener() {
                @Override
                public void onViewClick() {

                    onAuthorClickListener.onHeadVpItemClick(finalI);
                }
            }, i == 0 ? diamondList : recommendList, i);
            sliderView.setScaleType(BaseSliderView.ScaleType.CenterCrop);
            views.add(sliderView);

            // Each page gets one dot. The first starts as a 15x4 dp active bar, and the rest are
            // 4x4 dp grey dots with a 4 dp left gap.
            TextView view = new TextView(context);
            view.setPadding(DensityUtil.dip2px(context, 15), 0, DensityUtil.dip2px(context, 15), 0);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 4));
            if (i != 0) {
                params.leftMargin = DensityUtil.dip2px(context, 4);
            }
            if (i == 0) {
                view.setBackgroundResource(R.drawable.shape_home_four_vp_indicator);
            } else {
                params.width = DensityUtil.dip2px(context, 4);
                params.height = DensityUtil.dip2px(context, 4);
                view.setBackgroundResource(R.drawable.shape_home_four_vp_gray);
            }
            view.setLayoutParams(params);
            indicator.addView(view);
        }
        for (BaseSliderView slider : views) mSlider.addSlider(slider);
        // Removing the previous listener stops rebinds from stacking listeners that all restyle
        // the indicator.
        if (pageChangeListener != null) mSlider.removeOnPageChangeListener(pageChangeListener);
        pageChangeListener = new ViewPagerEx.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // The selected dot becomes the 15 dp active bar and the others become 4 dp grey
                // dots. The left margin on every dot but the first keeps the spacing used when the
                // dots were built.
                for (int i = 0; i < indicator.getChildCount(); i++) {
                    if (i == position) {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 15), DensityUtil.dip2px(context, 4));
                        if (i != 0) {
                            layoutParams.leftMargin = DensityUtil.dip2px(context, 4);
                        }
                        indicator.getChildAt(i).setBackgroundResource(R.drawable.shape_home_four_vp_indicator);
                        indicator.getChildAt(i).setLayoutParams(layoutParams);
                    } else {
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(DensityUtil.dip2px(context, 4), DensityUtil.dip2px(context, 4));
                        if (i != 0) {
                            layoutParams.leftMargin = DensityUtil.dip2px(context, 4);
                        }
                        indicator.getChildAt(i).setBackgroundResource(R.drawable.shape_home_four_vp_gray);
                        indicator.getChildAt(i).setLayoutParams(layoutParams);
                    }
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mSlider.addOnPageChangeListener(pageChangeListener);
    }

    public interface OnAuthorClickListener {
        void onAuthorTaskItemClick(int bookId);

        void onHeadVpItemClick(int pos);

        void onTaskExcuteClick(boolean isRead , int missionId,int bookId);

    }
}
