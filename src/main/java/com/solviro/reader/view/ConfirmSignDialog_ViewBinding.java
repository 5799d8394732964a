/*
 * Connects ConfirmSignDialog's close view to its onViewClicked method through a listener that
 * drops rapid repeat taps, and clears that connection in unbind. A View holds one click listener,
 * so this wiring and the one made in ConfirmSignDialog.init replace each other, and the later one
 * wins.
 */
package com.solviro.reader.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class ConfirmSignDialog_ViewBinding implements Unbinder {

  private ConfirmSignDialog target;

  private View dialogCloseView;

  @UiThread
  public ConfirmSignDialog_ViewBinding(ConfirmSignDialog target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ConfirmSignDialog_ViewBinding(final ConfirmSignDialog target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.dialog_close, "method 'onViewClicked'");
    dialogCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {

      @Override public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    // A second call to unbind fails here, since the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    dialogCloseView.setOnClickListener(null);
    dialogCloseView = null;
  }
}
