/*
 * Loads a user's comments page by page through the model and hands the results to the view.
 * loadData builds the page and pageSize query from pageNo, requests the comment URL for userId,
 * and on success parses the JSON into a CommentBean whose items are bound, appended to the list
 * when loadMore is true. The last response is kept in jsonResult so that tryToLoadMore can read
 * its haveNextPage flag, advance pageNo and fetch the next page. A failed load-more steps pageNo
 * back.
 */
package com.solviro.reader.mvp.presenter;

import android.util.Log;
import android.view.View;

import com.google.gson.Gson;
import com.solviro.reader.activity.homepage.CommentBean;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.icontact.IUserCommentContact;
import com.solviro.reader.mvp.model.UserCommentModel;
import com.solviro.reader.util.constant.Constants;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public class UserCommentPresenter extends IUserCommentContact.IUserCommentPresenter {


    private int userId;//用户的Id
    private HashMap<String,String> params = new HashMap<>();
    /**
     * Page to request next. A fresh load resets it to 1, isHasMore raises it before a load-more,
     * and a failed load-more lowers it again.
     */
    int pageNo = 1;
    private int pageSize = 10;
    Gson gson = new Gson();

    public void setUserId(int userId){
        this.userId = userId;
    }

    @Override
    public void loadData(final boolean loadMore) {
        baseView.setLoadingViewVisibility(loadMore? View.GONE:View.VISIBLE);
        // A fresh load restarts paging, so a refresh after reaching page 3 asks for page 1 again.
        if(!loadMore)
            pageNo=1;
        buildParams();

        model.loadData(Constants.ANDROID_URL_COMMENT + "/" + userId, params, new INetCallBack<JSONObject>() {
            @Override
            public void onSuccess(JSONObject data) {
                // Kept for isHasMore, which reads haveNextPage from the latest successful
                // response.
                jsonResult = data;
                if(!loadMore && baseView!=null)
                    baseView.setLoadingViewVisibility(View.GONE);
                if(baseView!=null && jsonResult!=null){
                    if (jsonResult.optBoolean("result")){//method one success
                        CommentBean commentBean = gson.fromJson(jsonResult.toString(), CommentBean.class);
                        baseView.upDataEmptyView(false);
                        baseView.setLoadingViewVisibility(View.GONE);
                        baseView.bindAdapter(commentBean.getItems(), loadMore);
                    }else{//method one success and result false
                        baseView.bindAdapter(new ArrayList<>(),loadMore);
                    }
                }else if(baseView!=null){
                    baseView.bindAdapter(new ArrayList<>(),loadMore);
                }
            }

            @Override
            public void onFail(String error) {
                // Undoes the increment from isHasMore. If page 1 loaded, a load-more raised pageNo
                // to 2 and that load failed, pageNo returns to 1, so the next tryToLoadMore asks
                // for page 2 again.
                if(loadMore)
                    pageNo--;
                else {
                    baseView.setLoadingViewVisibility(View.GONE);
                    baseView.upDataEmptyView(true);
                }
                if(baseView!=null)
                    baseView.loadMoreFail();
            }
        });
    }

    private void buildParams() {
        params.clear();
        params.put("page",String.valueOf(pageNo));
        params.put("pageSize",String.valueOf(pageSize));
    }
    JSONObject jsonResult;
    private boolean isHasMore() {
        boolean isHasMore = false;
        if (jsonResult!=null && jsonResult.optBoolean("haveNextPage")){
            isHasMore=true;
            // Raised here, before loadData(true) calls buildParams, so the request carries the
            // next page number.
            pageNo ++;
            Log.e("flag", "------------------page:" + pageNo);
        }
        return isHasMore;
    }

    @Override
    public void tryToLoadMore() {
        if (isHasMore()) {
            loadData(true);
        } else {
            if(baseView!=null)
                baseView.noHasMore();
        }
    }

    @Override
    public IUserCommentContact.IUserCommentModel getModel() {
        return new UserCommentModel();
    }
}
