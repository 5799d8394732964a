/*
 * Forwards clicks on the tv_words_num view, where the binding constructor attaches it, to the
 * fragment's onSortTypeClick, and passes the clicked view along.
 */
package com.solviro.reader.mvp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class BookLibrarySortFragment_ViewBinding$15 extends DebouncingOnClickListener {
    final BookLibrarySortFragment_ViewBinding binding;

    final BookLibrarySortFragment fragment;

    BookLibrarySortFragment_ViewBinding$15(BookLibrarySortFragment_ViewBinding binding,
                                           BookLibrarySortFragment fragment) {
        this.binding = binding;
        this.fragment = fragment;
    }

    /**
     * Runs only for clicks the debouncing base class lets through, so a quick second tap is
     * dropped.
     */
    @Override
    public void doClick(View view) {
        this.fragment.onSortTypeClick(view);
    }
}
