/*
 * Declares the view and presenter pair for the author task list. The presenter's loadData takes a
 * flag saying whether the load appends a further page or starts the list again. The view is handed
 * task items together with the recommendation and diamond rankings, and also gets empty,
 * end-of-list and load-more failure signals.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.entry.AuthorTaskResult;
import com.solviro.reader.mvp.entry.SupportItemBean;
import com.solviro.reader.mvp.model.NetModel;

import java.util.List;

/**
 * 作者任务列表的契约
 */
public interface IAuthorTaskContact {

    interface IAuthorTaskView extends IBaseView {

        /**
         * The two SupportItemBean lists feed the header's ranking sliders. loadMore tells the view
         * whether to append the items or replace the list.
         */
        void bindAdapter(List<AuthorTaskResult.DataBean.ItemsBean> dataArray, List<SupportItemBean> recommendList, List<SupportItemBean> diamondsList, boolean loadMore);

        void upDataEmptyView(boolean isEmpty);

        void noHasMore();

        void loadMoreFail();
    }

    abstract class IAuthorTaskPresenter extends BasePresenter<IAuthorTaskView, NetModel> {

        public abstract void loadData(boolean loadMore);
    }
}
