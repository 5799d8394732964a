/*
 * Supplies the shelf page's tab strip. It builds one color-changing text title for each entry in
 * the titles list, and each title gets a click listener that jumps the ViewPager to that title's
 * index. It also supplies an optional line indicator. The titles list and the fragment's
 * showIndicator flag are read only when the navigator asks for views, so both must be set before
 * this adapter is installed.
 */
package com.solviro.reader.activity.home.shelf;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.solviro.reader.R;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.CommonNavigatorAdapter;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.abs.IPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.indicators.LinePagerIndicator;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.ColorTransitionPagerTitleView;
import com.solviro.reader.widget.magicindicator.buildins.commonnavigator.titles.SimplePagerTitleView;

import java.util.List;

class ShelfFragment$2 extends CommonNavigatorAdapter {
			final ShelfFragment shelfFragment;
			final List titles;

 ShelfFragment$2(ShelfFragment o, List list) { this.shelfFragment=o; this.titles=list; }
 /**
  * getCount treats a null list as zero tabs. getTitleView passes its index i into the click
  * listener, so each title keeps its own page. getIndicator returns null when showIndicator is
  * false, which leaves the strip with no line under the selected tab.
  */
 public int getCount() { return titles == null ? 0 : titles.size(); } public IPagerTitleView getTitleView(Context context, final int i) { SimplePagerTitleView p = new ColorTransitionPagerTitleView(context); p.setNormalColor(ContextCompat.getColor(shelfFragment.getContext(), R.color.book_store_tab_normal)); p.setSelectedColor(ContextCompat.getColor(shelfFragment.getContext(), R.color.book_store_tab_pressed)); p.setText((CharSequence)titles.get(i)); p.setLRPaddingDP(15); p.setTextSizeDP(15); p.setOnClickListener(new ShelfFragment$2$1(this, i)); return p; } public IPagerIndicator getIndicator(Context context) { LinePagerIndicator indicator; if (shelfFragment.showIndicator) { indicator = new LinePagerIndicator(context); ((LinePagerIndicator)indicator).setMode(1); ((LinePagerIndicator)indicator).setColors(-1); ((LinePagerIndicator)indicator).setRoundRadius(DensityUtil.dip2px(context, 3F)); } else { indicator = null; } return indicator; } }
