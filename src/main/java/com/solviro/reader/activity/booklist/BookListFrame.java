package com.solviro.reader.activity.booklist;

import com.solviro.reader.activity.BaseNetListFragment;

/**
 * Book list loaded from the "bookListUrl" extra of the hosting activity; a row opens its book.
 */
public class BookListFrame extends BaseNetListFragment {

    @Override
    public String getRelUrl() {
        return getActivity().getIntent().getStringExtra("bookListUrl");
    }
}
