/*
 * Backs the book detail list with one JSON row per position. Flag keys choose one of three row
 * kinds: comment rows, horizontal book-list rows (bale, friend, recommend) and plain text rows for
 * everything else. getItemViewType decides the kind, and getView inflates the matching layout only
 * when no recycled view is passed in, then binds it. Clicks inside rows leave through four
 * optional listener interfaces set after construction, each null-checked at tap time. type only
 * changes how many lines a comment shows, and authorId, set separately, marks comments written by
 * the book's author.
 */
package com.solviro.reader.activity.bookdetail;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 作品详情页的列表。每行一个 JSONObject，按标记区分：header（段标题 name）、bale（套餐及其 bookList）、
 * friend/recommend（书友推荐 friendList、精品推荐 recomList，横向书列表）、fans（粉丝榜 fansList）、
 * comment（一条书评）、more（查看全部评论）、myFans（我的粉丝信息）
 */
public class BookDetailAdapter extends BaseAdapter {

    /** 显示方式：0 详情页（书评只显示三行），其它为书评列表（显示全文） */
    public static final int TYPE_BOOK_DETAIL = 0;

    /**
     * View type codes must lie in 0 to getViewTypeCount() - 1, here 0 to 2.
     */
    private static final int VIEW_TEXT = 0;
    private static final int VIEW_LIST = 1;
    private static final int VIEW_COMMENT = 2;

    private Context context;
    private LayoutInflater inflater;
    private List<JSONObject> jsonList;
    /**
     * Compared with TYPE_BOOK_DETAIL; any other value shows comments in full.
     */
    private int type;
    /** 作品作者的用户 id，书评作者是他时显示“作者” */
    private int authorId;

    private BaleItemClickListener baleItemClickListener;
    private RecomBookItemClickListener recomBookItemClickListener;
    private DetialFansClickMore fansClickMore;
    private GoUserPage goUserPage;

    public BookDetailAdapter(Context context, List<JSONObject> jsonList, int type) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.jsonList = jsonList;
        this.type = type;
    }

    public void setAuthorId(int authorId) {
        this.authorId = authorId;
    }

    public void setOnRecyclerItemListener(BaleItemClickListener listener) {
        this.baleItemClickListener = listener;
    }

    public void setRecomBookClickListener(RecomBookItemClickListener listener) {
        this.recomBookItemClickListener = listener;
    }

    public void setFansMoreClick(DetialFansClickMore listener) {
        this.fansClickMore = listener;
    }

    public void setGoUserPageClick(GoUserPage listener) {
        this.goUserPage = listener;
    }

    @Override
    public int getCount() {
        // A null list yields an empty adapter here, while getItem indexes the list directly.
        return jsonList == null ? 0 : jsonList.size();
    }

    @Override
    public JSONObject getItem(int position) {
        return jsonList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Matches the three VIEW_ codes, so recycled views only come back to rows of the same
        // kind.
        return 3;
    }

    @Override
    public int getItemViewType(int position) {
        // comment is tested first, so a row flagged both comment and bale renders as a comment.
        // Header, more, fans and myFans rows all fall through to VIEW_TEXT.
        JSONObject item = getItem(position);
        if (JsonUtil.getBoolean(item, "comment")) {
            return VIEW_COMMENT;
        }
        if (JsonUtil.getBoolean(item, "bale") || JsonUtil.getBoolean(item, "friend") || JsonUtil.getBoolean(item, "recommend")) {
            return VIEW_LIST;
        }
        return VIEW_TEXT;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        JSONObject item = getItem(position);
        switch (getItemViewType(position)) {
            case VIEW_COMMENT:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_review, parent, false);
                }
                bindComment(convertView, item);
                break;
            case VIEW_LIST:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_book_detail_list, parent, false);
                }
                bindList(convertView, item);
                break;
            default:
                if (convertView == null) {
                    convertView = inflater.inflate(R.layout.list_item_book_detail_text, parent, false);
                }
                // The root of the text row layout must itself be a TextView for this cast.
                bindText((TextView) convertView, item);
                break;
        }
        return convertView;
    }

    private void bindText(TextView textView, JSONObject item) {
        // A recycled text view may still carry the fans row's listener. Clearing it stops header
        // and other rows from firing the fans more callback.
        textView.setOnClickListener(null);
        textView.setClickable(false);
        if (JsonUtil.getBoolean(item, "header")) {
            textView.setText(JsonUtil.getString(item, "name"));
            // Fake bold is stored on the view's paint and survives recycling, which is why every
            // other branch resets it to false.
            textView.getPaint().setFakeBoldText(true);
            return;
        }
        textView.getPaint().setFakeBoldText(false);
        if (JsonUtil.getBoolean(item, "more")) {
            textView.setText("查看全部评论 >");
        } else if (JsonUtil.getBoolean(item, "fans")) {
            // The first three fans, then the whole list behind "more".
            JSONArray fansList = JsonUtil.getJSONArray(item, "fansList");
            StringBuilder builder = new StringBuilder();
            // Stops at three fans or at the end of the array. Two fans give the entries numbered 1
            // and 2, then the more label.
            for (int i = 0; fansList != null && i < fansList.length() && i < 3; i++) {
                JSONObject fan = JsonUtil.getJSONObject(fansList, i);
                builder.append(i + 1).append(".").append(JsonUtil.getString(fan, "name")).append("  ");
            }
            textView.setText(builder.append("更多 >").toString());
            // setOnClickListener makes the view clickable again, undoing setClickable(false) for
            // this row only.
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (fansClickMore != null) {
                        fansClickMore.onFansMoreClick();
                    }
                }
            });
        } else {
            // The myFans row; a reply without "myFans" leaves the key out of the row.
            JSONObject myFans = JsonUtil.getJSONObject(item, "myFans");
            // Any text row that is not header, more or fans is handled as the myFans row. With no
            // myFans object it shows the prompt instead of the score and rank.
            if (myFans == null) {
                textView.setText("还没有粉丝值，打赏或投票即可上榜");
            } else {
                textView.setText("我的粉丝值：" + JsonUtil.getInt(myFans, "fans") + "    排名：" + JsonUtil.getString(myFans, "rankIndex"));
            }
        }
    }

    private void bindList(View view, JSONObject item) {
        TextView titleView = (TextView) view.findViewById(R.id.text_book_detail_list_title);
        RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_book_detail_row);
        // Each bind sets a new horizontal manager and adapter, so a recycled row shows only this
        // row's books.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        if (JsonUtil.getBoolean(item, "bale")) {
            titleView.setVisibility(View.VISIBLE);
            titleView.setText(JsonUtil.getString(item, "name"));
            // A missing bookList becomes an empty list through toList.
            BookBaleRecyclerAdapter baleAdapter = new BookBaleRecyclerAdapter(context, toList(JsonUtil.getJSONArray(item, "bookList")));
            baleAdapter.setOnRecyclerItemClickListener(new BookBaleRecyclerAdapter.OnRecyclerItemClickListener() {
                @Override
                public void onItemClick(View view, int position) {
                    if (baleItemClickListener != null) {
                        // Only the position inside the bale's book list is passed on, not which
                        // bale row it came from.
                        baleItemClickListener.OnRecyclerItemClick(view, position);
                    }
                }
            });
            recyclerView.setAdapter(baleAdapter);
        } else {
            titleView.setVisibility(View.GONE);
            // friend rows read friendList, and every other non-bale list row reads recomList.
            JSONArray books = JsonUtil.getJSONArray(item, JsonUtil.getBoolean(item, "friend") ? "friendList" : "recomList");
            BookRecomRecyclerAdapter recomAdapter = new BookRecomRecyclerAdapter(context, toList(books));
            recomAdapter.setRecomItemClickListener(new BookRecomRecyclerAdapter.RecomItemClickListener() {
                @Override
                public void RecomItemClick(JSONObject jsonObject) {
                    if (recomBookItemClickListener != null) {
                        recomBookItemClickListener.onRecomBookItemClick(jsonObject);
                    }
                }
            });
            recyclerView.setAdapter(recomAdapter);
        }
    }

    private void bindComment(View view, JSONObject item) {
        // Captured as final for the avatar listener and compared with authorId to mark the book's
        // author.
        final int userId = JsonUtil.getInt(item, "authorId");
        ImageView headView = (ImageView) view.findViewById(R.id.img_review_head);
        String iconUrl = JsonUtil.getString(item, "iconUrlSmall");
        // Relative avatar paths get the image server prefix. Values starting with http are left as
        // they are, and so are values that fail strNotNull.
        if (StringUtil.strNotNull(iconUrl) && !iconUrl.startsWith("http")) {
            iconUrl = Constants.IMG_SERVER_DOMAIN + iconUrl;
        }
        ImageLoader.getInstance().displayImage(iconUrl, headView, ImageLoaderOptUtils.getHeaderOpt());
        headView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (goUserPage != null) {
                    // authorId is read at tap time, so a later setAuthorId still takes effect.
                    goUserPage.onPageChange(userId, userId == authorId);
                }
            }
        });
        ((TextView) view.findViewById(R.id.text_review_author)).setText(JsonUtil.getString(item, "author"));
        // The author badge needs a non-zero id, so an id of 0 never shows it, even while authorId
        // is unset.
        view.findViewById(R.id.text_review_is_author).setVisibility(userId != 0 && userId == authorId ? View.VISIBLE : View.GONE);
        TextView titleView = (TextView) view.findViewById(R.id.text_review_title);
        String title = JsonUtil.getString(item, "name");
        titleView.setText(title);
        // The title line is hidden when the comment has no title.
        titleView.setVisibility(StringUtil.strNotNull(title) ? View.VISIBLE : View.GONE);
        TextView contentView = (TextView) view.findViewById(R.id.text_review_content);
        contentView.setText(JsonUtil.getString(item, "content"));
        // Three lines on the detail page; no limit in the full review list.
        contentView.setMaxLines(type == TYPE_BOOK_DETAIL ? 3 : Integer.MAX_VALUE);
        // updateTime is read as epoch milliseconds for Date. The info line shows the formatted
        // date followed by the reply count.
        String info = DateUtils.convertToShowStr(new Date(JsonUtil.getLong(item, "updateTime")))
                + "    " + JsonUtil.getInt(item, "replyCount") + "回复";
        ((TextView) view.findViewById(R.id.text_review_info)).setText(info);
    }

    /**
     * Converts a JSON array to a list of its objects. A null array gives an empty list, never
     * null.
     */
    private List<JSONObject> toList(JSONArray array) {
        List<JSONObject> list = new ArrayList<>();
        for (int i = 0; array != null && i < array.length(); i++) {
            list.add(JsonUtil.getJSONObject(array, i));
        }
        return list;
    }

    /** 点击套餐里的书 */
    public interface BaleItemClickListener {
        void OnRecyclerItemClick(View view, int position);
    }

    /** 点击书评作者的头像：作者去作者主页，其他人去用户主页 */
    public interface GoUserPage {
        void onPageChange(int id, boolean isAuthor);
    }

    /** 点击推荐的书 */
    public interface RecomBookItemClickListener {
        void onRecomBookItemClick(JSONObject item);
    }

    /** 粉丝榜的更多 */
    public interface DetialFansClickMore {
        void onFansMoreClick();
    }
}
