/*
 * Declares the contract for a user's comment list: the presenter pages through comments, and the
 * view appends or replaces them or shows the empty state.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.activity.homepage.CommentBean;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 用户评论列表的契约
 */
public interface IUserCommentContact {

    interface IUserCommentView extends IBaseView {

        void upDataEmptyView(boolean isEmpty);

        void bindAdapter(List<CommentBean.ItemsBean> list, boolean isLoadMore);

        void noHasMore();

        void loadMoreFail();
    }

    /**
     * UserCommentModel fulfils this with a plain GET to the url the presenter chooses.
     */
    interface IUserCommentModel {

        void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);
    }

    abstract class IUserCommentPresenter extends BasePresenter<IUserCommentView, IUserCommentModel> {

        public abstract void loadData(boolean loadMore);

        public abstract void tryToLoadMore();
    }
}
