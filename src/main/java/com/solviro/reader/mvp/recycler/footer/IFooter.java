package com.solviro.reader.mvp.recycler.footer;

import android.view.View;

/**
 * States a load-more footer can show. getView gives the view to pass to setFooter.
 */
public interface IFooter {
     void setFooterLoadingFailLayout();//显示加载失败局部信息
	 void setOnRetryClickLisetner(View.OnClickListener listener);//显示点击重试监听
     void setFooterLoadingLayout();//显示加载中局部信息
     void setFooterEndLoadingLayout();//底部显示：没有更多了

     void setFooterHideEndLoadingLayout();//隐藏"底部加载中"局部
     View getView();
     String getMessage();
     void disableBottomEvent();//禁止底部点击事件

    /**
     * 点击重试加载更多。A click listener, so it can be handed to setOnRetryClickLisetner.
     */
    abstract class OnRetryLoadMoreListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            onRetryLoadMoreClick();
        }

        public abstract void onRetryLoadMoreClick();
    }
}
