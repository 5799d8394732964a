/*
 * Fills AuthorTaskDetailActivity's annotated view fields from a source view and wires the read
 * button to goReadBook; unbind undoes both. The lookups happen in the constructor, so the layout
 * must already be set when it runs. The one clickable view is kept in a field so unbind can detach
 * its listener.
 */
package com.solviro.reader.activity.lottery.authorTask;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.solviro.reader.R;

public class AuthorTaskDetailActivity_ViewBinding implements Unbinder {
  private AuthorTaskDetailActivity target;

  private View view2131690161;

  /**
   * With no source given, it searches the window's decor view, which holds the layout set by
   * setContentView.
   */
  @UiThread
  public AuthorTaskDetailActivity_ViewBinding(AuthorTaskDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AuthorTaskDetailActivity_ViewBinding(final AuthorTaskDetailActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup is given a field description, used in the error raised when the id is
    // absent or the view has the wrong type.
    target.iv_book_img = Utils.findRequiredViewAsType(source, R.id.iv_book_img, "field 'iv_book_img'", ImageView.class);
    target.book_name = Utils.findRequiredViewAsType(source, R.id.book_name, "field 'book_name'", TextView.class);
    target.author = Utils.findRequiredViewAsType(source, R.id.author, "field 'author'", TextView.class);
    target.tv_jiangli = Utils.findRequiredViewAsType(source, R.id.tv_jiangli, "field 'tv_jiangli'", TextView.class);
    target.card_author_detial = Utils.findRequiredView(source, R.id.card_author_detial, "field 'card_author_detial'");
    target.tv_shelf = Utils.findRequiredViewAsType(source, R.id.tv_shelf, "field 'tv_shelf'", TextView.class);
    target.tv_add_shelf = Utils.findRequiredViewAsType(source, R.id.tv_add_shelf, "field 'tv_add_shelf'", TextView.class);
    target.task_detail_one = Utils.findRequiredViewAsType(source, R.id.task_detail_one, "field 'task_detail_one'", TextView.class);
    target.task_detail_two = Utils.findRequiredViewAsType(source, R.id.task_detail_two, "field 'task_detail_two'", TextView.class);
    target.task_detail_three = Utils.findRequiredViewAsType(source, R.id.task_detail_three, "field 'task_detail_three'", TextView.class);
    target.tv_suthor_summary = Utils.findRequiredViewAsType(source, R.id.tv_suthor_summary, "field 'tv_suthor_summary'", TextView.class);
    target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
    target.rl_content = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rl_content'", RelativeLayout.class);
    // The field and id names differ: tv_taskAddShelf is bound to task_detail_read, the id onClick
    // switches on for the shelf action.
    target.tv_taskAddShelf = Utils.findRequiredViewAsType(source, R.id.task_detail_read, "field 'tv_taskAddShelf'", TextView.class);
    target.guaguaCard = Utils.findRequiredViewAsType(source, R.id.imageView5, "field 'guaguaCard'", ImageView.class);
    target.rootView = Utils.findRequiredView(source, R.id.root, "field 'rootView'");
    // The read button is not stored in the activity; only its click is routed to goReadBook
    // through the listener below.
    view = Utils.findRequiredView(source, R.id.tv_execute, "method 'goReadBook'");
    view2131690161 = view;
    view.setOnClickListener(new AuthorTaskDetailActivity_ViewBinding$1(this, target));
  }

  /**
   * target is cleared first, so a second call finds it null and throws instead of clearing twice.
   */
  @Override
  @CallSuper
  public void unbind() {
    AuthorTaskDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the annotated fields are cleared; the views found in initView keep their references.
    target.iv_book_img = null;
    target.book_name = null;
    target.author = null;
    target.tv_jiangli = null;
    target.card_author_detial = null;
    target.tv_shelf = null;
    target.tv_add_shelf = null;
    target.task_detail_one = null;
    target.task_detail_two = null;
    target.task_detail_three = null;
    target.tv_suthor_summary = null;
    target.loading_view = null;
    target.rl_content = null;
    target.tv_taskAddShelf = null;
    target.guaguaCard = null;
    target.rootView = null;

    // Detaches the listener so the button no longer holds this binding and the activity.
    view2131690161.setOnClickListener(null);
    view2131690161 = null;
  }
}
