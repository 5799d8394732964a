package com.solviro.reader.mvp.base;

/**
 * View side of every presenter.
 */
public interface IBaseView {

    void setLoadingViewVisibility(int visibility);
}
