/*
 * Fills a BookLibrarySortFragment's view fields from an inflated layout and wires sixteen
 * clickable views to the fragment's onSortTypeClick, one numbered listener class per view. The
 * constructor looks up each view by resource id. Each lookup fails if the view is missing or has
 * the wrong type. The constructor also keeps its own reference to every clickable view. unbind
 * undoes this: it clears the fragment's fields, then detaches and drops each listener. It may
 * succeed only once per binding.
 */
package com.solviro.reader.mvp.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.mvp.widget.BottomLineTextView;

public class BookLibrarySortFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a second unbind call is detected.
     */
    private BookLibrarySortFragment target;

    /**
     * The clickable views are held here as well as on the fragment, so unbind can still detach
     * their listeners after it has cleared the fragment's fields.
     */
    private View viewNetError;

    private View viewTypeAll;

    private View viewTypeOver;

    private View viewTypeSerializ;

    private View viewTypeFree;

    private View viewWordsAll;

    private View viewLess30;

    private View viewMore30;

    private View viewMore50;

    private View viewMoreMillion;

    private View viewPopularAll;

    private View viewWeek;

    private View viewMonth;

    private View viewAll;

    private View viewWordsNum;

    private View viewRecommend;

    /**
     * Must run on the UI thread, with source as the root view searched for every id. Fields
     * assigned before a failing lookup stay set on the fragment.
     */
    @UiThread
    public BookLibrarySortFragment_ViewBinding(final BookLibrarySortFragment target, View source) {
        this.target = target;

        View view;
        // The quoted text only feeds the exception message raised when the id is not found.
        target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
        target.loading_view = Utils.findRequiredView(source, R.id.classify_loading_view, "field 'loading_view'");
        target.book_recycler_view = Utils.findRequiredViewAsType(source, R.id.book_recycler_view, "field 'book_recycler_view'", RecyclerView.class);
        target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
        target.netErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'netErrorView'");
        target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
        // tv_net_error is both a field and a click target. It is found once as a plain View and
        // cast to TextView for the field, and that same View object receives the listener.
        view = Utils.findRequiredView(source, R.id.tv_net_error, "field 'tv_net_error' and method 'onSortTypeClick'");
        target.tv_net_error = Utils.castView(view, R.id.tv_net_error, "field 'tv_net_error'", TextView.class);
        viewNetError = view;
        // All sixteen listeners call the same onSortTypeClick, so that method can tell the options
        // apart only by the view it is given.
        view.setOnClickListener(new BookLibrarySortFragment_ViewBinding$1(this, target));
        target.sort_toolbar = Utils.findRequiredViewAsType(source, R.id.sort_toolbar, "field 'sort_toolbar'", AppBarLayout.class);
        target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
        // The sort option views are looked up here only to attach listeners. They are looked up
        // again at the end as BottomLineTextView to fill the fragment's arrays.
        view = Utils.findRequiredView(source, R.id.tv_type_all, "method 'onSortTypeClick'");
        viewTypeAll = view;
        view.setOnClickListener(new BookLibrarySortFragment_ViewBinding$2(this, target));
        view = Utils.findRequiredView(source, R.id.tv_type_over, "method 'onSortTypeClick'");
        viewTypeOver = view;
        view.setOnClickListener(new BookLibrarySortFragment_ViewBinding$3(this, target));
        view = Utils.findRequiredView(source, R.id.tv_type_serializ, "method 'onSortTypeClick'");
        viewTypeSerializ = view;
        view.setOnClickListener(new BookLibrarySortFragment_ViewBinding$4(this, target));
        view = Utils.findRequiredView(source, R.id.tv_type_free, "method 'onSortTypeClick'");
        viewTypeFree = view;
        view.setOnClickListener(new BookLibrarySortFragment_ViewBinding$5(this, target));
        view = Utils.findRequiredView(source, R.id.tv_words_all, "method 'onSortTypeClick'");
        viewWordsAll = view;
        view.setOnClickListener(new BookLibrarySortFragment_ViewBinding$6(this, target));
        view = Utils.findRequiredView(source, R.id.tv_less_30, "method 'onSortTypeClick'");
        viewLess30 = view;
        view.setOnClickListener(new BookLibrarySortFragment_ViewBinding$7(this, target));
        view = Utils.findRequiredView(source, R.id.tv_more_30, "method 'onSortTypeClick'");
        viewMore30 = view;
        view.setOnClickListener(new BookLibrarySortFragment_ViewBinding$8(this, target));
        view = Utils.findRequiredView(source, R.id.tv_more_50, "method 'onSortTypeClick'");
        viewMore50 = view;
        view.setOnClickListener(new BookLibrarySortFragment_ViewBinding$9(this, target));
        view = Utils.findRequiredView(source, R.id.tv_more_million, "method 'onSortTypeClick'");
        viewMoreMillion = view;
        view.setOnClickListener(new BookLibrarySortFragment_ViewBinding$10(this, target));
        view = Utils.findRequiredView(source, R.id.tv_popular_all, "method 'onSortTypeClick'");
        viewPopularAll = view;
        view.setOnClickListener(new BookLibrarySortFragment_ViewBinding$11(this, target));
        view = Utils.findRequiredView(source, R.id.tv_week, "method 'onSortTypeClick'");
        viewWeek = view;
        view.setOnClickListener(new BookLibrarySortFragment_ViewBinding$12(this, target));
        view = Utils.findRequiredView(source, R.id.tv_month, "method 'onSortTypeClick'");
        viewMonth = view;
        view.setOnClickListener(new BookLibrarySortFragment_ViewBinding$13(this, target));
        view = Utils.findRequiredView(source, R.id.tv_all, "method 'onSortTypeClick'");
        viewAll = view;
        view.setOnClickListener(new BookLibrarySortFragment_ViewBinding$14(this, target));
        view = Utils.findRequiredView(source, R.id.tv_words_num, "method 'onSortTypeClick'");
        viewWordsNum = view;
        view.setOnClickListener(new BookLibrarySortFragment_ViewBinding$15(this, target));
        view = Utils.findRequiredView(source, R.id.tv_recommend, "method 'onSortTypeClick'");
        viewRecommend = view;
        view.setOnClickListener(new BookLibrarySortFragment_ViewBinding$16(this, target));
        // Groups the option views in a fixed order: four here, five in tvTypeTwo and six in
        // tvTypeThree. These are the same view objects that carry the listeners, so the view
        // passed to onSortTypeClick is one of these array elements. A view that is not a
        // BottomLineTextView fails here, even though the earlier lookup succeeded.
        target.tvTypeOne = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_type_all, "field 'tvTypeOne'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_type_over, "field 'tvTypeOne'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_type_serializ, "field 'tvTypeOne'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_type_free, "field 'tvTypeOne'", BottomLineTextView.class));
        target.tvTypeTwo = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_words_all, "field 'tvTypeTwo'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_less_30, "field 'tvTypeTwo'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_more_30, "field 'tvTypeTwo'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_more_50, "field 'tvTypeTwo'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_more_million, "field 'tvTypeTwo'", BottomLineTextView.class));
        target.tvTypeThree = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_popular_all, "field 'tvTypeThree'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvTypeThree'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvTypeThree'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvTypeThree'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_words_num, "field 'tvTypeThree'", BottomLineTextView.class), Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvTypeThree'", BottomLineTextView.class));
    }

    @Override
    @CallSuper
    public void unbind() {
        BookLibrarySortFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target before any other work means even a call that fails partway cannot be
        // repeated.
        this.target = null;

        // Drops the fragment's references to the bound views and arrays, so fragment code that
        // runs after unbind sees null and must not use them.
        target.emptyView = null;
        target.loading_view = null;
        target.book_recycler_view = null;
        target.ll_sort = null;
        target.netErrorView = null;
        target.text_empty_notice = null;
        target.tv_net_error = null;
        target.sort_toolbar = null;
        target.ll_empty = null;
        target.tvTypeOne = null;
        target.tvTypeTwo = null;
        target.tvTypeThree = null;

        // Each listener holds this binding and the fragment, so removing it detaches both from the
        // view. These fields are non-null whenever the constructor finished, so no null check is
        // needed before the calls.
        viewNetError.setOnClickListener(null);
        viewNetError = null;
        viewTypeAll.setOnClickListener(null);
        viewTypeAll = null;
        viewTypeOver.setOnClickListener(null);
        viewTypeOver = null;
        viewTypeSerializ.setOnClickListener(null);
        viewTypeSerializ = null;
        viewTypeFree.setOnClickListener(null);
        viewTypeFree = null;
        viewWordsAll.setOnClickListener(null);
        viewWordsAll = null;
        viewLess30.setOnClickListener(null);
        viewLess30 = null;
        viewMore30.setOnClickListener(null);
        viewMore30 = null;
        viewMore50.setOnClickListener(null);
        viewMore50 = null;
        viewMoreMillion.setOnClickListener(null);
        viewMoreMillion = null;
        viewPopularAll.setOnClickListener(null);
        viewPopularAll = null;
        viewWeek.setOnClickListener(null);
        viewWeek = null;
        viewMonth.setOnClickListener(null);
        viewMonth = null;
        viewAll.setOnClickListener(null);
        viewAll = null;
        viewWordsNum.setOnClickListener(null);
        viewWordsNum = null;
        viewRecommend.setOnClickListener(null);
        viewRecommend = null;
    }
}
