/*
 * Declares the category grid contract: the presenter loads the whole category list in one call,
 * and the view either binds it or shows the empty state.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.entry.BookClassifyData;
import com.solviro.reader.mvp.model.NetModel;

import java.util.List;

/**
 * 书库分类的契约
 */
public interface IBookLibrarysContact {

    interface IBookView extends IBaseView {

        void upDataEmptyView(boolean isShow);

        void bindAdapter(List<BookClassifyData.DataBean> data);
    }

    abstract class IBookPresenter extends BasePresenter<IBookView, NetModel> {

        public abstract void loadData();
    }
}
