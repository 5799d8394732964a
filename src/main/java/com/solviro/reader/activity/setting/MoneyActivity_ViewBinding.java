/*
 * A ButterKnife view binder: the constructors look up tv_heidou and tv_heidou_line in a source
 * view and assign them to the activity's fields, and unbind sets both back to null. The
 * one-argument constructor uses the window's decor view as the source.
 */
package com.solviro.reader.activity.setting;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

/**
 * Binds the two 黑豆 labels of the recharge screen. MoneyActivity has no @OnClick methods.
 */
public class MoneyActivity_ViewBinding implements Unbinder {
  private MoneyActivity target;

  @UiThread
  public MoneyActivity_ViewBinding(MoneyActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MoneyActivity_ViewBinding(MoneyActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a TextView, and the
    // message names the field.
    target.tv_heidou = Utils.findRequiredViewAsType(source, R.id.tv_heidou, "field 'tv_heidou'", TextView.class);
    target.tv_heidou_line = Utils.findRequiredViewAsType(source, R.id.tv_heidou_line, "field 'tv_heidou_line'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    MoneyActivity target = this.target;
    // target is nulled on the first call, so a second unbind throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_heidou = null;
    target.tv_heidou_line = null;
  }
}
