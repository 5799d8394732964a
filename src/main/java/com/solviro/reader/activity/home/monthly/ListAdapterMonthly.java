/*
 * Shows purchasable plans, each held as a JSONObject, as rows of a ListView. getView inflates a
 * row only once, caches its four text views in a ViewHolder stored as the row's tag, and on reuse
 * only rebinds text, visibility and the buy-button click handler. A click on the buy text passes
 * that row's JSONObject to whatever OnMonthlyChickListener is set at the moment of the click.
 */
package com.solviro.reader.activity.home.monthly;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.JsonUtil;

import java.util.List;

import org.json.JSONObject;

public class ListAdapterMonthly extends BaseAdapter {

	private Context context;
	/**
	 * Kept by reference, so the owner can add items to this same list and then call
	 * notifyDataSetChanged.
	 */
	private List<JSONObject> list;

	public ListAdapterMonthly(Context context, List<JSONObject> list) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		// A null list counts as empty, so the ListView draws no rows.
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Read inside each click rather than at bind time, so a listener set after rows are drawn
	 * still receives clicks; while it is null, clicks do nothing.
	 */
	OnMonthlyChickListener onMonthlyChickListener;

	public void setOnMonthlyChickListener(
			OnMonthlyChickListener onMonthlyChickListener) {
		this.onMonthlyChickListener = onMonthlyChickListener;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_item_monthly, parent, false);
			holder.nameView = (TextView) convertView
					.findViewById(R.id.textView_monthly_name);
			holder.descView = (TextView) convertView
					.findViewById(R.id.textView_monthly_desc);
			holder.buyView = (TextView) convertView
					.findViewById(R.id.textView_monthly_buy);
			holder.recommendView = (TextView) convertView
					.findViewById(R.id.textView_monthly_recommend);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		final JSONObject object = list.get(position);
		int discount = JsonUtil.getInt(object, "discount");
		int money = JsonUtil.getInt(object, "money");
		int intVal = JsonUtil.getInt(object, "intVal");
		String showText = money + "岩币 / 月";
		// With a discount, the text shows the saving and a monthly rate from integer division,
		// e.g. discount 10, money 90, intVal 3 gives 省10岩币，30岩币 / 月; without one, money itself is
		// shown per month.
		if (discount > 0) {
			showText = "省" + discount + "岩币，" + money / intVal + "岩币 / 月";
		}
		holder.nameView.setText(JsonUtil.getString(object, "desc"));
		holder.descView.setText(showText);
		String price = money + "岩币";
		holder.buyView.setText(price);
		holder.recommendView.setVisibility(JsonUtil.getBoolean(object, "flag") ? View.VISIBLE : View.GONE);
		// A new listener is set on every bind so that a reused row reports its current item, not
		// the item it was first built for.
		holder.buyView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (onMonthlyChickListener != null) {
					onMonthlyChickListener.onMonthlyClick(object);
				}
			}
		});
		return convertView;
	}

	public interface OnMonthlyChickListener {
		void onMonthlyClick(JSONObject jsonObject);
	}

	static class ViewHolder {
		TextView nameView, descView, buyView, recommendView;
	}
}
