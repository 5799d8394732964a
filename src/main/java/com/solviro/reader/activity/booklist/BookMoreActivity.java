/*
 * Hosts BookMoreFragment under a toolbar: it sets the title from the "title" extra or falls back
 * to R.string.book_list, reuses the fragment already in the container after recreation, and gives
 * Back presses to the fragment first.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.util.StringUtil;

/**
 * 图书馆查看更多页
 */
public class BookMoreActivity extends BaseFragmentActivity{

    private BookMoreFragment listFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_more_list);
        View rootView = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        if(StringUtil.strIsNull(title)){
            setTitle(R.string.book_list);
        }else{
            setTitle(title);
        }
        // setToolBarHeight gets the raw extra, which may be null or empty; only setTitle receives
        // the fallback.
        setToolBarHeight(rootView,toolbar,title);
        listFrame = (BookMoreFragment)getSupportFragmentManager().findFragmentById(R.id.book_list);
        if(listFrame == null){
            listFrame = new BookMoreFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.book_list, listFrame).commitAllowingStateLoss();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // A true result from onBack means the fragment has handled Back, so the activity stops
            // here.
            if(listFrame != null && listFrame.onBack()){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }
}
