/*
 * Binds a list of JSON book entries into a RecyclerView of cover-and-title cells, taken from each
 * entry's "cover" and "name" keys. onCreateViewHolder inflates a cell and caches its image and
 * text views in the holder. onBindViewHolder works out the cover URL and shows either that image
 * or a default cover, depending on the app's image setting. It also wires clicks to an optional
 * listener that receives the cell view and its position.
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

public class BookBaleRecyclerAdapter extends RecyclerView.Adapter<BookBaleRecyclerAdapter.ViewHolder> {
    private LayoutInflater mInflater;
    private List<JSONObject> jsonObjectList;
    /**
     * Optional. It is read at bind time, so only cells bound after it is set get a click handler.
     */
    OnRecyclerItemClickListener mOnRecyclerItemClickListener;

    public void setOnRecyclerItemClickListener(OnRecyclerItemClickListener mOnRecyclerItemClickListener) {
        this.mOnRecyclerItemClickListener = mOnRecyclerItemClickListener;
    }

    public BookBaleRecyclerAdapter(Context context, List<JSONObject> jsonObjectList) {
        this.mInflater = LayoutInflater.from(context);
        this.jsonObjectList = jsonObjectList;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.list_item_book_detail_bale_item, null);
        ViewHolder holder = new ViewHolder(view);
        holder.bookImage = (ImageView) view.findViewById(R.id.bale_book_img);
        holder.bookName = (TextView) view.findViewById(R.id.bale_book_name);
        return holder;
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        JSONObject jsonObject = jsonObjectList.get(position);
        String iconUrl = JsonUtil.getString(jsonObject, "cover");
        String name = JsonUtil.getString(jsonObject, "name");
        String url;
        if (StringUtil.strNotNull(iconUrl) && iconUrl.startsWith("http")) {
            url = iconUrl;
        } else {
            url = "https://img.example" + iconUrl;
        }
        // When the app turns images off, a bundled placeholder is set instead. This also replaces
        // any cover still showing on a recycled cell.
        if (ReaderApplication.getInstance().showImage()) {
            ImageLoader.getInstance().displayImage(url, holder.bookImage, ImageLoaderOptUtils.getBookCoverOpt());
        } else {
            holder.bookImage.setImageResource(R.drawable.default_cover);
        }
        holder.bookName.setText(name);
        // Without a listener no click handler is attached in this bind. The listener is given the
        // position captured when the cell was bound.
        if (mOnRecyclerItemClickListener != null) {
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnRecyclerItemClickListener.onItemClick(holder.itemView, position);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // The list is read directly, so it must be non-null; its size is the item count.
        return jsonObjectList.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView bookImage;
        TextView bookName;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(View view, int position);
    }
}
