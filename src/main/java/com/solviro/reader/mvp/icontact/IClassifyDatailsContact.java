/*
 * Declares the contract for a category's filtered book list. It brings its own model interface, so
 * the presenter reaches the network through loadData(url, params, callBack) and not through
 * NetModel. loadData(true) appends, and tryToLoadMore is the view's entry point for paging on.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.ClassifyDetailsBean;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分类详情（书籍筛选列表）的契约
 */
public interface IClassifyDatailsContact {

    interface IClassifyDatailsView extends IBaseView {

        void bindAdapter(List<ClassifyDetailsBean.DataBean> data, boolean isLoadMore);

        void noHasMore();

        void loadMoreFail();
    }

    /**
     * ClassifyDetailsModel implements this by passing the url, params and callback straight to a
     * GET request.
     */
    interface IBookLibrarySortModel {

        void loadData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);
    }

    abstract class IBookLibrarySortPresenter extends BasePresenter<IClassifyDatailsView, IBookLibrarySortModel> {

        public abstract void loadData(boolean isLoadMore);

        public abstract void tryToLoadMore();
    }
}
