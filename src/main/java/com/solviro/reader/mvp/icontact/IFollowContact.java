/*
 * Declares the follow and fan list contract. Entries reach the view as raw JSON objects. The
 * presenter pages through a model that issues one GET per call.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 关注、粉丝列表的契约
 */
public interface IFollowContact {

    interface IFollowView extends IBaseView {

        void upDataEmptyView(boolean isEmpty);

        void bindAdapter(List<JSONObject> list, boolean isLoadMore);

        void noHasMore();

        void loadMoreFail();
    }

    /**
     * FollowModel implements this as a plain GET; the presenter chooses the url, which lets one
     * model serve both lists.
     */
    interface IFollowModel {

        void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);
    }

    abstract class IFollowPresenter extends BasePresenter<IFollowView, IFollowModel> {

        public abstract void loadData(boolean isLoadMore);

        public abstract void tryToLoadMore();
    }
}
