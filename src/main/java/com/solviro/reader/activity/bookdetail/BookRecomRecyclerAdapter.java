/*
 * Shows recommended books from a list of JSON objects as image-and-name cells in a RecyclerView.
 * Each bind reads "iconUrlSmall" and "name" from the item and completes relative icon paths with
 * the image host. It then shows the icon or a default cover, depending on the app's image setting.
 * Clicks pass the item's whole JSONObject to an optional RecomItemClickListener. The backing list
 * can be swapped through setDisplayList, and both the count and each click read whichever list is
 * current.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class BookRecomRecyclerAdapter extends RecyclerView.Adapter<BookRecomRecyclerAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    List<JSONObject> displayList;

    public List<JSONObject> getDisplayList() {
        return displayList;
    }

    /**
     * Replaces the list that getItemCount, binding and click handling all read. The view reflects
     * the new list only after the adapter is notified.
     */
    public void setDisplayList(List<JSONObject> displayList) {
        this.displayList = displayList;
    }

    public BookRecomRecyclerAdapter(Context context, List<JSONObject> displayList) {
        this.mInflater = LayoutInflater.from(context);
        this.displayList = displayList;
    }

    RecomItemClickListener recomItemClickListener;

    public void setRecomItemClickListener(RecomItemClickListener recomItemClickListener) {
        this.recomItemClickListener = recomItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int position) {
        // Inflates against the parent without attaching, so the cell's layout params are built for
        // the RecyclerView.
        View view = mInflater.inflate(R.layout.list_item_book_detail_recommend2_item, parent, false);
        ViewHolder holder = new ViewHolder(view);
        holder.recomImage = (ImageView) view.findViewById(R.id.recommend_book_img);
        holder.recomName = (TextView) view.findViewById(R.id.recommend_book_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        String url = JsonUtil.getString(displayList.get(position), "iconUrlSmall");
        if (StringUtil.strNotNull(url) && !url.startsWith("http")) {
            url = "https://img.example" + url;
        }
        // With images turned off, the placeholder also overwrites any cover left on a recycled
        // cell.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(url, holder.recomImage, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            holder.recomImage.setImageResource(R.drawable.default_cover);
        }
        holder.recomName.setText(JsonUtil.getString(displayList.get(position), "name"));
        if (recomItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The position is the one captured at bind time. Checking it against the
                    // current list size keeps a click from going out of range after the list is
                    // replaced with a shorter one.
                    if (position < displayList.size()) {
                        recomItemClickListener.RecomItemClick(displayList.get(position));
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // displayList must be non-null here.
        return displayList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView recomImage;
        TextView recomName;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Receives the clicked item's JSONObject rather than its position.
     */
    public interface RecomItemClickListener {
        void RecomItemClick(JSONObject jsonObject);
    }
}
