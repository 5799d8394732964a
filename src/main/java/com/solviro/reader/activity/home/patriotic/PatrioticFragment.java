/*
 * Reuses BaseHomeListFragmentNew unchanged and only points it at the patriotic-reading template
 * URL.
 */
package com.solviro.reader.activity.home.patriotic;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.util.constant.SolviRoApi;

/**
 * 书城"阅读强国"页：the shelves of /aiguo/template.
 */
public class PatrioticFragment extends BaseHomeListFragmentNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set in onCreate, so the URL is in place before the fragment's view is created.
        setUrl(SolviRoApi.ANDROID_URL_SHOW_PATRIOTIC);
    }
}
