/*
 * Hosts a book-list fragment chosen by intent extras. The "title" extra names the toolbar and
 * falls back to R.string.book_list when empty. "showTop" picks BookListTopFrame over a
 * BookListSortFrame of type FROM_OTHER with no URL. The fragment is only created when the
 * container holds none, and Back presses go to it first.
 */
package com.solviro.reader.activity.booklist;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.util.StringUtil;

public class BookListActivity extends BaseFragmentActivity implements View.OnClickListener {

    private BaseNetListFragment listFrame;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_book_list);
        View rootView = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        String title = getIntent().getStringExtra("title");
        if (StringUtil.strIsNull(title)) {
            title = getString(R.string.book_list);
        }
        setToolBarHeight(rootView,toolbar,title);
        boolean showTop = getIntent().getBooleanExtra("showTop", false);
        // The cast assumes any fragment already in the container is a BaseNetListFragment.
        listFrame = (BaseNetListFragment)getSupportFragmentManager().findFragmentById(R.id.book_list);
        if(listFrame == null){
            if(showTop){
                listFrame = new BookListTopFrame();
            }else{
            // In FROM_OTHER mode the sort frame builds its paging requests from this activity's
            // "bookListUrl" extra rather than from a URL argument.
            listFrame = BookListSortFrame.newInstance(BookListSortFrame.FROM_OTHER,null);
            }
            getSupportFragmentManager().beginTransaction().add(R.id.book_list, listFrame).commitAllowingStateLoss();
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if(keyCode == KeyEvent.KEYCODE_BACK){
            // If the fragment's onBack returns true it has handled Back itself; otherwise the
            // default key handling runs.
            if(listFrame != null && listFrame.onBack()){
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
