/*
 * Shows one comic's details and starts reading it. onCreate looks up the id from the "comicId"
 * extra in the local comic table and keeps the result in comic, which onClick later reads to build
 * the reader's extras. A comic missing from the table becomes a bare placeholder that carries only
 * the id.
 */
package com.solviro.reader.activity.comicDetail;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.domain.ComicMark;
import com.solviro.reader.model.service.ComicMarkService;
import com.solviro.reader.model.service.ComicService;

/**
 * 漫画详情（extra "comicId"）。信息取自本地漫画表；表里没有这本时只有id，阅读打开漫画页。
 */
public class ComicDetailActivity extends BaseFragmentActivity implements View.OnClickListener {
    private Comic comic;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_detail);

        int comicId = getComicId();
        comic = ComicService.getComic(comicId);
        if (comic == null) {
            // Keeping comic non-null lets the text views below and onClick run without null
            // checks, though only the id is known here.
            comic = new Comic(comicId, null, null);
        }
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getString(R.string.comic_detail));
        ((TextView) findViewById(R.id.text_comic_name)).setText(comic.getComicName());
        ((TextView) findViewById(R.id.text_comic_author)).setText(comic.getAuthorName());
        ((TextView) findViewById(R.id.text_comic_last_chapter)).setText(comic.getLastChapterName());
        ((TextView) findViewById(R.id.text_comic_introduce)).setText(comic.getIntroduce());
        findViewById(R.id.btn_comic_read).setOnClickListener(this);
    }

    protected int getComicId() {
        // A missing extra gives 0, which is then looked up like any other id.
        return getIntent().getIntExtra("comicId", 0);
    }

    /**
     * 开始阅读：和阅读历史一样，有书签从书签的章节和位置读，否则从最后阅读的章节读
     */
    @Override
    public void onClick(View v) {
        Intent intent = new Intent(this, ComicReadActivity.class);
        intent.putExtra("comicId", comic.getComicId());
        intent.putExtra("comic", comic);
        intent.putExtra("bookName", comic.getComicName());
        // A bookmark wins over the comic's own last-read chapter. Without one, no "position" extra
        // is sent, so ComicReadActivity reads 0 and starts at the top. A chapter id of 0 makes it
        // open the comic page instead of a chapter.
        ComicMark comicMark = ComicMarkService.lastReadComicMark(comic.getComicId());
        if (comicMark != null) {
            intent.putExtra("chapterId", comicMark.getChapterId());
            intent.putExtra("position", comicMark.getPosition());
        } else {
            intent.putExtra("chapterId", comic.getLastReadChapterId());
        }
        startActivity(intent);
    }
}
