/*
 * Points the base list fragment at the recommend-shelves request for the shelves given in the
 * "page" argument.
 */
package com.solviro.reader.activity.home.type;

import android.os.Bundle;

import com.solviro.reader.activity.home.BaseHomeListFragmentNew;
import com.solviro.reader.util.StringUtil;

/**
 * 分类推荐：the recommend shelves named by the "page" argument.
 */
public class TypeRecommendFragment extends BaseHomeListFragmentNew {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String page = getArguments() == null ? null : getArguments().getString("page");
        // With no arguments, or with a null or empty page, no URL is set here.
        if (StringUtil.strNotNull(page)) {
            setUrl("/recommend/shelfs?shelfs=" + page);
        }
    }
}
