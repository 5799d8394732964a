package com.solviro.reader.activity.home.rank;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.util.constant.SolviRoApi;

/**
 * 排行：the rankings of /paihang/template as store shelves; "more" opens the whole ranking.
 */
public class RankFragment extends BaseHomeListFragmentNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setUrl(SolviRoApi.ANDROID_NEW_RANK_URL);
    }
}
