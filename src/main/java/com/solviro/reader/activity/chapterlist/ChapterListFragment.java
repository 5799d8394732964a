/*
 * Loads and shows a book's volumes and chapters, then opens the reader at the chapter the user
 * taps. Offline, it parses the cached chapter bytes and takes the current chapter from the local
 * bookmark. Online, it requests "/book/{bookId}/chapter" on a StringSyncThread, and the reply
 * returns through the handler to handleMessage. That method picks the current chapter, parses and
 * caches the list, and redraws. The fields chapterProto, currentchapterId and isReversed are
 * shared by handleMessage, reverseChapterList and showListView, and showListView hands the first
 * two to the adapter.
 */
package com.solviro.reader.activity.chapterlist;

import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.domain.Bookmark;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.BookmarkService;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ErrorView;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class ChapterListFragment extends BaseFragment implements View.OnClickListener, ErrorView.IErrorViewListener {

	private static final String TAG = "ChapterListFragment";
    /**
     * Message code given to StringSyncThread; handleMessage treats every message as the
     * chapter-list reply and never checks it.
     */
    private static final int WHAT_CHAPTER_LIST = 1;
    
    private Button button;
    private View chapterListCon;
	private RelativeLayout toolBar;
	private TextView toolbarTitle;

    private MyExpandableListAdapter adapter;

    private ImageView backViewBtn;

	private ImageView refreshBtn;

	private ExpandableListView expView;
    
    private ErrorView errorView;
	ChapterProto chapterProto;
	int bookId;
	Book book;
	
	/**
	 * Holds 0 when neither the server nor a bookmark gives a position; showListView then expands
	 * the first volume unless some chapter id equals 0.
	 */
	private int currentchapterId;
	/**
	 * Remembered so handleMessage reapplies the reversal to freshly parsed data, keeping the
	 * user's chosen order across refreshes.
	 */
	private boolean isReversed = false;
	private String bookName;
	private ImageView button_reverse;
	
	@Override
	public View onCreateView(LayoutInflater inflater,
			ViewGroup container, Bundle savedInstanceState) {
		
		// Defaults to 0 when the starting intent carries no "bookId" extra.
		bookId = this.getActivity().getIntent().getIntExtra("bookId", 0);
		
		book = BookService.getBook(bookId);
		
		// Falls back to the Book serialized into the intent when the local store has none; this
		// object is passed on to ReadActivity.
		if (book == null && getActivity() != null) {
			book = (Book) getActivity().getIntent().getSerializableExtra("book");
		}
		
		this.bookName = this.getActivity().getIntent().getStringExtra("bookName");

		View view =	inflater.inflate(R.layout.fragment_chapter_list, container, false);
		
		
		toolBar = (RelativeLayout) view.findViewById(R.id.top_toolbar);
		setToolBarHeight(view, toolBar, bookName);
		
		backViewBtn = (ImageView) view.findViewById(R.id.img_toolbar_back);
		backViewBtn.setOnClickListener(this);
		
		refreshBtn = (ImageView) view.findViewById(R.id.chapterlist_refresh_btn);
        refreshBtn.setOnClickListener(this);
        
        button_reverse = (ImageView) view.findViewById(R.id.chapterlist_reverse_btn);
        button_reverse.setOnClickListener(this);
        
        chapterListCon = view.findViewById(R.id.chapter_list_con);
        expView = (ExpandableListView) view.findViewById(R.id.list_view);  
        expView.setGroupIndicator(null); 
        
        button = (Button) view.findViewById(R.id.button);
		button.setOnClickListener(this);
        
		errorView = (ErrorView) view.findViewById(R.id.error_view);
		errorView.setVisibility(View.INVISIBLE);
		errorView.setListener(this);
		
		setLoadingView(view);
		
		// Starts with no data, so getGroupCount returns 0 until showListView supplies the parsed
		// chapter list.
		adapter = new MyExpandableListAdapter(getActivity(), null, 0);
		expView.setAdapter(adapter);
		
		return view;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Offline path: reads the bytes that handleMessage cached earlier and locates the
		// bookmarked chapter.
		if (!isNetworkConnected()) {
			BookContent bookContent = BookContentService.getBookContent(bookId);
			if(bookContent != null){
				chapterProto = ChapterProto.parseFrom(bookContent.getContent());
				Bookmark bookmark = BookmarkService.getBookmark(bookId);
				if (bookmark != null) {
					currentchapterId = bookmark.getChapterId();
				} else {
					currentchapterId = 0;
				}

				showListView(true);
				
			}else {
				// Nothing is cached for this book, so only the error view is shown.
				loadingView.setVisibility(View.INVISIBLE);
				errorView.setVisibility(View.VISIBLE);
			}	
		} else {
			
			LogUtil.logd(TAG,"设备已联网，刷新章节目录");
			
			clickRefresh();
		}
	}

	@Override
	public boolean handleMessage(Message msg) {
		
		// Skips every view update when the reply arrives after the fragment is flagged as
		// destroyed.
		if (onDestory) {
			return false;
		}
		
		/* 隐藏Loading图标 */
		loadingView.setVisibility(View.INVISIBLE);

		// msg.obj is cast to String, so the sync thread must post the raw response text.
		JSONObject json = JsonUtil.getJSONObject((String)msg.obj);
		
		/* 成功处理 */
		if (JsonUtil.getBoolean(json, "result")) {
			
			int lastReadPostion = JsonUtil.getInt(json, "lastReadPosition");
			
			// The server position wins only for a logged-in user and a nonzero value; e.g. logged
			// in with lastReadPosition 57 gives 57, while logged out gives the bookmark's chapter
			// or 0.
			if (ReaderApplication.getInstance().userIsLogin() && lastReadPostion != 0) {
				currentchapterId = lastReadPostion;
				
			} else {
				
				Bookmark bookmark = BookmarkService.getBookmark(bookId);
				
				if (bookmark != null) {
					currentchapterId = bookmark.getChapterId();
					
				} else {
					currentchapterId = 0;
				}
			}
			
			// The chapter data sits as a string under "list" -> "content"; a null result falls
			// through to the error view.
			ChapterProto proto = BookContentService.parseContent(JsonUtil.getString(JsonUtil.getJSONObject(json, "list"), "content"));
			
			if (proto != null) {
				
				// These bytes are both re-parsed for display and cached below, in the same form
				// the offline path parses in onActivityCreated.
				byte[] content = proto.toByteArray();
				
				/*反序列化*/
				chapterProto = ChapterProto.parseFrom(content);
				
				/* 章节目录反序 */
				if (isReversed) {
					// A reversed list is shown without locating the current chapter; the normal
					// order scrolls to it.
					reverseChapterList();
					
				} else {
					showListView(true);
				}
				
				/*缓存书籍内容*/
				BookContent bookContent = new BookContent();
				bookContent.setBookId(bookId);
				bookContent.setContent(content);
				// The cache is written asynchronously, so the list appears before the write
				// finishes.
				BookContentService.setBookContentAsync(bookContent);
				
				errorView.setVisibility(View.INVISIBLE);
				
			} else {
				/* 显示错误页面 */
				errorView.setVisibility(View.VISIBLE);
			}
			
		/* 失败处理 */
		} else {
			/* 显示错误页面 */
			errorView.setVisibility(View.VISIBLE);
			
		}
		return true;
	}
	
	/**
	 * Switches among list, loading and error panes by the id of the given view; any other id
	 * changes nothing, and it always returns true.
	 */
	private boolean showView(View view) {
		
		int id = view.getId();
		
		if (id == R.id.chapter_list_con) {       // 显示章节目录
			loadingView.setVisibility(View.INVISIBLE);
			errorView.setVisibility(View.INVISIBLE);
			chapterListCon.setVisibility(View.VISIBLE);
			
		} else if (id == R.id.loading_view) {    // 显示读取中
			loadingView.setVisibility(View.VISIBLE);
			errorView.setVisibility(View.INVISIBLE);
			chapterListCon.setVisibility(View.INVISIBLE);
			
		} else if (id == R.id.error_view) {      // 显示错误视图
			loadingView.setVisibility(View.INVISIBLE);
			errorView.setVisibility(View.VISIBLE);
			chapterListCon.setVisibility(View.INVISIBLE);
		}
		
		return true;
	}
	
	/**
	 * Reverses the chapters inside each volume and then the volume order, so volumes A(1,2),
	 * B(3,4) become B(4,3), A(2,1). A second call restores the original order. It does nothing
	 * when there is no data or no volume.
	 */
	private void reverseChapterList() {
		
		if (chapterProto != null) {
			List<ChapterProto.Volume> volumes = chapterProto.getVolumeList();
			
			if (volumes != null && volumes.size() != 0) {
				for (int i = 0; i < volumes.size(); i++) {
					List<ChapterProto.Chapter> chapters = volumes.get(i).getChapterList();
					Collections.reverse(chapters);
				}
				
				Collections.reverse(volumes);
				
				showListView(false);
				
			}
		}
	}
	
	/**
	 * Pushes the data and current chapter id to the adapter, shows the list pane, installs the tap
	 * handler, then expands a volume; isLocation chooses between locating the current chapter and
	 * simply opening the first volume.
	 */
	private void showListView(boolean isLocation) {
		adapter.setChapterProto(chapterProto);
		adapter.setCurrChapterId(currentchapterId);
		adapter.notifyDataSetChanged();
		
		/*目录*/
		showView(chapterListCon);
		
		/*点击事件*/
		expView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {   
		    
	        @Override 
	        public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
	           
	        	// getActivity() is used below, so taps after the fragment is detached are ignored.
	        	if (isAdded()) {

					// Positions index chapterProto directly, so they match the adapter's order
					// even after reversal.
					int chapterId = chapterProto.getVolume(groupPosition).getChapter(childPosition).getChapterId();
					
		        	Intent intent = new Intent(getActivity(), ReadActivity.class);
		    		intent.putExtra("bookId", bookId);
		    		intent.putExtra("chapterId", chapterId);
		    		intent.putExtra("bookName", getActivity().getIntent().getStringExtra("bookName"));
		    		intent.putExtra("book", book);
		    		
		    		intent.putExtra("bookJsonStr", getActivity().getIntent().getStringExtra("bookJsonStr"));

		    		// If a ReadActivity is already on the back stack, the activities above it are
		    		// cleared; this screen then finishes itself.
		    		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		    		startActivity(intent);
					
					getActivity().finish();
				}
	        	
	         return true;   
	        }   

	    });
		
		/*定位一下当前阅读章节*/
		if (chapterProto != null && chapterProto.getVolumeCount() != 0) {
			// E.g. current chapter 57 at volume 2, position 4 gives expandGroup(2) and
			// setSelectedChild(2, 4, true); if no chapter matches, the first volume is opened
			// instead.
			if (isLocation) {
				boolean isExpanded = false;
				for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
					
					ChapterProto.Volume volume = chapterProto
							.getVolume(i);
					
					for (int j = 0; j < volume.getChapterCount(); j++) {
						ChapterProto.Chapter chapter = volume.getChapter(j);
						if (chapter!=null && chapter.getChapterId() == currentchapterId) {
							expView.expandGroup(i); // 展开卷
							expView.setSelectedChild(i, j, true); // 定位子项

							isExpanded = true; // 找到当前章节，退出
							break;
						}
					}

					// The inner break leaves only the chapter loop, so this flag stops the volume
					// loop too.
					if (isExpanded) {
						break;
					}
				}
				
				if (!isExpanded) {
					expView.expandGroup(0);
					expView.setSelectedGroup(0);
				}
				
			} else {
				expView.expandGroup(0);
				expView.setSelectedGroup(0);
			}
		}
	}

	
	/**
	 * Builds a relative path, e.g. bookId 12 gives "/book/12/chapter".
	 */
	private String getUrl() {
        StringBuilder builder = new StringBuilder();
        builder.append("/book/").append(bookId).append("/chapter");
        return builder.toString();
    }

	@Override
	public void clickRefresh() {
		
		/*网络已连接则请求网络*/
		if(isNetworkConnected()) {
			// Shows the loading pane; the result comes back through the handler to handleMessage.
			showView(loadingView);
   		 	syncThread = new StringSyncThread(handler, getUrl(), WHAT_CHAPTER_LIST);
        	syncThread.execute(new EnumMethodType[0]);
        	
        /*网络未连接提示请连接网络*/
		} else {
			if (isAdded()) {
				Toast.makeText(getActivity(), getResources().getString(R.string.network_fail), Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	public void onClick(View v) {
		
		/*点击刷新图标*/
		if(v.getId() == R.id.chapterlist_refresh_btn){
			clickRefresh();
			
			/*点击返回图标*/
		} else if(v.getId() == R.id.img_toolbar_back){
			// Cancels any pending request before leaving, so its reply does not arrive after
			// finish().
			if (syncThread != null) {
				syncThread.cancel(true);
			}
			getActivity().finish();
			
			/*点击目录排序*/
		} else if (v.getId() == R.id.chapterlist_reverse_btn) {
			// Reverses the data first, then flips the flag, and the icon follows the new flag
			// value.
			reverseChapterList();
			
			isReversed = (isReversed) ? false : true;
			
			if (isReversed) {
				button_reverse.setImageResource(R.drawable.chapter_list_desc2);

			} else {
				button_reverse.setImageResource(R.drawable.chapter_list_desc);
			}
		}
	}
}
