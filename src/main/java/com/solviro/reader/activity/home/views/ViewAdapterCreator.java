/*
 * Turns a list of shelf records into the ordered list of vlayout DelegateAdapter adapters that
 * make up a shelf page. createAdapters maps each record's layoutId to an EnumShelfLayoutType,
 * using Layout_1 when no constant matches. It then picks a body adapter and, depending on the
 * layout, a title header above it and sometimes a footer below it. Most created adapters are kept
 * in three maps, keyed per shelf by shelfId or, failing that, shelfName. A later call for the same
 * shelves can therefore reuse the stored instances, and in most branches it refreshes them through
 * setData instead of building new ones.
 */
package com.solviro.reader.activity.home.views;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.android.vlayout.DelegateAdapter.Adapter;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter0;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter1;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter11;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter2;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter21;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter22;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter23;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter24;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter25;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter3;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter32;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter33;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter34;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter35;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter4;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter40;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter41;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter42;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter43;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter44;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter5;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter6;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter7;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter8;
import com.solviro.reader.activity.home.views.adapter.ViewAdapter9;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.StringUtil;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * The adapter caches live in instance fields, so a creator kept across refreshes of one page
 * reuses adapters, while a new creator starts with empty maps and builds every adapter afresh.
 */
public class ViewAdapterCreator {

	/**
	 * 书架各区块的布局类型，value 对应服务端下发的 layoutId。
	 */
	public static enum EnumShelfLayoutType {

		/** 书架标题 */
		Layout_0(0,"书架标题"),
		
		/** 每行一本，带封面、书名、作者和简介 */
		Layout_1(1,"每行一本，带封面、书名、作者和简介"),

		/** 第一本带封面、书名、作者和简介，剩下的分类和简介 */
		Layout_2(2,"第一本带封面、书名、作者和简介，剩下的分类和简介  (若初的是带查看更多   黑岩不带)"),

		/** 每行四本，带封面和书名 */
		Layout_3(3,"每行四本，带封面和书名"),

		/** 黑岩用，轮播模式，首页顶部 */
		Layout_4(4,"黑岩用，轮播模式，首页顶部"),

		/** 轮播模式，每页一本大封面书 */
		Layout_5(5,"轮播模式，每页一本大封面书"),

		/** 新黑岩用，轮播模式，首页顶部 */
		Layout_6(6,"新黑岩用，轮播模式，首页顶部"),

		/** 限免打折专用头部 */
		Layout_7(7,"限免打折专用头部"),
		
		/** 包月头部说明 */
		Layout_8(8,"包月头部说明"),
		
		/** 精选页——滚动通知 */
		Layout_9(9,"精选页——滚动通知"),
		
		/** 精选—阅读历史 */
		Layout_11(11,"精选—阅读历史"),

		/** 每行一本，带封面、书名、作者和简介 */
		Layout_21(21,"每行一本，带封面、书名、作者和简介"),

		/** 每行两本，带封面和书名 */
		Layout_22(22,"每行两本，带封面和书名"),

		/** 每行三本，带封面和书名 */
		Layout_23(23,"每行三本，带封面和书名"),

		/** 大横屏封面，每行一本 */
		Layout_24(24,"大横屏封面，每行一本，带封面、书名、作者和简介"),

		/** 轮播，指示器在底部中间，漫画分类（排行 分类 免费 完本） */
		Layout_25(25,"轮播，指示器在底部中间,漫画分类（排行 分类 免费 完本）"),

		/** 漫画今日更新 */
		Layout_26(26,"漫画今日更新"),
		
		/** 本地添加 搜索-分类布局 */
		Layout_32(32,"本地添加 搜索-分类布局"),
		
		/** 完本横着布局 */
		Layout_34(34,"完本横着布局"),
		
		/** 完本竖着布局 */
		Layout_35(35,"完本竖着布局"),
		
		/** 若初顶部一本   一行2本  右侧封面底部简介  带查看更多 */
		Layout_41(41,"若初顶部一本   一行2本  右侧封面底部简介  带查看更多"),
		
		/** 若初  主编力荐横滑，一行4本横滑  1行 */
		Layout_42(42,"若初 主编力荐横滑，一行4本横滑  1行"),
		
		/** 若初  短篇全本横滑，一行4本横滑  2行 */
		Layout_43(43,"若初 短篇全本横滑，一行4本横滑  2行 带查看更多"),
		
		/** 若初  底部固定4个分类 */
		Layout_44(44,"若初 底部固定4个分类");
				
		/**
		 * The numeric layoutId that getEnum matches against; every constant has a distinct value,
		 * and the numbering has gaps (10, 12 to 20, 27 to 31, 33, 36 to 40).
		 */
		private int value;
		
		/**
		 * Chinese description of the layout; within this file it is read only through getDes.
		 */
		private String des;
		
		EnumShelfLayoutType(int value, String des){
			this.value = value;
			this.des = des;
		}
		
		/**
		 * Linear scan over all constants that returns the first whose value equals the argument,
		 * or null when none does rather than throwing; for example getEnum(10) yields null, which
		 * createAdapters then replaces with Layout_1.
		 */
		public static EnumShelfLayoutType getEnum(int value) {
			for(EnumShelfLayoutType eum : EnumShelfLayoutType.values()) {
				if(eum.getValue() == value) {
					return eum;
				}
			}
			return null;
		}

		public int getValue() {
			return value;
		}

		public String getDes() {
			return des;
		}
		
	}

	/**
	 * Body adapters per shelf key; a hit here makes a branch reuse the stored adapter instead of
	 * constructing one.
	 */
	private Map<String, Adapter> adapterMap = new HashMap<String, Adapter>();

	/**
	 * Header adapters per shelf key, kept apart from the bodies because the header and the body of
	 * one shelf share the same key; most are ViewAdapter0, with ViewAdapter7 for Layout_7 and
	 * ViewAdapter33 for Layout_34 and Layout_35.
	 */
	private Map<String, Adapter> adapterHeaderMap = new HashMap<String, Adapter>();
	
	/**
	 * Footer adapters per shelf key; only Layout_41 and Layout_43 fill this map, with
	 * ViewAdapter40 instances.
	 */
	private Map<String, Adapter> adapterFooterMap = new HashMap<String, Adapter>();

	/**
	 * Passed unchanged to the constructor of every adapter this class builds.
	 */
	private Context context;

	/**
	 * Shared by all adapters built here, so clicks from every shelf reach the same listener.
	 */
	private OnShelfViewClickListener onShelfViewClickListener;

	public ViewAdapterCreator(Context context, OnShelfViewClickListener onShelfViewClickListener) {
		this.context = context;
		this.onShelfViewClickListener = onShelfViewClickListener;
	}

	/**
	 * Returns an empty list for a null shelfList, and otherwise adds one to three adapters per
	 * shelf in list order. isSecond widens the set of shelves whose header is built with
	 * hasDrawable false from the first shelf alone to the first two.
	 */
	public List<Adapter> createAdapters(List<BaseShelf> shelfList, boolean isSecond) {
		List<Adapter> list = new LinkedList<Adapter>();
		if (null != shelfList) {
			for (int index = 0; index < shelfList.size(); index++) {
				BaseShelf baseShelf = shelfList.get(index);
				// Unknown or missing layout ids become Layout_1, so a shelf is never dropped for
				// its layout; a shelf with layoutId 10, for example, is drawn as one book per row.
				EnumShelfLayoutType MyViewType = EnumShelfLayoutType.getEnum(baseShelf.layoutId);
				if(MyViewType == null) {
					MyViewType = EnumShelfLayoutType.Layout_1;
				}
				Adapter adapter = null;
				Adapter adapterHeader = null;
				Adapter adapterFooter = null;
				// hasDrawable reaches only constructors; the setData calls on reused adapters do
				// not receive it, so a reused adapter is not handed a new value.
				boolean hasDrawable = true;
				if (index == 0){ 
					hasDrawable = false;
				}
				// With isSecond true, index 0 and index 1 both get false and index 2 onward get
				// true; with isSecond false only index 0 gets false.
				if(isSecond && index < 2){
					hasDrawable = false;
				}
				// The cache key prefers shelfId when StringUtil.strNotNull accepts it and falls
				// back to shelfName, so whether a shelf's adapters are reused on a later call
				// depends on this key staying the same.
				String adKey = "";
				if(StringUtil.strNotNull(baseShelf.shelfId)){
					adKey = baseShelf.shelfId;
				}else{
					adKey = baseShelf.shelfName;
				}
				
				// The else branches cast the stored object to the class their own case constructs,
				// so a key is expected to keep the same layout type from one call to the next.
				switch (MyViewType) {
				case Layout_0:
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter0(context, baseShelf, this.onShelfViewClickListener, hasDrawable);
					}else{
						((ViewAdapter0) adapter).setData(baseShelf);
					}
					break;
				// Also the branch taken by every layoutId that has no constant, through the
				// fallback above.
				case Layout_1:
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter1(context, baseShelf, this.onShelfViewClickListener);
						adapterMap.put(adKey, adapter);
					} else {
						((ViewAdapter1) adapter).setData(baseShelf);
					}
					adapterHeader = adapterHeaderMap.get(adKey);
					if(adapterHeader == null){
						adapterHeader = new ViewAdapter0(context, baseShelf, this.onShelfViewClickListener, hasDrawable);
						adapterHeaderMap.put(adKey, adapterHeader);
					}else{
						((ViewAdapter0) adapterHeader).setData(baseShelf);
					}
					break;
				case Layout_2:// 图文带封面、书名、简介以及分类
				{
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter2(context, baseShelf, this.onShelfViewClickListener);
						adapterMap.put(adKey, adapter);
					} else {
						((ViewAdapter2) adapter).setData(baseShelf);
					}
					adapterHeader = adapterHeaderMap.get(adKey);
					if(adapterHeader == null){
						adapterHeader = new ViewAdapter0(context, baseShelf, this.onShelfViewClickListener, hasDrawable);
						adapterMap.put(adKey, adapter);
					}else{
						((ViewAdapter0) adapterHeader).setData(baseShelf);
					}
					adapterHeaderMap.put(adKey, adapterHeader);
				}
					break;
				case Layout_3:
				{
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter3(context, baseShelf, this.onShelfViewClickListener);
						adapterMap.put(adKey, adapter);
					} else {
						((ViewAdapter3) adapter).setData(baseShelf);
					}
					adapterHeader = adapterHeaderMap.get(adKey);
					if(adapterHeader == null){
						adapterHeader = new ViewAdapter0(context, baseShelf, this.onShelfViewClickListener, hasDrawable);
						adapterHeaderMap.put(adKey, adapterHeader);
					}else{
						((ViewAdapter0) adapterHeader).setData(baseShelf);
					}
				}
					break;
				// Layouts 4, 5 and 6 add only a body adapter, with no title header and no footer.
				case Layout_4:
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter4(context, baseShelf, this.onShelfViewClickListener);
						adapterMap.put(adKey, adapter);
					} else {
						((ViewAdapter4) adapter).setData(baseShelf);
					}
					break;
				case Layout_5:
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter5(context, baseShelf,this.onShelfViewClickListener );
						adapterMap.put(adKey, adapter);
					} else {
						((ViewAdapter5) adapter).setData(baseShelf);
					}
					break;
				case Layout_6:
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter6(context, baseShelf,this.onShelfViewClickListener );
						adapterMap.put(adKey, adapter);
					} else {
						((ViewAdapter6) adapter).setData(baseShelf);
					}
					break;
				// Reuses the ViewAdapter3 body that Layout_3 also uses, but places a ViewAdapter7
				// header above it instead of ViewAdapter0, and that header is built without
				// hasDrawable.
				case Layout_7:
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter3(context, baseShelf,this.onShelfViewClickListener );
						adapterMap.put(adKey, adapter);
					} else {
						((ViewAdapter3) adapter).setData(baseShelf);
					}
					adapterHeader = adapterHeaderMap.get(adKey);
					if(adapterHeader == null){
						adapterHeader = new ViewAdapter7(context, baseShelf,this.onShelfViewClickListener );
						adapterHeaderMap.put(adKey, adapterHeader);
					}else{
						((ViewAdapter7) adapterHeader).setData(baseShelf);
					}
					break;
				// Keyed by the fixed string monthly_intro instead of adKey, so every Layout_8
				// shelf maps to one shared adapter that is built from the context alone and is
				// never given the shelf record.
				case Layout_8:
					adapter = adapterMap.get("monthly_intro");
					if (adapter == null) {
						adapter = new ViewAdapter8(context);
						adapterMap.put("monthly_intro", adapter);
					}
					break;
				case Layout_9://精选——滚动通知
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter9(context,baseShelf);
						adapterMap.put(adKey, adapter);
					}
					break;
				case Layout_11://精选——阅读历史
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter11(context , baseShelf , this.onShelfViewClickListener);
						adapterMap.put(adKey, adapter);
					}
					break;
				// Layouts 21 to 24 follow the same pattern as Layout_1: a cached body of their own
				// class plus a cached ViewAdapter0 title header that receives hasDrawable.
				case Layout_21:// 图文带封面、书名、简介
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter21(context , baseShelf , this.onShelfViewClickListener);
						adapterMap.put(adKey, adapter);
					} else {
						((ViewAdapter21) adapter).setData(baseShelf);
					}
					adapterHeader = adapterHeaderMap.get(adKey);
					if(adapterHeader == null){
						adapterHeader = new ViewAdapter0(context, baseShelf,this.onShelfViewClickListener ,hasDrawable);
						adapterHeaderMap.put(adKey, adapterHeader);
					}else{
						((ViewAdapter0) adapterHeader).setData(baseShelf);
					}
					break;
				case Layout_22:// 图文带封面、书名  每行两本 有头部
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter22(context , baseShelf , this.onShelfViewClickListener);
						adapterMap.put(adKey, adapter);
					} else {
						((ViewAdapter22) adapter).setData(baseShelf);
					}
					adapterHeader = adapterHeaderMap.get(adKey);
					if(adapterHeader == null){
						adapterHeader = new ViewAdapter0(context, baseShelf,this.onShelfViewClickListener , hasDrawable);
						adapterHeaderMap.put(adKey, adapterHeader);
					}else{
						((ViewAdapter0) adapterHeader).setData(baseShelf);
					}
					break;
				case Layout_23:// 图文带封面、书名  每行三本  有头部。
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter23(context , baseShelf , this.onShelfViewClickListener);
						adapterMap.put(adKey, adapter);
					} else {
						((ViewAdapter23) adapter).setData(baseShelf);
					}
					adapterHeader = adapterHeaderMap.get(adKey);
					if(adapterHeader == null){
						adapterHeader = new ViewAdapter0(context, baseShelf,this.onShelfViewClickListener ,hasDrawable);
						adapterHeaderMap.put(adKey, adapterHeader);
					}else{
						((ViewAdapter0) adapterHeader).setData(baseShelf);
					}
					break;
				case Layout_24:// 大横屏封面，图文带封面、书名、简介
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter24(context , baseShelf , this.onShelfViewClickListener);
						adapterMap.put(adKey, adapter);
					} else {
						((ViewAdapter24) adapter).setData(baseShelf);
					}
					adapterHeader = adapterHeaderMap.get(adKey);
					if(adapterHeader == null){
						adapterHeader = new ViewAdapter0(context, baseShelf,this.onShelfViewClickListener , hasDrawable);
						adapterHeaderMap.put(adKey, adapterHeader);
					}else{
						((ViewAdapter0) adapterHeader).setData(baseShelf);
					}
					break;
				// Only a body adapter is added, with no header above it.
				case Layout_25:// 轮播，指示器在底部中间
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter25(context, baseShelf,this.onShelfViewClickListener );
						adapterMap.put(adKey, adapter);
					} else {
						((ViewAdapter25) adapter).setData(baseShelf);
					}
					break;
				case Layout_32:// 搜索-分类布局
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter32(context , baseShelf , this.onShelfViewClickListener ,hasDrawable);
					} else {
						((ViewAdapter32) adapter).setData(baseShelf);
					}
					break;
				// Layout_34 and Layout_35 both put a ViewAdapter33 header, which receives
				// hasDrawable, above their body; each shelf key still gets its own header
				// instance.
				case Layout_34://完本横着布局
					adapter = adapterMap.get(adKey);
					if(adapter == null){
						adapter = new ViewAdapter34(context , baseShelf , this.onShelfViewClickListener);
						adapterMap.put(adKey, adapter);
					}else{
						((ViewAdapter34)adapter).setData(baseShelf);
					}
					adapterHeader = adapterHeaderMap.get(adKey);
					if(adapterHeader == null){
						adapterHeader = new ViewAdapter33(context , baseShelf ,  this.onShelfViewClickListener , hasDrawable);
						adapterHeaderMap.put(adKey,adapterHeader);
					}else{
						((ViewAdapter33) adapterHeader).setData(baseShelf);
					}
					break;
				case Layout_35://完本竖着布局
					adapter = adapterMap.get(adKey);
					if(adapter == null){
						adapter = new ViewAdapter35(context , baseShelf , this.onShelfViewClickListener);
						adapterMap.put(adKey, adapter);
					}else{
						((ViewAdapter35)adapter).setData(baseShelf);
					}
					adapterHeader = adapterHeaderMap.get(adKey);
					if(adapterHeader == null){
						adapterHeader = new ViewAdapter33(context , baseShelf ,  this.onShelfViewClickListener , hasDrawable);
						adapterHeaderMap.put(adKey,adapterHeader);
					}else{
						((ViewAdapter33) adapterHeader).setData(baseShelf);
					}
					break;
				// This constructor takes the shelf and listener before the context, unlike most
				// adapters here.
				case Layout_41://若初 右侧简介  带查看更多
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter41( baseShelf , this.onShelfViewClickListener , context);
						adapterMap.put(adKey, adapter);
					} else {
						((ViewAdapter41) adapter).setData(baseShelf);
					}
					adapterHeader = adapterHeaderMap.get(adKey);
					if(adapterHeader == null){
						adapterHeader = new ViewAdapter0(context, baseShelf,this.onShelfViewClickListener , hasDrawable);
						adapterHeaderMap.put(adKey, adapterHeader);
					}else{
						((ViewAdapter0) adapterHeader).setData(baseShelf);
					}
					// A footer is added only when recommendType is non-empty; otherwise
					// adapterFooter stays null for this shelf, while any footer stored for the key
					// on an earlier call stays in adapterFooterMap and comes back if recommendType
					// is set again.
					if(!TextUtils.isEmpty(baseShelf.recommendType)){
						adapterFooter = adapterFooterMap.get(adKey);
						if(adapterFooter == null){
							// ViewAdapter40 receives 1 here and 2 in Layout_43, and setData passes
							// the same constant on reuse; that number is the only input in which
							// the two footers differ.
							adapterFooter = new ViewAdapter40(1, context, this.onShelfViewClickListener);
							adapterFooterMap.put(adKey, adapterFooter);
						}else{
							((ViewAdapter40) adapterFooter).setData(1);
					
						}
					}
					break;
				// Layout_42 and Layout_43 both pair their body with a ViewAdapter0 header; only
				// Layout_43 may also add a footer.
				case Layout_42://若初 主编力荐 横滑 有头部
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter42( context , baseShelf , this.onShelfViewClickListener );
						adapterMap.put(adKey, adapter);
					} else {
						((ViewAdapter42) adapter).setData(baseShelf);
					}
					adapterHeader = adapterHeaderMap.get(adKey);
					if(adapterHeader == null){
						adapterHeader = new ViewAdapter0(context, baseShelf,this.onShelfViewClickListener  , hasDrawable);
						adapterHeaderMap.put(adKey, adapterHeader);
					}else{
						((ViewAdapter0) adapterHeader).setData(baseShelf);
					}
					break;
				case Layout_43://若初 短篇全本 横滑 有头部
					adapter = adapterMap.get(adKey);
					if (adapter == null) {
						adapter = new ViewAdapter43( context , baseShelf , this.onShelfViewClickListener );
						adapterMap.put(adKey, adapter);
					} else {
						((ViewAdapter43) adapter).setData(baseShelf);
					}
					adapterHeader = adapterHeaderMap.get(adKey);
					if(adapterHeader == null){
						adapterHeader = new ViewAdapter0(context, baseShelf,this.onShelfViewClickListener  , hasDrawable);
						adapterHeaderMap.put(adKey, adapterHeader);
					}else{
						((ViewAdapter0) adapterHeader).setData(baseShelf);
					}
					// Same footer rule as Layout_41: a footer only for a non-empty recommendType,
					// created with constant 2.
					if(!TextUtils.isEmpty(baseShelf.recommendType)){
						adapterFooter = adapterFooterMap.get(adKey);
						if(adapterFooter == null){
							adapterFooter = new ViewAdapter40(2, context, this.onShelfViewClickListener);
							adapterFooterMap.put(adKey, adapterFooter);
						}else{
							((ViewAdapter40) adapterFooter).setData(2);
					
						}
					}
					break;
				// Only a body adapter is added; like Layout_41, its constructor takes the context
				// last.
				case Layout_44://若初 四大分类
					adapter = adapterMap.get(adKey);
					if(adapter == null){
						adapter = new ViewAdapter44(baseShelf,this.onShelfViewClickListener,context);
						adapterMap.put(adKey, adapter);
					}else{
						((ViewAdapter44) adapter).setData(baseShelf);
					}
					break;
				// Reached only by constants that have no case of their own; the adapter built here
				// is never stored, so each call builds a new one.
				default:
					adapter = new ViewAdapter1(context, baseShelf,this.onShelfViewClickListener );
				}
				// Each shelf adds header, body and footer to the list in that order, which sets
				// their order on screen. The body is added without a null check because every
				// branch assigns it.
				if(adapterHeader != null){
					list.add(adapterHeader);
				}
				list.add(adapter);
				if(adapterFooter != null){
					list.add(adapterFooter);
				}
			}
		}
		return list;
	}
	
}
