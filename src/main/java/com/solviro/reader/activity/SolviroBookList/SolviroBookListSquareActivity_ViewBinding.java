/*
 * Butter Knife binding for SolviroBookListSquareActivity: the constructor fills fl_content and
 * attaches click listeners to the two tab views that forward to the activity's onClick. unbind
 * reverses this and must be called at most once; a second call throws because target is already
 * null.
 */
package com.solviro.reader.activity.SolviroBookList;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.mvp.base.SolviroBaseFragmentActivity_ViewBinding;

public class SolviroBookListSquareActivity_ViewBinding extends SolviroBaseFragmentActivity_ViewBinding {

  private SolviroBookListSquareActivity target;

  private View view2131689928;

  private View view2131689930;

  @UiThread
  public SolviroBookListSquareActivity_ViewBinding(SolviroBookListSquareActivity target) {
    // With no explicit source, views are looked up from the window's decor view, so the whole
    // activity layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SolviroBookListSquareActivity_ViewBinding(final SolviroBookListSquareActivity target,
      View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view is not a FrameLayout, so
    // layout mismatches fail at bind time.
    target.fl_content = Utils.findRequiredViewAsType(source, R.id.fl_content, "field 'fl_content'", FrameLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.rl_new, "method 'onClick'");
    view2131689928 = view;
    // Butter Knife's DebouncingOnClickListener drops clicks that arrive in quick succession, so a
    // rapid double tap triggers only one fragment switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rl_hot, "method 'onClick'");
    view2131689930 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SolviroBookListSquareActivity target = this.target;
    // target doubles as the bound flag: null means unbind already ran.
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.target = null;

    target.fl_content = null;

    // Listeners are removed so the views no longer hold a reference to the activity through the
    // anonymous classes.
    view2131689928.setOnClickListener(null);
    view2131689928 = null;
    view2131689930.setOnClickListener(null);
    view2131689930 = null;

    super.unbind();
  }
}
