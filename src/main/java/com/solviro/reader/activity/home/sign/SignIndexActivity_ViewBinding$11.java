/*
 * Debounced listener on the error_view; the binding attaches it last, and it hands the clicked
 * view to the same onViewClicked handler as the others.
 */
package com.solviro.reader.activity.home.sign;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class SignIndexActivity_ViewBinding$11 extends DebouncingOnClickListener {
  SignIndexActivity_ViewBinding$11(SignIndexActivity_ViewBinding p0, SignIndexActivity p1) {
    binding = p0;
    activity = p1;
  }

  final SignIndexActivity_ViewBinding binding;

  final SignIndexActivity activity;

  @Override
  public void doClick(View p0) {
    activity.onViewClicked(p0);
  }
}
