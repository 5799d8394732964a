/*
 * Declares the category page contract: a single unpaged load whose outcome is a bound list, an
 * empty view or an error view.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.entry.BookClassifyBean;
import com.solviro.reader.mvp.model.NetModel;

import java.util.List;

/**
 * 分类页的契约
 */
public interface IClassifyContact {

    interface IBookView extends IBaseView {

        void upDataEmptyView(boolean isEmpty);

        void bindAdapter(List<BookClassifyBean.ResultBean> list);

        void setErrorView();
    }

    abstract class IClassifyPresenter extends BasePresenter<IBookView, NetModel> {

        public abstract void loadData();
    }
}
