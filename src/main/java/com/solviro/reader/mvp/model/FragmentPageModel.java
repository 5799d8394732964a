package com.solviro.reader.mvp.model;

import com.solviro.reader.mvp.base.BaseNetModel;

/**
 * Paged list model of BaseMvpFragment: it holds the request url and whether another page is
 * left, which BaseAdapter reads before asking for the next page.
 */
public abstract class FragmentPageModel extends BaseNetModel {

    protected String url;
    protected boolean canLoadMore = true;

    public void setUrl(String url) {
        this.url = url;
    }

    public boolean canLoadMore() {
        return canLoadMore;
    }

    public abstract void loadData(ModelObserver.Operate operate);
}
