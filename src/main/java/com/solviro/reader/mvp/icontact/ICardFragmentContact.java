/*
 * Declares the view and presenter pair for the card coupon list. Cards reach the view as raw JSON
 * objects, with paging signals alongside.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.model.NetModel;

import java.util.List;

import org.json.JSONObject;

/**
 * 卡券列表的契约
 */
public interface ICardFragmentContact {

    interface ICardView extends IBaseView {

        void bindAdapter(List<JSONObject> cardItems, boolean ifLoadMore);

        void upDataEmptyView(boolean isEmpty);

        /**
         * Gives the view the article id of the card explanation so it can point its explanation
         * entry there.
         */
        void reSetCardExplain(int expainArticleId);

        void noHasMore();

        void loadMoreFail();
    }

    abstract class ICardPresenter extends BasePresenter<ICardView, NetModel> {

        public abstract void loadData(boolean isLoadMore);
    }
}
