/*
 * Binds a list of book JSON objects to grid cells. Each cell shows the book's name and a cover
 * image that the shared ImageLoader loads asynchronously. Cells are recycled: getView inflates a
 * layout only when no convertView is supplied. It caches the child views in a ViewHolder tag, so
 * later bindings skip the findViewById lookups.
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

public class GridViewAdapterDiscount extends BaseAdapter {
	private Context context;
	private List<JSONObject> list;
	private LayoutInflater inflater;

	public GridViewAdapterDiscount(Context context, List<JSONObject> list) {
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the grid shows no cells instead of failing.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list == null ? null : list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The id is the position scaled by 100 (position 3 gives 300), so it carries no book
		// identity.
		return position * 100;
	}

	static class ViewHolder {
		TextView bookName;
		ImageView coverImage;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		JSONObject book = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.list_item_discount_book, parent, false);
			holder = new ViewHolder();
			holder.bookName = (TextView) convertView.findViewById( R.id.book_name);
			holder.coverImage = (ImageView) convertView.findViewById( R.id.img_book_cover);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		String bookNameString = JsonUtil.getString(book, "name");
		holder.bookName.setText(bookNameString);
		String cover = JsonUtil.getString(book, "cover");
		String coverUrl = cover;
		// A relative cover path gets the image host prepended. A value that already starts with
		// "http" is used as is, and a null cover reaches the loader unchanged.
		if (cover != null && !cover.startsWith("http")) {
			coverUrl = "https://img.example" + cover;
		}
		ImageLoader.getInstance().displayImage(coverUrl, holder.coverImage);

		return convertView;
	}

}
