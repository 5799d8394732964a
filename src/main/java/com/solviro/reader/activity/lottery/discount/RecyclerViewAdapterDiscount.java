/*
 * A RecyclerView adapter that lays out a discount list as an optional header, one row per JSON
 * offer and a status footer. getItemCount and getItemViewType map each adapter position onto that
 * layout, shifting item indexes by one while the header is shown. onCreateViewHolder picks a
 * layout per type, and onBindViewHolder fills it from the matching JSONObject. Clicks on header,
 * cover, grid and buy views go to listener fields read at click time, so listeners can be set
 * before or after binding. setFooterState changes the footer text and redraws the whole list.
 */
package com.solviro.reader.activity.lottery.discount;

import android.app.Activity;
import android.graphics.Paint;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RecyclerViewAdapterDiscount extends RecyclerView.Adapter {
    public static final int TYPE_HEADER = 0;
    public static final int TYPE_NORMAL = 1;
    public static final int TYPE_FOOTER = 2;
    public static final int TYPE_SINGLE = 3;

    /**
     * Footer states accepted by setFooterState; each maps to one of the three footer strings
     * below.
     */
    public static final int STATE_LOADING = 5;
    public static final int STATE_LOADED  = 6;
    public static final int STATE_ERROR   = 7;
    private static final String STATE_LOADING_STRING = "加载中...";
    private static final String STATE_LOADED_STRING  = "没有更多啦";
    private static final String STATE_ERROR_STRING   = "点击重试";

    /**
     * The caller's list reference, not a copy, so changes made by the caller only show after a
     * notify call.
     */
    List<JSONObject> items;
    Activity activity;
    /**
     * Both flags are set true in the constructor and nothing here changes them, so in practice
     * position 0 is the header and the last position is the footer.
     */
    private boolean showHeader, showFooter;
    private String footerText = "加载中...";

    /**
     * When true, the header row uses the externally supplied headerViewWeb instead of inflating
     * the built-in header layout.
     */
    private boolean showWebHeader = false;
    private View headerViewWeb;
    
    public RecyclerViewAdapterDiscount(Activity activity, List<JSONObject> items, boolean showWebHeader) {
        this.items = items;
        this.activity = activity;
        showHeader = true;
        showFooter = true;
        this.showWebHeader = showWebHeader;
    }

    public void setOnClickCouponListener(OnClickCouponListener onClickCouponListener) {
        this.onClickCouponListener = onClickCouponListener;
    }

    public void setOnClickDetailListener(OnClickDetailListener onClickDetailListener) {
        this.onClickDetailListener = onClickDetailListener;
    }

    /**
     * Must be called before the header holder is created while showWebHeader is true, or
     * MyViewHolderHeaderWeb is built from a null view.
     */
    public void setHeaderViewWeb(View headerViewWeb) {
        this.headerViewWeb = headerViewWeb;
    }

    /**
     * The arguments are the offer name, the sale price text, whether it is already bought, the
     * offer id, the balePrice id and the effective-day count.
     */
    public static interface OnBuyClickListener {
        public void onClickBuy(String name, String price, boolean bought, int id, int balePriceId, int days);
    }
    public static interface OnBookClickListener {
        public void onBookClick(int id);
    }
    public static interface OnClickDetailListener {
        public void onDetailClick();
    }
    public static interface OnClickCouponListener {
        public void onCouponClick();
    }

    /**
     * Left null until the setters run; every click handler checks for null and does nothing
     * without a listener.
     */
    OnBuyClickListener onBuyClickListener;
    OnBookClickListener onBookClickListener;
    OnClickDetailListener onClickDetailListener;
    OnClickCouponListener onClickCouponListener;


    public void setOnBookClickListener(OnBookClickListener onBookClickListener) {
        this.onBookClickListener = onBookClickListener;
    }

    public void setOnBuyClickListener(OnBuyClickListener onBuyClickListener) {
        this.onBuyClickListener = onBuyClickListener;
    }
    
    /**
     * An unknown state leaves footerText unchanged but still triggers a full redraw.
     */
    public void setFooterState(int state) {
        switch (state) {
            case STATE_LOADING:
                footerText = STATE_LOADING_STRING;
                break;
            case STATE_LOADED:
                footerText = STATE_LOADED_STRING;
                break;
            case STATE_ERROR:
                footerText = STATE_ERROR_STRING;
                break;
        }
        // Rebinds every row, not just the footer, so item rows are also refilled.
        notifyDataSetChanged();
    }



    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every branch, including the default, assigns a holder, so null is never returned.
        RecyclerView.ViewHolder holder = null;
        switch (viewType) {
            case TYPE_NORMAL:
                View view1 = LayoutInflater.from(activity).inflate(R.layout.list_item_discount, parent, false);
                holder = new MyViewHolder(view1);
                break;
            case TYPE_HEADER:
                // The web header holder wraps one shared view instead of inflating a fresh layout
                // each time.
                if (showWebHeader) {
                    holder = new MyViewHolderHeaderWeb(headerViewWeb);
                } else {
                    View view2 = LayoutInflater.from(activity).inflate(R.layout.list_item_discount_header, parent, false);
                    holder = new MyViewHolderHeader(view2);
                }
                break;
            case TYPE_FOOTER:
                View view3 = LayoutInflater.from(activity).inflate(R.layout.list_item_discount_footer, parent, false);
                holder = new MyViewHolderFooter(view3);
                break;
            case TYPE_SINGLE:
                View view4 = LayoutInflater.from(activity).inflate(R.layout.list_item_discount_single, parent, false);
                holder = new MyViewHolderSingle(view4);
                break;
            default:
                View view5 = LayoutInflater.from(activity).inflate(R.layout.list_item_discount, parent, false);
                holder = new MyViewHolder(view5);
                break;
        }

        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof MyViewHolder) {
            // Shifts for the header row: with the header shown, position 1 binds items[0].
            JSONObject jsonObject = showHeader ? items.get(position - 1) : items.get(position);
            fillData((MyViewHolder) holder, jsonObject);
        }

        if (holder instanceof MyViewHolderSingle) {
            JSONObject jsonObject = showHeader ? items.get(position - 1) : items.get(position);
            fillDataSingle((MyViewHolderSingle) holder, jsonObject);
        }

        // The header listeners forward to whichever detail and coupon listeners are set when the
        // click happens.
        if (holder instanceof MyViewHolderHeader) {
            ((MyViewHolderHeader) holder).detailText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickDetailListener != null) {
                        onClickDetailListener.onDetailClick();
                    }
                }
            });
            ((MyViewHolderHeader) holder).couponImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCouponListener != null) {
                        onClickCouponListener.onCouponClick();
                    }
                }
            });
        }

        if (holder instanceof MyViewHolderHeaderWeb) {
            ((MyViewHolderHeaderWeb) holder).couponImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickCouponListener != null) {
                        onClickCouponListener.onCouponClick();
                    }
                }
            });
        }

        if (holder instanceof MyViewHolderFooter) {
            fillFooterData((MyViewHolderFooter) holder);
        }
    }

    @Override
    public int getItemCount() {
        // One slot each for the header and the footer plus one per item; for example, 3 items give
        // 5 positions (0 header, 1 to 3 items, 4 footer), and a null list gives 2.
        int count = 0;
        if (showHeader) {
            count++;
        }
        if (showFooter) {
            count++;
        }
        if (items != null) {
            count += items.size();
        }
        return count;
    }
    
    @Override
    public int getItemViewType(int position) {
        int type;
        // Position 0 is the header before any footer or item checks run.
        if (showHeader && position == 0) {
            type = TYPE_HEADER;
        } else {
            if (showFooter) {
                if (showHeader) {
                    if (items != null) {
                        // With the header shown, the footer sits one past the last item, for
                        // example position 4 for 3 items.
                        if (position == items.size() + 1) {
                            type = TYPE_FOOTER;
                        } else {
                            type = TYPE_NORMAL;
                        }
                    } else {
                        // A null list with a header leaves only positions 0 and 1, so 1 is the
                        // footer.
                        if (position == 1) {
                            type = TYPE_FOOTER;
                        } else {
                            type = TYPE_NORMAL;
                        }
                    }
                } else {
                    if (items != null) {
                        if (position == items.size()) {
                            type = TYPE_FOOTER;
                        } else {
                            type = TYPE_NORMAL;
                        }
                    } else {
                        // With no header and no items, the footer is the only row, at position 0.
                        if (position == 0) {
                            type = TYPE_FOOTER;
                        } else {
                            type = TYPE_NORMAL;
                        }
                    }
                }
            } else {
                type = TYPE_NORMAL;
            }
            // 只有一本书的条目使用单本布局
            if (type == TYPE_NORMAL && items != null) {
                // Recomputes the item index the same way onBindViewHolder does, so the type and
                // the bound data refer to the same JSONObject.
                int index = 0;
                if (showHeader && position > 0) {
                    index = position - 1;
                } else {
                    index = position;
                }
                JSONObject jsonObject = items.get(index);
                if (jsonObject != null) {
                    JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "bookList");
                    if (jsonArray != null) {
                        // Offers whose bookList has zero or one entries use the single-book
                        // layout; an offer with no bookList key keeps the grid layout.
                        if (jsonArray.length() <= 1) {
                            type = TYPE_SINGLE;
                        }
                    }
                }
            }
        }
        return type;
    }

    /**
     * 填充 footer 数据
     */
    private void fillFooterData(MyViewHolderFooter holder) {
        // Reads footerText at bind time, which is why setFooterState triggers a redraw after
        // changing it.
        holder.footerLabel.setText(footerText);
    }

    /**
     * 填充 数据 normal
     */
    private void fillData(MyViewHolder holder, JSONObject jsonObject) {
        // The sale price, dates and effective days come from the nested balePrice object, while
        // the name, original price and description come from the offer itself.
        boolean bought = JsonUtil.getBoolean(jsonObject, "bought");
        //balePrice
        JSONObject balePrice = JsonUtil.getJSONObject(jsonObject, "balePrice");
        final String name = JsonUtil.getString(jsonObject, "name");
        final String price = JsonUtil.getString(balePrice, "price");
        String originalPrice = JsonUtil.getString(jsonObject, "originalPrice");
        String description = JsonUtil.getString(jsonObject, "description");
        final String effectiveDate = JsonUtil.getString(balePrice, "effectiveDate");
        long beginTime = JsonUtil.getLong(balePrice, "beginTime");
        long endTime = JsonUtil.getLong(balePrice, "endTime");
        // beginTime and endTime are passed to Date as epoch milliseconds and shown month and day
        // only.
        String beginDateString = DateUtils.getDateMM_dd(new Date(beginTime));
        String endDateString = DateUtils.getDateMM_dd(new Date(endTime));
        holder.titleText.setText(name);
        holder.timeText.setText(String.format("活动时间：%s至%s", beginDateString, endDateString));
        holder.newPriceText.setText(price);
        holder.oldPriceText.setText(String.format("原价 ¥ %s", originalPrice));
        // setFlags replaces every paint flag with strike-through, so anti-aliasing has to be
        // switched back on afterwards.
        holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.oldPriceText.getPaint().setAntiAlias(true);
        holder.introduceText.setText(description);
        if (bought) {
            holder.buyButton.setText("已购买");
        } else {
            holder.buyButton.setText("立即抢购");
        }
        //grid 点击
        JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "bookList");
        // Null entries from a missing bookList leave this list empty, and the grid then shows
        // nothing.
        List<JSONObject> bookList = new ArrayList<>();
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                bookList.add(JsonUtil.getJSONObject(jsonArray, i));
            }
        }
        // A new grid adapter is built on every bind, so a recycled row never keeps the previous
        // offer's books.
        final GridViewAdapterDiscount gridAapter = new GridViewAdapterDiscount(activity, bookList);
        holder.gridView.setAdapter(gridAapter);
        holder.gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Looks the book up through the adapter that was bound to this row, then reports
                // its id.
                JSONObject object = (JSONObject) gridAapter.getItem(position);
                if (onBookClickListener != null) {
                    onBookClickListener.onBookClick(JsonUtil.getInt(object, "id"));
                }
            }
        });
        // Disabling the button stops touch clicks once an offer is bought, so the buy callback is
        // normally reached only with bought false.
        if (bought) {
            holder.buyButton.setEnabled(false);
        } else {
            holder.buyButton.setEnabled(true);
        }
        final boolean b = bought;
        final JSONObject obj = jsonObject;
        final JSONObject balePriceObj = balePrice;
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBuyClickListener != null) {
                    // effectiveDate was read as a string here and is converted with
                    // StringUtil.str2Int only when the button is clicked.
                    onBuyClickListener.onClickBuy(name, price, b, JsonUtil.getInt(obj, "id"), JsonUtil.getInt(balePriceObj, "id"), StringUtil.str2Int(effectiveDate));
                }
            }
        });
    }

    /**
     * 填充 数据 single
     */
    private void fillDataSingle(MyViewHolderSingle holder, JSONObject jsonObject) {
        boolean bought = JsonUtil.getBoolean(jsonObject, "bought");
        //balePrice
        JSONObject balePrice = JsonUtil.getJSONObject(jsonObject, "balePrice");
        final String name = JsonUtil.getString(jsonObject, "name");
        final String price = JsonUtil.getString(balePrice, "price");
        String originalPrice = JsonUtil.getString(jsonObject, "originalPrice");
        // This layout reads effectiveDate directly as an int, and the same number feeds both the
        // limit label and the buy callback.
        final int effectiveDate = JsonUtil.getInt(balePrice, "effectiveDate");
        long beginTime = JsonUtil.getLong(balePrice, "beginTime");
        long endTime = JsonUtil.getLong(balePrice, "endTime");
        String beginDateString = DateUtils.getDateMM_dd(new Date(beginTime));
        String endDateString = DateUtils.getDateMM_dd(new Date(endTime));
        holder.titleText.setText(name);
        holder.timeText.setText(String.format("活动时间：%s至%s", beginDateString, endDateString));
        holder.newPriceText.setText(price);
        holder.oldPriceText.setText(String.format("原价 ¥ %s", originalPrice));
        holder.oldPriceText.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
        holder.oldPriceText.getPaint().setAntiAlias(true);
        String limit = "";
        // At 30000 days or more, the permanent-free text is shown; below that, the day count is
        // shown, for example 7 gives the 7-day limit text.
        if (effectiveDate >= 30000) {
            limit = "永久免费";
        } else {
            limit = "限时：" + effectiveDate + "天";
        }
        holder.limitText.setText(limit);
        if (bought) {
            holder.buyButton.setText("已购买");
        } else {
            holder.buyButton.setText("立即抢购");
        }
        //cover 点击
        JSONArray jsonArray = JsonUtil.getJSONArray(jsonObject, "bookList");
        // Without a bookList, the cover keeps whatever image and click handler the recycled view
        // already had.
        if (jsonArray != null) {
            // Only the first book is used, which matches the one-entry-or-fewer rule that chose
            // this layout.
            final JSONObject bookObject = JsonUtil.getJSONObject(jsonArray, 0);
            holder.coverImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (onBookClickListener != null) {
                        onBookClickListener.onBookClick(JsonUtil.getInt(bookObject, "id"));
                    }
                }
            });
            String coverUrl = JsonUtil.getString(bookObject, "cover");
            if (coverUrl != null) {
                // Only URLs not already starting with http get the fixed image host prefixed; a
                // null cover stays null.
                if (!coverUrl.startsWith("http")) {
                    // 封面为相对路径时补全图片域名
                    coverUrl = "https://img.example" + coverUrl;
                }
            }
            // The image loader is given the holder's ImageView, so the cover loads into whichever
            // row is currently bound there.
            ImageLoader.getInstance().displayImage(coverUrl, holder.coverImage);
        }
        if (bought) {
            holder.buyButton.setEnabled(false);
        } else {
            holder.buyButton.setEnabled(true);
        }
        final boolean b = bought;
        final JSONObject obj = jsonObject;
        final JSONObject balePriceObj = balePrice;
        holder.buyButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onBuyClickListener != null) {
                    // Passes the int effectiveDate read at bind time, unlike the grid row, which
                    // parses a string on click.
                    onBuyClickListener.onClickBuy(name, price, b, JsonUtil.getInt(obj, "id"), JsonUtil.getInt(balePriceObj, "id"), effectiveDate);
                }
            }
        });
    }


    /**
     * Holds the grid-row views looked up once by id, so binding only sets text, an adapter and
     * listeners.
     */
    static class MyViewHolder extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView timeText;
        TextView newPriceText;
        TextView oldPriceText;
        TextView introduceText;
        TextView buyButton;
        GridView gridView;

        public MyViewHolder(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.textView_discount_title);
            timeText = (TextView) v.findViewById(R.id.textView_discount_time);
            newPriceText = (TextView) v.findViewById(R.id.textView_discount_price_new);
            oldPriceText = (TextView) v.findViewById(R.id.textView_discount_price_old);
            introduceText = (TextView) v.findViewById(R.id.textView_discount_introduce);
            buyButton = (TextView) v.findViewById(R.id.button_discount_buy);
            gridView = (GridView) v.findViewById(R.id.gridView_discount);
        }
    }

    /**
     * Same ids as the grid row for the shared text fields, plus a limit label and a cover image in
     * place of the grid and description.
     */
    static class MyViewHolderSingle extends RecyclerView.ViewHolder {
        TextView titleText;
        TextView timeText;
        TextView newPriceText;
        TextView oldPriceText;
        TextView limitText;
        TextView buyButton;
        ImageView coverImage;

        public MyViewHolderSingle(View v) {
            super(v);
            titleText = (TextView) v.findViewById(R.id.textView_discount_title);
            timeText = (TextView) v.findViewById(R.id.textView_discount_time);
            newPriceText = (TextView) v.findViewById(R.id.textView_discount_price_new);
            oldPriceText = (TextView) v.findViewById(R.id.textView_discount_price_old);
            limitText = (TextView) v.findViewById(R.id.textView_discount_limit);
            buyButton = (TextView) v.findViewById(R.id.button_discount_buy);
            coverImage = (ImageView) v.findViewById(R.id.img_book_cover);
        }
    }

    static class MyViewHolderHeaderWeb extends RecyclerView.ViewHolder {
        ImageView couponImage;
        WebView webView;

        /**
         * The ids are looked up inside the supplied web header view, so that view must contain
         * both of them.
         */
        public MyViewHolderHeaderWeb(View v) {
            super(v);
            webView = (WebView) v.findViewById(R.id.webView_discount);
            couponImage = (ImageView) v.findViewById(R.id.imageView_discount_header_coupon);
        }
    }

    static class MyViewHolderHeader extends RecyclerView.ViewHolder {
        ImageView headerImage;
        ImageView couponImage;
        TextView  detailText;

        public MyViewHolderHeader(View v) {
            super(v);
            headerImage = (ImageView) v.findViewById(R.id.imageView_discount_header);
            detailText = (TextView) v.findViewById(R.id.textView_discount_header_detail);
            couponImage = (ImageView) v.findViewById(R.id.imageView_discount_header_coupon);
        }
    }

    /**
     * The footer shows only the state text set through setFooterState.
     */
    static class MyViewHolderFooter extends RecyclerView.ViewHolder {
        TextView footerLabel;

        public MyViewHolderFooter(View v) {
            super(v);
            footerLabel = (TextView) v.findViewById(R.id.text_view);
        }
    }

}
