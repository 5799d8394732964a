package com.solviro.reader.application;

import com.solviro.reader.model.domain.Book;
import com.solviro.reader.vo.ChapterProto;

/**
 * 下载图书目录（由 BookCatalogDownloadManager2 完成），结果出来后先回调 finished，再回调 success 或 fail
 */
public class BookCatalogDownloadManager {

    private BookCatalogDownloadManager2 manager;

    /**
     * @param book 书架上的书；BookCatalogDownloadManager2 会自己按 bookId 再查一次，决定是更新书架目录还是只缓存
     */
    public BookCatalogDownloadManager(int bookId, final IBookCatalogDownloadManagerCallback callback, Book book) {
        manager = new BookCatalogDownloadManager2(bookId, new BookCatalogDownloadManager2.BookCatalogDownloadManagerCallback() {
            @Override
            public void success(ChapterProto result) {
                // finished first, so a follow-up download started in success keeps its own popup.
                callback.finished();
                callback.success(result);
            }

            @Override
            public void fail() {
                callback.finished();
                callback.fail();
            }
        });
    }

    public void download() {
        manager.download();
    }

    public interface IBookCatalogDownloadManagerCallback {
        void success(ChapterProto proto);

        void fail();

        void finished();
    }
}
