/*
 * Lists feedback messages held as JSONObjects and draws each with an admin or a user layout,
 * chosen by its send flag. Rows are recycled through a ViewCache kept in the view tag. User rows
 * get the account icon from ImageLoader when one is configured. Message text is turned into
 * emoticon spans, and a time header appears only when a message comes more than a minute after the
 * previous one.
 */
package com.solviro.reader.activity.setting;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseHomeAdapter;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.Date;
import java.util.List;

import org.json.JSONObject;

public class FeedbackAdapter extends BaseHomeAdapter {

    private final int ITEM_TYPE_ADMIN = 0;
    private final int ITEM_TYPE_USER = 1;

    private String iconUrl;
    private Bitmap userHead;

    public FeedbackAdapter(Context context, List<JSONObject> feedbackList) {

        super(context, 0, feedbackList);

        // When ConfigService has a userIcon value that StringUtil.strNotNull accepts, it is
        // prefixed with the image server domain. Otherwise getView loads no icon.
        iconUrl = ConfigService.getStringValue("userIcon");
        if (StringUtil.strNotNull(iconUrl)) {
            iconUrl = Constants.IMG_SERVER_DOMAIN + iconUrl;
        }

        userHead = BitmapFactory.decodeResource(context.getResources(), R.drawable.head_pic);
    }

    public int getItemViewType(int position) {
        // A message whose send flag JsonUtil reads as false is an admin reply; send true marks the
        // user's own message.
        boolean isAdmin = !JsonUtil.getBoolean(getItem(position),"send");
        return isAdmin ? ITEM_TYPE_ADMIN : ITEM_TYPE_USER;
    }

    public int getViewTypeCount() {
        return 3;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        final JSONObject feedback = getItem(position);
        boolean isAdmin = !JsonUtil.getBoolean(feedback, "send");

        ViewCache viewCache;
        int type = getItemViewType(position);

        // A row is inflated only when no view is offered for reuse. ListView offers only views of
        // the type reported by getItemViewType, so an admin row is not reused for a user message.
        if(convertView==null){

            switch (type) {
                case ITEM_TYPE_ADMIN:
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.feedback_item_admin, parent,false);
                    break;
                case ITEM_TYPE_USER:
                    convertView = LayoutInflater.from(getContext()).inflate(R.layout.feedback_item_user, parent,false);
                    break;
            }

            // The child views are looked up once and stored in the tag, so recycled rows skip
            // findViewById.
            viewCache = new ViewCache();
            viewCache.headImageView = (ImageView) convertView.findViewById(R.id.img_head);
            viewCache.textBody = (TextView) convertView.findViewById(R.id.text_body);
            viewCache.textTime = (TextView) convertView.findViewById(R.id.text_time);
            viewCache.timeLine = (RelativeLayout) convertView.findViewById(R.id.time_line);
            convertView.setTag(viewCache);
        }
        else{
            viewCache = (ViewCache) convertView.getTag();
        }

        // Only user rows load an icon; admin rows are left as inflated or recycled.
        if (!isAdmin) {
            if (StringUtil.strNotNull(iconUrl)) {
                ImageLoader.getInstance().displayImage(iconUrl,viewCache.headImageView,
                        ImageLoaderOptUtils.getFeedBackOpt());
            }
        }

        String feedbackContent = JsonUtil.getString(feedback, "content");
        // The converted text is set as SPANNABLE so that its emoticon spans can be displayed.
        viewCache.textBody.setText(EnumEmoticon.textToEmotion(feedbackContent,
                getContext()), TextView.BufferType.SPANNABLE);

        // The time is in milliseconds, since it is passed straight to new Date.
        long time = JsonUtil.getLong(feedback, "time");
        if (showTime(position, time)) {
            viewCache.timeLine.setVisibility(View.VISIBLE);
            viewCache.textTime.setText(DateUtils.getDate(new Date(time)));
        }
        else {
            viewCache.timeLine.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * 是否显示时间
     * 根据前一条反馈记录的时间与当前反馈时间相差一分钟决定是否显示时间
     * @param position 反馈记录的位置
     * @param time 当前反馈记录的时间
     * @return 是否显示时间
     */
    private boolean showTime(int position, long time) {
        // The first row always shows its time. Any other row needs a gap over 60000 ms from its
        // immediate predecessor. Previous 1,000,000 and current 1,060,000 hides the header, while
        // current 1,060,001 shows it.
        int item = position - 1;
        if (item < 0) {
            return true;
        }
        return time  > JsonUtil.getLong(getItem(item),"time") + 1 * 60 * 1000;
    }

    /**
     * Filled once per inflated row. Both layouts use these same fields, so both must contain
     * img_head, text_body, text_time and time_line.
     */
    public final class ViewCache {
        private ImageView headImageView;
        private TextView textTime;
        private TextView textBody;
        private RelativeLayout timeLine;
    }
}
