/*
 * Click listener that WelfareFragment_ViewBinding attaches to the tv_receive view. ButterKnife's
 * DebouncingOnClickListener lets one tap through until its posted re-enable runs, then doClick
 * passes the tapped view to WelfareFragment.onViewClicked.
 */
package com.solviro.reader.activity.home.welfare;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class WelfareFragment_ViewBinding$5 extends DebouncingOnClickListener {
  final WelfareFragment_ViewBinding binding;

  final WelfareFragment fragment;

  WelfareFragment_ViewBinding$5(WelfareFragment_ViewBinding binding, WelfareFragment fragment) {
    this.binding = binding;
    this.fragment = fragment;
  }

  @Override
  public void doClick(View view) {
    fragment.onViewClicked(view);
  }
}
