/*
 * Shows and posts the barrage comments attached to one paragraph of a chapter. onCreate reads the
 * book, chapter and paragraph data from the intent extras, fills the header and starts getComment;
 * replies from StringSyncThread come back to handleMessage through the base handler, told apart by
 * their what code. The emoticon input menu calls clickSendButton, which posts the text; on success
 * the list is reloaded and an action_send_danmaku_complete broadcast carries the sent content.
 * While a request runs, the window ignores touches and a loading view is shown; handleMessage
 * lifts both before it parses any reply.
 */
package com.solviro.reader.activity.barrage;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Message;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Barrage;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.ExpandableTextView;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class BarrageDetailActivity extends BaseFragmentActivity implements ErrorView.IErrorViewListener, EmoticonInputMenu.OnInputMenuListener {

	private ExpandableTextView et_content;
	private TextView textView_count;
	private TextView textView_bookName;
	private TextView textView_chapterName;
	private TextView chaptContent;
	private ImageView imageView_cover;
	private ImageView imageView_back;
	private ImageView imageView_header;
	private View toolBar;

	private View rootView;
	private TextView textView;
	private ErrorView errorView;
	private TextView emptyView;
	private TextView textView_loadingView;
	private ListView listView;
	EmoticonInputMenu inputMenu;
	private ListAdapterParagraphComment adapter;
	/**
	 * The same list instance is given to the adapter, so clearing and refilling it here and then
	 * calling notifyDataSetChanged is how the ListView is updated.
	 */
	private List<Barrage> barrageList = new ArrayList<Barrage>();
	
	private int bookId;
	private int chapterId;
	private String bookCover;
	private String bookName;
	private String chapterName;
	private String content;
	/**
	 * Paragraph key taken from the extras; it is sent both as the query parameter when loading and
	 * as a form field when posting.
	 */
	private String pmd5;
	/**
	 * Holds only the most recently started request, which onDestroy cancels.
	 */
	private StringSyncThread syncThread;
	/**
	 * Request codes passed to StringSyncThread and returned as msg.what, selecting the branch in
	 * handleMessage.
	 */
	private final int WHAT_BARRAGE_SEND = 58;
	private final int WHAT_BARRAGE = 59;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before content is set, so this precedes super.onCreate
		// and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_barrage_detail);
		
		Bundle bundle = getIntent().getExtras();
		// With no extras the ids stay 0 and the strings null, and the request below is still made
		// with those values.
		if(bundle != null ){
			bookId = bundle.getInt("bookId");
			chapterId = bundle.getInt("chapterId");
			bookCover = bundle.getString("bookCover");
			bookName = bundle.getString("bookName");
			chapterName = bundle.getString("chapterName");
			content = bundle.getString("content");
			pmd5 = bundle.getString("pmd5");
		}
		
		rootView = findViewById(R.id.root);
		toolBar = findViewById(R.id.toolbar);
		 textView_count = (TextView) findViewById(R.id.textView_comment_count);
		 textView_bookName = (TextView) findViewById(R.id.title);
		 textView_chapterName = (TextView) findViewById(R.id.textView_chapter_name);
		 imageView_cover = (ImageView) findViewById(R.id.img_book_cover);
		 imageView_back = (ImageView) findViewById(R.id.img_back);
		 imageView_header = (ImageView) findViewById(R.id.img_head);
		 
		// The base class builds loadingView from rootView; it may be null, hence the checks
		// wherever it is used.
		setLoadingView(rootView);
		if (loadingView != null) {
			textView_loadingView = (TextView) loadingView.findViewById(R.id.text_view);
        }
		
		errorView = (ErrorView) findViewById(R.id.error_view);
		errorView.setListener(this);
		
		listView = (ListView) findViewById(R.id.listview);
		emptyView = (TextView) findViewById(R.id.empty_view);
		
		adapter = new ListAdapterParagraphComment(this, barrageList);
		listView.setAdapter(adapter);

		inputMenu = (EmoticonInputMenu) findViewById(R.id.emoticon_input_menu);

		inputMenu.setHint("输入吐槽内容");
		// The menu's send button needs at least one character of input.
		inputMenu.setMinInputLimit(1);
		inputMenu.setOnInputMenuListener(this);
		
		View referView =  findViewById(R.id.list_container);
		// Ties the input menu to the list container, the view the menu lays itself out against.
		inputMenu.bindToContent(referView);

        List<EmoticonGroup> list = new ArrayList<EmoticonGroup>();
        list.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0()));
        // The big emoticon group is added only for the SN_DREAM site type; other sites get the
        // single default group.
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM)
        {
            EmoticonGroup emoticonGroup_1 = new EmoticonGroup(R.drawable.sn_yjns, EnumEmoticon.getEmotionGroup_1());
            emoticonGroup_1.setType(EnumEmoticon.EmoticonType.BIG);
            list.add(emoticonGroup_1);
        }
        inputMenu.init(this, list);
		
		et_content = (ExpandableTextView) findViewById(R.id.expand_text_view);
		chaptContent = (TextView) findViewById(R.id.chapter_content);
		
		imageView_back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				finish();
				// The exit animation slides the screen out through the top edge.
				overridePendingTransition(0, R.anim.activity_slide_out_top);
			}
		});
		
		et_content.setText(content);
		chaptContent.setText(content);
		
		textView_bookName.setText(bookName);
		textView_chapterName.setText(chapterName);
	
		if(ReaderApplication.getInstance().showImage()){
			ImageLoader.getInstance().displayImage(bookCover, imageView_cover, ImageLoaderOptUtils.getBookCoverOpt());
		}
		
		// The stored user icon is a relative path; it is prefixed with the image server domain and
		// has "@!us" removed before loading, otherwise the default head picture is used.
		String url = ConfigService.getStringValue("userIcon");
		if(StringUtil.strNotNull(url)){
			 url = Constants.IMG_SERVER_DOMAIN + url;
		}
		if(StringUtil.strNotNull(url)){
			url = url.replace("@!us", "");
		}
		if(StringUtil.strNotNull(url)){
			ImageLoader.getInstance().displayImage(url, imageView_header, ImageLoaderOptUtils.getHeaderOpt());
		}else{
			imageView_header.setImageResource(R.drawable.head_pic);
		}
		
		if (Build.VERSION.SDK_INT>=19) {
		}
		 getComment(pmd5);
	}

	@Override
	public boolean handleMessage(Message msg) {
		boolean handled = false;
		// Replies that arrive after the activity is torn down are ignored, so no views are touched
		// once onDestory is set.
		if (!onDestory) {
			// Touch input and the loading view are restored first so every branch below, including
			// the early return, leaves the screen usable.
			enableClick();
			String result = (String) msg.obj;
			JSONObject job = JsonUtil.getJSONObject(result);
			boolean flag = false;
			String message = JsonUtil.getString(job, "message");
			String messageCode = JsonUtil.getString(job, "code");
			disLoading();
			switch (msg.what) {
			case WHAT_BARRAGE_SEND:
				// The posted barrage echoed by the server supplies the content placed in the
				// broadcast.
				JSONObject object = JsonUtil.getJSONObject(job, "barrage");
				String content = JsonUtil.getString(object, "content");
				flag = JsonUtil.getBoolean(job, "result");
				if (flag) {
					showToast("发送成功");
					inputMenu.clearText();
					getComment(pmd5);
					Intent intent = new Intent();  
					intent.setAction("action_send_danmaku_complete");
					intent.putExtra("content", content);
					sendBroadcast(intent);
				} else {
					// Code "ac-62", or no logged-in user, sends the user to the login screen;
					// otherwise the server message is shown, or a generic failure text when there
					// is none.
					if ((StringUtil.strNotNull(messageCode)
							&& "ac-62".equals(messageCode)) || !ReaderApplication.getInstance().userIsLogin()) {
						showToast("请先登录");
						Intent loginIntent = new Intent(this, UserLoginActivity.class);
						startActivity(loginIntent);
					} else if (StringUtil.strNotNull(message)) {
						showToast(message);
					} else {
						showToast("发送失败");
					}
				}
				break;
			case WHAT_BARRAGE:
				flag = JsonUtil.getBoolean(job, "result");
				if (flag) {
					// The list is replaced, not appended to, so a reload after sending shows no
					// duplicates.
					barrageList.clear();
					JSONArray array = JsonUtil.getJSONArray(job, "datas");
					if (array != null) {
						for (int i = 0; i < array.length(); i++) {
							Barrage barrage = new Barrage();
							JSONObject ob = JsonUtil.getJSONObject(array, i);
							if (ob != null) {
								barrage.bookId = JsonUtil.getInt(ob, "bookId");
								barrage.status = JsonUtil.getInt(ob, "status");
								barrage.userId = JsonUtil.getInt(ob, "userId");
								barrage.hostId = JsonUtil.getInt(ob, "hostId");
								barrage.content = JsonUtil.getString(ob, "content");
								barrage.id = JsonUtil.getString(ob, "id");
								barrage.iconUrlSmall = JsonUtil.getString(ob, "iconUrlSmall");
								barrage.userName = JsonUtil.getString(ob, "userName");
								barrage.pmd5 = JsonUtil.getString(ob, "pmd5");
								barrage.showTime = JsonUtil.getString(ob, "showTime");
								barrageList.add(barrage);
							}
						}
						// The count label shows the number of entries in the returned array, and
						// the empty view is shown only when it is zero.
						textView_count.setText(String.valueOf(array.length()));
						adapter.notifyDataSetChanged();
						if (array.length() == 0) {
							if(emptyView != null){
								emptyView.setVisibility(View.VISIBLE);
							}
						}else{
							if(emptyView != null){
								emptyView.setVisibility(View.GONE);
							}
						}
					} else {
						// no list in the response: leave without passing the message on
						return handled;
					}
				} else {
					// A non-empty result means the server answered with a failure and its message
					// is toasted; an empty result means no reply, so the error view is shown and
					// its refresh button calls clickRefresh.
					if (StringUtil.strNotNull(result)) {
						if (StringUtil.strNotNull(message)) {
							showToast(message);
						} else {
							showToast("加载失败");
						}
					}else{
						if (errorView != null) {
							errorView.setVisibility(View.VISIBLE);
						}
					}
				}
				break;
			default:
				break;
			}
			// Every handled case ends by passing the message to the base class.
			handled = super.handleMessage(msg);
		}
		return handled;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		cancelThread(syncThread);
	}

	/**
	 * Posts the text with bookId, chapterId and pmd5; the reply arrives as WHAT_BARRAGE_SEND. The
	 * loading text switches to the sending string.
	 */
	private void sendComment(String commentText) {
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("bookId", bookId);
		params.put("chapterId", chapterId);
		params.put("pmd5", pmd5);
		params.put("content", commentText);
		syncThread = new StringSyncThread(handler, Constants.ANDROID_URL_BARRAGE_SEND, WHAT_BARRAGE_SEND, params);
		syncThread.execute(new EnumMethodType[] { EnumMethodType.POST });
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			disableClick();
			if (textView_loadingView != null) {
				textView_loadingView.setText(R.string.sending);
				textView_loadingView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * Builds a GET URL such as ANDROID_URL_BARRAGE + "/12?pmd5=abc" for chapterId 12 and pmd5
	 * "abc"; the reply arrives as WHAT_BARRAGE.
	 */
	private void getComment(String pmd5){
		syncThread = new StringSyncThread(handler, Constants.ANDROID_URL_BARRAGE + "/" + chapterId + "?pmd5="+ pmd5, WHAT_BARRAGE);
		syncThread.execute(new EnumMethodType[] { EnumMethodType.GET });
		if (loadingView != null) {
			loadingView.setVisibility(View.VISIBLE);
			disableClick();
			if (textView_loadingView != null) {
				textView_loadingView.setText(R.string.loading);
				textView_loadingView.setVisibility(View.VISIBLE);
			}
		}
	}
	
	/**
	 * FLAG_NOT_TOUCHABLE makes the window ignore all touches until enableClick runs in
	 * handleMessage, so no second request starts meanwhile.
	 */
	public void disableClick() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}

	public void enableClick() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
	}
	
	private void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}

	@Override
	public void clickRefresh() {
		errorView.setVisibility(View.INVISIBLE);
		 getComment(pmd5);
	}

	@Override
	public void clickSendButton(String s) {
		sendComment(s);
	}

	/**
	 * Back first goes to the input menu; when interceptBackPress returns true the menu consumed it
	 * and the activity stays open.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK)) {
			if (inputMenu.interceptBackPress()) {
				return true;
			}
			super.onKeyDown(keyCode, event);
		}
		return super.onKeyDown(keyCode, event);
	}
	
}
