/*
 * Supplies the result rows of the monthly search as one section of a vlayout DelegateAdapter, laid
 * out as a single column with a 1-pixel divider. It keeps its own copy of the results: setData
 * replaces them and addData appends a page, and both refresh the rows. Each bound row stores its
 * book id in the row view's tag, and a tap reads that tag and hands the id to the
 * OnMonthlyShelfViewClickListener.
 */
package com.solviro.reader.activity.home.monthly;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.android.vlayout.DelegateAdapter;
import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.views.OnMonthlyShelfViewClickListener;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class MonthlySearchAdapter extends DelegateAdapter.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    /**
     * Owned by the adapter: the constructor, setData and addData copy entries into it, so later
     * changes to a caller's list do not reach the rows.
     */
    List<BookLibrarySortResult.DataBean.ContentBean> contentList = new ArrayList<>();
    OnMonthlyShelfViewClickListener listener;

    public MonthlySearchAdapter(Context context, List<BookLibrarySortResult.DataBean.ContentBean> contentList, OnMonthlyShelfViewClickListener onMonthlyShelfViewClickListener) {
        this.context = context;
        this.contentList.addAll(contentList);
        this.listener = onMonthlyShelfViewClickListener;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        LinearLayoutHelper linearLayoutHelper = new LinearLayoutHelper();
        linearLayoutHelper.setDividerHeight(1);
        return linearLayoutHelper;
    }

    public void setData(List<BookLibrarySortResult.DataBean.ContentBean> contentList) {
        this.contentList.clear();
        this.contentList.addAll(contentList);
        notifyDataSetChanged();
    }

    public void addData(List<BookLibrarySortResult.DataBean.ContentBean> contentList) {
        this.contentList.addAll(contentList);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final View mView = LayoutInflater.from(context).inflate(R.layout.layout_two_column_item, parent, false);
        // The click reads the id that onBindViewHolder put in the tag, so it depends on the row
        // having been bound.
        mView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    // The tag holds the value of getId() boxed as an Integer, which is why it is
                    // cast back to Integer here.
                    int id = (Integer) mView.getTag();
                    listener.onBookViewItemClick(id);
                }
            }
        });
        return new ViewHolder1(mView);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row reports type 9, the type whose recycle pool MonthlySearchActivity sets to hold
        // 10 views.
        return 9;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookLibrarySortResult.DataBean.ContentBean bookInfoBean = contentList.get(position);
        // A null entry is skipped, so nothing is written into that row view.
        if (bookInfoBean != null) {
            ViewHolder1 holder1 = (ViewHolder1) holder;
            holder1.itemView.setTag(bookInfoBean.getId());
            holder1.nameView.setText(bookInfoBean.getName());
            holder1.authorView.setText(bookInfoBean.getAuthorname());
            holder1.introduceView.setText(bookInfoBean.getIntroduce());
            String sort = bookInfoBean.getSortname();
            // Without a sort name, the label is set to GONE so it takes no space in the row.
            if (StringUtil.strNotNull(sort)) {
                holder1.sortView.setText(sort);
                holder1.sortView.setVisibility(View.VISIBLE);
            } else {
                holder1.sortView.setVisibility(View.GONE);
            }
            // The cover address joins a fixed prefix with the small icon path;
            // Constants.IMG_SERVER_DOMAIN goes in front only when the result does not start with
            // "http".
            String coverUrl = "https://b.bookcovers.example" + bookInfoBean.getIconUrlSmall();
            if (StringUtil.strNotNull(coverUrl) && !coverUrl.startsWith("http")) {
                coverUrl = Constants.IMG_SERVER_DOMAIN + coverUrl;
            }
            ImageLoader.getInstance().displayImage(coverUrl, holder1.coverView, ImageLoaderOptUtils.getBookCoverOpt());
        }
    }

    @Override
    public int getItemCount() {
        // Returns 0 when the list is null.
        return contentList == null ? 0 : contentList.size();
    }

    class ViewHolder1 extends RecyclerView.ViewHolder {

        ImageView coverView;
        TextView nameView;
        TextView authorView;
        TextView introduceView;
        TextView sortView;
        View dividerView;

        public ViewHolder1(View itemView) {
            super(itemView);
            coverView = (ImageView) itemView.findViewById(R.id.book_img);
            nameView = (TextView) itemView.findViewById(R.id.book_name);
            authorView = (TextView) itemView.findViewById(R.id.author);
            introduceView = (TextView) itemView.findViewById(R.id.introduce);
            sortView = (TextView) itemView.findViewById(R.id.sort);
            dividerView = itemView.findViewById(R.id.layout_divider);
        }
    }

}
