/*
 * Butter Knife binding that finds the gift-code field and exchange button in a view tree, assigns
 * them to the activity, and routes clicks to onViewClicked; unbind reverses every step and then
 * unbinds the base class.
 */
package com.solviro.reader.activity.home.welfare;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity_ViewBinding;

public class GiftExchangeActivity_ViewBinding extends SolviroBaseFragmentActivity_ViewBinding {
  private GiftExchangeActivity target;

  private View tvExchangeView;

  @UiThread
  public GiftExchangeActivity_ViewBinding(GiftExchangeActivity target) {
    // The one-argument form binds against the activity window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GiftExchangeActivity_ViewBinding(final GiftExchangeActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.edGiftCode = Utils.findRequiredViewAsType(source, R.id.ed_gift_code, "field 'edGiftCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_exchange, "field 'tvExchange' and method 'onViewClicked'");
    target.tvExchange = Utils.castView(view, R.id.tv_exchange, "field 'tvExchange'", TextView.class);
    tvExchangeView = view;
    // DebouncingOnClickListener drops rapid repeat taps, so a double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    GiftExchangeActivity target = this.target;
    // Calling unbind a second time throws, because target was cleared the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.edGiftCode = null;
    target.tvExchange = null;

    // Removing the listener stops the button from holding a reference back to the activity.
    tvExchangeView.setOnClickListener(null);
    tvExchangeView = null;

    super.unbind();
  }
}
