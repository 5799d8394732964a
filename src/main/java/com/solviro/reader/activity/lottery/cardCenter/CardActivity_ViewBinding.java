/*
 * Connects CardActivity's annotated fields to views under a given root and wires four of them to
 * the activity's onClick. The constructor finds each view once. It also keeps every clickable view
 * here so unbind can later detach its listener. unbind nulls every field the constructor set and
 * may be called only once per instance.
 */
package com.solviro.reader.activity.lottery.cardCenter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.magicindicator.MagicIndicator;

public class CardActivity_ViewBinding implements Unbinder {
  private CardActivity target;

  /**
   * These views are held only so unbind can remove their listeners after the target's fields are
   * cleared.
   */
  private View cardCloseView;

  private View cardToTaskView;

  private View cardToLogView;

  private View llExplainView;

  @UiThread
  public CardActivity_ViewBinding(CardActivity target) {
    // Uses the window's decor view as the root, so any view in the activity's current content can
    // be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CardActivity_ViewBinding(final CardActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given type; the
    // quoted text names the field in that error.
    target.cardGiftLayout = Utils.findRequiredViewAsType(source, R.id.card_giftLayout, "field 'cardGiftLayout'", RelativeLayout.class);
    // The description names both the field and the method, because this view serves both.
    view = Utils.findRequiredView(source, R.id.card_close, "field 'cardCloseBtn' and method 'onClick'");
    target.cardCloseBtn = Utils.castView(view, R.id.card_close, "field 'cardCloseBtn'", ImageView.class);
    cardCloseView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still pending
    // in the same frame, then forwards to the activity's single onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.guaguakaView = Utils.findRequiredViewAsType(source, R.id.card_guaguaka, "field 'guaguakaView'", GuaGuaKa.class);
    target.cardResult = Utils.findRequiredViewAsType(source, R.id.card_result_number, "field 'cardResult'", TextView.class);
    view = Utils.findRequiredView(source, R.id.card_result_task, "field 'cardToTask' and method 'onClick'");
    target.cardToTask = Utils.castView(view, R.id.card_result_task, "field 'cardToTask'", TextView.class);
    cardToTaskView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.card_result_log, "field 'cardToLog' and method 'onClick'");
    target.cardToLog = Utils.castView(view, R.id.card_result_log, "field 'cardToLog'", TextView.class);
    cardToLogView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.magicIndicator = Utils.findRequiredViewAsType(source, R.id.magic_indicator_card, "field 'magicIndicator'", MagicIndicator.class);
    target.card_viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager_card, "field 'card_viewPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.ll_explain, "field 'll_explain' and method 'onClick'");
    target.ll_explain = Utils.castView(view, R.id.ll_explain, "field 'll_explain'", LinearLayout.class);
    llExplainView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.tv_expiry = Utils.findRequiredViewAsType(source, R.id.tv_expiry, "field 'tv_expiry'", TextView.class);
    target.rl_explain = Utils.findRequiredViewAsType(source, R.id.rl_explain, "field 'rl_explain'", RelativeLayout.class);
    target.trueLayout = Utils.findRequiredViewAsType(source, R.id.card_result_true, "field 'trueLayout'", LinearLayout.class);
    target.falseLayout = Utils.findRequiredViewAsType(source, R.id.card_result_false, "field 'falseLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CardActivity target = this.target;
    // A second call fails here because target was already set to null by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cardGiftLayout = null;
    target.cardCloseBtn = null;
    target.guaguakaView = null;
    target.cardResult = null;
    target.cardToTask = null;
    target.cardToLog = null;
    target.magicIndicator = null;
    target.card_viewPager = null;
    target.ll_explain = null;
    target.tv_expiry = null;
    target.rl_explain = null;
    target.trueLayout = null;
    target.falseLayout = null;

    // Removing the listeners stops the views from holding a reference back to the activity through
    // them.
    cardCloseView.setOnClickListener(null);
    cardCloseView = null;
    cardToTaskView.setOnClickListener(null);
    cardToTaskView = null;
    cardToLogView.setOnClickListener(null);
    cardToLogView = null;
    llExplainView.setOnClickListener(null);
    llExplainView = null;
  }
}
