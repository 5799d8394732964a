/*
 * A bottom popup, full width and two thirds of the screen high, that lists readers' comments on
 * one paragraph. setArguments empties the list and requests the comments for the paragraph's pmd5
 * under the given chapter, turning each reply item into a Barrage row for
 * ListAdapterParagraphComment. requestSeq numbers the requests so a late reply for an earlier
 * paragraph is dropped. Showing and dismissing are reported to PopWindowListener as true and
 * false, and the write button goes to ClickEventListener.
 */
package com.solviro.reader.activity.read.paragraphcomment;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.solviro.reader.R;
import com.solviro.reader.activity.barrage.ListAdapterParagraphComment;
import com.solviro.reader.activity.read.paragraphcomment.mvp.ParagraphModel;
import com.solviro.reader.model.domain.Barrage;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 某一段的全部想法：GET READ_GET_PARAGRAPH_COMMENT_LIST + chapterId?pmd5=，result 中每项显示为一条评论；
 * 底部按钮交给 ClickEventListener.writeIdea 去写想法
 */
public class PopupWindowAllIdea extends PopupWindow implements View.OnClickListener {

    private Activity activity;
    private View emptyView;
    private ListAdapterParagraphComment adapter;
    private List<Barrage> ideaList = new ArrayList<>();
    /**
     * Raised by each setArguments; only the reply whose captured number still equals it may fill
     * ideaList.
     */
    private int requestSeq;
    private ParagraphModel model = new ParagraphModel();
    private PopWindowListener showListener;
    private ClickEventListener clickEventListener;

    public PopupWindowAllIdea(Activity activity) {
        super(LayoutInflater.from(activity).inflate(R.layout.popup_window_all_idea, null),
                ViewGroup.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().heightPixels * 2 / 3);
        this.activity = activity;
        View view = getContentView();
        ListView listView = (ListView) view.findViewById(R.id.list_all_idea);
        emptyView = view.findViewById(R.id.text_all_idea_empty);
        adapter = new ListAdapterParagraphComment(activity, ideaList);
        listView.setAdapter(adapter);
        view.findViewById(R.id.text_all_idea_close).setOnClickListener(this);
        view.findViewById(R.id.text_all_idea_write).setOnClickListener(this);
        // Being focusable and outside-touchable with a background set lets a touch outside the
        // window or the back key dismiss it.
        setFocusable(true);
        setOutsideTouchable(true);
        // ColorDrawable(0) is fully transparent, so only the inflated layout is visible.
        setBackgroundDrawable(new ColorDrawable(0));
        setAnimationStyle(R.style.anim_bottom_popwindow);
        setOnDismissListener(new OnDismissListener() {
            @Override
            public void onDismiss() {
                if (showListener != null) {
                    showListener.ideaListPopWindowShow(false);
                }
            }
        });
    }

    /**
     * 换成 info 这一段，重新加载想法列表
     */
    public void setArguments(ParagraphEndInfo info, int chapterId) {
        // The old paragraph's comments are cleared at once and the empty view shown, so nothing
        // stale is visible while the request runs.
        ideaList.clear();
        // Two quick calls take numbers 1 and 2; when the first reply arrives requestSeq is already
        // 2, so it returns without touching the list.
        final int seq = ++requestSeq;
        adapter.notifyDataSetChanged();
        emptyView.setVisibility(View.VISIBLE);
        Map<String, String> params = new HashMap<>();
        params.put("pmd5", info.pmd5);
        model.getSignGift(SolviRoApi.READ_GET_PARAGRAPH_COMMENT_LIST + chapterId, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                JSONArray array = JsonUtil.getJSONArray(data, "result");
                // A reply is also ignored once the activity is finishing, and a missing "result"
                // array leaves the empty view showing.
                if (array == null || activity.isFinishing() || seq != requestSeq) {
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject item = JsonUtil.getJSONObject(array, i);
                    Barrage idea = new Barrage();
                    idea.userName = JsonUtil.getString(item, "userName");
                    idea.content = JsonUtil.getString(item, "content");
                    idea.iconUrlSmall = JsonUtil.getString(item, "iconUrlSmall");
                    idea.showTime = JsonUtil.getString(item, "showTime");
                    ideaList.add(idea);
                }
                adapter.notifyDataSetChanged();
                emptyView.setVisibility(ideaList.isEmpty() ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onFail(String msg) {
                // On failure the list stays cleared with the empty view visible; only a toast is
                // shown.
                SolviRoToast.showToast("服务器连接失败");
            }
        });
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The listener hears true only after the window has been shown; the dismiss listener set
        // in the constructor sends the matching false.
        super.showAtLocation(parent, gravity, x, y);
        if (showListener != null) {
            showListener.ideaListPopWindowShow(true);
        }
    }

    @Override
    public void onClick(View v) {
        // Without a ClickEventListener the write button falls through to the else branch and just
        // closes the popup, like the close button.
        if (v.getId() == R.id.text_all_idea_write && clickEventListener != null) {
            clickEventListener.writeIdea();
        } else {
            dismiss();
        }
    }

    public void setWindowShowListener(PopWindowListener listener) {
        this.showListener = listener;
    }

    public void setOnClickEventListener(ClickEventListener listener) {
        this.clickEventListener = listener;
    }

    public interface PopWindowListener {
        void ideaListPopWindowShow(boolean isPopShow);
    }

    public interface ClickEventListener {
        void writeIdea();
    }
}
