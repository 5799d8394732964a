/*
 * Click listener for one navigator tab; tapping the tab moves the shelf's ViewPager to that tab's
 * fixed position.
 */
package com.solviro.reader.activity.home.shelf;

import android.view.View;

class ShelfFragment$2$1 implements View.OnClickListener { final ShelfFragment$2 adapter; final int position; ShelfFragment$2$1(ShelfFragment$2 o, int i) { this.adapter=o; this.position=i; } 
@Override public void onClick(View view) { adapter.shelfFragment.viewPager.setCurrentItem(position); }
 }
