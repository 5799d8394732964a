/*
 * Binds books already bought through a coupon bundle to grid cells in the same way as the discount
 * book grid, and adds an overdue badge to each cell. The isOverdue flag is fixed for the whole
 * adapter instance, so either every cell in one grid shows the badge or none does. Showing a
 * different overdue state takes a new adapter.
 */
package com.solviro.reader.activity.lottery.discount;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

// 优惠券包，已购优惠券book的适配器类
public class GridViewAdapterDiscountBought extends BaseAdapter {
	private Context context;
	private List<JSONObject> list;
	private LayoutInflater inflater;
	/**
	 * Set once in the constructor and applied to every cell, not to each book separately.
	 */
	private boolean isOverdue;

	public GridViewAdapterDiscountBought(Context context, List<JSONObject> list, boolean isOverdue) {
		this.context = context;
		this.list = list;
		this.isOverdue = isOverdue;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Position times 100, so position 2 gives 200.
		return position * 100;
	}

	static class ViewHolder {
		TextView bookName;
		ImageView coverImage;
		ImageView overdueStatus;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		JSONObject book = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_discount_book_bought, parent, false);
			holder = new ViewHolder();
			holder.bookName = (TextView) convertView.findViewById( R.id.book_name);
			holder.coverImage = (ImageView) convertView.findViewById( R.id.img_book_cover);
			holder.overdueStatus = (ImageView) convertView.findViewById( R.id.status_overdue);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String bookNameString = JsonUtil.getString(book, "name");
		holder.bookName.setText(bookNameString);
		String cover = JsonUtil.getString(book, "cover");
		String coverUrl = cover;
		// A cover without an http prefix gets the image host prepended, while full URLs and null
		// pass through unchanged.
		if (cover != null && !cover.startsWith("http")) {
			coverUrl = "https://img.example" + cover;
		}
		ImageLoader.getInstance().displayImage(coverUrl, holder.coverImage);
		// The visibility is set on every bind because a recycled cell keeps the state of the book
		// it showed before. GONE also removes the badge's space from the layout.
		holder.overdueStatus.setVisibility(isOverdue ? View.VISIBLE : View.GONE);

		return convertView;
	}
}
