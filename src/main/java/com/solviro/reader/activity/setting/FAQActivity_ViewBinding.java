/*
 * Connects two views of an FAQActivity, ll_little_black and ll_faq, to its onClick method through
 * debouncing click listeners. It keeps both views so that unbind can detach them.
 */
package com.solviro.reader.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class FAQActivity_ViewBinding implements Unbinder {
  private FAQActivity target;

  private View view2131689923;

  private View view2131689924;

  @UiThread
  public FAQActivity_ViewBinding(FAQActivity target) {
    // Without an explicit source view, the views are looked up from the activity window's decor
    // view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FAQActivity_ViewBinding(final FAQActivity target, View source) {
    this.target = target;

    View view;
    // The string describes this binding in the error raised when the required view is absent.
    view = Utils.findRequiredView(source, R.id.ll_little_black, "method 'onClick'");
    view2131689923 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_faq, "method 'onClick'");
    view2131689924 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // A second unbind throws, because target is cleared on the first call. The listeners are then
    // removed and the view references dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view2131689923.setOnClickListener(null);
    view2131689923 = null;
    view2131689924.setOnClickListener(null);
    view2131689924 = null;
  }
}
