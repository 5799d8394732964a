/*
 * Presenter for paragraph comments. Each method builds an endpoint URL, passes it to the model
 * with a callback, and turns the JSON reply into view calls or toasts. Posting a comment reports
 * success, or the server's message, to the view. Posting a reply shows a toast and then hands the
 * caller's item back to the view. Comment counts for a page are parsed from a result array into
 * one ParagraphEndInfo per element. The inherited model and baseView fields must be set before any
 * request is made.
 */
package com.solviro.reader.activity.read.paragraphcomment.mvp;

import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParagraphPresenter extends BasePresenter<IParagraphView, ParagraphModel> {
    @Override
    public ParagraphModel getModel() {
        return new ParagraphModel();
    }

    public void  sendParagraphComment(Map map){
        String url = SolviRoApi.READ_SEND_PARAGRAPH_COMMENT;
        model.sendParagrapahComment(url, map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // On success the view gets a fixed success text instead of the server's message.
                // On failure the server message is passed through unchanged.
                boolean status =  JsonUtil.getBoolean(data,"status");
                String mess = JsonUtil.getString(data,"message");
                if(status){
                    baseView.sendParagraphCommentResult(true, "发布成功");
                }else{
                        baseView.sendParagraphCommentResult(false, mess);
                }
            }

            @Override
            public void onFail(String msg) {
                // Transport failures reach the view as failed, with a fixed connection-error text.
                // The callback's own msg is dropped.
                baseView.sendParagraphCommentResult(false, "服务器连接失败");
            }
        });
    }

    public void  sendParagraphReply(Map map, final ParagraphEndInfo data){
        String url = SolviRoApi.READ_SEND_PARAGRAPH_REPLY;
        model.sendParagrapahComment(url, map, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject jsonObject) {
                boolean status = JsonUtil.getBoolean(jsonObject,"status");
                String mess = JsonUtil.getString(jsonObject,"message");
                if(status){
                 SolviRoToast.showToast("发布成功");
                }else{
                       SolviRoToast.showToast(mess);
                }
                // This runs for both status outcomes, so the view learns of the reply even when
                // the server rejected it. Only onFail skips it.
                baseView.paragraphReplySeccess(data);
            }

            @Override
            public void onFail(String msg) {
                SolviRoToast.showToast("服务器连接失败");
            }
        });
    }

    public void getAllCommentNum(int pageId){
        // pageId is put into the URL format. The GET sends an empty parameter map.
        final String url = String.format(SolviRoApi.READ_GET_PARAGRAPH_COMMENT_NUM, pageId);
        model.getSignGift(url , new HashMap(16), new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
               List<ParagraphEndInfo> list = new ArrayList<>();
               JSONArray jsonArray = JsonUtil.getJSONArray(data, "result");
                // A missing result array leaves the view uncalled. An empty array still delivers
                // an empty list.
                if (jsonArray != null) {
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject j = JsonUtil.getJSONObject(jsonArray, i);
                        ParagraphEndInfo info = new ParagraphEndInfo();
                        info.MineComment = JsonUtil.getBoolean(j, "hasReview");
                        info.pmd5 = JsonUtil.getString(j, "pmd5");
                        info.commentCount = JsonUtil.getInt(j, "count");
                        list.add(info);
                    }
                    baseView.getParagraphCommentCountSuccess(list);
                }
            }
            @Override
            public void onFail(String msg) {
                // Failure is only logged with the URL. The view is not told.
                LogUtil.logi("ParagraphPresenter", "请求失败  url =" + url);
            }
        });

    }
}
