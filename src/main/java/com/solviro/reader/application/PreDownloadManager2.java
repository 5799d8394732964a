/*
 * Works out which chapter and position a book should open at, and reports the result through
 * PreDownloadCallback. start tries three routes in order: the book on the shelf, then a catalog
 * string cached for the book, then a catalog download. Each route ends in
 * downloadTargetChapterContent, which calls getTarget to fill the shared fields targetChapterId
 * and targetChapterPosition before any callback reads them. A bookmark takes precedence over the
 * catalog; without one, the first chapter is looked up from whatever catalog form is passed in.
 * The cancel flag is checked only when a downloaded catalog arrives.
 */
package com.solviro.reader.application;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.model.dao.BookDao;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.vo.ChapterProto;

/**
 * 预加载当前阅读进度书籍
 */
public class PreDownloadManager2 implements
        ChapterDownloadManager2.ChapterDownloadManagerCallback {

    private static final String TAG = "PreDownloadManager2";

    private int bookId;
    PreDownloadCallback preDownloadCallback;
    boolean cancel = false;
    int targetChapterId;
    int targetChapterPosition;

    public interface PreDownloadCallback {
        void onSuccess(int bookId, int chapterId, int position);// 下载完成
        void onFailed(int bookId, int chapterId, int position);// 下载失败
        void onCancel();
    }

    public PreDownloadManager2(PreDownloadCallback preDownloadCallback) {
        this.preDownloadCallback = preDownloadCallback;
    }

    public void start(int bookId) {
        // Stays false when the book is not on the shelf, and also when the shelf route found no
        // usable chapter, so both cases fall through to the catalog routes below.
        boolean complete = false;
        this.bookId = bookId;
        LogUtil.logd(TAG, String.format("预加载管理器开始处理，书籍id=%d", bookId));
        if (this.isBookInShelf(bookId)) {
            LogUtil.logd(TAG, "书籍在书架内");
            // Passing null makes getTarget, when there is no bookmark, look up the first chapter
            // by book id alone.
            complete = this.downloadTargetChapterContent(null);
        }
        if (complete==false) {
            LogUtil.logd(TAG, "书籍不在书架内");
            String catalogCache = getBookCotalogCache(bookId);
            if (bookCatalogInCacheExist(catalogCache)) {
                LogUtil.logd(TAG, "书籍有缓存");
                // On success onSuccess has already fired inside downloadTargetChapterContent, so
                // only the failure case needs a callback here.
                if (!this.downloadTargetChapterContent(catalogCache) && preDownloadCallback != null) {
                    preDownloadCallback.onFailed(bookId, targetChapterId, targetChapterPosition);
                }
            } else {
                LogUtil.logd(TAG, "书籍无缓存");
                // The outcome arrives through the callback, not as a return value, so start
                // returns before it is reported.
                this.downloadBookCatalog(bookId,
                        new BookCatalogDownloadManager2.BookCatalogDownloadManagerCallback() {

                            @Override
                            public void success(ChapterProto ct) {
                                LogUtil.logd(TAG, "下载书籍章节目录成功");
                                // The flag set by cancel() is only consulted on this route; the
                                // shelf and cache routes report their result whatever its value.
                                if (cancel) {
                                    if (preDownloadCallback != null) {
                                        preDownloadCallback.onCancel();
                                    }
                                } else {
                                    if (!downloadTargetChapterContent(ct) && preDownloadCallback != null) {
                                        preDownloadCallback.onFailed(bookId, targetChapterId, targetChapterPosition);
                                    }
                                }
                            }

                            @Override
                            public void fail() {
                                if (preDownloadCallback != null) {
                                    // The target fields still hold whatever an earlier shelf
                                    // attempt left in them, or their default of 0 if none ran.
                                    preDownloadCallback.onFailed(bookId, targetChapterId,targetChapterPosition);
                                }
                            }

                        });
            }
        }
    }

    /**
     * 根据章节ID判断是否下载
     */
    private boolean chapterInLocal(int bookId, int chapterId) {
        return ChapterService.hasChapter(bookId, chapterId);
    }

    /**
     * 判断书籍是否在书架中
     *
     * @return 是否在书架中
     */
    private boolean isBookInShelf(int bookId) {
        // A book counts as on the shelf exactly when BookDao returns a non-null record for it.
        return BookDao.getBook(bookId) != null;
    }

    /**
     * 获取书籍的本地缓存章节目录
     */
    private String getBookCotalogCache(int bookId) {
        // The cache key is built per book, e.g. bookId 42 reads "/book/42/chapter".
        return StringHelper.loadCacheString("/book/" + bookId + "/chapter");
    }

    /**
     * 判断章节目录缓存是否为空
     */
    private boolean bookCatalogInCacheExist(String chaptercotent) {
        return StringUtil.strNotNull(chaptercotent);
    }

    /**
     * 根据章节目录获取目标章节ID并回调
     */
    final boolean downloadTargetChapterContent(Object chaptercotent) {
        boolean result = false;
        getTarget(chaptercotent);
        // Any id of 0 or below counts as failure, so onSuccess is not fired and the caller reports
        // onFailed instead.
        if (targetChapterId <= 0) {
            result = false;
            // 获取目标章节ID失败
        } else {
            if (preDownloadCallback != null) {
                preDownloadCallback.onSuccess(bookId,targetChapterId,targetChapterPosition);
            }
            result = true;
        }
        return result;
    }

    private boolean bookMarkExist(Bookmark bookmark) {
        return bookmark != null;
    }

    /**
     * 获取书签
     */
    private Bookmark getBookMart(int bookId) {
        return BookmarkService.getBookmark(bookId);
    }

    /**
     * Writes its result into targetChapterId and targetChapterPosition instead of returning it;
     * when a bookmark exists, input is ignored.
     */
    private void getTarget(Object input) {
        //判断书签是否存在
        Bookmark bookmark = this.getBookMart(bookId);
        if (bookMarkExist(bookmark)) {
            LogUtil.logd(TAG, "书籍有书签");
            targetChapterId = bookmark.getChapterId();
            targetChapterPosition = bookmark.getPosition();
            // A bookmark with chapter 0 falls back to the book's first chapter, starting at
            // position 0.
            if (targetChapterId == 0) {
                LogUtil.logd(TAG, "书签存在，但书签中章节Id=0");
                targetChapterId = BookContentService
                        .getBookFirstChapterId(bookId);
                targetChapterPosition = 0;
            }
            // If the first-chapter lookup also gives 0, the bookmark is deleted, so a later call
            // takes the no-bookmark branch and tries the catalog instead.
            if (targetChapterId == 0) {
                LogUtil.logd(TAG, "书签存在，但书签中章节Id=0，且获取第一章章节Id也为0");
                // 书签(和第一章)都找不到，删除书签
                BookmarkService.delBookmark(bookId);
            }
        } else {
            LogUtil.logd(TAG, "书籍没书签");
            // null means no catalog is at hand; a ChapterProto comes from a download and a String
            // from the local cache.
            if (input==null) {
                // 没有章节目录，获取第一章
                targetChapterId = BookContentService.getBookFirstChapterId(bookId);
            } else if (input instanceof ChapterProto) {
                targetChapterId = BookContentService
                        .getBookFirstChapterId((ChapterProto)input);
            }else if (input instanceof String) {
                targetChapterId = BookContentService
                        .getBookFirstChapterId((String)input);
            } else {
                // An input of any other type yields 0, which downloadTargetChapterContent treats
                // as failure.
                targetChapterId = 0;
            }
            // Without a bookmark reading always starts at the top of the chosen chapter.
            targetChapterPosition = 0;
        }

    }

    private void downloadBookCatalog(int bookId,
                                     BookCatalogDownloadManager2.BookCatalogDownloadManagerCallback callback) {
        BookCatalogDownloadManager2 catalogManager = new BookCatalogDownloadManager2(
                bookId, callback);
        catalogManager.download();
    }

    @Override
    public void onChapterDownloadFinish(int chapterId, int position) {
        if (preDownloadCallback != null) {
            preDownloadCallback.onSuccess(bookId,chapterId,position);
        }
    }

    @Override
    public void onChapterDownloadSuccess() {

    }

    @Override
    public void onChapterDownloadFailed() {

    }

    /**
     * Only sets the flag that the catalog success callback checks, and always returns false.
     */
    public boolean cancel() {
        new Thread(new Runnable() {
            @Override
            public void run() {
            }
        }).start();
        cancel = true;
        return false;
    }


}
