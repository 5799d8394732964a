/*
 * Connects SignIndexActivity's view fields to the views in its layout and routes clicks on eleven
 * of them to the activity's onViewClicked. The constructor looks up each id under the source view,
 * casts it where the field needs a specific type, and stores it on the activity. A view that is
 * missing or of the wrong type makes the lookup throw, so binding fails at once instead of leaving
 * a null field. For each clickable view it also keeps its own reference, so unbind can later
 * detach that view's listener. unbind must come after the constructor and may run only once: it
 * nulls every activity field and removes every listener.
 */
package com.solviro.reader.activity.home.sign;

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
import com.solviro.reader.widget.switchbutton.SwitchButton;

public class SignIndexActivity_ViewBinding implements Unbinder {
  /**
   * The activity being bound; unbind sets it to null, and that null is how a second unbind call is
   * detected.
   */
  private SignIndexActivity target;

  /**
   * These eleven references are the same view objects as the clickable activity fields, kept here
   * so unbind can still remove the listeners after it has nulled those fields.
   */
  private View imgBackClickView;
  private View remindClickView;
  private View llSignClickView;
  private View giftMoreClickView;
  private View receiveClickView;
  private View turntableClickView;
  private View freeAreaClickView;
  private View shopAreaClickView;
  private View selectedBooksMoreClickView;
  private View titleRightClickView;
  private View errorClickView;

  @UiThread
  public SignIndexActivity_ViewBinding(SignIndexActivity target) {
    // Binds against the window's decor view, so each id is searched for across the whole activity
    // layout; the content view must already be set, or the required lookups throw.
    this(target, target.getWindow().getDecorView());
  }

  /**
   * The source can be any view that contains every id below; lookup, cast, store and listener
   * attachment happen in one pass, view by view.
   */
  @UiThread
  public SignIndexActivity_ViewBinding(final SignIndexActivity target, View source) {
    this.target = target;

    View view;
    // The description string appears in the exception message when img_back is absent, naming the
    // field and the method that needed it.
    view = Utils.findRequiredView(source, R.id.img_back, "field 'imgBack' and method 'onViewClicked'");
    // The cast is checked: a view with this id that is not an ImageView throws here rather than
    // failing later at its first use.
    target.imgBack = Utils.castView(view, R.id.img_back, "field 'imgBack'", ImageView.class);
    imgBackClickView = view;
    // The listener holds the activity, so this view keeps the activity reachable until unbind
    // removes the listener.
    view.setOnClickListener(new SignIndexActivity_ViewBinding$1(this, target));
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.signRemindButton = Utils.findRequiredViewAsType(source, R.id.sign_remind_button, "field 'signRemindButton'", SwitchButton.class);
    // viewClickRemind is typed as a plain View, so no cast is done; the same object goes to the
    // activity field and to remindClickView.
    view = Utils.findRequiredView(source, R.id.click_remind_btn, "field 'viewClickRemind' and method 'onViewClicked'");
    target.viewClickRemind = view;
    remindClickView = view;
    view.setOnClickListener(new SignIndexActivity_ViewBinding$2(this, target));
    target.tvRemindTime = Utils.findRequiredViewAsType(source, R.id.tv_remind_time, "field 'tvRemindTime'", TextView.class);
    target.tvSignNow = Utils.findRequiredViewAsType(source, R.id.tv_sign_now, "field 'tvSignNow'", TextView.class);
    target.tvReceiveGift = Utils.findRequiredViewAsType(source, R.id.tv_receive_gift, "field 'tvReceiveGift'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_sign, "field 'llSign' and method 'onViewClicked'");
    target.llSign = Utils.castView(view, R.id.ll_sign, "field 'llSign'", LinearLayout.class);
    llSignClickView = view;
    view.setOnClickListener(new SignIndexActivity_ViewBinding$3(this, target));
    target.tvCountdown = Utils.findRequiredViewAsType(source, R.id.tv_countdown, "field 'tvCountdown'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_gift_more, "field 'tvGiftMore' and method 'onViewClicked'");
    target.tvGiftMore = Utils.castView(view, R.id.tv_gift_more, "field 'tvGiftMore'", TextView.class);
    giftMoreClickView = view;
    view.setOnClickListener(new SignIndexActivity_ViewBinding$4(this, target));
    target.tvSignedDays = Utils.findRequiredViewAsType(source, R.id.tv_signed_days, "field 'tvSignedDays'", TextView.class);
    target.tvMoney = Utils.findRequiredViewAsType(source, R.id.tv_money, "field 'tvMoney'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_receive, "field 'tvReceive' and method 'onViewClicked'");
    target.tvReceive = Utils.castView(view, R.id.tv_receive, "field 'tvReceive'", TextView.class);
    receiveClickView = view;
    view.setOnClickListener(new SignIndexActivity_ViewBinding$5(this, target));
    view = Utils.findRequiredView(source, R.id.tv_turntable, "field 'tvTurntable' and method 'onViewClicked'");
    target.tvTurntable = Utils.castView(view, R.id.tv_turntable, "field 'tvTurntable'", TextView.class);
    turntableClickView = view;
    view.setOnClickListener(new SignIndexActivity_ViewBinding$6(this, target));
    view = Utils.findRequiredView(source, R.id.tv_free_area, "field 'tvFreeArea' and method 'onViewClicked'");
    target.tvFreeArea = Utils.castView(view, R.id.tv_free_area, "field 'tvFreeArea'", TextView.class);
    freeAreaClickView = view;
    view.setOnClickListener(new SignIndexActivity_ViewBinding$7(this, target));
    view = Utils.findRequiredView(source, R.id.tv_shop_area, "field 'tvShopArea' and method 'onViewClicked'");
    target.tvShopArea = Utils.castView(view, R.id.tv_shop_area, "field 'tvShopArea'", TextView.class);
    shopAreaClickView = view;
    view.setOnClickListener(new SignIndexActivity_ViewBinding$8(this, target));
    view = Utils.findRequiredView(source, R.id.tv_selected_books_more, "field 'tvSelectedBooksMore' and method 'onViewClicked'");
    target.tvSelectedBooksMore = Utils.castView(view, R.id.tv_selected_books_more, "field 'tvSelectedBooksMore'", TextView.class);
    selectedBooksMoreClickView = view;
    view.setOnClickListener(new SignIndexActivity_ViewBinding$9(this, target));
    // The id text_toolbar_save is bound to the field tvTitleRight, so search by the id, not the
    // field name, when tracing this view.
    view = Utils.findRequiredView(source, R.id.text_toolbar_save, "field 'tvTitleRight' and method 'onViewClicked'");
    target.tvTitleRight = Utils.castView(view, R.id.text_toolbar_save, "field 'tvTitleRight'", TextView.class);
    titleRightClickView = view;
    view.setOnClickListener(new SignIndexActivity_ViewBinding$10(this, target));
    target.rvSelectedBooks = Utils.findRequiredViewAsType(source, R.id.rv_selected_books, "field 'rvSelectedBooks'", RecyclerView.class);
    target.rvRecommenBooks = Utils.findRequiredViewAsType(source, R.id.rv_recommend_books, "field 'rvRecommenBooks'", RecyclerView.class);
    // error_view is stored untyped, like viewClickRemind; its listener is the eleventh and last
    // one attached.
    view = Utils.findRequiredView(source, R.id.error_view, "field 'error_view' and method 'onViewClicked'");
    target.error_view = view;
    errorClickView = view;
    view.setOnClickListener(new SignIndexActivity_ViewBinding$11(this, target));
    // loading_view gets no listener, so unbind only has to null its field.
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
  }

  /**
   * Reads target into a local first, so the fields can still be cleared after this.target is
   * nulled. The activity fields are nulled before the listeners are removed, which is why the
   * listener step uses the separate click-view references. Once this returns, every bound field on
   * the activity is null, so later activity code must not use them.
   */
  @Override
  @CallSuper
  public void unbind() {
    SignIndexActivity target = this.target;
    // A second call stops here, before it would dereference the click-view fields that the first
    // call already nulled.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBack = null;
    target.textToolbarTitle = null;
    target.signRemindButton = null;
    target.viewClickRemind = null;
    target.tvRemindTime = null;
    target.tvSignNow = null;
    target.tvReceiveGift = null;
    target.llSign = null;
    target.tvCountdown = null;
    target.tvGiftMore = null;
    target.tvSignedDays = null;
    target.tvMoney = null;
    target.tvReceive = null;
    target.tvTurntable = null;
    target.tvFreeArea = null;
    target.tvShopArea = null;
    target.tvSelectedBooksMore = null;
    target.tvTitleRight = null;
    target.rvSelectedBooks = null;
    target.rvRecommenBooks = null;
    target.error_view = null;
    target.loading_view = null;

    // Passing null drops the view's reference to the listener, and with it the view's path to the
    // activity.
    imgBackClickView.setOnClickListener(null);
    imgBackClickView = null;
    remindClickView.setOnClickListener(null);
    remindClickView = null;
    llSignClickView.setOnClickListener(null);
    llSignClickView = null;
    giftMoreClickView.setOnClickListener(null);
    giftMoreClickView = null;
    receiveClickView.setOnClickListener(null);
    receiveClickView = null;
    turntableClickView.setOnClickListener(null);
    turntableClickView = null;
    freeAreaClickView.setOnClickListener(null);
    freeAreaClickView = null;
    shopAreaClickView.setOnClickListener(null);
    shopAreaClickView = null;
    selectedBooksMoreClickView.setOnClickListener(null);
    selectedBooksMoreClickView = null;
    titleRightClickView.setOnClickListener(null);
    titleRightClickView = null;
    errorClickView.setOnClickListener(null);
    errorClickView = null;
  }
}
