/*
 * Binds a ranking list into a RecyclerView with two item layouts, chosen per bean by its view
 * type: type 1001 draws a header card filled from a separate head list holding the top three
 * entries, and type 1002 draws one row per ranked entry. The ticket type chooses the header
 * background and the ticket label text. Taps on header slots and rows pass through
 * HeadClickListener and RankClickListener to the registered OnRankItemClickListener as a book id.
 * setHeadList must supply at least three entries before a 1001 item is bound.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.mvp.entry.AuthorTaskRankResult;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class AuthorTaskRankAdapter extends BaseMultiItemQuickAdapter<AuthorTaskRankResult.RankListBean, BaseViewHolder> {


    /**
     * Read directly by HeadClickListener and RankClickListener, which do nothing while it is null.
     */
    OnRankItemClickListener onRankItemClickListener;
    /**
     * Replaced by reference in setHeadList; convert and HeadClickListener read indexes 0 to 2 from
     * it.
     */
    List<AuthorTaskRankResult.RankListBean> headList = new ArrayList<>();
    /**
     * A value of 2 selects the "钻石票" label and the zsp background; any other value, including the
     * default 0, selects "推荐票" and the tuijian background.
     */
    private int ticketType;

    public void setHeadList(List<AuthorTaskRankResult.RankListBean> headList) {
        this.headList = headList;
    }

    public void setOnRankItemClickListener(OnRankItemClickListener onRankItemClickListener) {
        this.onRankItemClickListener = onRankItemClickListener;
    }

    public void setTicketType(int ticketType) {
        this.ticketType = ticketType;
    }

    public int getTicketType() {
        return ticketType;
    }

    /**
     * Registers one layout per view type, so each bean's getViewType must return 1001 or 1002 to
     * be drawn.
     */
    public AuthorTaskRankAdapter(List<AuthorTaskRankResult.RankListBean> data) {
        super(data);
        this.addItemType(1001, R.layout.author_task_vp_item_layout);
        this.addItemType(1002, R.layout.author_task_recommend_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, AuthorTaskRankResult.RankListBean item) {
        switch (item.getViewType()) {
            case 1001:
                // The header is fixed at 290dp, the same height the fragment uses as
                // cover_bg_height when ScrollListener computes scroll progress.
                float device_width = DensityUtil.dip2px(ReaderApplication.getContext(), 290);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (int) device_width);
                helper.getView(R.id.rl_bg).setLayoutParams(layoutParams);
                helper.getView(R.id.rl_bg).setBackgroundResource(ticketType == 2 ? R.drawable.author_task_zsp_bg : R.drawable.author_task_tuijian_bg);
                // The helper lookups are 1-based, hence i + 1; a head list shorter than three
                // entries throws IndexOutOfBoundsException here.
                for (int i = 0; i < 3; i++) {
                    ImageLoader.getInstance().displayImage("https://b.bookimg.example" + headList.get(i).getImageUrl(), getHeadImg(i + 1, helper), ImageLoaderOptUtils.getBookCoverOpt());
                    getHeadNameView(i + 1, helper).setText(headList.get(i).getBookName());
                    helper.getView(R.id.tv_ticket_one).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_ticket_two).setVisibility(View.VISIBLE);
                    helper.getView(R.id.tv_ticket_three).setVisibility(View.VISIBLE);
                    // The count and label are joined directly, so 120 tickets with ticketType 2
                    // shows "120钻石票".
                    getHeadTicketView(i + 1, helper).setText(headList.get(i).getBookTickets() + (ticketType == 2 ? "钻石票" : "推荐票"));
                }
                LinearLayout[] headLayouts = {
                        (LinearLayout) helper.getView(R.id.ll_top_one),
                        (LinearLayout) helper.getView(R.id.ll_top_two),
                        (LinearLayout) helper.getView(R.id.ll_top_three)
                };
                // Each slot's listener keeps only its index and reads headList at click time, not
                // at bind time.
                for (int i = 0; i < 3; i++) {
                    headLayouts[i].setOnClickListener(new HeadClickListener(this, i));
                }
                helper.getView(R.id.tv_bottom_line).setVisibility(View.GONE);

                break;

            case 1002:

                ImageLoader.getInstance().displayImage("https://b.bookimg.example" + item.getImageUrl(), (ImageView) helper.getView(R.id.iv_book_img), ImageLoaderOptUtils.getBookCoverOpt());
                // The displayed rank is offset by three because the header holds ranks 1 to 3; the
                // row at layout position 1 shows "4".
                helper.setText(R.id.tv_num, (helper.getLayoutPosition() + 3) + "");
                helper.setText(R.id.book_name, item.getBookName());
                helper.setText(R.id.tv_ticket, item.getBookTickets() + "");
                helper.setText(R.id.tv_num_count, ticketType == 2 ? "钻石票" : "推荐票");
                helper.setText(R.id.author, item.getUserName());
                helper.getView(R.id.ll_rank_item).setOnClickListener(new RankClickListener(this, item));
                // The divider is hidden only on adapter position 1, the first row directly under
                // the header.
                helper.getView(R.id.tv_line).setVisibility(1 == helper.getAdapterPosition() ? View.GONE : View.VISIBLE);
                break;
        }

    }

    /**
     * Maps a 1-based slot to its cover view; any value other than 1 or 2 falls through to the
     * third slot.
     */
    private ImageView getHeadImg(int pos, BaseViewHolder helper) {
        switch (pos) {
            case 1:
                return (ImageView) helper.getView(R.id.iv_book_one);
            case 2:

                return (ImageView) helper.getView(R.id.iv_book_two);
            default:
                return (ImageView) helper.getView(R.id.iv_book_three);
        }

    }

    private TextView getHeadNameView(int pos, BaseViewHolder helper) {
        switch (pos) {
            case 1:
                return (TextView) helper.getView(R.id.tv_book_name_one);
            case 2:

                return (TextView) helper.getView(R.id.tv_book_name_two);
            default:
                return (TextView) helper.getView(R.id.tv_book_name_three);
        }

    }

    private TextView getHeadTicketView(int pos, BaseViewHolder helper) {
        switch (pos) {
            case 1:
                return (TextView) helper.getView(R.id.tv_ticket_one);
            case 2:
                return (TextView) helper.getView(R.id.tv_ticket_two);
            default:
                return (TextView) helper.getView(R.id.tv_ticket_three);
        }
    }

    /**
     * Receives the book id of whichever header slot or row was tapped.
     */
    public interface OnRankItemClickListener {
        void onItemClick(int bookId);
    }


}
