package com.solviro.reader.activity.home.finished;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;

import org.json.JSONArray;

/**
 * 完本打折：the search and classify row (layout 32), whose buttons open FinishedSearchActivity and
 * FinishedClassifyActivity.
 */
public class FinishedFragment extends BaseHomeListFragmentNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setSearchLayout(true);
    }

    /**
     * No template address is named for this page, so the row is built once, after the view
     * exists, without a request.
     */
    @Override
    protected void showData() {
        if (delegateAdapter != null && shelfList.isEmpty()) {
            createPage(new JSONArray());
        }
        disLoading();
    }
}
