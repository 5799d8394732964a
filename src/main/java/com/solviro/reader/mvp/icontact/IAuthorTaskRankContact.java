/*
 * Declares the view and presenter pair for one author task ranking. loadData(true) asks for the
 * next page. The view takes row data and, separately, the entries shown in the ranking header.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.entry.AuthorTaskRankResult;
import com.solviro.reader.mvp.model.NetModel;

import java.util.List;

/**
 * 作者任务排行榜的契约
 */
public interface IAuthorTaskRankContact {

    interface IAuthorTaskRankView extends IBaseView {

        /**
         * headDats holds the header's top entries. It is empty on later pages and whenever a first
         * page is too short for a header.
         */
        void bindAdapter(List<AuthorTaskRankResult.RankListBean> data, List<AuthorTaskRankResult.RankListBean> headDats, boolean loadMore);

        void upDataEmptyView(boolean isShow);

        void noHasMore();

        void loadMoreFail();
    }

    abstract class IAuthorTaskRankPresenter extends BasePresenter<IAuthorTaskRankView, NetModel> {

        public abstract void loadData(boolean loadMore);
    }
}
