/*
 * Declares the view and presenter pair for the filtered book list inside a category. The presenter
 * can reload, page on and switch the sort order. The view appends or replaces books and hears when
 * paging ends or fails.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.entry.BookLibrarySortResult;
import com.solviro.reader.mvp.model.NetModel;

import java.util.List;

/**
 * 分类下书籍筛选列表的契约
 */
public interface IBookLibrarySortContact {

    interface IBookLibrarySortView extends IBaseView {

        void bindAdapter(List<BookLibrarySortResult.DataBean.ContentBean> content, boolean isLoadMore);

        void noHasMore();

        void loadMoreFail();
    }

    abstract class IBookLibrarySortPresenter extends BasePresenter<IBookLibrarySortView, NetModel> {

        public abstract void loadData(boolean isLoadMore);

        public abstract void loadMore();

        /**
         * pos and type pick the sort option; the implementing presenter decides how they map to
         * request parameters.
         */
        public abstract void changeSortType(int pos, int type);
    }
}
