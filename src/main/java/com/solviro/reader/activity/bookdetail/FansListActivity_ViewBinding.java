/*
 * Connects FansListActivity's annotated fields and click handler to views under a given root. The
 * indicator and pager fields are filled by type-checked lookups that fail when a view is missing.
 * The toolbar back button gets a debouncing listener that forwards to the activity's onClick. The
 * one-argument constructor uses the window's decor view as the root, and unbind clears the fields
 * and the listener, throwing if called a second time.
 */
package com.solviro.reader.activity.bookdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.widget.magicindicator.MagicIndicator;

public class FansListActivity_ViewBinding implements Unbinder {
    private FansListActivity target;

    /**
     * Held so unbind can remove the click listener it set.
     */
    private View toolbarBackView;

    @UiThread
    public FansListActivity_ViewBinding(FansListActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public FansListActivity_ViewBinding(final FansListActivity target, View source) {
        this.target = target;

        target.magic_indicator_fans = Utils.findRequiredViewAsType(source, R.id.magic_indicator_fans, "field 'magic_indicator_fans'", MagicIndicator.class);
        target.viewPager_fans = Utils.findRequiredViewAsType(source, R.id.viewPager_fans, "field 'viewPager_fans'", ViewPager.class);
        View view;
        view = Utils.findRequiredView(source, R.id.img_toolbar_back, "method 'onClick'");
        toolbarBackView = view;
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
        FansListActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.magic_indicator_fans = null;
        target.viewPager_fans = null;

        toolbarBackView.setOnClickListener(null);
        toolbarBackView = null;
    }
}
