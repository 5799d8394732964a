/*
 * ButterKnife binding for FreeAreaActivity. The constructor finds each required view by ID, casts
 * it and stores it in the activity's package-private fields, and wires the back view's click to
 * onViewClicked. unbind undoes all of this.
 */
package com.solviro.reader.activity.home.sign;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class FreeAreaActivity_ViewBinding implements Unbinder {
  private FreeAreaActivity target;

  private View view2131689886;

  @UiThread
  public FreeAreaActivity_ViewBinding(FreeAreaActivity target) {
    // The one-argument form searches the window's decor view, so setContentView must already have
    // run.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public FreeAreaActivity_ViewBinding(final FreeAreaActivity target, View source) {
    this.target = target;

    View view;
    // If a required view is missing, an exception is raised whose message names the field and
    // method given here.
    view = Utils.findRequiredView(source, R.id.img_toolbar_back, "field 'imgToolbarBack' and method 'onViewClicked'");
    target.imgToolbarBack = Utils.castView(view, R.id.img_toolbar_back, "field 'imgToolbarBack'", LinearLayout.class);
    // The back view is kept so that unbind can remove its listener.
    view2131689886 = view;
    view.setOnClickListener(new FreeAreaActivity_ViewBinding$1(this, target));
    target.textToolbarTitle = Utils.findRequiredViewAsType(source, R.id.text_toolbar_title, "field 'textToolbarTitle'", TextView.class);
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", RelativeLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.rlRootView = Utils.findRequiredViewAsType(source, R.id.rl_root_view, "field 'rlRootView'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    FreeAreaActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any second unbind call fail at the check above.
    this.target = null;

    target.imgToolbarBack = null;
    target.textToolbarTitle = null;
    target.toolbar = null;
    target.fragmentContainer = null;
    target.rlRootView = null;

    view2131689886.setOnClickListener(null);
    view2131689886 = null;
  }
}
