package com.solviro.reader.mvp.base;

import com.solviro.reader.mvp.model.FragmentPageModel;
import com.solviro.reader.mvp.model.ModelObserver;

/**
 * base presenter: holds the view and the model it requests through.
 */
public abstract class BasePresenter<V extends IBaseView, M> {

    public V baseView;
    public M model;

    /**
     * The model is made here, so a presenter attached again after detachView gets a fresh one.
     */
    public void attachView(V view) {
        baseView = view;
        if (model == null) {
            model = getModel();
        }
    }

    /**
     * Clears the view and cancels the model's requests, so no callback reaches the view after it.
     */
    public void detachView() {
        baseView = null;
        if (model instanceof BaseModel) {
            ((BaseModel) model).destroy();
        }
        model = null;
    }

    public abstract M getModel();

    /**
     * 列表页加载数据（BaseMvpFragment），由分页model处理
     */
    public void loadData(ModelObserver.Operate operate) {
        if (model instanceof FragmentPageModel) {
            ((FragmentPageModel) model).loadData(operate);
        }
    }

    /**
     * 设置列表页的请求地址
     */
    public void setUrl(String url) {
        if (model instanceof FragmentPageModel) {
            ((FragmentPageModel) model).setUrl(url);
        }
    }
}
