/*
 * Lists comics from the local table in a grid and opens the tapped one. onCreate sets up the grid
 * and the adapter and then calls loadComics. loadComics fills both the comics field and the
 * adapter from listComics in the same order, so a tapped position indexes comics directly.
 * Subclasses change the title and the source list by overriding getRankName and listComics.
 */
package com.solviro.reader.activity.comicDetail;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.service.ComicService;

import java.util.ArrayList;
import java.util.List;

/**
 * 漫画榜单：本地漫画表（Comic）里的漫画，点击进漫画详情。
 * Extras: rankName 标题, rankType (22 完本只列已完结的), layoutType (2 为三列), showRankNum 显示名次。
 */
public class ComicRankActivity extends BaseFragmentActivity implements AdapterView.OnItemClickListener {
    private List<Comic> comics = new ArrayList<Comic>();
    private ArrayAdapter<String> adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comic_list);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar), getRankName());

        GridView gridView = (GridView) findViewById(R.id.grid_comic);
        // Any layoutType other than 2, including a missing extra, gives one column.
        gridView.setNumColumns(getIntent().getIntExtra("layoutType", 1) == 2 ? 3 : 1);
        gridView.setEmptyView(findViewById(R.id.empty_view));
        adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1);
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(this);
        // Must run after the adapter exists, since loadComics clears and fills it.
        loadComics();
    }

    protected String getRankName() {
        return getIntent().getStringExtra("rankName");
    }

    protected List<Comic> listComics() {
        List<Comic> list = new ArrayList<Comic>();
        // Example: rankType 22 keeps only comics whose finished flag is 1; any other value, or
        // none, keeps the whole shelf.
        boolean finishedOnly = getIntent().getIntExtra("rankType", 0) == 22;
        for (Comic comic : ComicService.listBookShelf()) {
            if (!finishedOnly || comic.getFinished() == 1) {
                list.add(comic);
            }
        }
        return list;
    }

    /**
     * 从本地表重新加载列表
     */
    protected void loadComics() {
        comics = listComics();
        boolean showRankNum = getIntent().getBooleanExtra("showRankNum", false);
        adapter.clear();
        for (int i = 0; i < comics.size(); i++) {
            String name = comics.get(i).getComicName();
            // Example: with showRankNum the third comic, named X, is shown as "3. X".
            adapter.add(showRankNum ? (i + 1) + ". " + name : name);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        openComic(comics.get(position).getComicId());
    }
}
