/*
 * Lists coupons as rows showing a name, a spend condition and an amount, and tracks one selected
 * row marked by an icon. The selection is stored as an index into the list, not as a coupon id.
 * The by-id methods scan for the first row whose "id" matches, and getSelectedCoupon reads the row
 * at the stored index. Changing the selection calls notifyDataSetChanged, so visible rows redraw
 * their icons.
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

import java.util.List;

import org.json.JSONObject;

public class ListAdapterCoupon extends BaseAdapter {
    private Context context;
    private List<JSONObject> list;
    private LayoutInflater inflater;
    /**
     * Defaults to the first row, so a new adapter reports row 0 as selected before any call.
     * Nothing in this class adjusts the index when the list contents change.
     */
    private int selectedPosition =0;// 选中的Item

    public ListAdapterCoupon(Context context, List<JSONObject> list) {
        this.context = context;
        this.list = list;
        inflater = LayoutInflater.from(context);
    }

    // 获取选中的优惠券
    public JSONObject getSelectedCoupon() {
        // Goes through getItem, so a null list yields null.
        return (JSONObject)getItem(selectedPosition);
    }

    public void setSelectedPosition(int position) {
        selectedPosition = position;
        // The redraw lets both the previously selected row and the new one update their icon.
        notifyDataSetChanged();
    }

    // 根据优惠券的id设置选中优惠券
    public void setSelectedPositionByCouponId(int couponId) {
        // If no coupon matches, the current selection stays as it was. If ids repeat, the first
        // matching row wins.
        if (list != null && list.size() > 0) {
            for(int i=0;i<list.size();i++) {
                int id = JsonUtil.getInt(list.get(i),"id");
                if(id==couponId) {
                    setSelectedPosition(i);
                    return;
                }
            }
        }
    }
    /**
     * Returns the index without changing the selection. A miss returns 0, which looks the same as
     * a match in the first row.
     */
    public int getSelectedPositionByCouponId(int couponId) {
        if (list != null && list.size() > 0) {
            for(int i=0;i<list.size();i++) {
                int id = JsonUtil.getInt(list.get(i),"id");
                if(id==couponId) {
                    return i;
                }
            }
        }
        return 0;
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
        return position;
    }

    class ViewHolder {
        ImageView selectedIcon;
        TextView couponName;
        TextView couponDesc;
        TextView couponMoney;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = inflater.inflate(R.layout.list_item_bale_coupon, parent, false);
            holder.selectedIcon = (ImageView) convertView
                    .findViewById(R.id.imageView_coupon_selected);
            holder.couponName = (TextView) convertView.findViewById(R.id.textView_coupon_name);
            holder.couponDesc = (TextView) convertView.findViewById(R.id.textView_coupon_desc);
            holder.couponMoney = (TextView) convertView
                    .findViewById(R.id.textView_coupon_money);
            convertView.setTag(holder);
        }
        else
            holder = (ViewHolder) convertView.getTag();

        JSONObject coupon = (JSONObject)getItem(position);
        if(coupon!=null) {
            String money = JsonUtil.getString(coupon, "price");
            String minMoney = JsonUtil.getString(coupon, "minmum");
            // With price "10" and minmum "50", the name reads 组合套餐10元优惠券 and the description reads
            // 满50元立减10元, meaning spend 50 and save 10.
            String couponName = "组合套餐" + money + "元优惠券";
            String couponDesc = "满" + minMoney + "元立减" + money + "元";

            holder.couponName.setText(couponName);
            holder.couponDesc.setText(couponDesc);
            holder.couponMoney.setText(money);

            // Both branches set the visibility because rows are recycled. INVISIBLE keeps the
            // icon's space, so the row's text does not shift when the selection moves.
            if(position==selectedPosition)
                holder.selectedIcon.setVisibility(View.VISIBLE);
            else
                holder.selectedIcon.setVisibility(View.INVISIBLE);
        }


        return convertView;
    }

}
