/*
 * Builds a scrolling home screen of book shelves from JSON. createPage turns each array element
 * into a Shelf and hands them to ShelfLayoutAdapter. That adapter gives each shelf one row, whose
 * inner widget depends on the shelf's layoutId: a grid, a list, a book view pager or a recycler
 * grid. LayoutAdapter or BookRecyclerAdapter then fills the book cells. Every click path resolves
 * a Book and passes its bookId to the shared IOpenBookHolder. The inflater, the holder and the
 * optional touch listener are shared by all rows; the listener must be set before a Layout_4 row
 * is first built.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.BookViewPager;
import com.solviro.reader.view.DisViewpager;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LayoutFactory implements AdapterView.OnItemClickListener{
	
	public Activity activity;
	/**
	 * These ids pick both the row widget and the cell layout. Layout_default and Layout_0 are both
	 * 0, so a value read as a layout id behaves the same whichever name is used.
	 */
	public static final int Layout_default = 0, Layout_0 = 0, Layout_1 = 1, Layout_2 = 2, Layout_3 = 3, Layout_4 = 4;
	public LayoutInflater ll;

	IOpenBookHolder bookHolder;

	/**
	 * This listener is attached only to the recycler of a Layout_4 row, and only when that row is
	 * created.
	 */
	private  View.OnTouchListener onTouchListenerForEndRecommand;

	/**
	 * Call this before the Layout_4 row is first built; rows already built are reused as they are
	 * and never receive a listener set later.
	 */
	public void setOnTouchListenerForEndRecommand(View.OnTouchListener onTouchListenerForEndRecommand) {
		this.onTouchListenerForEndRecommand = onTouchListenerForEndRecommand;
	}

	/**
	 * The activity's inflater is cached once, and every row and cell in both list adapters is
	 * inflated through it.
	 */
	public LayoutFactory(Activity activity,IOpenBookHolder bookHolder) {
		super();
		ll = activity.getLayoutInflater();
		this.activity = activity;
		this.bookHolder = bookHolder;
	}
	
	/**
	 * Elements are converted in array order, so index i of the result is element i of the array.
	 * onItemClick and the pager rely on this to map positions back to books. An empty array gives
	 * an empty list.
	 */
	public List<Book> getBookList(JSONArray arr) {
		List<Book> list = new ArrayList<Book>();
		int len = arr.length();
		for (int i = 0; i < len; i++) {
			JSONObject obj = JsonUtil.getJSONObject(arr, i);
			Book book = new Book(obj);
			list.add(book);
		}
		return list;
	}

    /**
     * Passes buildin as false, so each shelf takes its layoutId from its own JSON and no layout
     * array is used.
     */
    public void createPage(JSONArray arr, final ListView listView) {
    	createPage(arr, null, listView, false);
    }
    
    /**
     * Two JSON formats are read. With buildin false, Shelf(JSONObject) reads the list, shelfName
     * and layoutId keys. With buildin true, the layout comes from arrLayoutId by index and falls
     * back to Layout_0. Example: arrLayoutId {1, 3} with three shelves gives layouts 1, 3 and 0.
     */
    public void createPage(JSONArray arr, int[] arrLayoutId, final ListView listView, boolean buildin) {
    	List<Shelf> listShelf = new ArrayList<Shelf>();
    	int len = arr.length();
    	for (int i = 0; i < len; i ++) {
    		JSONObject obj = JsonUtil.getJSONObject(arr, i);
    		if (!buildin) {
    			listShelf.add(new Shelf(obj));
    		} else {
    			if (arrLayoutId == null || arrLayoutId.length <= i) {
    				listShelf.add(new Shelf(obj, Layout_0));
    			}else {
    				listShelf.add(new Shelf(obj, arrLayoutId[i]));
				}
    		}
    	}
    	// A new adapter replaces any previous one, so a second call rebuilds every row from the
    	// new array.
    	listView.setAdapter(new ShelfLayoutAdapter(activity, Layout_default , listShelf));
    }
	
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Book book = ((List<Book>)parent.getTag()).get(position);
		int bookId = book.bookId;
		bookHolder.openBook(bookId);
	}
	
	/**
	 * Fills the cells inside one shelf. Its layoutId, fixed at construction, chooses both the cell
	 * XML and which book fields are bound.
	 */
	class LayoutAdapter extends ArrayAdapter<Book> {

		private int layout_two_column = R.layout.layout_two_column_item,
				layout_with_sort = R.layout.layout_with_sort_item,
				layout_ad_img = R.layout.layout_ad_img, 
				layout_grid_item = R.layout.layout_grid_item;
		
		private int layoutId;
		public JSONObject config;
		
		public LayoutAdapter(Context context, int textViewResourceId, List<Book> objects) {
			super(context, textViewResourceId, objects);
		}
		
		public LayoutAdapter(Context context, int textViewResourceId, List<Book> objects, int layoutId, JSONObject config) {
			super(context, textViewResourceId, objects);
			this.layoutId = layoutId;
			this.config = config;
		}
		
		@Override
		public int getItemViewType(int position) {
			if (layoutId == Layout_2) {// Layout_2: the first item uses its own layout
				return position == 0 ? 0 : 1;
			}
			return super.getItemViewType(position);
		}
		@Override
		public int getViewTypeCount() {
			// This must agree with getItemViewType: Layout_2 declares two types, so the first-row
			// view is never recycled into a sorted row, and every other layout keeps
			// ArrayAdapter's single type.
			return layoutId != Layout_2 ? super.getViewTypeCount() : 2;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Book book = getItem(position);
			CacheHolder holder = null;
			// A new cell is inflated by layoutId, and every child that any layout might contain is
			// looked up once. Lookups that find nothing stay null. The holder kept as the tag lets
			// reused cells skip findViewById.
			if (convertView == null) {
				View layout = null;
				switch(layoutId) {
				case Layout_0:
					layout = (View)ll.inflate(layout_ad_img, null);
					break;
				case Layout_1:
					layout = (View)ll.inflate(layout_two_column, null);
					break;
				case Layout_2:
					if (position == 0) {
						layout = (View)ll.inflate(layout_two_column, null);
					}else {
						layout = (View)ll.inflate(layout_with_sort, null);
					}					
					break;
				case Layout_3:
				case Layout_4:
					layout = (View)ll.inflate(layout_grid_item, null);
					break;
				}
				holder = new CacheHolder();
				holder.imageView = (ImageView)layout.findViewById(R.id.book_img);
				holder.status = (ImageView)layout.findViewById(R.id.title_icon_status);
				holder.limitFree = (ImageView)layout.findViewById(R.id.limit_free);
				holder.bookName = (TextView)layout.findViewById(R.id.book_name);
				holder.bookAuthor = (TextView)layout.findViewById(R.id.author);
				holder.bookSort = (TextView)layout.findViewById(R.id.sort);
				holder.updateTime = (TextView)layout.findViewById(R.id.update_time);
				holder.introduce = (TextView)layout.findViewById(R.id.introduce);
				layout.setTag(holder);
				convertView = layout;
			}else {
				holder = (CacheHolder)convertView.getTag();
			}
			// Binding writes only the fields that the chosen layout contains; the holder's other
			// entries may be null.
			switch(layoutId) {
			case Layout_0:
				// A Layout_0 cell's root view is the ImageView itself, and it shows imageUrl
				// rather than the small icon.
				ImageView adImg = (ImageView)convertView;
				ImageLoader.getInstance().displayImage(book.imageUrl, 
						adImg, ImageLoaderOptUtils.getBookCoverOpt()); 
				break;
			case Layout_1:
				holder.bookName.setText(book.bookName);
				holder.introduce.setText(book.content);
				holder.bookAuthor.setText("作者：" + book.authorName);
				holder.updateTime.setText(book.updateTime);
				holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
				break;
			case Layout_2:
				// A name with no full-width colon, or an empty name, is shown unchanged.
				if (!StringUtil.strNotNull(book.bookName) || !book.bookName.contains("：")) {
					holder.bookName.setText(book.bookName);
				} else {
					String[] tmp = book.bookName.split("\\：", 2); // split at the first "："
					// Example: "A：B：C" splits into ["A", "B：C"] and displays as "A :《B：C》".
					holder.bookName.setText(String.format("%s :《%s》", tmp[0], tmp[1]));
				}
				// Guarded because row 0 uses the two-column layout, where the sort lookup may have
				// returned null.
				if(holder.bookSort != null) {
					holder.bookSort.setText(book.sort);
				}				
				// Only the first row binds the intro and author and hides the update time; later
				// rows show just the name and sort.
				if (position == 0) {
					holder.introduce.setText(book.content);
					holder.bookAuthor.setText("作者：" + book.authorName);
					holder.updateTime.setVisibility(View.GONE);
					holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
				}
				break;
			case Layout_3:
			case Layout_4:
				holder.bookName.setText(book.bookName);
				holder.bookAuthor.setText(book.authorName);
				holder.limitFree.setVisibility(book.xianMian ? View.VISIBLE : View.GONE);
				break;
			}
			// When image display is off, setting the default cover keeps a recycled cell from
			// showing the previous book's cover.
			if (holder.imageView != null) {
				if (ReaderApplication.getInstance().showImage()) {
					 
					ImageLoader.getInstance().displayImage(book.iconUrlSmall, 
							holder.imageView, ImageLoaderOptUtils.getBookCoverOpt()); 
				} else {
					holder.imageView.setImageResource(R.drawable.default_cover);
				}
			}
			return convertView;
		}
		
	}
	
	/**
	 * Holds the child views found once per cell, so rebinding a reused view needs no lookups.
	 */
	public static class CacheHolder {
		public ImageView imageView, status, limitFree;
		public TextView bookName, bookAuthor, bookSort, updateTime, introduce;
	}
	
	/**
	 * Gives one ListView row per shelf and builds that row's inner widget and cell adapter when
	 * the row is first created.
	 */
	class ShelfLayoutAdapter extends ArrayAdapter<Shelf> {

		private float mLastMotionX;
		private float mLastMotionY;
		private boolean mIsBeingDragged = true;
		private float xDistance, yDistance;

		public ShelfLayoutAdapter(Context context, int textViewResourceId, List<Shelf> objects) {
			super(context, textViewResourceId, objects);

		}

		@Override
		public int getItemViewType(int position) {
			// Each position is its own view type, so the ListView hands back a recycled row only
			// for the same shelf index. That lets getView build each row once and reuse it as is.
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// The ListView needs at least one view type, so an empty shelf list still reports 1.
			return Math.max(1, getCount());
		}

		private int currentSelected = 1;
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			Shelf shelf = getItem(position);
			int layoutId = shelf.layoutId;
			// The blocks below are independent ifs. For layoutId 0 to 4 exactly one builds the
			// row; any other id leaves convertView null. The cell adapter is also stored on the
			// Shelf.
			if (convertView == null) {
				List<Book> list = getBookList(shelf.list);
				LayoutAdapter adapter = new LayoutAdapter(activity, Layout_default, 
						list, layoutId, shelf.config);
				shelf.adapter = adapter;
				// The list is stored as the grid's tag, which is what onItemClick reads back.
				if (layoutId == Layout_0) {
					View gridView = ll.inflate(R.layout.layout_0, null);
					((GridView)gridView).setAdapter(adapter);
					((GridView)gridView).setOnItemClickListener(LayoutFactory.this);
					((GridView)gridView).setTag(list);
					convertView = gridView;
				}
				// A Layout_3 shelf at position 0 becomes a top view pager; at any other position
				// it becomes a recycler grid.
				if (layoutId == Layout_3){
					if (position == 0) {
						List<View> views = new ArrayList<View>();
						convertView = ll.inflate(R.layout.layout_top, null);
						 final List<Book> finalList = list;
						 final BookViewPager viewPager = (BookViewPager) convertView.findViewById(R.id.bookViewPager);
						 viewPager.addBooks(list);
						 viewPager.setOnSingleTouchListener(new DisViewpager.OnSingleTouchListener() {
							 @Override
							public void onSingleTouch() {
								 // The pager position is reduced modulo the book count. Example:
								 // position 7 with 3 books opens index 1.
								 int currentItem  = viewPager.getCurrentItemPositon() % finalList.size();
								 Book book = finalList.get(currentItem);
								 int bookId = book.bookId;
								 bookHolder.openBook(bookId);
							 }
						 });

					} else {
						convertView = ll.inflate(R.layout.layout_3, null);
						RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.recyler_shelf);
						// Passing false lets ancestor views keep intercepting touch events.
						recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
						// The grid uses 3 columns when SITE_TYPE is RUO_CHU and 4 otherwise.
						int column = 4;
						switch (Constants.SITE_TYPE) {
							default:
								column = 4;
								break;
							case RUO_CHU:
								column = 3;
								break;
						}
						recyclerView.setLayoutManager(new GridLayoutManager(activity, column));
						BookRecyclerAdapter adapt = new BookRecyclerAdapter(activity, R.layout.home_list_book_item_h);
						// A null book is ignored; any other click opens that book's id through the
						// shared holder.
						adapt.setOnBookClickListener(new OnBookClickListener() {
							@Override
							public void onClick(View view, Book book) {
								if (book == null) {
									return;
								}
								int bookId = book.bookId;
								bookHolder.openBook(bookId);
							}

						});

						recyclerView.setAdapter(adapt);
						recyclerView.setHasFixedSize(true);
						// Books are added after the adapter is attached, so the insert
						// notification reaches the RecyclerView.
						adapt.addAllBook(list);
					}
				}
				if (layoutId == Layout_4) {
					convertView = ll.inflate(R.layout.layout_4, null);
					RecyclerView recyclerView = (RecyclerView) convertView.findViewById(R.id.recyler_shelf);

					// The listener comes from setOnTouchListenerForEndRecommand and is attached
					// only if it was set before this row was built.
					if(onTouchListenerForEndRecommand != null){
						recyclerView.setOnTouchListener(onTouchListenerForEndRecommand);
						System.out.println("--->已经添加了onToutchlistenner了呢");
					}
					recyclerView.getParent().requestDisallowInterceptTouchEvent(false);
					recyclerView.setLayoutManager(new GridLayoutManager(activity, 4));
					BookRecyclerAdapter adapt = new BookRecyclerAdapter(activity, R.layout.home_list_book_item_h);
					adapt.setOnBookClickListener(new OnBookClickListener() {
						@Override
						public void onClick(View view, Book book) {
							if (book == null) {
								return;
							}
							int bookId = book.bookId;
							bookHolder.openBook(bookId);

						}
					});
					recyclerView.setAdapter(adapt);
					recyclerView.setHasFixedSize(true);
					System.out.println("ShelfLayoutAdapter.getView devuser bookList.size" + list.size());
					adapt.addAllBook(list);
				}
				// Layout_1 and Layout_2 share the list row; the list tag feeds onItemClick, and
				// Layout_2 also drops the dividers.
				if (layoutId == Layout_1 || layoutId == Layout_2) {
					convertView = (View) ll.inflate(R.layout.layout_1, null);
					ListView listView = (ListView) convertView.findViewById(R.id.listview);
					listView.setOnItemClickListener(LayoutFactory.this);
					listView.setAdapter(adapter);
					listView.setTag(list);
					if (layoutId == Layout_2) {//two-column Layout_2
						listView.setDividerHeight(0);
						listView.setDivider(null);
					}
				}
			}
			// This runs on every getView, reused rows included, so the title always follows the
			// current shelf. The "more" view is made visible only for three exact shelf names; for
			// any other name its visibility is left as inflated.
			if (convertView != null && layoutId != Layout_0) {
				TextView title = (TextView) convertView.findViewById(R.id.title);
				if (title != null) {
					title.setText(shelf.shelfName);
				}
				View layoutMore = convertView.findViewById(R.id.layout_more);
				if (layoutMore != null) {
					if ("免费新作".equals(shelf.shelfName)){
						layoutMore.setVisibility(View.VISIBLE);
						layoutMore.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
					} else if ("VIP精品".equals(shelf.shelfName)){
						layoutMore.setVisibility(View.VISIBLE);
						layoutMore.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
					}else if ("完本佳作".equals(shelf.shelfName)){
						layoutMore.setVisibility(View.VISIBLE);
						layoutMore.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
							}
						});
					}
				}
			}
			return convertView;
		}
		
	}
	
	/**
	 * Holds one shelf's raw JSON, its book array, name, layout id and parsed config, plus the cell
	 * adapter created for its row.
	 */
	class Shelf {
		public JSONObject shelf;
		public JSONArray list;
		public String shelfName;
		public int layoutId;
		public JSONObject config;
		
		public LayoutAdapter adapter;
		public Shelf(JSONObject shelf) {
			super();
			this.shelf = shelf;
			list = JsonUtil.getJSONArray(shelf, "list");
			shelfName = JsonUtil.getString(shelf, "shelfName");
			String configStr = JsonUtil.getString(shelf, "config");
			// The config arrives as a JSON string and is parsed into an object here.
			config = JsonUtil.getJSONObject(configStr);
			layoutId = JsonUtil.getInt(shelf, "layoutId");
		}
		
		public Shelf(JSONObject shelf, int buildinLayoutId) {
			super();
			this.shelf = shelf;
			// The built-in format uses the items and name keys, and its layout id comes from the
			// caller rather than from the JSON.
			list = JsonUtil.getJSONArray(shelf, "items");
			shelfName = JsonUtil.getString(shelf, "name");
			String configStr = JsonUtil.getString(shelf, "config");
			config = JsonUtil.getJSONObject(configStr);
			layoutId = buildinLayoutId;
		}
	}

	/**
	 * 开启书籍的接口
	 */
	public interface IOpenBookHolder{
		/**
		 * Every click path in this factory ends here with the chosen book's id.
		 */
		public void openBook(int bookId);
	}

	/**
	 * Backs the Layout_3 and Layout_4 recycler grids. Books are appended with addAllBook; each
	 * item view carries its Book as a tag, and the adapter's own onClick reads that tag back.
	 */
	public class BookRecyclerAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements View.OnClickListener {

		private static final int TYPE_HEADER = 1;
		private static final int TYPE_ITEM = 3;
		private static final int TYPE_ITEM_TOP = 3;
		private static final String TAG = "BookRecyclerAdapter";
		private int itemResId;
		public class BookViewHolder extends RecyclerView.ViewHolder{
			public ImageView imageView, limitFree,titleIconArrow;
			public ImageView titleIconStatus,delText;
			public TextView bookName, bookAuthor, updateTime, introduce,rankCountBg,notifyNum,progressText;
			public BookViewHolder(View itemView) {
				super(itemView);
				imageView = (ImageView)itemView.findViewById(R.id.book_img);
				bookName = (TextView)itemView.findViewById(R.id.book_name);
				introduce = (TextView)itemView.findViewById(R.id.introduce);
				bookAuthor = (TextView)itemView.findViewById(R.id.author);
				updateTime = (TextView)itemView.findViewById(R.id.update_time);
				titleIconArrow = (ImageView)itemView.findViewById(R.id.title_icon_arrow);
				titleIconStatus = (ImageView)itemView.findViewById(R.id.title_icon_status);
				rankCountBg = (TextView)itemView.findViewById(R.id.rank_count_bg);
				notifyNum = (TextView)itemView.findViewById(R.id.notify_num);
				delText = (ImageView)itemView.findViewById(R.id.del_text);
				progressText = (TextView)itemView.findViewById(R.id.progress_number);
			}
		}

		public class FooterViewHolder extends RecyclerView.ViewHolder {
			public TextView footerTextView;

			public FooterViewHolder(View itemView) {
				super(itemView);
			}
		}

		private List<View>  footViewList = new ArrayList<>();

		private Context mContext;
		private final Object lock = new Object();

		private OnBookClickListener mOnItemClickListener = null;

		List<Book> books= new ArrayList<>();

		public BookRecyclerAdapter(Context cx, int itemResId){
			mContext = cx;
			this.itemResId = itemResId;
		}

		@Override
		public int getItemViewType(int position) {
			// Every position reports TYPE_ITEM, so onCreateViewHolder inflates itemResId for each
			// item.
			return TYPE_ITEM;
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder holder = null;
			LogUtil.logd("ShelfBookAdapter", "position=1, viewType="+viewType);
			if (viewType == TYPE_ITEM) {
				View view = LayoutInflater.from(parent.getContext()).inflate(itemResId, parent, false);
				// The adapter itself is each item's click listener; onClick reads the Book that
				// onBindViewHolder stored as the view's tag.
				view.setOnClickListener(this);
				holder = new BookViewHolder(view);
			}else if (viewType == TYPE_HEADER) {
				View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.infinite_footer_view, parent,  false);
				holder = new FooterViewHolder(view);
			}

			return holder;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder,
									 int position) {
			LogUtil.logd(TAG, "onBindViewHolder="+position);
			if (holder instanceof FooterViewHolder) {
				// footer has nothing to bind
			}else if (holder instanceof BookViewHolder) {

				Book book = getItem(position);
				setView((BookViewHolder)holder , book);
				// The tag is rewritten on every bind, so a recycled view always reports the book
				// it currently shows.
				holder.itemView.setTag(book);
			}
		}

		public Book getItem(int position){
			LogUtil.logd(TAG, "getItem="+position);
			return  books.get(position);
		}

		/**
		 * The append and notification run under one lock. Example: with 4 books held and 6 added,
		 * it calls notifyItemRangeInserted(4, 6). An empty input adds nothing, sends no
		 * notification and returns false.
		 */
		public boolean addAllBook(List<Book> mBooks){
			synchronized (lock){
				int oldSize = books.size();
				if(books.addAll(mBooks)){
					notifyItemRangeInserted(oldSize, mBooks.size());
					return true;
				}
				else
					return false;
			}
		}

		protected void setView(final BookViewHolder holder , Book book) {
			LogUtil.logd("ShelfBookAdapter","setView..............");



			// As in LayoutAdapter, the default cover keeps a recycled view from showing the
			// previous book's image when images are off.
			if (ReaderApplication.getInstance().showImage()) {
				ImageLoader.getInstance().displayImage(book.iconUrlSmall,
						holder.imageView, ImageLoaderOptUtils.getBookCoverOpt());
			} else {
				holder.imageView.setImageResource(R.drawable.default_cover);
			}
			holder.bookName.setText(book.bookName);


		}

		@Override
		public int getItemCount() {
			LogUtil.logd(TAG, "getItemCount="+(books.size()+footViewList.size()));
			// The count is the books plus any footer views in footViewList.
			return books == null ? 0:(0+books.size()+footViewList.size());
		}

		@Override
		public void onClick(View v) {
			// With no listener set, clicks are ignored; otherwise the view and its tagged Book are
			// passed on.
			if (mOnItemClickListener != null) {
				mOnItemClickListener.onClick(v, (Book) v.getTag());
			}
		}

		public void setOnBookClickListener(OnBookClickListener listener){
			mOnItemClickListener = listener;
		}
	}

	/**
	 * Receives the clicked view and its bound book; the listeners in this factory ignore a null
	 * book.
	 */
	interface OnBookClickListener{
		public void onClick(View v, Book data);
	}

}
