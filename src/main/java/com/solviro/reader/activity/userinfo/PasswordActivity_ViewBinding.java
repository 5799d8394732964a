/*
 * Connects PasswordActivity's icon views through ButterKnife. The constructor finds the six clear
 * and display icons under the given root view. It gives each one a debouncing click listener that
 * forwards to the activity's onClick, then fills the activity's deleteImages and displayImages
 * arrays. Each clicked view is kept in a field so that unbind can later detach those listeners and
 * clear the arrays. unbind may run only once per instance.
 */
package com.solviro.reader.activity.userinfo;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class PasswordActivity_ViewBinding implements Unbinder {
  /**
   * unbind sets this to null, which is how a second unbind call is detected.
   */
  private PasswordActivity target;

  private View viewDeleteOldPassword;
  private View viewDisplayOldPassword;
  private View viewDeleteNewPassword;
  private View viewDisplayNewPassword;
  private View viewDeleteSurePassword;
  private View viewDisplaySurePassword;

  @UiThread
  public PasswordActivity_ViewBinding(PasswordActivity target) {
    // Uses the activity window's decor view as the root, so all six ids must appear somewhere in
    // the activity's content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public PasswordActivity_ViewBinding(final PasswordActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws if the id is not found under source, and the description string
    // names the binding in that error.
    view = Utils.findRequiredView(source, R.id.iv_delete_old_password, "method 'onClick'");
    viewDeleteOldPassword = view;
    // The debouncing listener drops rapid repeat clicks before passing the view to onClick, whose
    // switch picks the action by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_new_password, "method 'onClick'");
    viewDeleteNewPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_delete_sure_password, "method 'onClick'");
    viewDeleteSurePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_display_old_password, "method 'onClick'");
    viewDisplayOldPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_display_new_password, "method 'onClick'");
    viewDisplayNewPassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_display_sure_password, "method 'onClick'");
    viewDisplaySurePassword = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    // The order here sets the indexes the activity relies on: 0 is old, 1 is new, 2 is sure. The
    // same views also carry the click listeners set above.
    target.deleteImages = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_delete_old_password, "field 'deleteImages'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_delete_new_password, "field 'deleteImages'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_delete_sure_password, "field 'deleteImages'", ImageView.class)
    );
    target.displayImages = Utils.arrayOf(
        Utils.findRequiredViewAsType(source, R.id.iv_display_old_password, "field 'displayImages'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_display_new_password, "field 'displayImages'", ImageView.class),
        Utils.findRequiredViewAsType(source, R.id.iv_display_sure_password, "field 'displayImages'", ImageView.class)
    );
  }

  @Override
  @CallSuper
  public void unbind() {
    PasswordActivity target = this.target;
    // Clearing target first makes any later call throw instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.deleteImages = null;
    target.displayImages = null;

    // Listeners are detached so these views stop holding the anonymous listeners, which capture
    // the activity.
    viewDeleteOldPassword.setOnClickListener(null);
    viewDeleteOldPassword = null;
    viewDeleteNewPassword.setOnClickListener(null);
    viewDeleteNewPassword = null;
    viewDeleteSurePassword.setOnClickListener(null);
    viewDeleteSurePassword = null;
    viewDisplayOldPassword.setOnClickListener(null);
    viewDisplayOldPassword = null;
    viewDisplayNewPassword.setOnClickListener(null);
    viewDisplayNewPassword = null;
    viewDisplaySurePassword.setOnClickListener(null);
    viewDisplaySurePassword = null;
  }
}
