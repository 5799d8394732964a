/*
 * Declares the search result contract. It covers paged search loads, hot search suggestions and
 * clearing the search history. Results reuse the book library sort entries, and hot searches
 * arrive as Book objects.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.util.Book;

import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 搜索结果的契约
 */
public interface ISearchResultContact {

    interface ISearchResultView extends IBaseView {

        void setAdapter(List<BookLibrarySortResult.DataBean.ContentBean> list, boolean isLoadMore);

        void loadFail();

        void loadMoreFail();

        void noHasMore();

        void onHotBack(List<Book> hots);
    }

    /**
     * SearchResultModel implements getData as a plain GET with the caller's url and params.
     */
    interface ISearchResultModel {

        void getData(String url, Map<String, String> params, INetCallBack<JSONObject> callBack);
    }

    /**
     * loadSearchData(true) appends a page, and tryLoadMore is the view's entry point for paging
     * on. clearHistory and tryToLoadHotSearch run apart from the result list.
     */
    abstract class ISearchResultPresenter extends BasePresenter<ISearchResultView, ISearchResultModel> {

        public abstract void clearHistory();

        public abstract void loadSearchData(boolean isLoadMore);

        public abstract void tryLoadMore();

        public abstract void tryToLoadHotSearch();
    }
}
