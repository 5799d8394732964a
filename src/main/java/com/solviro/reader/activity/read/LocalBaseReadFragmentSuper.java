/*
 * Fills in BaseReadFragmentSuper for local books, with the local layout and a ListView table of
 * contents. Choosing a chapter sets currChapterId, flags the change as coming from the drawer,
 * highlights the row through chapterAdapter and then calls the subclass's dealContent. Opening the
 * drawer fetches nothing: it only redraws the list or shows the error view, and the download hook
 * is empty.
 */
package com.solviro.reader.activity.read;

import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.chapterlist.ListViewAdapterLocal;

/**
 * 本地书阅读的底层：和在线阅读相同，只是目录是普通列表（章节 id 即章节序号），没有下载
 */
public abstract class LocalBaseReadFragmentSuper extends BaseReadFragmentSuper {

    protected ListView chapterListView;
    protected ListViewAdapterLocal chapterAdapter;

    public LocalBaseReadFragmentSuper() {
        layoutId = R.layout.fragment_read_local;
    }

    /** 按 currChapterId 解析并显示章节 */
    protected abstract boolean dealContent();

    /**
     * 从目录打开第 index 章，从第一页开始
     */
    protected void readChapterFromChapterList(int index) {
        currChapterId = index;
        // Set before dealContent runs, so the flag is already true while the chosen chapter is
        // parsed.
        isChapterSelectedByDrawer = true;
        if (chapterAdapter != null) {
            chapterAdapter.setCurrChapterId(currChapterId);
            chapterAdapter.notifyDataSetChanged();
        }
        dealContent();
    }

    /** 目录列表滚动到 position */
    protected void drawBookChapterListInfo(int position) {
        if (chapterListView != null) {
            chapterListView.setSelection(position);
        }
    }

    /** 本地书的章节都在手机上，没有要下载的 */
    protected void getDownloadedChapterIds() {
    }

    /**
     * 目录在打开时已经读好；这里只刷新列表，没有章节时显示错误页
     */
    protected void showDrawerLayoutLoadingAndGetData() {
        showLoadingViewDrawer();
        hideChapterListErrorView();
        // A missing adapter and an empty one are treated alike: both show the chapter-list error
        // view.
        if (chapterAdapter == null || chapterAdapter.getCount() == 0) {
            showChapterListErrorView();
        } else {
            chapterAdapter.notifyDataSetChanged();
        }
        hideLoadingView();
    }

    protected void hideLoadingView() {
        hideLoadingViewDrawer();
    }
}
