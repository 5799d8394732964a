/*
 * Declares the view callbacks of a paged list screen. Each loading or empty update names the load
 * kind it belongs to: first load, refresh or load more. upDataNetErrorView takes an Android View
 * visibility constant.
 */
package com.solviro.reader.mvp.icontact;

import com.solviro.reader.mvp.base.IBaseView;
import com.solviro.reader.mvp.model.ModelObserver;

/**
 * 列表页（BaseMvpFragment）的契约
 */
public interface IBaseFragmentContact {

    interface IFragmentBaseView extends IBaseView {

        void upDataLoadingView(boolean isLoading, ModelObserver.Operate operate, boolean canLoadMore);

        void upDataLoadingError();

        void upDataNetErrorView(int visibility);

        void upDataEmptyView(boolean isEmpty, ModelObserver.Operate operate);
    }
}
