package com.solviro.reader.mvp.presenter;

import android.view.View;

import com.solviro.reader.mvp.base.BasePresenter;
import com.solviro.reader.mvp.callback.INetCallBack;
import com.solviro.reader.util.JsonUtil;

import org.json.JSONObject;

/**
 * The answer to a request for one page of a presenter's list. Once the view is gone it does
 * nothing; otherwise the loading view is hidden, and a reply that does not read as a page counts
 * as a failure. A failed first page also hides the loading view.
 */
abstract class PageCallBack<R> implements INetCallBack<JSONObject> {

    private final BasePresenter<?, ?> presenter;
    private final Class<R> resultClass;
    private final boolean nextPage;

    PageCallBack(BasePresenter<?, ?> presenter, Class<R> resultClass, boolean nextPage) {
        this.presenter = presenter;
        this.resultClass = resultClass;
        this.nextPage = nextPage;
    }

    @Override
    public void onSuccess(JSONObject object) {
        if (presenter.baseView == null) {
            return;
        }
        presenter.baseView.setLoadingViewVisibility(View.GONE);
        R result = object == null ? null : JsonUtil.JsonToBean(object.toString(), resultClass);
        if (result == null || !isPage(result)) {
            onFail("");
            return;
        }
        onPage(result);
    }

    @Override
    public void onFail(String errorMsg) {
        if (presenter.baseView == null) {
            return;
        }
        if (nextPage) {
            onNextPageFail();
        } else {
            presenter.baseView.setLoadingViewVisibility(View.GONE);
            onFirstPageFail();
        }
    }

    /**
     * Whether the reply holds what a page needs.
     */
    abstract boolean isPage(R result);

    abstract void onPage(R result);

    abstract void onNextPageFail();

    abstract void onFirstPageFail();
}
