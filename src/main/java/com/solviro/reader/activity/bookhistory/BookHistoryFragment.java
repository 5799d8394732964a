/*
 * Shows the locally stored reading history and lets the user open an entry, delete one by swiping,
 * or clear all entries. loadViews reads the list once from BookHistoryService and hands that same
 * list to BookHistoryAdapter. Every later change first updates storage through the service and
 * then edits that shared list in place. Tapping a row starts ReadActivity or ComicReadActivity
 * depending on the stored book type. The fragment makes no network request of its own; getRelUrl
 * returns null.
 */
package com.solviro.reader.activity.bookhistory;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.solviro.reader.R;
import com.solviro.reader.activity.BaseNetListFragment;
import com.solviro.reader.activity.comicDetail.ComicReadActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.dic.EnumBookType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.domain.ComicMark;
import com.solviro.reader.model.service.BookHistoryService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.model.service.ComicMarkService;
import com.solviro.reader.model.service.ComicService;

import java.util.List;

/**
 * 历史阅读
 */
public class BookHistoryFragment extends BaseNetListFragment implements AdapterView.OnItemClickListener,BookHistoryAdapter.OnDeleteClickListener{
	
	private ListView historyListView;
	private ViewGroup rootView;
	BookHistoryAdapter bookHistoryAdapter ;
    /**
     * This is the same instance the adapter holds, so it must be edited in place and never
     * reassigned, or the adapter stops seeing changes.
     */
    List<Book> historyList;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setHasOptionsMenu(true);
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
        rootView=(ViewGroup)inflater.inflate(R.layout.fragment_book_history, container, false);
        // Runs after rootView is assigned, because loadViews looks up the list and empty views
        // inside it.
        loadViews();
        setLoadingView(rootView);
        setToolBarHeight(rootView.findViewById(R.id.root),rootView.findViewById(R.id.toolbar),getString(R.string.history));

		// The dialog builder is made once per view creation and shown again on each tap of the
		// clean icon.
		final AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(R.string.dialog_title);
		builder.setMessage("确定清空阅读历史吗？");
		builder.setNegativeButton("取消",null);
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
				// Storage is cleared first, then the shared list is emptied in place, so the
				// adapter shows the empty view after the refresh.
				BookHistoryService.delHistoryAll();
				historyList.clear();
				bookHistoryAdapter.notifyDataSetChanged();
			}
		});
		View tView = rootView.findViewById(R.id.img_clean);
		// The clean icon is optional in the layout; without it, clear-all is simply not offered.
		if(tView!=null){
			tView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					builder.show();
				}
			});
		}
        return rootView;
    }
	
	private void loadViews(){
		historyList = BookHistoryService.listBookHistory();
		historyListView = (ListView)rootView.findViewById(R.id.list_history);
		historyListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
		
		bookHistoryAdapter = new BookHistoryAdapter(getActivity(),historyList);
		bookHistoryAdapter.setOnDeleteClickListener(this);
		View emptyView = rootView.findViewById(R.id.empty);
		historyListView.setEmptyView(emptyView);
		historyListView.setAdapter(bookHistoryAdapter);
		historyListView.setOnItemClickListener(this);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Book book = bookHistoryAdapter.getItem(position);
		if (book != null) {
			// Books with no saved bookmark open at chapter id 0.
			Bookmark bookmark = BookmarkService.getBookmark(book.getBookId());
			int chapterId;
			if (bookmark != null) {
				chapterId = bookmark.getChapterId();
			} else {
				chapterId = 0;
			}
			toRead(book, chapterId);
		}
	}

	@Override
	public String getRelUrl() {
		return null;
	}

	/**
	 * 跳转读书页
	 * @param book 图书
	 */
	private void toRead(Book book, int chapterId) {
		// isAdded guards getActivity and startActivity once the fragment is detached.
		if(isAdded() && book != null) {
            EnumBookType bookType = EnumBookType.getEnum(book.getBookType());
			// Returns silently when getEnum gives no match for the stored type code.
			if(bookType == null) {
				return;
			}
			switch (bookType) {
			case BOOK :
				{
					Intent intent = new Intent(getActivity(), ReadActivity.class);
					intent.putExtra("bookId", book.getBookId());
					intent.putExtra("chapterId", chapterId);
					intent.putExtra("book", book);
					intent.putExtra("bookName", book.getBookName());
					startActivity(intent);
				}
				break;
			case COMIC :
				{
					// For comics the last ComicMark supplies chapter and scroll position; without
					// one, only the comic's last-read chapter id is passed and no position extra
					// is added.
					Comic comic = ComicService.getComic(book);
					Intent intent = new Intent(getActivity(), ComicReadActivity.class);
					intent.putExtra("comicId", comic.getComicId());
					intent.putExtra("comic", comic);
					intent.putExtra("bookName", comic.getComicName());
					ComicMark comicMark = ComicMarkService.lastReadComicMark(book.getBookId());
					if(comicMark != null) {
						intent.putExtra("chapterId", comicMark.getChapterId());
						intent.putExtra("position", comicMark.getPosition());
					} else {
						intent.putExtra("chapterId", comic.getLastReadChapterId());
					}
					startActivity(intent);
				}
				break;
			default : break;
			}
		}
	}


	/**
	 * 单个删除记录
	 * @param bookId
	 * @param bookType
	 */
	@Override
	public void clickDelete(int bookId, int bookType) {
		// Deletes from storage first, then from the shown list, so both stay in step.
		BookHistoryService.delHistory(bookId,bookType);
		delBook(bookId,bookType);
	}

	/**
	 * 删除绑定数据
	 * @param bookId
	 * @param bookType
	 */
	public void delBook(int bookId,int bookType){
		if(historyList!=null){
			// Only the first entry matching both id and type is removed, and returning right away
			// keeps the loop from running on indexes shifted by the removal.
			for (int i=0;i<historyList.size();i++){
				Book tBook = historyList.get(i);
				if (tBook!=null && tBook.getBookId()==bookId && tBook.getBookType()==bookType){
					historyList.remove(i);
					bookHistoryAdapter.closeItem(i);
					return;
				}
			}
		}
	}

}
