/*
 * Binds AuthorTaskRankActivity's two tab TextViews, toolbar and toolbar background, and sends tab
 * taps to the activity's onClick. The one-argument constructor searches from the window's decor
 * view, and unbind clears the fields and tab listeners and throws if called twice.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class AuthorTaskRankActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a repeated unbind is detected.
   */
  private AuthorTaskRankActivity target;

  private View view2131690174;

  private View view2131690175;

  @UiThread
  public AuthorTaskRankActivity_ViewBinding(AuthorTaskRankActivity target) {
    // Uses the whole window as the search root, so the ids can be anywhere in the activity's
    // content.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorTaskRankActivity_ViewBinding(final AuthorTaskRankActivity target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_diamonds, "field 'tv_diamonds' and method 'onClick'");
    // castView fails if the view found for the id is not a TextView.
    target.tv_diamonds = Utils.castView(view, R.id.tv_diamonds, "field 'tv_diamonds'", TextView.class);
    view2131690174 = view;
    // Debounced, so a rapid double tap on a tab runs onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_recommend, "field 'tv_recommend' and method 'onClick'");
    target.tv_recommend = Utils.castView(view, R.id.tv_recommend, "field 'tv_recommend'", TextView.class);
    view2131690175 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.toolbar_bg = Utils.findRequiredView(source, R.id.toolbar_bg, "field 'toolbar_bg'");
    target.toolbar = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
  }

  @Override
  @CallSuper
  public void unbind() {
    AuthorTaskRankActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tv_diamonds = null;
    target.tv_recommend = null;
    target.toolbar_bg = null;
    target.toolbar = null;

    // Removing the tab listeners stops these views from holding a reference to the activity.
    view2131690174.setOnClickListener(null);
    view2131690174 = null;
    view2131690175.setOnClickListener(null);
    view2131690175 = null;
  }
}
