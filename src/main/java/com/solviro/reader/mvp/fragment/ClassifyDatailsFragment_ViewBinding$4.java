/*
 * Forwards debounced clicks from the R.id.tv_type_serializ view, where the binding constructor
 * attaches this listener, to the fragment's onSortTypeClick, passing that view unchanged.
 */
package com.solviro.reader.mvp.fragment;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class ClassifyDatailsFragment_ViewBinding$4 extends DebouncingOnClickListener {
  final ClassifyDatailsFragment_ViewBinding binding;

  final ClassifyDatailsFragment target;

  ClassifyDatailsFragment_ViewBinding$4(ClassifyDatailsFragment_ViewBinding binding,
      ClassifyDatailsFragment target) {
    this.binding = binding;
    this.target = target;
  }

  /**
   * Runs only for clicks that DebouncingOnClickListener lets through, and all sixteen listeners
   * call the same method.
   */
  @Override
  public void doClick(View view) {
    target.onSortTypeClick(view);
  }
}
