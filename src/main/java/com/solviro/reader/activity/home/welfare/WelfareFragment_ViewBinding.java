/*
 * Connects a WelfareFragment to the views of its inflated layout and routes taps on eleven of them
 * to the fragment's single onViewClicked handler. The constructor looks up each view by id under
 * source, casts it and writes it into the fragment's fields. For each clickable view it also keeps
 * the raw View in a private field and attaches one of the numbered listener classes. unbind
 * reverses this: it nulls the fragment's fields, detaches those listeners and leaves the binding
 * unusable, so it may run only once, after construction.
 */
package com.solviro.reader.activity.home.welfare;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.view.MarqueeView;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.smartrefresh.layout.SmartRefreshLayout;

public class WelfareFragment_ViewBinding implements Unbinder {
  /**
   * Fragment being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private WelfareFragment target;

  /**
   * Raw views of the clickable ids are kept here rather than read back from target, so unbind can
   * still remove their listeners after it has nulled the fragment's fields.
   */
  private View viewIvSort;

  private View viewIvSign;

  private View viewTvSignMore;

  private View viewTvGiftMore;

  private View viewTvReceive;

  private View viewTvMonthBook;

  private View viewTvBuy;

  private View viewLlSelectedBooks;

  private View viewLlMealMore;

  private View viewLlMonthMealMore;

  private View viewLlRecommentedBooks;

  /**
   * Must run on the main thread because it sets click listeners on live views. An id missing from
   * source makes findRequiredView throw, and a view of the wrong class makes castView or
   * findRequiredViewAsType throw. The quoted description names the field (and method) in that
   * error, so a layout change that drops or retypes an id fails here rather than as a later null
   * or cast error.
   */
  @UiThread
  public WelfareFragment_ViewBinding(final WelfareFragment target, View source) {
    this.target = target;

    View view;
    // The toolbar and ll_notice views are stored as plain View, so no type check is made for them.
    target.toolBar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolBar'");
    // Each clickable view goes through the same four steps: find it, cast it into the fragment
    // field, remember it in the private field, then attach the listener whose number matches its
    // order here, $1 for iv_sort up to $11 for ll_recommented_books.
    view = Utils.findRequiredView(source, R.id.iv_sort, "field 'ivSort' and method 'onViewClicked'");
    target.ivSort = Utils.castView(view, R.id.iv_sort, "field 'ivSort'", ImageView.class);
    viewIvSort = view;
    // Every one of the eleven listeners calls the same fragment method with the tapped view as its
    // argument.
    view.setOnClickListener(new WelfareFragment_ViewBinding$1(this, target));
    view = Utils.findRequiredView(source, R.id.iv_sign, "field 'ivSign' and method 'onViewClicked'");
    target.ivSign = Utils.castView(view, R.id.iv_sign, "field 'ivSign'", ImageView.class);
    viewIvSign = view;
    view.setOnClickListener(new WelfareFragment_ViewBinding$2(this, target));
    view = Utils.findRequiredView(source, R.id.tv_sign_more, "field 'tvSignMore' and method 'onViewClicked'");
    target.tvSignMore = Utils.castView(view, R.id.tv_sign_more, "field 'tvSignMore'", TextView.class);
    viewTvSignMore = view;
    view.setOnClickListener(new WelfareFragment_ViewBinding$3(this, target));
    view = Utils.findRequiredView(source, R.id.tv_gift_more, "field 'tvGiftMore' and method 'onViewClicked'");
    target.tvGiftMore = Utils.castView(view, R.id.tv_gift_more, "field 'tvGiftMore'", TextView.class);
    viewTvGiftMore = view;
    view.setOnClickListener(new WelfareFragment_ViewBinding$4(this, target));
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    target.tvSignedDays = Utils.findRequiredViewAsType(source, R.id.tv_signed_days, "field 'tvSignedDays'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_receive, "field 'tvReceive' and method 'onViewClicked'");
    target.tvReceive = Utils.castView(view, R.id.tv_receive, "field 'tvReceive'", TextView.class);
    viewTvReceive = view;
    view.setOnClickListener(new WelfareFragment_ViewBinding$5(this, target));
    target.tvBooksTodayMore = Utils.findRequiredViewAsType(source, R.id.tv_books_today_more, "field 'tvBooksTodayMore'", TextView.class);
    // The book_img1 to book_img3 views fill these single fields and are looked up again below for
    // ivDayBookImgs, so both the fields and the array refer to the same three ImageViews.
    target.bookImg1 = Utils.findRequiredViewAsType(source, R.id.book_img1, "field 'bookImg1'", ImageView.class);
    target.bookImg2 = Utils.findRequiredViewAsType(source, R.id.book_img2, "field 'bookImg2'", ImageView.class);
    target.bookImg3 = Utils.findRequiredViewAsType(source, R.id.book_img3, "field 'bookImg3'", ImageView.class);
    target.tvMealMore = Utils.findRequiredViewAsType(source, R.id.tv_meal_more, "field 'tvMealMore'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_month_book, "field 'tvMonthBook' and method 'onViewClicked'");
    target.tvMonthBook = Utils.castView(view, R.id.tv_month_book, "field 'tvMonthBook'", TextView.class);
    viewTvMonthBook = view;
    view.setOnClickListener(new WelfareFragment_ViewBinding$6(this, target));
    view = Utils.findRequiredView(source, R.id.tv_buy, "field 'tvBuy' and method 'onViewClicked'");
    target.tvBuy = Utils.castView(view, R.id.tv_buy, "field 'tvBuy'", TextView.class);
    viewTvBuy = view;
    view.setOnClickListener(new WelfareFragment_ViewBinding$7(this, target));
    target.refreshableView = Utils.findRequiredViewAsType(source, R.id.refreshable_view, "field 'refreshableView'", SmartRefreshLayout.class);
    target.tvNetError = Utils.findRequiredViewAsType(source, R.id.tv_net_error, "field 'tvNetError'", TextView.class);
    target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
    target.loadingView = Utils.findRequiredViewAsType(source, R.id.loading_view, "field 'loadingView'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.ll_selected_books, "field 'llSelectedBooks' and method 'onViewClicked'");
    target.llSelectedBooks = Utils.castView(view, R.id.ll_selected_books, "field 'llSelectedBooks'", LinearLayout.class);
    viewLlSelectedBooks = view;
    view.setOnClickListener(new WelfareFragment_ViewBinding$8(this, target));
    view = Utils.findRequiredView(source, R.id.ll_meal_more, "field 'llMealMore' and method 'onViewClicked'");
    target.llMealMore = Utils.castView(view, R.id.ll_meal_more, "field 'llMealMore'", LinearLayout.class);
    viewLlMealMore = view;
    view.setOnClickListener(new WelfareFragment_ViewBinding$9(this, target));
    view = Utils.findRequiredView(source, R.id.ll_month_meal_more, "field 'llMonthMealMore' and method 'onViewClicked'");
    target.llMonthMealMore = Utils.castView(view, R.id.ll_month_meal_more, "field 'llMonthMealMore'", LinearLayout.class);
    viewLlMonthMealMore = view;
    view.setOnClickListener(new WelfareFragment_ViewBinding$10(this, target));
    view = Utils.findRequiredView(source, R.id.ll_recommented_books, "field 'llRecommentedBooks' and method 'onViewClicked'");
    target.llRecommentedBooks = Utils.castView(view, R.id.ll_recommented_books, "field 'llRecommentedBooks'", LinearLayout.class);
    viewLlRecommentedBooks = view;
    view.setOnClickListener(new WelfareFragment_ViewBinding$11(this, target));
    target.llNotice = Utils.findRequiredView(source, R.id.ll_notice, "field 'llNotice'");
    target.marqueeView = Utils.findRequiredViewAsType(source, R.id.marqueeView, "field 'marqueeView'", MarqueeView.class);
    target.recyclerViewTab = Utils.findRequiredViewAsType(source, R.id.rc_welfare_tab, "field 'recyclerViewTab'", RecyclerView.class);
    target.recyclerRecommend = Utils.findRequiredViewAsType(source, R.id.rc_recommend_books, "field 'recyclerRecommend'", RecyclerView.class);
    target.recyclerViewMeal = Utils.findRequiredViewAsType(source, R.id.rc_meal, "field 'recyclerViewMeal'", RecyclerView.class);
    // Utils.arrayOf keeps argument order, so index 0 of ivDayBookImgs, tvDayBooksNames and
    // tvDayBooksDes belongs to the first book (book_img1, tv_book_name1, tv_book_des1) and index 2
    // to the third. Code that walks one array by index can use the same index on the other two.
    target.ivDayBookImgs = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.book_img1, "field 'ivDayBookImgs'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.book_img2, "field 'ivDayBookImgs'", ImageView.class), Utils.findRequiredViewAsType(source, R.id.book_img3, "field 'ivDayBookImgs'", ImageView.class));
    target.tvDayBooksNames = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_book_name1, "field 'tvDayBooksNames'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_book_name2, "field 'tvDayBooksNames'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_book_name3, "field 'tvDayBooksNames'", TextView.class));
    target.tvDayBooksDes = Utils.arrayOf(Utils.findRequiredViewAsType(source, R.id.tv_book_des1, "field 'tvDayBooksDes'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_book_des2, "field 'tvDayBooksDes'", TextView.class), Utils.findRequiredViewAsType(source, R.id.tv_book_des3, "field 'tvDayBooksDes'", TextView.class));
  }

  @Override
  @CallSuper
  public void unbind() {
    WelfareFragment target = this.target;
    // Target is read and cleared before any other work, so a second call throws
    // IllegalStateException instead of touching a fragment that was already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field set in the constructor, arrays included, stops the fragment from holding
    // views of a layout that is being torn down. These fields are null afterwards, so fragment
    // code that runs later must not dereference them.
    target.toolBar = null;
    target.ivSort = null;
    target.ivSign = null;
    target.tvSignMore = null;
    target.tvGiftMore = null;
    target.tvCountdown = null;
    target.tvSignedDays = null;
    target.tvMoney = null;
    target.tvReceive = null;
    target.tvBooksTodayMore = null;
    target.bookImg1 = null;
    target.bookImg2 = null;
    target.bookImg3 = null;
    target.tvMealMore = null;
    target.tvMonthBook = null;
    target.tvBuy = null;
    target.refreshableView = null;
    target.tvNetError = null;
    target.errorView = null;
    target.loadingView = null;
    target.llSelectedBooks = null;
    target.llMealMore = null;
    target.llMonthMealMore = null;
    target.llRecommentedBooks = null;
    target.llNotice = null;
    target.marqueeView = null;
    target.recyclerViewTab = null;
    target.recyclerRecommend = null;
    target.recyclerViewMeal = null;
    target.ivDayBookImgs = null;
    target.tvDayBooksNames = null;
    target.tvDayBooksDes = null;

    // Detaching each listener drops the view's reference to it, and that listener holds both this
    // binding and the fragment. The views come from the private fields because target's copies are
    // already null at this point.
    viewIvSort.setOnClickListener(null);
    viewIvSort = null;
    viewIvSign.setOnClickListener(null);
    viewIvSign = null;
    viewTvSignMore.setOnClickListener(null);
    viewTvSignMore = null;
    viewTvGiftMore.setOnClickListener(null);
    viewTvGiftMore = null;
    viewTvReceive.setOnClickListener(null);
    viewTvReceive = null;
    viewTvMonthBook.setOnClickListener(null);
    viewTvMonthBook = null;
    viewTvBuy.setOnClickListener(null);
    viewTvBuy = null;
    viewLlSelectedBooks.setOnClickListener(null);
    viewLlSelectedBooks = null;
    viewLlMealMore.setOnClickListener(null);
    viewLlMealMore = null;
    viewLlMonthMealMore.setOnClickListener(null);
    viewLlMonthMealMore = null;
    viewLlRecommentedBooks.setOnClickListener(null);
    viewLlRecommentedBooks = null;
  }
}
