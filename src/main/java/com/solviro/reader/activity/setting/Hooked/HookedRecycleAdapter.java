/*
 * Feeds a RecyclerView with a sequence of JSON items, where each item is a role's line of
 * dialogue, a plain text row, a footer or an empty spacer. getItemViewType first checks the item's
 * "empty" and "footer" flags. Otherwise it uses the "position" of the role whose "id" matches the
 * item's "roleId". onCreateViewHolder inflates the matching layout and fills the holder's view
 * fields, and onBindViewHolder writes the item's data into them. The constructor's item and role
 * lists are read on every call, so edits appear once the adapter is notified. Footer taps reach
 * the FooterClickListener as the tapped view's id.
 */
package com.solviro.reader.activity.setting.Hooked;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

import org.json.JSONObject;

public class HookedRecycleAdapter extends RecyclerView.Adapter implements View.OnClickListener {

    LayoutInflater layoutInflater;
    /**
     * Roles are looked up by their "id" field. A role's "position" decides which bubble layout its
     * lines use, and its "roleName" and "roleImg" fill the bubble's name and avatar.
     */
    List<JSONObject> roleList;
    /**
     * Holds one entry per row, in display order, and its size is the item count.
     */
    List<JSONObject> itemList;

    public HookedRecycleAdapter(Context context, List<JSONObject> itemList, List<JSONObject> roleList) {
        this.roleList = roleList;
        this.itemList = itemList;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemViewType(int position) {
        // Type 1, the text row, is the default, so an item with neither flag whose role has a
        // position other than 1 or 3 renders as a text row.
        int type = 1;
        // The empty flag is tested first, so an item marked both empty and footer becomes an empty
        // row (type 4).
        if (JsonUtil.getBoolean(itemList.get(position), "empty")) {
            type = 4;
        } else if (JsonUtil.getBoolean(itemList.get(position), "footer")) {
            type = 3;
        } else {
            // Example: an item with roleId 7 whose role has position 3 gets type 2 and is drawn
            // with the self layout, while position 1 would give type 0 and the other layout.
            JSONObject roleObject = GetRoleObject(JsonUtil.getInt(itemList.get(position), "roleId"));
            int roleType = JsonUtil.getInt(roleObject, "position");
            if (roleType == 1) {
                type = 0;
            } else if (roleType == 3) {
                type = 2;
            }
        }
        return type;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder viewHolder;
        View view;
        // Types 0 and 2 share RoleViewHolder and the same view ids and differ only in the inflated
        // layout, so binding treats them alike.
        if (viewType == 0) {
            view = layoutInflater.inflate(R.layout.hooked_item_other, parent, false);
            viewHolder = new RoleViewHolder(view);
            ((RoleViewHolder) viewHolder).textBody = (TextView) view.findViewById(R.id.dialog_item_body);
            ((RoleViewHolder) viewHolder).textName = (TextView) view.findViewById(R.id.dialog_item_name);
            ((RoleViewHolder) viewHolder).headImageView = (ImageView) view.findViewById(R.id.dialog_item_img);
        } else if (viewType == 1) {
            view = layoutInflater.inflate(R.layout.hooked_item_time, parent, false);
            viewHolder = new TimeViewHolder(view);
            ((TimeViewHolder) viewHolder).timeText = (TextView) view.findViewById(R.id.text_time);
        } else if (viewType == 2) {
            view = layoutInflater.inflate(R.layout.hooked_item_self, parent, false);
            viewHolder = new RoleViewHolder(view);
            ((RoleViewHolder) viewHolder).textBody = (TextView) view.findViewById(R.id.dialog_item_body);
            ((RoleViewHolder) viewHolder).textName = (TextView) view.findViewById(R.id.dialog_item_name);
            ((RoleViewHolder) viewHolder).headImageView = (ImageView) view.findViewById(R.id.dialog_item_img);
        } else {
            // Any viewType besides 0 to 3 falls through to the empty layout, which has nothing
            // bound to it.
            if (viewType == 3) {
                view = layoutInflater.inflate(R.layout.activity_hooked_detail_footer, parent, false);
                viewHolder = new FooterViewHolder(view);
                ((FooterViewHolder) viewHolder).footerCommentTv = (TextView) view.findViewById(R.id.footer_comment_tv);
                ((FooterViewHolder) viewHolder).footerLikeTv = (TextView) view.findViewById(R.id.footer_like_tv);
                ((FooterViewHolder) viewHolder).likeImageView = (ImageView) view.findViewById(R.id.footer_like_img);
                ((FooterViewHolder) viewHolder).nextText = (TextView) view.findViewById(R.id.hooked_footer_nextText);
                ((FooterViewHolder) viewHolder).commentLayout = (LinearLayout) view.findViewById(R.id.hooked_footer_comment);
                ((FooterViewHolder) viewHolder).likeLayout = (LinearLayout) view.findViewById(R.id.hooked_footer_like);
                ((FooterViewHolder) viewHolder).nextChapterLayout = (LinearLayout) view.findViewById(R.id.hooked_footer_nextChapter);
            } else {
                view = layoutInflater.inflate(R.layout.hooked_item_empty, parent, false);
                viewHolder = new EmptyViewHolder(view);
            }
        }

        return viewHolder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        JSONObject object;
        object = itemList.get(position);
        // Dispatch is by holder class rather than view type, so one branch serves both bubble
        // kinds and an EmptyViewHolder is left as inflated.
        if (holder instanceof RoleViewHolder) {
            SetRoleView((RoleViewHolder) holder, object);
        } else if (holder instanceof TimeViewHolder) {
            String content = JsonUtil.getString(object, "content");
            ((TimeViewHolder) holder).timeText.setText(content);
        } else if (holder instanceof FooterViewHolder) {
            bindFooter((FooterViewHolder) holder, object);
        }
    }

    void bindFooter(FooterViewHolder holder, JSONObject object) {
        boolean goodCancel = JsonUtil.getBoolean(object, "GoodCancel");
        int CommentCount = JsonUtil.getInt(object, "replyCount"); //评论
        int likeCount = JsonUtil.getInt(object, "good"); //点赞数
        boolean hasBeenLast = JsonUtil.getBoolean(object, "hasBeenLast"); //全部读完了
        boolean visible = JsonUtil.getBoolean(object, "visible"); //是否展示
        // INVISIBLE rather than GONE keeps the footer's space in the list while it is hidden.
        holder.itemView.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
        // Appending an empty string hands setText text, because passing the bare int would be read
        // as a string resource id.
        holder.footerCommentTv.setText(CommentCount + "");
        holder.footerLikeTv.setText(likeCount + "");
        // When goodCancel is true the second like drawable is shown, otherwise the first.
        holder.likeImageView.setBackgroundResource(goodCancel ? R.drawable.hooked_footer_like2 : R.drawable.hooked_footer_like);
        // All four clickable parts route to this adapter's onClick, which forwards only the view
        // id, so the listener tells them apart by their R.id values. Setting them on every bind
        // keeps recycled holders wired.
        holder.commentLayout.setOnClickListener(this);
        holder.likeLayout.setOnClickListener(this);
        holder.nextChapterLayout.setOnClickListener(this);
        holder.nextText.setOnClickListener(this);
        // When hasBeenLast is set the prompt text changes and the next-chapter block is hidden,
        // while nextText keeps its click listener.
        holder.nextText.setText(hasBeenLast ? "全部读完啦，不再换一本试试？" : "你读书的样子如此迷人，再来一章吧！");
        holder.nextChapterLayout.setVisibility(hasBeenLast ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public int getItemCount() {
        return itemList.size();
    }

    /**
     * Scans roleList in order and returns the first role whose "id" equals pe, so with duplicate
     * ids the earliest wins. With no match it returns a new empty JSONObject rather than null, so
     * callers read fields from it without a check.
     */
    private JSONObject GetRoleObject(int pe) {
        JSONObject object = new JSONObject();
        for (int i = 0; i < roleList.size(); i++) {
            if (JsonUtil.getInt(roleList.get(i), "id") == pe) {
                object = roleList.get(i);
                break;
            }
        }
        return object;
    }

    public void SetRoleView(RoleViewHolder roleViewHolder, JSONObject object) {
        String bodyString = JsonUtil.getString(object, "content");
        int roleId = JsonUtil.getInt(object, "roleId");
        roleViewHolder.textBody.setText(bodyString);
        JSONObject roleObject = GetRoleObject(roleId);
        String roleName = JsonUtil.getString(roleObject, "roleName");
        roleViewHolder.textName.setText(roleName);
        // Surrounding whitespace is dropped before the StringUtil.strNotNull test decides between
        // loading the URL and the default picture.
        String headUrl = JsonUtil.getString(roleObject, "roleImg").trim();
        if (StringUtil.strNotNull(headUrl)) {
            ImageLoader.getInstance().displayImage(headUrl, roleViewHolder.headImageView, ImageLoaderOptUtils.getHeaderOpt());
        } else {
            // The default picture is set explicitly because holders are recycled, and without this
            // a row could keep the previous role's avatar.
            roleViewHolder.headImageView.setImageResource(R.drawable.head_pic);
        }
    }

    private FooterClickListener footerListener;

    @Override
    public void onClick(View v) {
        // With no listener set, footer taps do nothing.
        if (footerListener != null) {
            footerListener.footerClick(v.getId());
        }
    }

    public void setFooterClickListener(FooterClickListener footerListener) {
        this.footerListener = footerListener;
    }

    public interface FooterClickListener {
        void footerClick(int viewId);
    }

    /**
     * The fields are private but are assigned by the enclosing adapter in onCreateViewHolder,
     * which Java allows for nested classes.
     */
    public static class RoleViewHolder extends RecyclerView.ViewHolder {
        private TextView textBody;
        private TextView textName;
        private ImageView headImageView;

        public RoleViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class TimeViewHolder extends RecyclerView.ViewHolder {
        private TextView timeText;

        public TimeViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class EmptyViewHolder extends RecyclerView.ViewHolder {

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }

    public static class FooterViewHolder extends RecyclerView.ViewHolder {
        private TextView footerCommentTv;
        private TextView footerLikeTv;
        ImageView likeImageView;
        private TextView nextText;
        private LinearLayout commentLayout;
        private LinearLayout likeLayout;
        private LinearLayout nextChapterLayout;

        public FooterViewHolder(View itemView) {
            super(itemView);
        }
    }
}
