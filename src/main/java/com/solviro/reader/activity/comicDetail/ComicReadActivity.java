/*
 * Shows a comic in a WebView and keeps its bookmark in step with what is read. onCreate loads the
 * chapter URL, or the comic page for chapter 0. The page client tracks chapter changes and scrolls
 * to the saved position after each page finishes. onPause writes chapterId and position back
 * through ComicMarkService and updates the reading history.
 */
package com.solviro.reader.activity.comicDetail;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ComicMarkService;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;

/**
 * 看漫画：打开漫画章节的网页（与分享的链接相同，章节id为0时是漫画页），从书签位置接着看。
 * Extras: comicId, comic, bookName, chapterId, position。离开时书签（ComicMark）记下章节和位置，
 * 并记入阅读历史。
 */
public class ComicReadActivity extends BaseFragmentActivity {
    private WebView webView;
    private int comicId;
    private Comic comic;
    private int chapterId;
    private int position;

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_read);
        comicId = getIntent().getIntExtra("comicId", 0);
        comic = (Comic) getIntent().getSerializableExtra("comic");
        chapterId = getIntent().getIntExtra("chapterId", 0);
        position = getIntent().getIntExtra("position", 0);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getIntent().getStringExtra("bookName"));

        // Example: for comic 7 the prefix ends in "7/", so chapter 15 loads the prefix plus "15",
        // and a finished page at the prefix plus "16" is parsed as chapter 16.
        final String chapterUrlBase = Constants.SHARE_COMIC_READ_URL_BASE_SOLVIRO + comicId + "/";
        webView = (WebView) findViewById(R.id.web_view);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // 网页里翻到别的章节时，书签记新章节，从头看
                if (url != null && url.startsWith(chapterUrlBase)) {
                    int newChapterId = StringUtil.str2Int(url.substring(chapterUrlBase.length()));
                    if (newChapterId != chapterId) {
                        chapterId = newChapterId;
                        position = 0;
                    }
                }
                // Runs on every finished page: an unchanged chapter returns to the bookmarked
                // offset, and a new one goes to the top.
                view.scrollTo(0, position);
            }
        });
        if (chapterId == 0) {
            webView.loadUrl(Constants.SHARE_COMIC_URL_BASE_SOLVIRO + comicId);
        } else {
            webView.loadUrl(chapterUrlBase + chapterId);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // 网页没加载出来时保留原来的位置
        if (webView.getContentHeight() > 0) {
            position = webView.getScrollY();
        }
        // Saved on every pause, so leaving the reader by any route stores the latest chapter and
        // offset.
        ComicMarkService.updateBookmark(comicId, chapterId, position);
        // The comic extra may be absent; then only the bookmark is stored.
        if (comic != null) {
            BookHistoryService.addOrUpdateHistory(BookService.getBook(comic));
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        webView.destroy();
    }
}
