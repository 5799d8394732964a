/*
 * Binds the toolbar views of a SolviroBaseFragmentActivity to its fields and sends clicks on the
 * back and rule icons to onToolBarBackClickListener and onRuleClick; unbind reverses both steps.
 * The two clickable views are kept in fields so that unbind can remove their listeners.
 */
package com.solviro.reader.mvp.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class SolviroBaseFragmentActivity_ViewBinding implements Unbinder {
  private SolviroBaseFragmentActivity target;

  private View view2131689886;

  private View view2131691612;

  @UiThread
  public SolviroBaseFragmentActivity_ViewBinding(SolviroBaseFragmentActivity target) {
    // The one-argument form searches the whole decor view for the ids.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SolviroBaseFragmentActivity_ViewBinding(final SolviroBaseFragmentActivity target,
      View source) {
    this.target = target;

    View view;
    // findRequiredView throws with a message naming the field when the id is missing, so every id
    // bound here must exist in the base layout.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'ivBack' and method 'onToolBarBackClickListener'");
    target.ivBack = view;
    view2131689886 = view;
    // DebouncingOnClickListener ignores a second click that arrives right after the first, which
    // keeps a double tap from running the back handler twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onToolBarBackClickListener();
      }
    });
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.toolBar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolBar'");
    view = Utils.findRequiredView(source, R.id.iv_rule, "field 'lemonRule' and method 'onRuleClick'");
    target.lemonRule = view;
    view2131691612 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRuleClick();
      }
    });
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.text_toolbar_save, "field 'tvSave'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SolviroBaseFragmentActivity target = this.target;
    // A second unbind throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.textToolbarTitle = null;
    target.root = null;
    target.toolBar = null;
    target.lemonRule = null;
    target.tvSave = null;

    view2131689886.setOnClickListener(null);
    view2131689886 = null;
    view2131691612.setOnClickListener(null);
    view2131691612 = null;
  }
}
