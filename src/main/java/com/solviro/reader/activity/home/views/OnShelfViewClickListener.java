package com.solviro.reader.activity.home.views;

import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;

/**
 * Click callbacks from the home shelf views; the implementor decides where each click leads.
 */
public interface OnShelfViewClickListener {
    /**
     * 完结、 排行、 更新 view 中书籍点击
     * @param book
     */
     void onBookViewItemClick(Book book);
    /**
     * 底部更多按钮点击
     * @param shelf
     */
     void  onMoreViewClick(BaseShelf shelf);
    /**
     * 完结排行榜 更多按钮点击
     * @param sortId
     */
     void  onFinishedTopClick(int sortId);
    /**
     * 漫画section 更多 的更多按钮点击
     * @param sortId
     */
     void  onComicViewPartClick(int sortId);
    /**
     * 漫画updatelist 更新列表section 点击
     * @param comicId
     */
     void onComicViewItemClick(int comicId);
    /**
     * 漫画updatelist 更新列表 更多 的更多按钮点击
     * @param comicId
     * @param partId
     */
     void onComicUpdateItemClick(int comicId,int partId);
    /**
     *猜你喜欢 view 的更多按钮点击
     * @param sortId
     */
     void onRecommendMoreClick(int sortId);
    /**
     * 打开网页
     * @param url
     */
     void  onOpenWebViewClick(String url);
    /**
     * 下载APK广告点击
     * @param url
     */
     void  onDowLoadApkViewClick(String url);
}
