/*
 * Builds a two-pane ranking screen: shelf names in a ListView on the left and the selected shelf's
 * books in a three-column grid. loadDataFromNet fetches "/paihang/template" on a StringSyncThread,
 * and handleMessage parses the reply. It keeps only shelves that contain books in shelfList,
 * builds the matching book lists in bookListAll, and copies the selected shelf's books into
 * bookList, the list the grid shows. Tapping a book runs openBook, which reads the book from the
 * cache or fetches it, then starts BookDetailActivity. The grid footer opens the current shelf's
 * moreUrl.
 */
package com.solviro.reader.activity.home.rank;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookLibrary.BookLibraryActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.booklist.BookListActivity;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.home.sort.SearchActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.util.BaseShelf;
import com.solviro.reader.util.Book;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.ErrorView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class RankFragmentSNDream extends BaseFragment
		implements AdapterView.OnItemClickListener,
		RecyclerViewAdapterRankListItem.OnBookClickListener,
		RecyclerViewAdapterRankListItem.OnFooterClickListener, ErrorView.IErrorViewListener {
	private View toolBar;
	private TextView textView_title;
	private View footerView;
	private ListView listView_sort;
	private ListViewAdapterRankListSort adapterRankListSort;
	private RecyclerView recyclerView_all;

	private RecyclerViewAdapterRankListItem adapterRankListItem;

	SwipeRefreshLayout swipeRefreshLayout;

	private View book_cover;
	private View emptyView;
	private ErrorView errorView;

	private StringSyncThread syncThread;
	/**
	 * Message code for the template reply; handleMessage acts only on this value.
	 */
	private final int WHAT_SYNC_LOAD_DATA = 1;

	private List<BaseShelf> shelfList = new ArrayList<BaseShelf>();

	/**
	 * The grid adapter holds this list, so it is cleared and refilled in place rather than
	 * replaced.
	 */
	private List<Book> bookList = new ArrayList<Book>();
	/**
	 * Filled in the same order as shelfList, so index i holds the books of shelfList.get(i).
	 */
	private List<List<Book>> bookListAll = new ArrayList<List<Book>>();

	private int listPosition = 0; // 一级列表中选中项的下标

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.list_view_container_sndream_ranklist, container,
				false);

		// 标题
		toolBar = view.findViewById(R.id.toolbar);
		if (toolBar != null) {
			View btSearch = toolBar.findViewById(R.id.btn_toolbar_search);
			btSearch.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), SearchActivity.class));
				}
			});
			View btLibrary = toolBar.findViewById(R.id.btn_toolbar_library);
			btLibrary.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					startActivity(new Intent(getActivity(), BookLibraryActivity.class));
				}
			});
		}

		// 标题
		textView_title = (TextView) view.findViewById(R.id.textView_rank_title);

		// 刷新控件
		swipeRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.refreshable_view);
		if (swipeRefreshLayout != null) {
			swipeRefreshLayout.setEnabled(true);
			swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_purple, android.R.color.holo_blue_bright,
					android.R.color.holo_orange_light, android.R.color.holo_red_light);
			swipeRefreshLayout.setOnRefreshListener(onRefreshListener);
		}

		// 一级菜单
		listView_sort = (ListView) view.findViewById(R.id.listView_rank_list_sort);
		listView_sort.setOnItemClickListener(this);

		// 图书列表
		recyclerView_all = (RecyclerView) view.findViewById(R.id.recyclerView_rank_list_all);

		// 其它
		errorView = (ErrorView) view.findViewById(R.id.error_view);
		errorView.setListener(this);
		emptyView = view.findViewById(R.id.empty_view);
		setLoadingView(view);

		// The request starts here; its reply is handled later in handleMessage.
		loadDataFromNet();

		// 一级菜单动态数据
		adapterRankListSort = new ListViewAdapterRankListSort(getActivity(), shelfList);
		listView_sort.setAdapter(adapterRankListSort);
		listView_sort.setOnItemClickListener(this);

		// 图书列表
		adapterRankListItem = new RecyclerViewAdapterRankListItem(getActivity(), bookList);
		adapterRankListItem.setOnBookClickListener(this);
		adapterRankListItem.setOnFooterClickListener(this);
		recyclerView_all.setAdapter(adapterRankListItem);
		GridLayoutManager manager = new GridLayoutManager(getActivity(), 3);
		recyclerView_all.setLayoutManager(manager);
		recyclerView_all.setHasFixedSize(true);

		// Inflated without a parent. handleMessage adds it to the grid adapter only when the
		// adapter has no footer yet.
		footerView = LayoutInflater.from(getActivity()).inflate(R.layout.list_item_rank_footer, null);

		// 其它
		loading();

		// On KitKat and later, the toolbar is padded down by the status bar height and made taller
		// by the same amount. For example, a 24 px status bar and a 56 px toolbar_height give an
		// 80 px toolbar with its content starting 24 px down.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			int statusHeight = ReaderApplication.getInstance().getStatusBarHeight();
			toolBar.setPadding(0, statusHeight, 0, 0);

			int toolbarHeight = (int) getResources().getDimension(R.dimen.toolbar_height);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					statusHeight + toolbarHeight);
			toolBar.setLayoutParams(params);
		}

		return view;
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean isOk = false;
		// Once the fragment is destroyed, the reply is dropped without touching any view.
		if (onDestory) {
			isOk = false;
		} else {
			// 刷新动画
			if (swipeRefreshLayout != null) {
				swipeRefreshLayout.setRefreshing(false);
			}
			disLoading();

			JSONObject jsonObject = JsonUtil.getJSONObject((String) msg.obj);
			JSONArray jsonArray = null;

			// Runs for every message code: the refresh spinner and loading view are stopped before
			// the code is checked.
			switch (msg.what) {
			case WHAT_SYNC_LOAD_DATA:
				boolean result = JsonUtil.getBoolean(jsonObject, "result");
				if (result) {
					isOk = true;
					jsonArray = JsonUtil.getJSONArray(jsonObject, "data");
					if (shelfList != null) {
						shelfList.clear();
					}
					parseShelfListFromResult(jsonArray);
					parseBookListFromBaseShelfList(shelfList);
					if (bookList == null) {
						bookList = new ArrayList<Book>();
					}
					bookList.clear();
					// Keeps the shelf that was selected before the refresh, if it still exists.
					if (this.listPosition >= bookListAll.size()) {
						this.listPosition = 0;
						adapterRankListSort.setCheckedPosition(0);
					}
					List<Book> listBook = this.listPosition < bookListAll.size() ? bookListAll.get(this.listPosition) : null;
					if (listBook != null) {
						bookList.addAll(listBook);
					}
					if (adapterRankListItem.getFooterView() == null) {
						adapterRankListItem.addFooterView(footerView);
					}
					adapterRankListSort.notifyDataSetChanged();
					adapterRankListItem.notifyDataSetChanged();
					if (this.listPosition < shelfList.size()) {
						textView_title.setText(shelfList.get(this.listPosition).shelfName);
					}
				}
				// The error view is shown whenever result is false, including when msg.obj does
				// not parse as JSON.
				if (errorView != null) {
					errorView.setVisibility(isOk ? View.INVISIBLE : View.VISIBLE);
				}
				break;
			}
		}

		return isOk;
	}

	/**
	 * Does nothing once the fragment is destroyed or when getRelUrl returns nothing usable, as
	 * judged by StringUtil.strNotNull.
	 */
	public void loadDataFromNet() {
		if (!onDestory) {
			String rel = getRelUrl();

			if (StringUtil.strNotNull(rel)) {
				syncThread = new StringSyncThread(handler, rel, WHAT_SYNC_LOAD_DATA, false);
				syncThread.execute();
			}
		}
	}

	/**
	 * 从baseshelf 中获取book list。
	 */
	public List<Book> parseBookListFromBaseShelf(BaseShelf baseShelf) {

		// Always returns a new list. It is empty for a null shelf or a shelf without entries;
		// otherwise it holds one Book per element of baseShelf.list, in order.
		List<Book> bookl = new ArrayList<Book>();
		if (baseShelf != null) {
			JSONArray jsonArray = baseShelf.list;
			if (jsonArray != null && jsonArray.length() != 0) {
				int l = jsonArray.length();
				for (int i = 0; i < l; i++) {
					JSONObject js = JsonUtil.getJSONObject(jsonArray, i);
					Book book = new Book(js);
					bookl.add(book);
				}
			}
		}

		return bookl;
	}

	/**
	 * 从baseshelf 列表中获取book list。
	 */
	public void parseBookListFromBaseShelfList(List<BaseShelf> baseShelters) {
		// Cleared first so that positions in bookListAll line up with positions in baseShelters.
		this.bookListAll.clear();
		if (baseShelters != null && baseShelters.size() != 0) {
			int length = baseShelters.size();
			for (int i = 0; i < length; i++) {
				List<Book> list = parseBookListFromBaseShelf(baseShelters.get(i));
				bookListAll.add(list);
			}

		}

	}

	public void parseShelfListFromResult(JSONArray shelfArray) {

		// A null entry or a shelf without books is skipped, so later shelves move up. Example:
		// with 5 shelves of which the second is empty, 4 are kept, and the third shelf ends up at
		// index 1.
		this.shelfList.clear();
		int l = shelfArray.length();
		for (int i = 0; i < l; i++) {
			JSONObject js = JsonUtil.getJSONObject(shelfArray, i);
			BaseShelf baseShelf = null;
			if (js != null) {
				baseShelf = new BaseShelf(js);
			}
			if (baseShelf != null) {
				// 只有当书架中有书时，才添加该书架
				List<Book> bookList = parseBookListFromBaseShelf(baseShelf);
				if (bookList != null && bookList.size() != 0) {
					this.shelfList.add(baseShelf);
				}
			}

		}

	}

	public String getRelUrl() {
		return "/paihang/template";
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
		// Only taps on the shelf list change the selection; any other adapter shows the tapped
		// book's name in a toast.
		if (adapter instanceof ListView) {
			// The bounds check ignores taps beyond the parsed shelves, for example while a refresh
			// has just emptied the lists.
			if (position < bookListAll.size() && bookListAll != null && bookListAll.get(position) != null) {
				this.listPosition = position;
				adapterRankListSort.setCheckedPosition(position);
				bookList.clear();
				List<Book> booka = bookListAll.get(position);
				bookList.addAll(booka);
				adapterRankListItem.notifyDataSetChanged();
				textView_title.setText(shelfList.get(position).shelfName);
			}
		} else {
			showToast(bookList.get(position).bookName);
		}
	}

	public SwipeRefreshLayout.OnRefreshListener onRefreshListener = new SwipeRefreshLayout.OnRefreshListener() {
		@Override
		public void onRefresh() {
			// Offline: after 100 ms, a toast is shown if the fragment is still attached, and the
			// spinner is stopped here because no request is made.
			if (!ReaderApplication.getInstance().isNetworkConnected()) {
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						if (isAdded()) {
							showToast(getResources().getString(R.string.network_not_connect));
						}
						swipeRefreshLayout.setRefreshing(false);
					}
				}, 100);
			} else {
				// Online: reloads after one second. The spinner keeps turning until handleMessage
				// stops it.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						loadDataFromNet();
					}
				}, 1000);
			}
		}
	};

	@Override
	public void clickRefresh() {
		errorView.setVisibility(View.INVISIBLE);
		loadDataFromNet();
		loading();
	}

	private void goToMoreView(String url, String title) {
		// Returns early if the URL is empty or the fragment is detached, because startActivity
		// needs an attached fragment.
		if (!StringUtil.strNotNull(url) || !isAdded()) {
			return;
		}
		Intent i = new Intent(getActivity(), BookListActivity.class);
		i.putExtra("bookListUrl", url);
		i.putExtra("title", title);
		i.putExtra("showTop", true);
		startActivity(i);
	}

	@Override
	public void onBookClick(View v, Book book) {
		if (book != null) {
			book_cover = v.findViewById(R.id.imageView_rank_list_book_img);
			openBook(book.bookId);
		}
	}

	@Override
	public void onFooterClick() {
		// Uses the shelf at listPosition, so the footer always opens the list for the shelf
		// currently shown.
		goToMoreView((shelfList.get(listPosition)).moreUrl, (shelfList.get(listPosition)).shelfName);
	}

	public void openBook(final int bookId) {
		// The book's URL doubles as the cache key. On a cache hit the detail page opens without
		// any network request.
		String str = StringHelper.loadCacheString(getBookUrl(bookId));
		if (!StringUtil.strNotNull(str)) {
			if (!ReaderApplication.getInstance().isNetworkConnected()) {
				if (isAdded()) {
					Toast.makeText(getActivity(), R.string.network_fail, Toast.LENGTH_SHORT).show();
				}
				return;
			}
			if (loadingView != null) {
				loadingView.setVisibility(View.VISIBLE);
			}
			// Makes the whole window ignore touches until the reply arrives, so no other book can
			// be tapped meanwhile.
			disableClick();
			final Window window = getActivity().getWindow();
			// Each request is tagged with a new version number, which the handler reads back from
			// arg2. A reply older than the latest request is dropped, so only the newest request
			// can open a book.
			openBookVersion++;
			Handler handler = new Handler(new Handler.Callback() {
				@Override
				public boolean handleMessage(Message msg) {
					if (onDestory || msg.arg2 < openBookVersion) {
						// When the fragment is destroyed, the untouchable flag is cleared here so
						// the window is not left blocking input.
						if (onDestory && window != null) {
							window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
						}
						return false;
					}
					if (loadingView != null) {
						loadingView.setVisibility(View.INVISIBLE);
					}
					enableClick();

					String str = (String) msg.obj;
					JSONObject js = JsonUtil.getJSONObject(str);
					boolean result = JsonUtil.getBoolean(js, "result");

					if (result) {
						int id = msg.arg1;
						LogUtil.logd("bookStr2", str);
						// The reply is cached under the book URL without the sourceFrom query, so
						// the next openBook for this id takes the cache branch.
						StringHelper.saveCacheString(str, getBookUrl(id));
						js = JsonUtil.getJSONObject(str);
						js = JsonUtil.getJSONObject(js, "book");
						com.solviro.reader.model.domain.Book book1 = BookService.getBook(js);
						open(book1);
					} else {
						// On failure, the server's message is shown; if there is none, the
						// network_fail string is shown instead.
						String msg1 = JsonUtil.getString(js, "message");
						if (StringUtil.strIsNull(msg1)) {
							if (isAdded()) {
								Toast.makeText(getActivity(), getResources().getString(R.string.network_fail),
										Toast.LENGTH_SHORT).show();
							}
						} else if (isAdded()) {
							Toast.makeText(getActivity(), msg1, Toast.LENGTH_SHORT).show();
						}
					}

					return false;
				}
			});
			// The book id and version are passed along, and the handler reads them back from arg1
			// and arg2.
			StringSyncThread syncThread = new StringSyncThread(handler, getBookUrl(bookId) + "?sourceFrom="
					+ RankFragmentSNDream.this.getClass().getSimpleName(), 100, bookId, openBookVersion, true);
			syncThread.execute();
		} else {
			LogUtil.logd("bookStr1", str);
			JSONObject js = JsonUtil.getJSONObject(str);
			js = JsonUtil.getJSONObject(js, "book");
			com.solviro.reader.model.domain.Book bookInfo = BookService.getBook(js);
			open(bookInfo);
		}
	}

	public void open(com.solviro.reader.model.domain.Book book) {
		// Does nothing if the fragment is detached or the book failed to parse. The book is passed
		// as a Serializable extra under "book".
		if (isAdded() && book != null) {
			Bundle bundle = new Bundle();
			bundle.putSerializable("book", book);
			Intent i = new Intent(getActivity(), BookDetailActivity.class);
			i.putExtras(bundle);
			startActivity(i);
		}
	}

	final String getBookUrl(int bookId) {
		String rel = NetUtil.getBookRelUrl(bookId);
		return rel;
	}

	public void disableClick() {
		// Assumes the fragment is attached: getActivity() is used without a null check.
		getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	public void enableClick() {
		// Checks for a null activity or window, because the reply may arrive after the fragment
		// has been detached.
		if (getActivity() != null && getActivity().getWindow() != null) {
			getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
		}
	}

}
