/*
 * Turns one shelf record from the home screen into a ready Android view. createView parses the
 * shelf's JSON book array into Book objects and chooses a layout, preferring the type passed in
 * over the shelf's layoutId. It inflates and fills the matching layout, then applies the shelf
 * title, the "more" link and the end-time text. Book clicks go through two listeners that each
 * createView call rebuilds, and then reach the ShelfViewClickListener given to the constructor.
 * The getShelfLayoutView methods read mInflater and those listeners, so createView must run before
 * any of them is called directly. Carousel layouts hook into HomeActivity to stop and restart
 * auto-cycling, and layout 11 starts countdown timers that onDestroy cancels.
 */
package com.solviro.reader.activity.home.views;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.ListSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.daimajia.slider.library.Tricks.ViewPagerEx;
import com.solviro.reader.R;
import com.solviro.reader.activity.home.HomeActivity;
import com.solviro.reader.activity.home.SerOnItemClickListener;
import com.solviro.reader.activity.home.adapter.BookArrayAdapterNew;
import com.solviro.reader.activity.home.adapter.BookRecyclerAdapter;
import com.solviro.reader.activity.read.FontViewPagerAdapter;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.TimeUtils;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.AdvertiseViewPager;
import com.solviro.reader.view.AutofitRecyclerView;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.view.DisViewpager;
import com.solviro.reader.widget.DisScrollGridView;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ShelfViewCreator {

	/**
	 * Layouts 9 and 10 cast this activity to HomeActivity, so building either of them needs a
	 * HomeActivity here.
	 */
	private FragmentActivity mContext;
	/**
	 * May be null; every click path checks it before calling it, and the "more" view stays hidden
	 * without it.
	 */
	ShelfViewClickListener clickListener;
	/**
	 * Indicator dots of the most recently built layout 8 or 10. Each page listener keeps the dots
	 * of its own build.
	 */
	ArrayList<View> dots;
	
    /**
     * Rebuilt on each createView call and given to the recycler adapters of layouts 3, 5 and 11;
     * views built earlier keep the instance they were given.
     */
    private BookRecyclerAdapter.OnBookClickListener bookClickListener;
    /**
     * Holds only the timer from the most recent layout 11 build. onDestroy cancels every timer
     * started.
     */
    private CountDownTimer countDownTimer;
    /**
     * Every timer started by layout 11 is added here, so onDestroy can cancel older timers even
     * after countDownTimer points to a newer one.
     */
    private final List<CountDownTimer> countDownTimers = new ArrayList<CountDownTimer>();
	
	public ShelfViewCreator(FragmentActivity baseActivity,ShelfViewClickListener clickListener) {
		this.mContext=baseActivity;
		this.clickListener = clickListener;
	}
	
	/**
	 * Returns null rather than an empty list when the shelf is null, its list is null, or the
	 * array has no elements, so each layout builder must cope with a null list. Otherwise it gives
	 * one Book per array element in array order, for example three JSON objects giving a list of
	 * three Books.
	 */
	private List<Book> parseBookListFromJsonArray(BaseShelf item){
		List<Book> bookList = null;
		if(item != null){
			JSONArray bookArray = item.list;
			if(bookArray != null && bookArray.length() != 0 ){
				bookList = new ArrayList<Book>();
				int length = bookArray.length();
				for (int i = 0; i < length; i++) {
					JSONObject jsonObject2 = JsonUtil.getJSONObject(bookArray,i);
					Book book = new Book(jsonObject2);
					bookList.add(book);
				}
			}
		}
		return bookList;
	}
	
	/**
	 * Maps the numeric layout id of a shelf to a layout; createView has its own branch only for
	 * ids 0 through 11, and any other constant uses the layout 1 builder.
	 */
	public enum EnumShelfLayoutType{
		Layout_0(0,"废弃，平铺，单行2项"),
		Layout_1(1,"每行一本，带封面、书名、作者和简介"),
		Layout_2(2,"第一本带封面、书名、作者和简介，剩下的分类和简介"),
		Layout_3(3,"每行四本，带封面和书名"),
		Layout_4(4,"旧版的顶部轮播广告条"),
		Layout_5(5,"废弃"),
		Layout_6(6,"青木用，轮播模式，首页顶部"),
		Layout_7(7,"晨星用，前两行两列大封面图加书名，剩下的是分类和书名"),
		Layout_8(8,"废弃，晨星用，轮播模式，每页三条"),
		Layout_9(9,"轮播模式，每页一本大封面书"),
		Layout_10(10,"晨星用，轮播模式，每页三条,自动播放带特效"),
		Layout_11(11,"限免打折专用"),

        Layout_21(21,"每行一本，带封面、书名、作者和简介"),
        Layout_22(22,"每行两本，带封面和书名"),
        Layout_23(23,"每行三本，带封面和书名"),
        Layout_24(24,"大横屏封面，每行一本，带封面、书名、作者和简介"),
		Layout_25(25, "轮播，指示器在底部中间,漫画分类（排行 分类 免费 完本）"),
        Layout_26(26,"漫画今日更新"),

		Layout_34(34, "完本横着布局"),
		Layout_35(35, "完本竖着布局"),


		Layout_41(41, "远帆一行2本  右侧封面底部简介  带查看更多"),
		Layout_42(42, "远帆 主编力荐横滑，一行4本横滑  1行"),
		Layout_43(43, "远帆 短篇全本横滑，一行4本横滑  2行 带查看更多"),
		Layout_44(44, "远帆 底部固定4个分类");


		private int value;
		private String des;
		EnumShelfLayoutType(int value,String des){
			this.value=value;
			this.des=des;
		}

		/**
		 * Does a linear scan over all constants and returns null for an id that has no constant,
		 * for example 12, and createView then returns a null view.
		 */
		public static EnumShelfLayoutType getEnum(int value){
			for (EnumShelfLayoutType enumBookArrayLayoutType : EnumShelfLayoutType
					.values()) {
				if(enumBookArrayLayoutType.getValue() == value){
					return enumBookArrayLayoutType;
				}
			}
			return null;
		}
		public int getValue(){
			return value;
		}
		public String getDes(){
			return des;
		}
	}
	
	/**
	 * When false, dealShelfTitle leaves the built view untouched.
	 */
	private boolean showTitleLine=true;
	/**
	 * Set by createView, so it is null until the first createView call.
	 */
	private LayoutInflater mInflater;
	/**
	 * Rebuilt per createView call; it resolves a clicked position against that call's book list.
	 */
	private SerOnItemClickListener itemClickListener;

	/**
	 * Returns null when the shelf or its list is null, or when no layout type can be resolved. A
	 * non-null but empty array still reaches the builder, which then receives a null book list.
	 */
	public View createView(final BaseShelf item,EnumShelfLayoutType layout_type){
		View view = null;
		if(item != null && item.list != null){
			final List<Book> bookList = parseBookListFromJsonArray(item);
			mInflater = LayoutInflater.from(mContext);
			
			// Adapter positions here match the indexes in bookList, so position 2 gives the third
			// parsed book.
			itemClickListener = new SerOnItemClickListener() {
				
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
										int position, long id) {
					Book book = getBook(position, bookList);
					if(book != null && clickListener != null){
						clickListener.onBookViewItemClick(book);
					}
				}
			};
			
			bookClickListener = new BookRecyclerAdapter.OnBookClickListener() {
	            @Override
	            public void onClick(View view, Book book) {
	            	if(book != null && clickListener != null){
						clickListener.onBookViewItemClick(book);
					}
	            }
	        };
			
	        EnumShelfLayoutType layoutType = layout_type;
			// A layout type passed in by the caller always wins; the shelf's own layoutId is used
			// only when none is given.
			if(layoutType == null){
				layoutType = EnumShelfLayoutType.getEnum(item.layoutId);
			}
			if(layoutType != null){
				switch (layoutType) {
				case Layout_0:
					view = getShelfLayoutView0(bookList);
					break;
				case Layout_1:
					view = getShelfLayoutView1(bookList);
					break;
				case Layout_2:
					view = getShelfLayoutView2(bookList);
					break;
				case Layout_3:
					view = getShelfLayoutView3(bookList);
					break;
				case Layout_4:
					view = getShelfLayoutView4(bookList);
					break;
				case Layout_5:
					view = getShelfLayoutView5(bookList);
					break;
				case Layout_6:
					view = getShelfLayoutView6(bookList);
					break;
				case Layout_7:
					view = getShelfLayoutView7(bookList);
					break;
				case Layout_8:
					view = getShelfLayoutView8(bookList);
					break;
				case Layout_9:
					view = getShelfLayoutView9(bookList);
					break;
				case Layout_10:
					view = getShelfLayoutView10(bookList);
					break;
				case Layout_11:
					// Milliseconds left until the shelf ends. For example, an endTime 90,000 ms
					// after now gives 90000; a past endTime gives a negative value and no endTime
					// gives 0, and in both of those cases layout 11 hides its countdown.
					long countDownTime = 0;
					if(item.endTime != null){
						countDownTime = item.endTime.getTime() - Calendar.getInstance().getTimeInMillis();
					}
					view = getShelfLayoutView11(bookList, countDownTime);
					break;

				// Covers Layout_21 through Layout_44, which are all drawn with the layout 1
				// builder.
				default:
					view = getShelfLayoutView1(bookList);
					break;
				}
				dealShelfTitle(view,item);
			}
		}
		return view;
	}
	
	/**
	 * Cancels the latest timer and then every timer in the list, so it is harmless even though the
	 * latest timer is also in that list. The list is emptied afterwards, so a later call cancels
	 * nothing twice.
	 */
	public void onDestroy(){
		if(countDownTimer != null){
			countDownTimer.cancel();
			countDownTimer = null;
		}
		for (CountDownTimer timer : countDownTimers) {
			timer.cancel();
		}
		countDownTimers.clear();
	}
	
	/**
	 * Fills optional parts of the built view by id; each part is touched only if the inflated
	 * layout contains it. The end time and the title_linear_end view are shown only when the
	 * layout has count_time_text and the shelf has an endTime. The "more" view becomes visible and
	 * clickable only when moreUrl is non-empty and a click listener exists; otherwise its
	 * visibility is left as the layout sets it.
	 */
	private void dealShelfTitle(View result, final BaseShelf shelf) {
		if(showTitleLine && result!=null && shelf != null){
			TextView countTimeText = (TextView) result.findViewById(R.id.count_time_text);
			if(countTimeText != null && shelf.endTime!=null){
				String countTime = DateUtils.getDate(shelf.endTime);
				if(StringUtil.strNotNull(countTime)){
					countTimeText.setText(countTime);
				}
				TextView titleLinearEndTextView = (TextView) result.findViewById(R.id.title_linear_end);
				if(titleLinearEndTextView != null){
					titleLinearEndTextView.setVisibility(View.VISIBLE);
				}
			}
			TextView titleTextView=(TextView) result.findViewById(R.id.title);
			if(titleTextView!=null){
				if(StringUtil.strNotNull(shelf.shelfName)){
					titleTextView.setText(shelf.shelfName);
				}
			}
			View moreView = result.findViewById(R.id.layout_more);
			if(moreView!=null) {
				if(StringUtil.strNotNull(shelf.moreUrl)){
					if(clickListener!=null){
						moreView.setVisibility(View.VISIBLE);
						moreView.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								clickListener.onMoreViewClick(shelf);
							}
						});
					}
				}
			}
		}
	}
	
	/**
	 * Returns null for a null list or for a position at or past the end; for example, position 3
	 * in a list of 3 books gives null.
	 */
	public Book getBook(int position,List<Book> bookList) {
		Book book = null;
		if(bookList!=null && position < bookList.size()){
			book = bookList.get(position);
		}
		return book;
	}
	
	/**
	 * 0 废弃，平铺，单行2项
	 */
	public View getShelfLayoutView0(List<Book> bookList){
		BookArrayAdapterNew adapter = new BookArrayAdapterNew(mContext, 0, bookList, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_0);
		GridView contentView=(GridView) mInflater.inflate(R.layout.layout_0, null);
		contentView.setAdapter(adapter);
		contentView.setOnItemClickListener(itemClickListener);
		// The view keeps its book list as its tag; layouts 1 and 2 do the same on their inner list
		// view.
		contentView.setTag(bookList);
		return contentView;
	}


	public View getShelfLayoutView1(List<Book> bookList){
		BookArrayAdapterNew adapter = new BookArrayAdapterNew(mContext, 0, bookList, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_1);
		View result=mInflater.inflate(R.layout.layout_1, null);
		ListView listViewFixed=(ListView) result.findViewById(R.id.listview);
		listViewFixed.setOnItemClickListener(itemClickListener);
		listViewFixed.setAdapter(adapter);
		listViewFixed.setTag(bookList);
		// The row dividers are removed only for this site type; layout 2 always removes them.
		if(Constants.SITE_TYPE == EnumSiteType.SN_DREAM){
			listViewFixed.setDivider(null);
		}
		return result;
	}

	public View getShelfLayoutView2(List<Book> bookList){
		BookArrayAdapterNew adapter = new BookArrayAdapterNew(mContext, 0, bookList, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_2);
		View result=mInflater.inflate(R.layout.layout_2, null);
		ListView listViewFixed=(ListView) result.findViewById(R.id.listview);
		listViewFixed.setOnItemClickListener(itemClickListener);
		listViewFixed.setAdapter(adapter);
		listViewFixed.setTag(bookList);
		listViewFixed.setDivider(null);
		return result;
	}
	
	/**
	 * 3 每行四本，带封面和书名
	 */
	public View getShelfLayoutView3(List<Book> bookList){
		View view = mInflater.inflate(R.layout.layout_3, null);
		RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recyler_shelf);
		// Passing false lets the parent go on intercepting touch events, so the grid does not
		// block scrolling of the enclosing view.
		mRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
		// Four columns by default, but three for the RUO_CHU site type.
		int size = 4;
		switch (Constants.SITE_TYPE) {
		case RUO_CHU:
			size = 3;
			break;

		default:
			break;
		}
		// Adds 10dp of right padding only; the other sides are set to zero.
		mRecyclerView.setPadding(0, 0, DensityUtil.dip2px(mContext, 10), 0);
		mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, size));
		BookRecyclerAdapter adapter = new BookRecyclerAdapter(mContext, R.layout.home_list_book_item_h);
		adapter.setOnBookClickListener(bookClickListener);
		mRecyclerView.setAdapter(adapter);
		mRecyclerView.setHasFixedSize(true);
		adapter.addAllBook(bookList);
		return view;
	}

	/**
	 * 6 青木用，轮播模式，首页顶部
	 */
	public View getShelfLayoutView6(final List<Book> bookList){
		// Clicks are handled by the pager's single-touch callback rather than by per-item
		// listeners.
		View result=mInflater.inflate(R.layout.layout_top, null);
		final BookViewPager bookViewPager=(BookViewPager) result.findViewById(R.id.bookViewPager);
		bookViewPager.addBooks(bookList);
		bookViewPager.setOnSingleTouchListener(new DisViewpager.OnSingleTouchListener() {

			@Override
			public void onSingleTouch() {
				if(bookList != null){
					// The pager position can run past the list size, so it is wrapped with modulo:
					// position 7 over 3 books gives index 1.
					int position = bookViewPager.getCurrentItemPositon()%bookList.size();
					if(position < bookList.size()){
						Book book = bookList.get(position);
						if(clickListener!=null&& book!=null){
							clickListener.onBookViewItemClick(book);
						}
					}
				}
			}
		});
		return result;
	}
	
	/**
	 * 4 旧版的顶部轮播广告条
	 */
	public View getShelfLayoutView4(final List<Book> bookList){
		final List<String> imageUrls = new ArrayList<String>();
		View result=mInflater.inflate(R.layout.layout_advertise, null);
		// A null or empty list hides the whole banner, and no click handling is attached.
		if(bookList!=null && bookList.size()!=0){
			final AdvertiseViewPager bookViewPager=(AdvertiseViewPager) result.findViewById(R.id.advertiseViewPager);
			bookViewPager.addBooks(bookList);
			bookViewPager.setOnSingleTouchListener(new DisViewpager.OnSingleTouchListener() {

				@Override
				public void onSingleTouch() {
					// Uses the same modulo wrap as layout 6, so position 5 over 2 books gives
					// index 1.
					Book book = bookList.get(bookViewPager.getCurrentItemPositon()%bookList.size());
					//有书籍id进详情，否则按链接下载apk或打开网页
					if(book != null){
						if(clickListener!=null){
							String url = book.url;
							int restBookId = book.bookId;
							// The order of checks matters: a positive bookId opens the book even
							// when a URL is present. With bookId 0 and a URL ending in "apk", the
							// download callback runs; any other non-empty URL opens a web view,
							// and an empty URL does nothing.
							if(restBookId > 0){
								clickListener.onBookViewItemClick(book);
							}else if(StringUtil.strNotNull(url)){
								if(book.url.endsWith("apk")){
									clickListener.onDowLoadApkViewClick(url);
								}else{
									clickListener.onOpenWebViewClick(url);
								}
							}
						}
					}
				}
			});
		}else{
			result.setVisibility(GONE);
		}
		return result;
	}
	
	/**
	 * Same value as View.GONE, so the banner is fully removed from the layout.
	 */
	private static final int GONE=8;
	
	/**
	 * 5 废弃
	 */
	public View getShelfLayoutView5(List<Book> bookList) {
		View result = mInflater.inflate(R.layout.layout_shelf_horizontal, null);
		// A null list yields the bare inflated layout without a grid.
		if (bookList == null) {
			return result;
		}
		AutofitRecyclerView mRecyclerView = (AutofitRecyclerView) result.findViewById(R.id.recyler_shelf);
		BookRecyclerAdapter adapter = new BookRecyclerAdapter(mContext,R.layout.shelf_item_gallery_4);
		adapter.setOnBookClickListener(bookClickListener);
		int size = bookList.size();
		// The grid uses one column per book, and fewer books get more right padding: 4 books get
		// 18dp, 3 get 36dp, 2 get 70dp, 1 gets 129dp, and any other count gets none.
		if (size == 4) {
			mRecyclerView.setPadding(0, 0,DensityUtil.dip2px(mContext, 18), 0);
		} else if (size == 3) {
			mRecyclerView.setPadding(0, 0, DensityUtil.dip2px(mContext, 36), 0);
		} else if (size == 2) {
			mRecyclerView.setPadding(0, 0, DensityUtil.dip2px(mContext, 70), 0);
		} else if(size == 1){
			mRecyclerView.setPadding(0, 0, DensityUtil.dip2px(mContext, 129), 0);
		} else {
			mRecyclerView.setPadding(0, 0, 0, 0);
		}
		mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, size));
		mRecyclerView.setAdapter(adapter);
		adapter.addAllBook(bookList);
		mRecyclerView.setHasFixedSize(true);
		return result;
	}



	
	/**
	 * 7 晨星用，前两行两列大封面图加书名，剩下的是分类和书名
	 */
	public View getShelfLayoutView7(final List<Book> bookList){
		View result=mInflater.inflate(R.layout.layout_7, null);
		//前4本
		if(bookList!=null){
			DisScrollGridView discolleGridView=(DisScrollGridView) result.findViewById(R.id.grid_view);
			// Takes at most the first four books, so a list of 2 gives a grid of 2.
			List<Book> bookList4=bookList.subList(0, bookList.size()>4?4:bookList.size());
			BookArrayAdapterNew adapter4=new BookArrayAdapterNew(mContext, 0, bookList4, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_4);
			discolleGridView.setAdapter(adapter4);
			// The shared listener works here because grid positions 0 to 3 equal the indexes in
			// the full list.
			discolleGridView.setOnItemClickListener(itemClickListener);

			//剩下的
			if(bookList.size()>4){
				// List positions restart at 0, so this list needs its own listener over the
				// remaining books: position 0 maps to the fifth book.
				final List<Book> bookListRest=bookList.subList(4, bookList.size());
				BookArrayAdapterNew adapterRest = new BookArrayAdapterNew(mContext, 0, bookListRest, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_5);
				ListView listViewFixed=(ListView) result.findViewById(R.id.list_view);
				listViewFixed.setAdapter(adapterRest);
				listViewFixed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Book book = getBook(position, bookListRest);
						if(book != null && clickListener != null){
							clickListener.onBookViewItemClick(book);
						}
					}
				});
			}
		}
		return result;
	}
	
	
	
	
	
	/**
	 * 8 废弃，晨星用，轮播模式，每页三条
	 */
	public View getShelfLayoutView8(final List<Book> bookList){
		View result=mInflater.inflate(R.layout.layout_8, null);
		if(bookList!=null){
			ViewPager viewPager=(ViewPager) result.findViewById(R.id.viewpager);
			LinearLayout linearLayout=(LinearLayout) result.findViewById(R.id.layout_dot);

			List<View> views=new ArrayList<View>();
			// Splits the books into pages of three. For example, 7 books give 2 full pages and a
			// remainder of 1, so a third page holds book 7 and the page count becomes 3.
			int size=bookList.size();
			int listViewSize=size/3;
			int remain=size%3;
			
			for (int i = 0; i < listViewSize; i++) {
				final List<Book> bookListThree=bookList.subList(0+i*3, 3+i*3);
				View view=mInflater.inflate(R.layout.recommend_8_listview, null);
				ListView listView=(ListView) view.findViewById(R.id.listview);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Book book = getBook(position, bookListThree);
						if(book != null && clickListener != null){
							clickListener.onBookViewItemClick(book);
						}
					}
				});
				BookArrayAdapterNew adapter=new BookArrayAdapterNew(mContext, 0, bookListThree, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_6);
				listView.setAdapter(adapter);
				views.add(view);
			}

			if(remain>0){
				final List<Book> bookListRemain=bookList.subList(listViewSize*3, bookList.size());
				View view=mInflater.inflate(R.layout.recommend_8_listview, null);
				ListView listView=(ListView) view.findViewById(R.id.listview);
				listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Book book = getBook(position, bookListRemain);
						if(book != null && clickListener != null){
							clickListener.onBookViewItemClick(book);
						}
					}
				});
				BookArrayAdapterNew adapter=new BookArrayAdapterNew(mContext, 0, bookListRemain, BookArrayAdapterNew.EnumBookArrayLayoutType.LAYOUT_6);
				listView.setAdapter(adapter);
				views.add(view);
				listViewSize+=1;
			}
			
		    FontViewPagerAdapter fontViewPagerAdapter=new FontViewPagerAdapter(views);
		    viewPager.setAdapter(fontViewPagerAdapter);
		    // The offscreen limit equals the page count, so every page stays built while swiping.
		    viewPager.setOffscreenPageLimit(listViewSize);
		    dots=new ArrayList<View>();
		    
		    for (int i = 0; i < listViewSize; i++) {
				ImageView imageview = new ImageView(linearLayout.getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(DensityUtil.dip2px(mContext, 3),2,DensityUtil.dip2px(mContext, 3),2);
				imageview.setLayoutParams(params);
				imageview.setImageResource(R.drawable.selector_dot_book_detail);
				// Only the first dot starts enabled, matching the first page that is shown.
				if(i != 0){
					imageview.setEnabled(false);
				}
				dots.add(imageview);
				linearLayout.addView(imageview);
			}
		    
		    // Copies the field into a local so this listener keeps its own dots after a later
		    // build replaces the field.
		    final ArrayList<View> pageDots = dots;
		    viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

				@Override
				public void onPageSelected(int index) {
					for (int j = 0; j < pageDots.size(); j++) {
						View view = pageDots.get(j);
						view.setEnabled(false);
					}
					// Disables all dots and then enables the one for the selected page, wrapping
					// the index by the dot count.
					pageDots.get(index%pageDots.size()).setEnabled(true);
				}

				@Override
				public void onPageScrolled(int arg0, float arg1, int arg2) {}

				@Override
				public void onPageScrollStateChanged(int arg0) {}
			});
		}
		return result;
	}
	
	/**
	 * 9 轮播模式，每页一本大封面书
	 */
	public View getShelfLayoutView9(final List<Book> bookList){
		View result=mInflater.inflate(R.layout.layout_9, null);
		if(bookList!=null){
			final SliderLayout idvSliderShow = (SliderLayout) result.findViewById(R.id.slider);
			for (int i = 0; i < bookList.size(); i++) {
				Book book = bookList.get(i);
				// Uses imageUrl when it is non-empty and starts with "http"; otherwise it falls
				// back to iconUrlSmall.
				String url = book.iconUrlSmall;
				if(StringUtil.strNotNull(book.imageUrl) && book.imageUrl.startsWith("http")){
					url = book.imageUrl;
				}
				TextSliderView textSliderView = new TextSliderView(mContext);
				textSliderView
						.description(book.bookName)
						.image(url)
						.setScaleType(BaseSliderView.ScaleType.CenterCrop)
						.setOnSliderClickListener(new BaseSliderView.OnSliderClickListener() {
							@Override
							public void onSliderClick(BaseSliderView baseSliderView) {
								Book book = (Book) baseSliderView.getBundle().getSerializable("book");
								if(book!=null){
									if(book!=null && clickListener!=null){
										clickListener.onBookViewItemClick(book);
									}
								}
							}
						});
				textSliderView.bundle(new Bundle());
				// Each slide keeps its own Book in its bundle under "book", and the click listener
				// reads it back from there, so a click opens the slide that was tapped rather than
				// one found by index.
				textSliderView.getBundle().putSerializable("book", book);
				idvSliderShow.addSlider(textSliderView);
			}
			idvSliderShow.setPresetTransformer(SliderLayout.Transformer.Tablet);
			idvSliderShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
			idvSliderShow.setCustomAnimation(new DescriptionAnimation());
			idvSliderShow.setDuration(4000);
			// Cycles every 4000 ms only when there is more than one slide; a single slide stays
			// still.
			if(bookList.size() > 1){
				idvSliderShow.startAutoCycle();
			}else{
				idvSliderShow.stopAutoCycle();
			}
			idvSliderShow.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
				@Override
				public void onPageSelected(int position) {}
				@Override
				public void onPageScrollStateChanged(int state) {}
			});
			//随HomeActivity的生命周期停止、恢复轮播
			((HomeActivity)mContext).setOnActivityListener(new HomeActivity.OnActivityListener() {
				@Override
				public void onActivityStop() {
					idvSliderShow.stopAutoCycle();	
				}
				@Override
				public void onActivityPause() {}
				@Override
				public void onActivityResume() {
					// Resume restarts cycling (only with more than one slide), because stop used
					// stopAutoCycle.
					if(bookList.size() > 1) idvSliderShow.startAutoCycle();
				}
				@Override
				public void onActivityDestroy() {
				}
			});
		}
		return result;
	}

	
	/**
	 * 10 晨星用，轮播模式，每页三条,自动播放带特效
	 */
	public View getShelfLayoutView10(final List<Book> bookList){
		View result=mInflater.inflate(R.layout.layout_10, null);
		if(bookList!=null){
			final SliderLayout idvSliderShow = (SliderLayout) result.findViewById(R.id.viewpager);
			LinearLayout linearLayout=(LinearLayout) result.findViewById(R.id.layout_dot);
			
			// Groups the books into pages of three in the same way as layout 8, but as list slides
			// inside a SliderLayout.
			int size=bookList.size();
			int listViewSize=size/3;
			int remain=size%3;
			
			for (int i = 0; i < listViewSize; i++) {
				final List<Book> bookListThree=bookList.subList(0+i*3, 3+i*3);
				ListSliderView listSliderView=new ListSliderView(mContext, bookListThree);
				listSliderView.setOnListViewItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Book book = getBook(position, bookListThree);
						if(book != null && clickListener != null){
							clickListener.onBookViewItemClick(book);
						}
					}
				});
				idvSliderShow.addSlider(listSliderView);
			}
			
			if(remain>0){
				final List<Book> bookListRemain=bookList.subList(listViewSize*3, bookList.size());
				ListSliderView listSliderView=new ListSliderView(mContext, bookListRemain);
				listSliderView.setOnListViewItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
						Book book = getBook(position, bookListRemain);
						if(book != null && clickListener != null){
							clickListener.onBookViewItemClick(book);
						}
					}
				});
				idvSliderShow.addSlider(listSliderView);
				listViewSize+=1;
			}
			
			dots=new ArrayList<View>();
		    
		    for (int i = 0; i < listViewSize; i++) {
				ImageView imageview = new ImageView(linearLayout.getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
						LinearLayout.LayoutParams.WRAP_CONTENT,
						LinearLayout.LayoutParams.WRAP_CONTENT);
				params.setMargins(DensityUtil.dip2px(mContext, 3),2,DensityUtil.dip2px(mContext, 3),2);
				imageview.setLayoutParams(params);
				imageview.setImageResource(R.drawable.selector_dot_book_detail);
				if(i != 0){
					imageview.setEnabled(false);
				}
				dots.add(imageview);
				linearLayout.addView(imageview);
			}
			
			idvSliderShow.setPresetTransformer(SliderLayout.Transformer.Default);
			final ArrayList<View> pageDots = dots;
			idvSliderShow.setCustomAnimation(new DescriptionAnimation());
			idvSliderShow.setDuration(4000);
			// Auto-cycles only when there are two or more pages, for example 4 books giving pages
			// of 3 and 1.
			if(listViewSize > 1){
				idvSliderShow.startAutoCycle();
			}else{
				idvSliderShow.stopAutoCycle();
			}
			idvSliderShow.addOnPageChangeListener(new ViewPagerEx.OnPageChangeListener() {
				@Override
				public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}

				@Override
				public void onPageSelected(int index) {
					for (int j = 0; j < pageDots.size(); j++) {
						View view = pageDots.get(j);
						view.setEnabled(false);
					}
					pageDots.get(index%pageDots.size()).setEnabled(true);
				}

				@Override
				public void onPageScrollStateChanged(int state) {}
			});
			//随HomeActivity的生命周期暂停、恢复轮播
			((HomeActivity)mContext).setOnActivityListener(new HomeActivity.OnActivityListener() {
				@Override
				public void onActivityStop() {
					// Stop halts cycling here, and resume starts it again (only with more than one
					// page), so the cycle continues from the page it stopped on.
					idvSliderShow.stopAutoCycle();
				}
				@Override
				public void onActivityPause() {}
				@Override
				public void onActivityResume() {				
					// More than three books means at least two pages, so this test matches the
					// page-count check used when the view was built.
					if (bookList.size() > 3) idvSliderShow.startAutoCycle();
				}
				@Override
				public void onActivityDestroy() {
				}
			});
		}
		return result;
	}
	
    /**
     * 限免打折专用
     */
    public View getShelfLayoutView11(final List<Book> bookList,long countDownTime) {
        // Shows a four-column grid of books with a countdown until the free or discount period
        // ends.
        View view = mInflater.inflate(R.layout.layout_11, null);
        RecyclerView mRecyclerView = (RecyclerView) view.findViewById(R.id.recyler_shelf);
        mRecyclerView.getParent().requestDisallowInterceptTouchEvent(false);
        int size = 4;
        mRecyclerView.setLayoutManager(new GridLayoutManager(mContext, size));
        BookRecyclerAdapter adapter = new BookRecyclerAdapter(mContext, R.layout.home_list_book_item_h_s);
        adapter.setOnBookClickListener(bookClickListener);
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setHasFixedSize(true);
        adapter.addAllBook(bookList);
        
    	final TextView detailDay = (TextView) view.findViewById(R.id.extra_day);
    	final TextView detailHour = (TextView) view.findViewById(R.id.extra_hour);
    	final TextView detailMinute = (TextView) view.findViewById(R.id.extra_minute);
    	final TextView detailSecond = (TextView) view.findViewById(R.id.extra_second);
		final TextView detailEnd = (TextView) view.findViewById(R.id.extra_end);
		   final View countDownLayout = view.findViewById(R.id.extra_time);
	    // 限时免费未结束时显示倒计时
	    if(countDownTime > 0){
	        countDownLayout.setVisibility(View.VISIBLE);
	        detailEnd.setVisibility(View.GONE);
	        TimeUtils.getTime(countDownTime);
	        detailDay.setText(TimeUtils.getDay());
	        detailHour.setText(TimeUtils.getHour());
	        detailMinute.setText(TimeUtils.getMinute());
	        detailSecond.setText(TimeUtils.getSeconds());
	        // Ticks once per second until countDownTime has elapsed.
	        countDownTimer = new CountDownTimer(countDownTime, 1000) {
	            @Override
	            public void onTick(long millisUntilFinished) {
	                TimeUtils.getTime(millisUntilFinished);
	                detailDay.setText(TimeUtils.getDay());
	                detailHour.setText(TimeUtils.getHour());
	                detailMinute.setText(TimeUtils.getMinute());
	                detailSecond.setText(TimeUtils.getSeconds());
	            }
	            @Override
	            public void onFinish() {
	                detailEnd.setText(R.string.free_end);
	                detailEnd.setVisibility(View.VISIBLE);
	                // INVISIBLE keeps the countdown's space after it finishes, while the branch
	                // with no time left uses GONE to remove it.
	                countDownLayout.setVisibility(View.INVISIBLE);
	            }
	        };
	        countDownTimer.start();
	        countDownTimers.add(countDownTimer);
	    }else{
	    	// With no time left, both the countdown and the end text are removed, so only the book
	    	// grid shows.
	    	countDownLayout.setVisibility(View.GONE);
	    	detailEnd.setVisibility(View.GONE);
	    }
        return view;
    }

	
	/**
	 * Receives every user action from the built views: a book tap, a "more" tap, or a banner item
	 * with no book id, which leads to either an APK download or a web page.
	 */
	public interface ShelfViewClickListener{
		public void onOpenWebViewClick(String advertise);
		public void onDowLoadApkViewClick(String advertise);
		public void onBookViewItemClick(Book book);
		public void onMoreViewClick(BaseShelf baseShelf);
	}
}
