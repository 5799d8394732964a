/*
 * Debounced click handler for the back view; it forwards each accepted click to
 * FreeAreaActivity.onViewClicked.
 */
package com.solviro.reader.activity.home.sign;

import android.view.View;

import butterknife.internal.DebouncingOnClickListener;

class FreeAreaActivity_ViewBinding$1 extends DebouncingOnClickListener { final FreeAreaActivity_ViewBinding binding; final FreeAreaActivity activity; FreeAreaActivity_ViewBinding$1(FreeAreaActivity_ViewBinding b, FreeAreaActivity a) { this.binding=b; this.activity=a; }
 public void doClick(View view) { activity.onViewClicked(); }
 }
