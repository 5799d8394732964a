/*
 * Binds a list of donation records, each a JSONObject, to rows that show the donor's avatar, name,
 * donated count with a type icon, and creation time. getView reuses recycled rows through a
 * ViewHolder stored as the row's tag, so each inflated row looks up its child views only once. The
 * list reference is kept as given, and getCount and getItem treat a null list as empty.
 */
package com.solviro.reader.activity.donate;

import android.content.Context;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumDonateType;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class DonateAdapter extends BaseAdapter {

    private List<JSONObject> list;
    private LayoutInflater inflater;
    private Context context;

    public DonateAdapter(Context context, List<JSONObject> list) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.list = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, so the list view shows nothing instead of failing.
        return list == null ? 0 : list.size();
    }

    @Override
    public Object getItem(int position) {
        return list == null ? null : list.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids stay stable only while the list order is
        // unchanged.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        JSONObject json = list.get(position);
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // four child views are cached in a ViewHolder tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.activity_more_item, null);
            holder = new ViewHolder();
            holder.header = ((ImageView) convertView.findViewById(R.id.img_head));
            holder.userName = ((TextView) convertView.findViewById(R.id.user_name));
            holder.count = ((TextView) convertView.findViewById(R.id.count));
            holder.createTime = ((TextView) convertView.findViewById(R.id.create_time));
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String headerUrl = JsonUtil.getString(json, "iconUrlSmall");
        String userName = JsonUtil.getString(json, "userName");
        int count = JsonUtil.getInt(json, "count");
        String createTime = JsonUtil.getString(json, "createTime");
        EnumDonateType donateType = EnumDonateType.getEnum(JsonUtil.getInt(json, "type"));
        // Relative paths get the image server domain prefixed, while absolute ones (https
        // included) pass through unchanged; for example "/a.png" becomes IMG_SERVER_DOMAIN +
        // "/a.png".
        if (headerUrl != null && !headerUrl.startsWith("http")) {
            headerUrl = Constants.IMG_SERVER_DOMAIN + headerUrl;
        }

        ImageLoader.getInstance().displayImage(headerUrl, holder.header,
                ImageLoaderOptUtils.getHeaderOpt());

        System.out.println("--->iconUrl=" + headerUrl);

        holder.userName.setText(userName);
        // The count is rendered as HTML so that only the number takes the donate_money_color
        // color; for a count of 3 the row shows "× 3" with the 3 colored.
        holder.count.setText(Html.fromHtml("× <font color='"
                + context.getString(R.string.donate_money_color) + "'>" + count + "</font>")
        );
        // An unknown type clears the icon, so a recycled row does not keep the icon it had before.
        if (donateType != null) {
            holder.count.setCompoundDrawablesWithIntrinsicBounds(donateType.getResId(), 0, 0, 0);
        } else {
            holder.count.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
        holder.createTime.setText(createTime);

        return convertView;
    }

    /**
     * Holds the row's child views so recycled rows skip findViewById.
     */
    public static class ViewHolder {
        public ImageView header;
        public TextView userName;
        public TextView count;
        public TextView createTime;

    }

}
