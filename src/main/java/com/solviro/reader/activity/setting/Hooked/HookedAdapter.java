/*
 * Renders a chat-style script as a list, where each message JSON carries a roleId and content. The
 * roles list maps that id to a name, an avatar URL and a numeric position. getItemViewType turns
 * the sender role's position into one of three row layouts: position 1 uses the other-side bubble,
 * 3 the self-side bubble, and any other value a plain time row showing only the content. bindView
 * builds or reuses the matching holder, fills it through SetRoleView, and animates the body text
 * whenever the last message is bound.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.home.mine.chat.BaseListAdapter;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class HookedAdapter extends BaseListAdapter<JSONObject> {


    /**
     * messages is also passed to the base adapter; roles is only searched by id and never changed
     * here.
     */
    List<JSONObject> roles, messages;

    LayoutInflater inflater;

    public HookedAdapter(Context context, List<JSONObject> messages,
                         List<JSONObject> roles) {
        super(context, messages);
        this.roles = roles;
        this.messages = messages;
        inflater = LayoutInflater.from(context);

    }

    /**
     * Together with isEnabled, this marks every row as disabled, so taps are not delivered as item
     * clicks.
     */
    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }


    @Override
    public boolean isEnabled(int position) {
        return false;
    }

    @Override
    public int getItemViewType(int position) {

        // Looks up the sender's role on each call. An unknown roleId gives an empty object from
        // GetRoleObject, so the type then depends on what JsonUtil.getInt returns for a missing
        // key.
        int position1 = JsonUtil.getInt(GetRoleObject(JsonUtil.getInt(messages
                .get(position), "roleId")), "position");

        // Maps role position 1 to type 0, 3 to type 2 and every other value to type 1; for
        // example, position 2 yields 1, a time row.
        return position1 == 1 ? 0 : (position1 == 3 ? 2 : 1);
    }

    @Override
    public int getViewTypeCount() {

        // Must cover the three values getItemViewType returns; the list only recycles a view into
        // rows of the same type, which is what makes the tag casts in the reuse branch valid.
        return 3;
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        JSONObject chatMessage = messages.get(position);

        if (convertView == null) {

            switch (getItemViewType(position)) {
                case 0:
                    RoleViewHolder viewHolder = new RoleViewHolder();
                    convertView = inflater.inflate(R.layout.hooked_item_other, parent,
                            false);

                    viewHolder.textBody = (TextView) convertView
                            .findViewById(R.id.dialog_item_body);
                    viewHolder.textName = (TextView) convertView
                            .findViewById(R.id.dialog_item_name);
                    viewHolder.headImageView=(ImageView) convertView.findViewById(R.id.dialog_item_img);
                    SetRoleView(viewHolder, chatMessage);
                    // Only the newest message animates, and it does so each time its row is bound,
                    // including rebinds after scrolling.
                    if (position == messages.size() - 1) {
                        startLayoutAnim(viewHolder);
                    }
                    convertView.setTag(viewHolder);

                    break;
                case 1:
                    // Time rows show only the message content; the role's name and avatar are not
                    // used.
                    TimeViewHolder Timeviewholder = new TimeViewHolder();
                    convertView = inflater.inflate(R.layout.hooked_item_time,
                            parent, false);

                    Timeviewholder.timeText = (TextView) convertView
                            .findViewById(R.id.text_time);

                    String content  = JsonUtil.getString(chatMessage, "content");
                    Timeviewholder.timeText.setText(content);
                    convertView.setTag(Timeviewholder);

                    break;
                case 2:
                    RoleViewHolder viewHolder1 = new RoleViewHolder();
                    convertView = inflater.inflate(R.layout.hooked_item_self, parent,
                            false);

                    viewHolder1.textBody = (TextView) convertView
                            .findViewById(R.id.dialog_item_body);
                    viewHolder1.textName = (TextView) convertView
                            .findViewById(R.id.dialog_item_name);
                    viewHolder1.headImageView=(ImageView) convertView.findViewById(R.id.dialog_item_img);


                    SetRoleView(viewHolder1, chatMessage);
                    if (position == messages.size() - 1) {
                        startLayoutAnim(viewHolder1);
                    }
                    convertView.setTag(viewHolder1);

                    break;
            }

        } else {

            switch (getItemViewType(position)) {

                case 0:
                    RoleViewHolder viewHolder = (RoleViewHolder) convertView.getTag();
                    if (position == messages.size() - 1) {
                        startLayoutAnim(viewHolder);
                    }
                    SetRoleView(viewHolder, chatMessage);
                    break;
                case 1:
                    TimeViewHolder Timeviewholder = (TimeViewHolder) convertView.getTag();
                    String content  = JsonUtil.getString(chatMessage, "content");
                    Timeviewholder.timeText.setText(content);
                    break;
                case 2:
                    RoleViewHolder viewHolder1 = (RoleViewHolder) convertView.getTag();
                    if (position == messages.size() - 1) {
                        startLayoutAnim(viewHolder1);
                    }
                    SetRoleView(viewHolder1, chatMessage);
                    break;
            }

        }

        return convertView;
    }

    /**
     * Linear search over roles for the first entry whose id matches. When none does it returns a
     * new empty JSONObject, so callers never receive null.
     */
    private JSONObject GetRoleObject(int id) {
        JSONObject object = new JSONObject();

        for (int i = 0; i < roles.size(); i++) {
            if (JsonUtil.getInt(roles.get(i), "id") == id) {

                object = roles.get(i);

                break;
            }
        }

        return object;
    }

    /**
     * Fills the body, the sender name and the avatar. A roleImg that is blank after trimming falls
     * back to the bundled head_pic drawable; otherwise the shared ImageLoader loads it with the
     * header display options. Either way a recycled row gets its image reset, so no stale avatar
     * remains.
     */
    public void SetRoleView(RoleViewHolder viewHolder, JSONObject chatMessage) {

        String content = JsonUtil.getString(chatMessage, "content");

        int roleId = JsonUtil.getInt(chatMessage, "roleId");

        viewHolder.textBody.setText(content);
        JSONObject role = GetRoleObject(roleId);
        String rolename = JsonUtil.getString(role, "roleName");
        viewHolder.textName.setText(rolename);
        String url = JsonUtil.getString(role, "roleImg")
                .trim();
        if (StringUtil.strNotNull(url)) {
            ImageLoader.getInstance().displayImage(url,viewHolder.headImageView, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            viewHolder.headImageView
                    .setImageResource(R.drawable.head_pic);
        }

    }

    /**
     * Loads activity_anim_zero_one through the base adapter's mContext and starts it directly on
     * the message body only.
     */
    private void startLayoutAnim(RoleViewHolder viewHolder) {
        Animation anim = AnimationUtils.loadAnimation(mContext,
                R.anim.activity_anim_zero_one);
        LayoutAnimationController controller = new LayoutAnimationController(
                anim);
        controller.setOrder(LayoutAnimationController.ORDER_REVERSE);
        controller.setDelay(0.5f);
        viewHolder.textBody.startAnimation(anim);
    }

    /**
     * Holder for both bubble layouts; they share the same view ids, so one class serves types 0
     * and 2.
     */
    public static class RoleViewHolder {
        private TextView textBody;
        private ImageView headImageView;
        private TextView textName;
    }

    public static class TimeViewHolder {
        private TextView timeText;
    }
}
