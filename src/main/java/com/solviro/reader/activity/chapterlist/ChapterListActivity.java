/*
 * Hosts the chapter list screen: it sets the status bar before the base onCreate runs, inflates
 * the layout, attaches a ChapterListFragment only when the container holds none, then wires back
 * navigation.
 */
package com.solviro.reader.activity.chapterlist;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class ChapterListActivity extends BaseFragmentActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setStatusBar(true);

        super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_chapter_list);
		
        FragmentManager fm = getSupportFragmentManager();
        Fragment fragment = fm.findFragmentById(R.id.fragment_chapter_list);

        // After recreation the fragment manager restores the earlier fragment, so adding one
        // unconditionally would stack two lists in the container.
        if (fragment == null) {
            fragment = new ChapterListFragment();
            
            fm.beginTransaction()
                    .add(R.id.fragment_chapter_list, fragment)
                    .commitAllowingStateLoss();
        }
        
        setupGoback();
	}

}
