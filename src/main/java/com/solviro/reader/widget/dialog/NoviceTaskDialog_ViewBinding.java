/*
 * Connects NoviceTaskDialog's annotated fields and its click handler to the views under a given
 * root. Each required view is found by id, cast to its field's type and stored on the target. The
 * confirm button and the close icon get listeners that forward to the target's onClick. Those two
 * views are also kept here so that unbind can detach their listeners. unbind clears the target's
 * fields and works only once.
 */
package com.solviro.reader.widget.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class NoviceTaskDialog_ViewBinding implements Unbinder {
  private NoviceTaskDialog target;

  private View view2131691393;

  private View view2131690505;

  @UiThread
  public NoviceTaskDialog_ViewBinding(NoviceTaskDialog target) {
    // Without an explicit root, the dialog window's decor view is searched. NoviceTaskDialog
    // itself binds with its inflated layout instead.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NoviceTaskDialog_ViewBinding(final NoviceTaskDialog target, View source) {
    this.target = target;

    View view;
    // The required lookups throw, naming the field, when an id is absent. A layout missing any of
    // these ids therefore fails at bind time.
    target.tvTaskTitle = Utils.findRequiredViewAsType(source, R.id.tv_task_title, "field 'tvTaskTitle'", TextView.class);
    target.taskLitleTitle = Utils.findRequiredViewAsType(source, R.id.tv_task, "field 'taskLitleTitle'", TextView.class);
    target.taskDes = Utils.findRequiredViewAsType(source, R.id.task_des, "field 'taskDes'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_sure_button, "field 'tvSureButton' and method 'onClick'");
    target.tvSureButton = Utils.castView(view, R.id.tv_sure_button, "field 'tvSureButton'", TextView.class);
    view2131691393 = view;
    // DebouncingOnClickListener ignores further clicks until its re-enable step has run on the
    // main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_close, "field 'iv_close' and method 'onClick'");
    target.iv_close = Utils.castView(view, R.id.iv_close, "field 'iv_close'", ImageView.class);
    view2131690505 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    NoviceTaskDialog target = this.target;
    // The target reference serves as the bound marker. A second unbind finds it null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTaskTitle = null;
    target.taskLitleTitle = null;
    target.taskDes = null;
    target.tvSureButton = null;
    target.iv_close = null;

    view2131691393.setOnClickListener(null);
    view2131691393 = null;
    view2131690505.setOnClickListener(null);
    view2131690505 = null;
  }
}
