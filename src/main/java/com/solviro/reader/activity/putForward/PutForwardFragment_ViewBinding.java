/*
 * Wires a PutForwardFragment's view fields to views found under the given root by resource id, and
 * routes clicks on five of them to the fragment's single onViewClicked handler. The constructor
 * looks up each view as required and casts it to the field's declared type. It also keeps the
 * clickable views in its own fields so that unbind can detach their listeners later. unbind must
 * run at most once after construction: it nulls every bound fragment field and click listener, and
 * a second call throws IllegalStateException.
 */
package com.solviro.reader.activity.putForward;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.solviro.reader.R;
import com.solviro.reader.view.SlantedTextView;
import com.solviro.reader.widget.ErrorView;

public class PutForwardFragment_ViewBinding implements Unbinder {
    /**
     * Holds the fragment until unbind; null afterwards marks the bindings as cleared.
     */
    private PutForwardFragment target;

    /**
     * The clickable views are kept here as well as on the fragment because unbind still needs them
     * after it has nulled the fragment's fields.
     */
    private View view2131690605;
    private View view2131690469;
    private View view2131690609;
    private View view2131690610;
    private View view2131690611;

    @UiThread
    public PutForwardFragment_ViewBinding(final PutForwardFragment target, View source) {
        this.target = target;

        View view;
        // A required lookup fails with an error built from the quoted description if the id is
        // missing or the view has another type, so a layout mismatch surfaces at bind time, not
        // later as a null field.
        target.tvBeans = Utils.findRequiredViewAsType(source, R.id.tv_beans, "field 'tvBeans'", TextView.class);
        // The description names both the field and the click method, so an error for a missing
        // view points at both bindings that depend on it.
        view = Utils.findRequiredView(source, R.id.ll_change, "field 'llChange' and method 'onViewClicked'");
        target.llChange = Utils.castView(view, R.id.ll_change, "field 'llChange'", LinearLayout.class);
        view2131690605 = view;
        // The debouncing listener suppresses rapid repeat clicks before calling doClick. Each of
        // the five listeners passes the clicked view to the same handler, which must tell them
        // apart by the view itself.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.tvBalance = Utils.findRequiredViewAsType(source, R.id.tv_balance, "field 'tvBalance'", TextView.class);
        target.etAliAccount = Utils.findRequiredViewAsType(source, R.id.et_ali_account, "field 'etAliAccount'", EditText.class);
        target.etRealName = Utils.findRequiredViewAsType(source, R.id.et_real_name, "field 'etRealName'", EditText.class);
        target.rvList = Utils.findRequiredViewAsType(source, R.id.rl_list, "field 'rvList'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_forward, "field 'tvForward' and method 'onViewClicked'");
        target.tvForward = Utils.castView(view, R.id.tv_forward, "field 'tvForward'", TextView.class);
        view2131690609 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_change, "field 'tvChange' and method 'onViewClicked'");
        target.tvChange = Utils.castView(view, R.id.tv_change, "field 'tvChange'", TextView.class);
        view2131690469 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_forward_now, "field 'tvForwardNow' and method 'onViewClicked'");
        target.tvForwardNow = Utils.castView(view, R.id.tv_forward_now, "field 'tvForwardNow'", TextView.class);
        view2131690610 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.tv_shop, "field 'tvShop' and method 'onViewClicked'");
        target.tvShop = Utils.castView(view, R.id.tv_shop, "field 'tvShop'", TextView.class);
        view2131690611 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.stvTv = Utils.findRequiredViewAsType(source, R.id.stv_tv, "field 'stvTv'", SlantedTextView.class);
        target.rlMain = Utils.findRequiredViewAsType(source, R.id.rl_main, "field 'rlMain'", RelativeLayout.class);
        // Bound without a type argument, so the loading view stays a plain View and needs no cast.
        target.loading_view = Utils.findRequiredView(source, R.id.loading_view, "field 'loading_view'");
        target.llPop = Utils.findRequiredViewAsType(source, R.id.ll_pop, "field 'llPop'", LinearLayout.class);
        target.errorView = Utils.findRequiredViewAsType(source, R.id.error_view, "field 'errorView'", ErrorView.class);
        target.flipper = Utils.findRequiredViewAsType(source, R.id.flipper, "field 'flipper'", ViewFlipper.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PutForwardFragment target = this.target;
        // Guards against a second unbind, which would otherwise find the fields already null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before anything else, so that even a partial unbind makes a repeated call hit
        // the guard above.
        this.target = null;

        target.tvBeans = null;
        target.llChange = null;
        target.tvBalance = null;
        target.etAliAccount = null;
        target.etRealName = null;
        target.rvList = null;
        target.tvForward = null;
        target.tvChange = null;
        target.tvForwardNow = null;
        target.tvShop = null;
        target.stvTv = null;
        target.rlMain = null;
        target.loading_view = null;
        target.llPop = null;
        target.errorView = null;
        target.flipper = null;

        // Detaching the listeners stops the views from holding anonymous listeners that capture
        // the fragment after the bindings are dropped.
        view2131690605.setOnClickListener(null);
        view2131690605 = null;
        view2131690609.setOnClickListener(null);
        view2131690609 = null;
        view2131690469.setOnClickListener(null);
        view2131690469 = null;
        view2131690610.setOnClickListener(null);
        view2131690610 = null;
        view2131690611.setOnClickListener(null);
        view2131690611 = null;
    }
}
