/*
 * Looks up the fragment's views under an inflated root, stores them in the fragment's fields, and
 * wires sixteen clickable views to onSortTypeClick through the numbered debouncing listener
 * classes. The constructor does every lookup at once, and a missing id or a view of the wrong
 * class throws IllegalStateException there, so the layout must contain every id listed. Each
 * clickable view is also kept in a private field so that unbind can detach its listener. unbind
 * may run once after construction; it clears the fragment's fields and listeners, and a second
 * call throws.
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

public class ClassifyDatailsFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; unbind sets it to null and relies on that null to reject a repeated
   * call.
   */
  private ClassifyDatailsFragment target;

  /**
   * Kept only so unbind can remove the listener from tv_net_error; each viewTv field below does
   * the same for one sort control.
   */
  private View viewTvNetError;

  private View viewTvTypeAll;

  private View viewTvTypeOver;

  private View viewTvTypeSerializ;

  private View viewTvTypeFree;

  private View viewTvWordsAll;

  private View viewTvLess30;

  private View viewTvMore30;

  private View viewTvMore50;

  private View viewTvMoreMillion;

  private View viewTvPopularAll;

  private View viewTvWeek;

  private View viewTvMonth;

  private View viewTvAll;

  private View viewTvWordsNum;

  private View viewTvRecommend;

  /**
   * Must run on the main thread because it reads views and sets their listeners. The description
   * strings name the field or method that needed each id, so a failed lookup reports which binding
   * broke.
   */
  @UiThread
  public ClassifyDatailsFragment_ViewBinding(final ClassifyDatailsFragment target, View source) {
    this.target = target;

    // Scratch variable reused for each clickable lookup before the view is stored in its own
    // field.
    View view;
    target.emptyView = Utils.findRequiredView(source, R.id.empty, "field 'emptyView'");
    target.loading_view = Utils.findRequiredView(source, R.id.classify_loading_view, "field 'loading_view'");
    target.book_recycler_view = Utils.findRequiredViewAsType(source, R.id.book_recycler_view, "field 'book_recycler_view'", RecyclerView.class);
    target.ll_sort = Utils.findRequiredViewAsType(source, R.id.ll_sort, "field 'll_sort'", LinearLayout.class);
    target.netErrorView = Utils.findRequiredView(source, R.id.error_view, "field 'netErrorView'");
    target.text_empty_notice = Utils.findRequiredViewAsType(source, R.id.text_empty_notice, "field 'text_empty_notice'", TextView.class);
    // This id serves both a field and a click method, which is why the description string names
    // both.
    view = Utils.findRequiredView(source, R.id.tv_net_error, "field 'tv_net_error' and method 'onSortTypeClick'");
    // castView checks the view already found instead of searching again, and throws if it is not a
    // TextView.
    target.tv_net_error = Utils.castView(view, R.id.tv_net_error, "field 'tv_net_error'", TextView.class);
    // Stored before the listener is attached so that unbind can reach the same view later.
    viewTvNetError = view;
    view.setOnClickListener(new ClassifyDatailsFragment_ViewBinding$1(this, target));
    target.sort_toolbar = Utils.findRequiredViewAsType(source, R.id.sort_toolbar, "field 'sort_toolbar'", AppBarLayout.class);
    target.ll_empty = Utils.findRequiredViewAsType(source, R.id.ll_empty, "field 'll_empty'", LinearLayout.class);
    // From here on, the sort controls are bound only for clicks; their typed references go into
    // the three arrays at the end.
    view = Utils.findRequiredView(source, R.id.tv_type_all, "method 'onSortTypeClick'");
    viewTvTypeAll = view;
    view.setOnClickListener(new ClassifyDatailsFragment_ViewBinding$2(this, target));
    view = Utils.findRequiredView(source, R.id.tv_type_over, "method 'onSortTypeClick'");
    viewTvTypeOver = view;
    view.setOnClickListener(new ClassifyDatailsFragment_ViewBinding$3(this, target));
    view = Utils.findRequiredView(source, R.id.tv_type_serializ, "method 'onSortTypeClick'");
    viewTvTypeSerializ = view;
    view.setOnClickListener(new ClassifyDatailsFragment_ViewBinding$4(this, target));
    view = Utils.findRequiredView(source, R.id.tv_type_free, "method 'onSortTypeClick'");
    viewTvTypeFree = view;
    view.setOnClickListener(new ClassifyDatailsFragment_ViewBinding$5(this, target));
    view = Utils.findRequiredView(source, R.id.tv_words_all, "method 'onSortTypeClick'");
    viewTvWordsAll = view;
    view.setOnClickListener(new ClassifyDatailsFragment_ViewBinding$6(this, target));
    view = Utils.findRequiredView(source, R.id.tv_less_30, "method 'onSortTypeClick'");
    viewTvLess30 = view;
    view.setOnClickListener(new ClassifyDatailsFragment_ViewBinding$7(this, target));
    view = Utils.findRequiredView(source, R.id.tv_more_30, "method 'onSortTypeClick'");
    viewTvMore30 = view;
    view.setOnClickListener(new ClassifyDatailsFragment_ViewBinding$8(this, target));
    view = Utils.findRequiredView(source, R.id.tv_more_50, "method 'onSortTypeClick'");
    viewTvMore50 = view;
    view.setOnClickListener(new ClassifyDatailsFragment_ViewBinding$9(this, target));
    view = Utils.findRequiredView(source, R.id.tv_more_million, "method 'onSortTypeClick'");
    viewTvMoreMillion = view;
    view.setOnClickListener(new ClassifyDatailsFragment_ViewBinding$10(this, target));
    view = Utils.findRequiredView(source, R.id.tv_popular_all, "method 'onSortTypeClick'");
    viewTvPopularAll = view;
    view.setOnClickListener(new ClassifyDatailsFragment_ViewBinding$11(this, target));
    view = Utils.findRequiredView(source, R.id.tv_week, "method 'onSortTypeClick'");
    viewTvWeek = view;
    view.setOnClickListener(new ClassifyDatailsFragment_ViewBinding$12(this, target));
    view = Utils.findRequiredView(source, R.id.tv_month, "method 'onSortTypeClick'");
    viewTvMonth = view;
    view.setOnClickListener(new ClassifyDatailsFragment_ViewBinding$13(this, target));
    view = Utils.findRequiredView(source, R.id.tv_all, "method 'onSortTypeClick'");
    viewTvAll = view;
    view.setOnClickListener(new ClassifyDatailsFragment_ViewBinding$14(this, target));
    view = Utils.findRequiredView(source, R.id.tv_words_num, "method 'onSortTypeClick'");
    viewTvWordsNum = view;
    view.setOnClickListener(new ClassifyDatailsFragment_ViewBinding$15(this, target));
    view = Utils.findRequiredView(source, R.id.tv_recommend, "method 'onSortTypeClick'");
    viewTvRecommend = view;
    view.setOnClickListener(new ClassifyDatailsFragment_ViewBinding$16(this, target));
    // Looks up the four type ids a second time, now cast to BottomLineTextView, so a layout where
    // any of them is another view class fails here even though its click wiring above succeeded.
    // Array order follows argument order: index 0 is tv_type_all and index 3 is tv_type_free.
    target.tvTypeOne = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_type_all, "field 'tvTypeOne'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_type_over, "field 'tvTypeOne'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_type_serializ, "field 'tvTypeOne'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_type_free, "field 'tvTypeOne'", BottomLineTextView.class));
    // Five controls in the order tv_words_all, tv_less_30, tv_more_30, tv_more_50,
    // tv_more_million, each at indexes 0 to 4.
    target.tvTypeTwo = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_words_all, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_less_30, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_more_30, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_more_50, "field 'tvTypeTwo'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_more_million, "field 'tvTypeTwo'", BottomLineTextView.class));
    // Six controls, from tv_popular_all at index 0 to tv_recommend at index 5, all cast to
    // BottomLineTextView.
    target.tvTypeThree = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.tv_popular_all, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_all, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_words_num, "field 'tvTypeThree'", BottomLineTextView.class), 
        Utils.findRequiredViewAsType(source, R.id.tv_recommend, "field 'tvTypeThree'", BottomLineTextView.class));
  }

  /**
   * A subclass overriding this must call it, or these fields and listeners stay set.
   */
  @Override
  @CallSuper
  public void unbind() {
    // Read into a local because the field is cleared next, and the fragment's fields are then
    // cleared through this local.
    ClassifyDatailsFragment target = this.target;
    // Nulling the field right after this check makes any second call fail here with a clear
    // message rather than with a NullPointerException on the already-cleared view fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every view reference held by the fragment, including the arrays, whose elements are
    // the same views as the click fields below.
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

    // Each listener holds the fragment in its target field, so a listener left attached would keep
    // the fragment reachable from the view. Detaching each one before dropping the view breaks
    // that chain.
    viewTvNetError.setOnClickListener(null);
    viewTvNetError = null;
    viewTvTypeAll.setOnClickListener(null);
    viewTvTypeAll = null;
    viewTvTypeOver.setOnClickListener(null);
    viewTvTypeOver = null;
    viewTvTypeSerializ.setOnClickListener(null);
    viewTvTypeSerializ = null;
    viewTvTypeFree.setOnClickListener(null);
    viewTvTypeFree = null;
    viewTvWordsAll.setOnClickListener(null);
    viewTvWordsAll = null;
    viewTvLess30.setOnClickListener(null);
    viewTvLess30 = null;
    viewTvMore30.setOnClickListener(null);
    viewTvMore30 = null;
    viewTvMore50.setOnClickListener(null);
    viewTvMore50 = null;
    viewTvMoreMillion.setOnClickListener(null);
    viewTvMoreMillion = null;
    viewTvPopularAll.setOnClickListener(null);
    viewTvPopularAll = null;
    viewTvWeek.setOnClickListener(null);
    viewTvWeek = null;
    viewTvMonth.setOnClickListener(null);
    viewTvMonth = null;
    viewTvAll.setOnClickListener(null);
    viewTvAll = null;
    viewTvWordsNum.setOnClickListener(null);
    viewTvWordsNum = null;
    viewTvRecommend.setOnClickListener(null);
    viewTvRecommend = null;
  }
}
