/*
 * Hosts the local-book screen: it sets the status bar before the base onCreate, inflates the
 * layout, sizes the toolbar with its title and places a LocalBookFragment in the fragment
 * container.
 */
package com.solviro.reader.activity.localBook;

import android.os.Bundle;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;

public class LocalBookActivity extends BaseFragmentActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setStatusBar(true);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_local_book);
        setToolBarHeight(findViewById(R.id.root), findViewById(R.id.toolbar),"本地图书");
        // Adds the fragment only when none is there, so a recreated activity reuses the restored
        // fragment instead of stacking another.
        if (getSupportFragmentManager().findFragmentById(R.id.fragment)==null){
            getSupportFragmentManager().beginTransaction().replace(R.id.fragment,new LocalBookFragment()).commitAllowingStateLoss();
        }
    }
}
