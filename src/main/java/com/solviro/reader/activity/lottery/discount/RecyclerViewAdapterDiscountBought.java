/*
 * Lists bought packages in a RecyclerView, with one extra footer row whose text follows the
 * loading state. Each package row shows its name, description and price, an "overdue" label, and a
 * disabled button. Each row also fills a GridView from the package's bookList through a fresh
 * GridViewAdapterDiscountBought, which receives the overdue flag. A tap on a book in any grid goes
 * to the single OnBookClickListener with the book's id, name and JSON. setFooterState changes the
 * footer text and rebinds every row.
 */
package com.solviro.reader.activity.lottery.discount;

import android.app.Activity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 已购套餐: one row per bought package with its books in a grid, then a footer row with the
 * loading state. A package flagged overdue marks all its books.
 */
public class RecyclerViewAdapterDiscountBought extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;

    /**
     * Footer states accepted by setFooterState; any other value keeps the current text but still
     * rebinds.
     */
    public static final int STATE_LOADING = 5;
    public static final int STATE_LOADED = 6;
    public static final int STATE_ERROR = 7;

    private List<JSONObject> items;
    private Activity activity;
    private String footerText = "加载中...";
    private OnBookClickListener onBookClickListener;

    public RecyclerViewAdapterDiscountBought(Activity activity, List<JSONObject> items) {
        this.activity = activity;
        this.items = items;
    }

    public interface OnBookClickListener {
        void onBookClick(int id, String name, JSONObject book);
    }

    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        this.onBookClickListener = onBookClickListener;
    }

    public void setFooterState(int state) {
        switch (state) {
            case STATE_LOADING:
                footerText = "加载中...";
                break;
            case STATE_LOADED:
                footerText = "没有更多啦";
                break;
            case STATE_ERROR:
                footerText = "点击重试";
                break;
        }
        // Rebinds every row, not just the footer, so each visible grid adapter is built again.
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The footer is always the last position; with no items, position 0 is the footer.
        return position == getItemCount() - 1 ? TYPE_FOOTER : TYPE_NORMAL;
    }

    @Override
    public int getItemCount() {
        // One more than the item count for the footer, so a null or empty list still shows the
        // footer alone.
        return (items == null ? 0 : items.size()) + 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new MyViewHolderFooter(LayoutInflater.from(activity).inflate(R.layout.list_item_discount_footer, parent, false));
        }
        return new MyViewHolder(LayoutInflater.from(activity).inflate(R.layout.list_item_discount, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The row kind comes from the holder's class, which onCreateViewHolder chose from
        // getItemViewType.
        if (holder instanceof MyViewHolderFooter) {
            ((MyViewHolderFooter) holder).footerLabel.setText(footerText);
            return;
        }
        MyViewHolder viewHolder = (MyViewHolder) holder;
        JSONObject jsonObject = items.get(position);
        // The same flag drives the label text and is handed to the grid adapter for the books.
        boolean overdue = JsonUtil.getBoolean(jsonObject, "overdue");
        JSONObject balePrice = JsonUtil.getJSONObject(jsonObject, "balePrice");
        viewHolder.titleText.setText(JsonUtil.getString(jsonObject, "name"));
        // Sets an empty string when not overdue so that a recycled row does not keep an old label.
        viewHolder.timeText.setText(overdue ? "已过期" : "");
        viewHolder.introduceText.setText(JsonUtil.getString(jsonObject, "description"));
        viewHolder.newPriceText.setText(JsonUtil.getString(balePrice, "price"));
        // Every row here is already bought, so the button always reads as bought and cannot be
        // pressed.
        viewHolder.buyButton.setText("已购买");
        viewHolder.buyButton.setEnabled(false);

        JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "bookList");
        List<JSONObject> bookList = new ArrayList<>();
        // When jsonArray is null the loop adds nothing and the grid is empty.
        for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
            bookList.add(JsonUtil.getJSONObject(jsonArray, i));
        }
        // Declared final so the click listener below reads from this row's own adapter.
        final GridViewAdapterDiscountBought gridAdapter = new GridViewAdapterDiscountBought(activity, bookList, overdue);
        viewHolder.gridView.setAdapter(gridAdapter);
        viewHolder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // This position is the index inside the grid, not the outer row position it
                // shadows.
                JSONObject book = (JSONObject) gridAdapter.getItem(position);
                // The listener is checked when the tap happens, so one set after binding still
                // receives clicks.
                if (onBookClickListener != null) {
                    onBookClickListener.onBookClick(JsonUtil.getInt(book, "id"), JsonUtil.getString(book, "name"), book);
                }
            }
        });
    }

    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView timeText;
        TextView newPriceText;
        TextView introduceText;
        TextView buyButton;
        GridView gridView;

        MyViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.textView_discount_title);
            timeText = (TextView) v.findViewById(R.id.textView_discount_time);
            newPriceText = (TextView) v.findViewById(R.id.textView_discount_price_new);
            introduceText = (TextView) v.findViewById(R.id.textView_discount_introduce);
            buyButton = (TextView) v.findViewById(R.id.button_discount_buy);
            gridView = (GridView) v.findViewById(R.id.gridView_discount);
        }
    }

    static class MyViewHolderFooter extends RecyclerView.ViewHolder {
        TextView footerLabel;

        MyViewHolderFooter(View v) {
            super(v);
            footerLabel = (TextView) v.findViewById(R.id.text_view);
        }
    }
}
