/*
 * Declares the featured book list contract: the caller supplies the request params, and the view
 * either gets the shelf list or toggles its error view.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.activity.home.sign.ShelfListBean;
import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.model.NetModel;

import java.util.List;
import java.util.Map;

/**
 * 精选书单的契约
 */
public interface IRecommendBooksContact {

    interface IRecommendBooksView extends IBaseView {

        void LoadSuccess(List<ShelfListBean> shelfListBeans);

        /**
         * Takes an Android View visibility constant, such as View.VISIBLE or View.GONE.
         */
        void setErrowViewVisibility(int visibility);
    }

    abstract class IRecommendBooksPresenter extends BasePresenter<IRecommendBooksView, NetModel> {

        public abstract void loadData(Map<String, String> params);
    }
}
