/*
 * Shows one review or chapter comment as a header above a paged list of its replies, and lets the
 * user reply, like, and open author pages. onCreate builds the list, footer and emoticon input
 * menu, then loadDataFromNet fetches the detail. Every network result comes back through
 * handleMessage, which dispatches on the message code: the detail response calls renderPage and
 * loadReplyToList, and later pages, posted replies, likes and deletions each have their own
 * branch. The reply list, page counter, footer status and reply target are fields shared across
 * these callbacks, so each branch updates them before the next request uses them.
 */
package com.solviro.reader.activity.review;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Message;
import android.text.Html;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseFragmentActivity;
import com.solviro.reader.activity.homepage.AuthorHomePageActivity;
import com.solviro.reader.activity.homepage.UserHomePageActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumFromType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.domain.ReplyBean;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.DateUtils;
import com.solviro.reader.util.ImageLoaderOptUtils;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.widget.ErrorView;
import com.solviro.reader.widget.emoticon.EmoticonInputMenu;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Each StringSyncThread gets the base class handler and a message code, so its response reaches
 * handleMessage below.
 */
public class ReviewDetailActivity extends BaseFragmentActivity implements ErrorView.IErrorViewListener,
        EmoticonInputMenu.OnInputMenuListener{	
	private LayoutInflater layoutInflater;
    private View footerView;
    private View reviewDetailView;
    private ProgressDialog progressDialog;
    /**
     * Filled with reviewDetailView as its only header and footerView as its only footer, so
     * adapter position 0 is always the review header.
     */
    ListView replyListView;		
    private ReplyAdapter replyAa;	
    private EmoticonInputMenu inputMenu;	
    private ImageView imageView_header;	
    /**
     * Taken from the detail response in renderPage, not from the intent, and used as the id for
     * liking and replying to the review itself.
     */
    int reviewId;	
    /**
     * Set after any successful post, delete or like; finish() reports showType to the caller only
     * when this is true.
     */
    private boolean hasDone;
    private StringSyncThread sendSyncthread, goodSyncthread;
    StringSyncThread moreSyncThread;
    private String review_top_text, review_top_color, review_best_text, review_best_color;
    Resources res;
    /**
     * The showType extra must be present and equal to REPLY for chapter comments; onCreate,
     * bindForm and getRelUrl call equals on it directly.
     */
    String showType,REPLY = "reply";
    private final int MAX_REPLY_CONTENT = 1000,
            WHAT_POST_REPLY = 1,
            WHAT_GET_MORE_REPLY = 2,
            WHAT_DELETE_REVIEW = 3,
            WHAT_DELETE_REPLY = 4,
            WHAT_GOOD_REPLY = 5,
            REVIEW_TYPE = 6,
            REPLY_TYPE = 7,
            MORE_STATUS_HID = -1,
            MORE_STATUS_ERR = 0,
            MORE_STATUS_GET = 1,
            MORE_STATUS_END = 2,
            MORE_STATUS_EMP = 3;

    /**
     * current_page is the last page requested; it starts at 1 because the detail request already
     * returns the first page of replies.
     */
    int current_status = MORE_STATUS_GET, current_page = 1, count_per_page = 10;
    /**
     * Where sendReply posts: the review id with REVIEW_TYPE or 4 for the review itself, or a reply
     * id with REPLY_TYPE after the user taps a reply row.
     */
    private int target_reply_id, target_reply_type;
    boolean isAsc = false;
    final int USER_ID = ReaderApplication.getInstance().getMyUserId();
    /**
     * Gates the scroll listener: true blocks automatic paging, and only
     * setGetMoreStatus(MORE_STATUS_GET) clears it, so paging stays blocked until the first page
     * has loaded.
     */
    boolean loadingMore = true;
    private boolean refreshPage = true;
    private boolean isEnabledSubmit = false;
    /**
     * The "data" object of the detail response, which renderPage reads; it must be set before
     * renderPage runs.
     */
    private JSONObject reviewDetailData;
    AlertDialog.Builder builder;
    int currReplyId;// 删除回复
    StringSyncThread delReplySyncThread, deleteSyncthread;
    AlertDialog.Builder builder2;
    protected ErrorView errorView;
    private int totalPage = 0;
    
	@Override
	protected void onCreate(Bundle savedInstanceState){
	    // setStatusBar is called before super.onCreate, so the status bar setting is applied
	    // before the base activity's own setup.
	    setStatusBar(false);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_review_detail);
		layoutInflater = this.getLayoutInflater();		
		// 初始化回复列表
        replyListView = (ListView) findViewById(R.id.replyList);	        
        footerView = layoutInflater.inflate(R.layout.infinite_footer_view, null);
        // The footer is added before any adapter is set and is removed again only by
        // MORE_STATUS_HID.
        replyListView.addFooterView(footerView);
        
        showType=getIntent().getStringExtra("showType");
        // A review starts with REVIEW_TYPE as its reply target, a chapter comment with type 4;
        // bindForm chooses the same way when the header is tapped.
        target_reply_type = showType.equals(REPLY)? 4 : REVIEW_TYPE;
       
        View root = findViewById(R.id.root);
        View toolbar = findViewById(R.id.toolbar);
        setToolBarHeight(root, toolbar, false);
        setToobatTitle(getIntent().getExtras().getString("bookName"));
        setLoadingView(root);
        
        // 初始化EmoticonPanel 表情面板
        inputMenu = (EmoticonInputMenu)findViewById(R.id.emoticon_input_menu);	     
        inputMenu.setOnInputMenuListener(this);
        inputMenu.setHint(R.string.review_edittext_hint);
        inputMenu.bindToContent(replyListView);
        // With MAX_REPLY_CONTENT at 1000, the menu accepts up to 10000 characters.
        inputMenu.setMaxInputLimit(MAX_REPLY_CONTENT * 10);
        
        //设置用户头像 
        imageView_header = inputMenu.getHeaderView();
        if (imageView_header != null) {
            String userIconUrl = ConfigService.getStringValue("userIcon");
            if(StringUtil.strNotNull(userIconUrl)){
                // A stored relative icon path gets the image server domain prefixed, and the
                // "@!us" token is then removed from the whole URL. With no stored icon, the
                // default head picture is shown.
                userIconUrl = Constants.IMG_SERVER_DOMAIN + userIconUrl;
            }
            if (StringUtil.strNotNull(userIconUrl)) {
                userIconUrl = userIconUrl.replace("@!us", "");
            }
            
            if (StringUtil.strNotNull(userIconUrl)) {
            	ImageLoader.getInstance().displayImage(userIconUrl, imageView_header, ImageLoaderOptUtils.getHeaderOpt());
            } else {
            	imageView_header.setImageResource(R.drawable.head_pic);
            }
        }                 
        // init emotion list
        List<EmoticonGroup> emotionGroups = new ArrayList<EmoticonGroup>();
        emotionGroups.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0()));
        // Only the SN_DREAM site type gets a second emoticon group, shown with the BIG type; every
        // other site gets the single smile group.
        if (Constants.SITE_TYPE == EnumSiteType.SN_DREAM) {
            EmoticonGroup emotionGroup = new EmoticonGroup(R.drawable.sn_yjns, EnumEmoticon.getEmotionGroup_1());
            emotionGroup.setType(EnumEmoticon.EmoticonType.BIG);
            emotionGroups.add(emotionGroup);
        }
        inputMenu.init(this, emotionGroups); 
                
        if (USER_ID == 0) {
        }
        
        // The first page of replies arrives with the detail response, which handleMessage's
        // default branch turns into the header and list.
        loading();
        loadDataFromNet();                
        
        res = getResources();
        review_top_color = res.getString(R.string.review_top_color);
        review_top_text = res.getString(R.string.review_top_text);
        review_best_color = res.getString(R.string.review_best_color);
        review_best_text = res.getString(R.string.review_best_text);
        
        replyListView.setOnScrollListener(new AbsListView.OnScrollListener() {
        	@Override public void onScrollStateChanged(AbsListView arg0, int arg1) { }
			@Override public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
				int lastItem = firstVisibleItem + visibleItemCount;
 
				String s = Integer.toString(lastItem);
				String s1 = Integer.toString(totalItemCount);
				// Fires once the last row, footer included, becomes visible. Example: with
				// firstVisibleItem 8, 4 visible rows and 12 total, lastItem is 12, so the next
				// page loads if loadingMore is false.
				if(lastItem == totalItemCount && !loadingMore){				    				   
					getMoreReply(false);
                }
			}     
        });	       
        footerView.setOnClickListener(new View.OnClickListener() {
			@Override public void onClick(View view) {				
				// In the error state loadingMore stays true, so scrolling no longer pages, and a
				// tap on the footer retries the same page number.
				if (current_status == MORE_STATUS_ERR) { // 加载失败时点击重试
					getMoreReply(true);
				}
			}        	
        });
        
        errorView = (ErrorView) findViewById(R.id.error_view); 
        errorView.setListener(this);
        errorView.setVisibility(View.INVISIBLE);
        
		builder = new AlertDialog.Builder(this);
		builder.setTitle("温馨提示");
		builder.setMessage("确定删除这条回复吗？");
		builder.setNegativeButton("取消", null);
		// 设置一个PositiveButton
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
		
		builder2 = new AlertDialog.Builder(this);
		builder2.setTitle("温馨提示");
		builder2.setMessage("确定删除这条评论吗？");
		builder2.setNegativeButton("取消", null);
		builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
			}
		});
	}
	
	@Override
    protected void onDestroy() {
		super.onDestroy();
		cancelThread(moreSyncThread);
		cancelThread(sendSyncthread);
		cancelThread(deleteSyncthread);
		cancelThread(delReplySyncThread);
	}
	
	@Override
	public void clickRefresh() {
		// Hides the error view and repeats the first load from scratch.
		if (errorView != null) {
			errorView.setVisibility(View.INVISIBLE);
		}
		loading();
		loadDataFromNet();		
	}
	
	/*以下是类的操作部分*/
	public void getMoreReply(boolean p) {    	
    	// Set to true at once so further onScroll calls cannot queue duplicate requests during the
    	// 500 ms delay.
    	loadingMore = true;
    	// An automatic load moves to the next page; a retry keeps current_page because the failed
    	// request never advanced it.
    	if (p == false)
    		current_page++;
        handler.postDelayed(new LoadReplyHandler(), 500);
    }
	
	 /**
	  * It is posted to the handler as a Runnable and never started, so run() executes on the
	  * handler's thread, which then creates and executes the page request.
	  */
	 private class LoadReplyHandler extends Thread {
        @Override
        public void run() {
            String preUrl = getReplyUrl(count_per_page, current_page, false);
            moreSyncThread = new StringSyncThread(handler, preUrl, WHAT_GET_MORE_REPLY);
            moreSyncThread.execute(new EnumMethodType[]{});
        }       
    }
	 
	 /**
	  * Liking a review (type 6) throws away the whole page and reloads it from page 1, so the
	  * header count and checkbox come from the server. Liking a reply keeps the list and relies on
	  * the adapter's local update.
	  */
	 public void sendGoodData(int type, boolean good, int id){
	 	String url = Constants.ANDROID_URL_REVIEW + "/review/" + type + "/" + id+"/good?good="+good;
	 	goodSyncthread = new StringSyncThread(handler, url, WHAT_GOOD_REPLY);
		goodSyncthread.execute(new EnumMethodType[] {});
		if(type == 6){			
			reviewDetailData = null;
			replyBeanList.clear();
			replyListView.removeHeaderView(reviewDetailView);
			loading();
			// Resetting to page 1 and MORE_STATUS_GET keeps the paging state in step with the
			// freshly reloaded first page.
			current_page = 1;
			current_status = MORE_STATUS_GET;
			loadDataFromNet();
		}
	 }
	
	/**
	 * Reads most fields from reviewDetailData, but the like count and liked flag from the top
	 * level of the full response passed as data.
	 */
	public void renderPage(final JSONObject data) {	
		reviewId = JsonUtil.getInt(reviewDetailData, "reviewId");
		target_reply_id = reviewId;
		reviewDetailView = layoutInflater.inflate(R.layout.review_detail_header, null);
		
		TextView title = (TextView)reviewDetailView.findViewById(R.id.title);
		TextView mark = (TextView)reviewDetailView.findViewById(R.id.mark);
		TextView author = (TextView)reviewDetailView.findViewById(R.id.author_name);
		TextView time = (TextView)reviewDetailView.findViewById(R.id.time);
		TextView reply_summary = (TextView)reviewDetailView.findViewById(R.id.review_summary);
		final TextView reply_count = (TextView)reviewDetailView.findViewById(R.id.review_count);
		TextView reply_delete = (TextView)reviewDetailView.findViewById(R.id.review_delete);
		TextView site = (TextView) reviewDetailView.findViewById(R.id.site);
		final TextView goodCount = (TextView) reviewDetailView.findViewById(R.id.goodCount);
		
		ImageView authorHead = (ImageView) reviewDetailView.findViewById(R.id.author_head);
		ImageView author_icon = (ImageView) reviewDetailView.findViewById(R.id.author_icon);
		ImageView vip_icon = (ImageView) reviewDetailView.findViewById(R.id.vip_icon);
		
		final CheckBox goodBox = (CheckBox) reviewDetailView.findViewById(R.id.goodImg);
		final LinearLayout goodLayout = (LinearLayout) reviewDetailView.findViewById(R.id.goodLayout);
		   		   		
	   	// The author badge comes from the is_author intent extra, not from the response.
	   	if (getIntent().getBooleanExtra("is_author", false)) {
			author_icon.setVisibility(View.VISIBLE);
		} else {
			author_icon.setVisibility(View.GONE);
		}
	   	
	   	// Chapter comments hide the like row and the summary; reviews show both.
	   	if (showType.equals(REPLY)) {
			reviewDetailView.findViewById(R.id.goodLayout).setVisibility(View.GONE);
			reviewDetailView.findViewById(R.id.review_summary).setVisibility(View.GONE);
	   	} else {
			reviewDetailView.findViewById(R.id.goodLayout).setVisibility(View.VISIBLE);
			reviewDetailView.findViewById(R.id.review_summary).setVisibility(View.VISIBLE);
	   	}
	   	
	   	// 处理数据
	   	String reviewTitle = JsonUtil.getString(reviewDetailData, "name");
	   	String authorName = JsonUtil.getString(reviewDetailData, "author");
	   	String iconUrlSmall = JsonUtil.getString(reviewDetailData,"iconUrlSmall");
		String content = JsonUtil.getString(reviewDetailData, "content");		
		int fromType = JsonUtil.getInt(reviewDetailData, "site");			
		site.setText("来自 "+EnumFromType.getEnum(fromType).getDesc());
		long lTime = JsonUtil.getLong(reviewDetailData,"updateTime");
		int replyCount = JsonUtil.getInt(reviewDetailData, "replyCount");					
		int bookId = JsonUtil.getInt(reviewDetailData, "bookId");
		final int authorId = JsonUtil.getInt(reviewDetailData, "authorId");
		int good = JsonUtil.getInt(data, "good");
		
		/*如果当前用户为本人，可以删除评论*/
		if(authorId == ConfigService.getIntValue("userId")){
			reply_delete.setVisibility(View.VISIBLE);
			reply_delete.setOnClickListener(new View.OnClickListener() {		    				
				@Override public void onClick(View v) {
					builder2.show();
				}
			});
		}else {
			reply_delete.setVisibility(View.GONE);
		}
		
		//仙品、优品		
		boolean isTop = JsonUtil.getBoolean(reviewDetailData, "top");
		boolean isBest = JsonUtil.getBoolean(reviewDetailData, "best");
		boolean isVipUser = JsonUtil.getBoolean(reviewDetailData, "vipUser");
		final boolean goodCancel = JsonUtil.getBoolean(data, "GoodCancel");
		
		// 赋值		
		title.setText(reviewTitle);
		String _mark = "";
		// Builds an HTML string with a colored label for top and then for best, so a review that
		// is both shows both labels side by side.
		if(isTop){
			_mark+="<font color='"+review_top_color+"'>" + review_top_text + "</font>";
		}if(isBest){
			_mark+="<font color='"+review_best_color+"'>" + review_best_text + "</font>";
		}
		mark.setText(Html.fromHtml(_mark));
		author.setText(authorName);
		time.setText(DateUtils.format(new Date(lTime), "yy-MM-dd HH:mm"));
		reply_count.setText("共" + replyCount + "条");
		// An all-whitespace content leaves the summary view's layout text in place.
		if (!"".equals(content.trim())) {
			reply_summary.setText(content);
		}
		vip_icon.setVisibility(isVipUser?View.VISIBLE:View.GONE);
		author.setTextColor(isVipUser?getResources().getColor(R.color.orange_main):getResources().getColor(R.color.grey_dark3));
		// The header is added before setAdapter, which is what keeps it at position 0 for
		// bindForm.
		replyListView.addHeaderView(reviewDetailView);	
		
		// 设置图片
		if (!"".equals(iconUrlSmall)) {
			ImageLoader.getInstance().displayImage(iconUrlSmall, authorHead, ImageLoaderOptUtils.getHeaderOpt());
		}
		
		//设置回复		
		replyAa = new ReplyAdapter(ReviewDetailActivity.this, R.layout.reply_item_view,replyBeanList);        
		replyListView.setAdapter(replyAa);	
		
		//设置点赞
		goodCount.setText(good + "");
		// goodCancel is fixed when the header is built, so the click handler chooses like or
		// unlike from it, not from the checkbox. The handler reloads the page through
		// sendGoodData, which builds a new header with fresh values.
		goodBox.setChecked(goodCancel);
		goodLayout.setOnClickListener(new View.OnClickListener() {			
			@Override
			public void onClick(View v) {	
				if(ReaderApplication.getInstance().userIsLogin()){
					// The displayed count is parsed back from the TextView and changed by one
					// before the request goes out. Example: "5" becomes "6" on like and "4" on
					// unlike.
					int count = Integer.parseInt(goodCount.getText().toString());
					if (!goodCancel) {
						goodBox.setChecked(true);
						goodCount.setText((count + 1)+"");
						sendGoodData(REVIEW_TYPE, true, reviewId);
					} else {
						goodBox.setChecked(false);
						goodCount.setText((count - 1)+"");
						sendGoodData(REVIEW_TYPE, false, reviewId);
					}
				}else{
					alert("登录后再来点赞吧！");
				}				
			}
		});		
			
		// The row click listener is set on every render; the new one replaces the old.
		bindForm();	
		
		// 设置作者跳转
		View.OnClickListener authorClickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {					
					// The header's author link opens the review writer's page, as the reply rows do.
					int userId = getIntent().getIntExtra("bookUserId", 0);
					if (authorId == userId) {
						AuthorHomePageActivity.start(ReviewDetailActivity.this, authorId);
					} else {
						UserHomePageActivity.start(ReviewDetailActivity.this, authorId);
					}
			}
		};
		author.setOnClickListener(authorClickListener);
		authorHead.setOnClickListener(authorClickListener);
	}
	
	/*回复列表*/
	public ArrayList<ReplyBean> replyBeanList = new ArrayList<ReplyBean>();
	/**
	 * Binds ReplyBean rows and reuses each recycled row's ViewCache stored in its tag.
	 */
	public class ReplyAdapter extends BaseAdapter {
		private Context context;						//运行上下文
	    private List<ReplyBean> data;			//数据集合
	    private int resourceItem; 				//列表项布局文件ID
	    public ReplyAdapter(Context context,int resourceItem,List<ReplyBean> data){
	        this.context = context;
	        this.resourceItem = resourceItem;
	        this.data = data;	        
	    }	    
	    @Override
	    public int getCount() {
	        //返回数据集合中条目数量
	        return data.size();
	    }
	    @Override
	    public Object getItem(int position) {
	        //返回指定索引的对象
	        return data.get(position);
	    }
	    @Override
	    public long getItemId(int position) {
	        //返回指定索引对象的ID
	        return position;
	    }
	    @Override
	    public View getView(int position, View convertView, ViewGroup parent) {
	    	ViewCache viewCache = null;
	    	// The bean is final so the like and delete handlers update this exact reply.
	    	final ReplyBean bean = data.get(position);
	        if(convertView !=null){
	            //如果缓存convertView不为空，则直接对它进行重用
	            viewCache = (ViewCache)convertView.getTag();	            
	        }else{
	            //取出布局文件layout.xml对应的视图
	            convertView = layoutInflater.inflate(resourceItem, null);
	            viewCache = new ViewCache();	            
	            viewCache.author = (TextView)convertView.findViewById(R.id.author);
	            viewCache.time = (TextView)convertView.findViewById(R.id.time);
	            viewCache.content = (TextView)convertView.findViewById(R.id.content);
	            viewCache.head = (ImageView)convertView.findViewById(R.id.reply_head);
	            viewCache.delete = (TextView) convertView.findViewById(R.id.reply_delete);
	            viewCache.site = (TextView) convertView.findViewById(R.id.site);
	            viewCache.imageView_fans_level = (ImageView) convertView.findViewById(R.id.fans_level);
	            viewCache.goodCount = (TextView)convertView.findViewById(R.id.goodCount);
	            viewCache.goodImg = (CheckBox) convertView.findViewById(R.id.goodImg);
	            viewCache.goodLayout = (LinearLayout) convertView.findViewById(R.id.goodLayout);
	            viewCache.vip_icon = (ImageView) convertView.findViewById(R.id.vip_icon);
	            viewCache.author_icon = (ImageView) convertView.findViewById(R.id.author_icon);
                convertView.setTag(viewCache);
	        }
	       
	        //设置文字和图片
	    	String author = bean.getAuthor();
	        String content = bean.getContent();
	        String iconUrlSmall = bean.getIconUrlSmall();
	        String time = bean.getUpdateTimeStr();
	        final int replyId = bean.getReplyId();
	        final int authorId = bean.getAuthorId();	       
	        final int good = bean.getGood();
	        final boolean goodCancel = bean.isGoodCancel();
	        
	        int userId = ConfigService.getIntValue("userId");	        
	        // A reply gets the author badge when its authorId equals the bookUserId extra, which
	        // defaults to 0.
	        if(authorId == getIntent().getIntExtra("bookUserId", 0)){
				viewCache.author_icon.setVisibility(View.VISIBLE);
			}else{
				 viewCache.author_icon.setVisibility(View.GONE);
	        }
	        
	    	// 本人评论-显示删除按钮与头像
			if (authorId == userId) {
				viewCache.delete.setVisibility(View.VISIBLE);
				viewCache.delete.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// currReplyId records which reply the delete dialog is about, because a
						// single shared dialog builder serves every row.
						currReplyId = replyId;						
						builder.show();	
					}
				});
				
	            String userIconUrl = ConfigService.getStringValue("userIcon");
	            if(StringUtil.strNotNull(userIconUrl)){
	            	userIconUrl = Constants.IMG_SERVER_DOMAIN + userIconUrl;
	            }
	            if(StringUtil.strNotNull(userIconUrl)){
	            	userIconUrl = userIconUrl.replace("@!us", "");
	            }
	            if (StringUtil.strNotNull(userIconUrl)) {
	            	ImageLoader.getInstance().displayImage(userIconUrl, viewCache.head, ImageLoaderOptUtils.getHeaderOpt());
	            } else {
	            	viewCache.head.setImageResource(R.drawable.head_pic);
	            }
			} else {
				viewCache.delete.setVisibility(View.GONE);
				// With no iconUrlSmall the recycled head image is not reset, so it keeps whatever
				// it last showed.
				if(StringUtil.strNotNull(iconUrlSmall)){
					ImageLoader.getInstance().displayImage(iconUrlSmall, viewCache.head, ImageLoaderOptUtils.getHeaderOpt());
				}
			}
			
	        viewCache.author.setText(author);
	        boolean isVipUser = bean.isVipUser();
	        if(isVipUser){
	        	viewCache.author.setTextColor(getResources().getColor(R.color.orange_main));
	        	viewCache.vip_icon.setVisibility(View.VISIBLE);
	        }else{
        		viewCache.author.setTextColor(getResources().getColor(R.color.grey_dark3));
	            viewCache.vip_icon.setVisibility(View.INVISIBLE);
	        }
	        // Takes characters 2 to 15, so the time string must be at least 16 characters long; a
	        // "yyyy-MM-dd HH:mm:ss" value becomes "yy-MM-dd HH:mm", the same form the header uses.
	        viewCache.time.setText(time.substring(2, 16));
	        // The text goes through textToEmotion, which turns emoticon codes into images.
	        viewCache.content.setText(EnumEmoticon.textToEmotion(content, context));
	        String fromType = "来自 "+EnumFromType.getEnum(bean.getSite()).getDesc();	        
	        viewCache.site.setText(fromType);	        
	       
	        // 评论点赞
	        viewCache.goodImg.setChecked(goodCancel);
	        viewCache.goodCount.setText(good + "");
	        viewCache.goodLayout.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {	
					if(ReaderApplication.getInstance().userIsLogin()){
						// Changes the bean's flag and count first and then calls
						// notifyDataSetChanged, so getView rebinds this row with the new state and
						// a new handler.
						if (!goodCancel) {
							bean.setGoodCancel(true);
							bean.setGood(bean.getGood()+1);
							sendGoodData(REPLY_TYPE, true, bean.getReplyId());
						} else {
							bean.setGoodCancel(false);
							bean.setGood(bean.getGood()-1);
							sendGoodData(REPLY_TYPE, false, bean.getReplyId());
						}
						notifyDataSetChanged();						
					}else{
						alert("登录后再来点赞吧！");
					}					
				}
			});
	        
	        // 设置作者跳转
			View.OnClickListener authorClickListener = new View.OnClickListener() {
				@Override
				public void onClick(View v) {					
					if(authorId == getIntent().getIntExtra("bookUserId", 0)){
						// 作者的页面
						AuthorHomePageActivity.start(ReviewDetailActivity.this, authorId);
					}else{
						// 读者的页面
						UserHomePageActivity.start(ReviewDetailActivity.this, authorId);
					}					
				}
			};
			viewCache.author.setOnClickListener(authorClickListener);
			viewCache.head.setOnClickListener(authorClickListener);
			
			/*
			 * 粉丝图标
			 */
			String fansNewIcon = bean.getFansNewIcon();
			// Fan-level icon paths that don't start with "http" get a fixed domain prefixed; an
			// empty value hides the icon.
			if (StringUtil.strIsNull(fansNewIcon)) {
				viewCache.imageView_fans_level.setVisibility(View.GONE);
			} else {
				viewCache.imageView_fans_level.setVisibility(View.VISIBLE);
				final String HEAD_DOMAIN = "https://img.example";
				if (!fansNewIcon.startsWith("http")) {
					fansNewIcon = HEAD_DOMAIN + fansNewIcon;
				}
				ImageLoader.getInstance().displayImage(fansNewIcon, viewCache.imageView_fans_level);
			}
			
	        return convertView;
	    }		
		//自定义一个视图缓存对象，它是提供给getView方法中快速定位视图用的
        public final class ViewCache{
    		public TextView author;
    		public TextView time;
    		public TextView content;
    		public ImageView head;
    		public TextView delete;
    		public TextView site;
    		public TextView goodCount;	
			public CheckBox goodImg; 
			public LinearLayout goodLayout;
			public ImageView vip_icon;
			public ImageView author_icon;
			public ImageView imageView_fans_level;
        }
	}	
	//绑定相关的操作	
	public void bindForm(){		
        replyListView.setOnItemClickListener(new AdapterView.OnItemClickListener(){
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long rowid) {
            	// Position 0 is the review header and sets the reply target back to the review
            	// itself. Other positions read from the header-aware adapter returned by
            	// getAdapter(), so the positions already include the header.
            	if(position != 0){
            		ReplyBean bean = (ReplyBean) replyListView.getAdapter().getItem(position);            		            		
	                // The footer row gives no bean, so the null check skips it.
	                if(bean != null){               	
		                int replyId = bean.getReplyId();		               
		                // Tapping your own reply does nothing; any other reply becomes the target,
		                // with an "@author" prefix.
		                if(bean.getAuthorId() != USER_ID){
		                	String userName = bean.getAuthor();
		                	setReply(replyId, REPLY_TYPE, userName);
		                }
	                } 
            	}else{       		
            		int _type = showType.equals(REPLY) ? 4 : REVIEW_TYPE;
            		setReply(reviewId, _type, "");
            	}
            }
        });
	}	

	/**
	 * The request is sent first and the dialog shown afterwards; handleMessage dismisses the
	 * dialog when any response arrives.
	 */
	private void performSend(String content) {
		sendReply(target_reply_id, target_reply_type, content);
		hideIMM();
		progressDialog = new ProgressDialog(this);
		progressDialog.setTitle(R.string.dialog_title);
		progressDialog.setMessage("回复发送中，请稍后...");
		progressDialog.show();
	}
	
	public void setReply(int id, int type, String text){
		target_reply_id = id;
		target_reply_type = type;
		// Matches a leading reply prefix of the form "回复@name：" so that a new target replaces the
		// old prefix instead of stacking on it. Example: "回复@Ann：hi" followed by a tap on Bob's
		// reply gives "回复@Bob：hi".
		String regex = "^(回复@.*：).*";
		Pattern pattern = Pattern.compile(regex);

		String hintStr = inputMenu.getEditTextString();
		String stringAt = "回复@" + text + "：";
		Matcher m = pattern.matcher(hintStr);
		if (m.find()) {
			String focusStr = m.group(1);
			String str = hintStr.replace(focusStr, "");
			hintStr = str;
		}

		// Only REPLY_TYPE (7) adds a prefix; a review target keeps the text with any old prefix
		// already removed.
		inputMenu.setText(type == 7 ? stringAt + hintStr : hintStr);
		CharSequence text2 = inputMenu.getEditTextCharSeq();

		// Places the cursor at the end of the text, after the prefix.
		if (text2 instanceof Spannable) {
			Spannable spanText = (Spannable) text2;
			Selection.setSelection(spanText, text2.length());
		}
		inputMenu.requestFocusEditText();
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
	
	public void sendReply(int targetId, int type, String reply) {

		// The target type and id go into the URL path and the text goes in a POST "content" field.
		String relUrl = Constants.ANDROID_URL_REVIEW + "/reply/add/" + type + "/" + targetId;
		Map<String, Object> p = new HashMap<String, Object>();
		p.put("content", reply);
		sendSyncthread = new StringSyncThread(handler, relUrl, WHAT_POST_REPLY, p);
		sendSyncthread.execute(new EnumMethodType[] { EnumMethodType.POST });
	}

	public void addReplyToList(final JSONObject data) {
		Gson gson = new GsonBuilder().create();
		// Inserts the created reply at index 0, so the newest reply is shown first.
		replyBeanList.add(0, gson.fromJson(data.toString(), ReplyBean.class));
		replyAa.notifyDataSetChanged();
	}

	public void hideIMM() {
		InputMethodManager imm = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindow().getDecorView().getWindowToken(), 0);
	}

	/*根据内容判断是否有效*/
	@Override
	public void clickSendButton(String text) {
		if (isLogin()) {
			// A text starting with "回复" must have something after its colon. Example: "回复@Bob："
			// turns into "回复@Bob:", which splits into one part (Java drops trailing empty
			// strings), so a toast is shown; "回复@Bob：hi" splits into two parts and is sent.
			if (text.startsWith("回复")) {
				if (text.replaceAll("：", ":").replaceAll(" ", "").split(":").length > 1) {
					performSend(text);
				} else {
					SolviRoToast.showToast("请输入内容");
				}
			} else {
				performSend(text);
			}
		} else {
			// Shows the login prompt and opens the login screen; the text is not sent.
			alert(R.string.login_before_comment);
			Intent intent = new Intent(ReviewDetailActivity.this, UserLoginActivity.class);
			startActivity(intent);
		}
	}
	/**
	 * Chapter comments use the "/chapter/" path and reviews the "/review/" path, both with the
	 * reviewId extra, which defaults to 0.
	 */
	public String getRelUrl(){
    	//获得评论信息
    	String _type= getIntent().getStringExtra("showType");
    	boolean _isReply = _type.equals(REPLY);
    	return _isReply ? Constants.ANDROID_URL_REVIEW + "/chapter/" + getIntent().getIntExtra("reviewId", 0) : Constants.ANDROID_URL_REVIEW + "/review/" + getIntent().getIntExtra("reviewId", 0);
    }	
	public void alert(String info) {
		if (info != null) {
			Toast.makeText(ReaderApplication.getContext(), info, Toast.LENGTH_SHORT).show();
		}
	}
    public void alert(int id) {
    	if (id != 0) {    		
    		Toast.makeText(ReaderApplication.getContext(), id, Toast.LENGTH_SHORT).show();
    	}
    }		
	/**
	 * Both the detail URL and the page URLs are built from getRelUrl, with paging parameters
	 * added.
	 */
	public String getReplyUrl(int pageSize, int pageNo, boolean isAsc) {
		return getRelUrl()
				+ "?pageSize=" + pageSize + "&pageNo=" + pageNo + "&isAsc=" + isAsc;
	}	
	/**
	 * Sets the footer text and loadingMore together. Only GET lets the scroll listener page; HID
	 * removes the footer, which is why it skips the setText step. footerView's root must be a
	 * TextView for the cast below.
	 */
	public void setGetMoreStatus(int status) {
		current_status = status;
		String moreText = "";
		switch (status) {
		case MORE_STATUS_HID:
			replyListView.removeFooterView(footerView);
			break;

		case MORE_STATUS_ERR:
			loadingMore = true;
			moreText = res.getString(R.string.get_more_when_lose);
			break;

		case MORE_STATUS_GET:
			loadingMore = false;
			moreText = res.getString(R.string.loading_more);
			break;

		case MORE_STATUS_END:
			loadingMore = true;
			moreText = res.getString(R.string.no_more);
			break;

		case MORE_STATUS_EMP:
			loadingMore = true;
			moreText = res.getString(R.string.reply_is_empty);
			break;
		default:
			break;
		}
		((TextView) footerView).setText(moreText);
	}

	public void loadDataFromNet() {
		String relUrl = getRelUrl();
		if (StringUtil.strNotNull(relUrl)) {//地址有效，进入
			syncThread = new StringSyncThread(this.handler, relUrl);
			syncThread.execute(new EnumMethodType[] {});
		}
	}

	/**
	 * Appends the replies to the shared list. Example: with totalPage 3, a scroll load of page 3
	 * sets END; on the first load, totalPage 1 or 0 hides the footer. An empty or missing
	 * replyList leaves a later page's status unchanged, and on the first load shows the empty
	 * text.
	 */
	public void loadReplyToList(JSONObject json, boolean isFirst) {
		if (json != null) {
			JSONArray jsonArray = JsonUtil.getJSONArray(json, "replyList");
			Gson gson = new GsonBuilder().create();
			if (jsonArray != null) {
			    final int size = jsonArray.length();
				if (size > 0) {
					for (int i = 0; i < size; i++) {
						JSONObject object = JsonUtil.getJSONObject(jsonArray, i);
						if (object != null) {
						    replyBeanList.add(gson.fromJson(object.toString(), ReplyBean.class));						    
						}
					}					
					replyAa.notifyDataSetChanged();	
					int village = JsonUtil.getInt(json, "totalPage");					
					if (village == current_page || village == 0) {
						if (isFirst) {
							setGetMoreStatus(MORE_STATUS_HID);
						} else {
							setGetMoreStatus(MORE_STATUS_END);
						}
					} else {
						setGetMoreStatus(MORE_STATUS_GET);
					}
					return;
				}
			}
			if (isFirst) {
				setGetMoreStatus(MORE_STATUS_EMP);
			}
		}

	}	
	@Override
	public boolean handleMessage(Message msg) {
        // Messages that arrive after the activity is destroyed are dropped.
        if (onDestory) {
            return false;
        }
        String data =(String) msg.obj;
        JSONObject json = JsonUtil.getJSONObject(data);
        String code = JsonUtil.getString(json, "code");
	    String info = JsonUtil.getString(json, "message");
        // Any response, whatever its code, closes the send dialog and the loading view.
        if(progressDialog != null){
        	progressDialog.dismiss();
        }  		
		disLoading();
		switch (msg.what) {
        case WHAT_POST_REPLY:		//发送回复			
			if(json != null){
				if (JsonUtil.getBoolean(json, "result")) {
					hasDone = true;					
					addReplyToList(JsonUtil.getJSONObject(json, "data"));					
					
					alert(res.getString(R.string.reply_success));
					inputMenu.clearText();	
					inputMenu.hideKeyboard();
					// The header is taken off and added back around the count update, and the
					// reply count text "共N条" is parsed and raised by one. Example: "共4条" becomes
					// "共5条". The footer is then hidden.
					replyListView.removeHeaderView(reviewDetailView);					
					//修改回复数量
					TextView reply_count = (TextView)reviewDetailView.findViewById(R.id.review_count);
					String reply=reply_count.getText().toString();					
					int newCount = Integer.parseInt(reply.replace("共", "").replace("条", ""))+1;
					reply_count.setText("共"+newCount+"条");					
					reply_count.invalidate();					
					replyListView.addHeaderView(reviewDetailView);					
					setGetMoreStatus(MORE_STATUS_HID);	
					if (totalPage > 1) {
					}
				} else {
					/*出错后，要先将表情面板隐藏掉*/
					if(inputMenu.getEmoticonMenu().isShown()){
						inputMenu.hideKeyboard();
					}
					if(!TextUtils.isEmpty(info)){
						if ("ac-62".equals(code)) { // 发送回复 token过期
							alert(R.string.login_before_comment);
							forceLogOutAndToLoginKeepBookMark();
							return true;
						}
						alert(info);
					}								
				}
			} else {
				alert(res.getString(R.string.reply_fail_when_lose));				
			}
			break;
		case WHAT_GET_MORE_REPLY:
			if(json != null){
				// A failed or unreadable page switches the footer to its retry state, which blocks
				// further automatic paging.
				totalPage = JsonUtil.getInt(json, "totalPage");
				if (!JsonUtil.getBoolean(json, "result")) {
					setGetMoreStatus(MORE_STATUS_ERR);
				} else {
					loadReplyToList(json, false);
				}				
			} else {
				setGetMoreStatus(MORE_STATUS_ERR);				
			}	
		    break;
		case WHAT_DELETE_REVIEW://删除评论
			if (json != null && JsonUtil.getBoolean(json, "result")) {
				hasDone = true;
				Toast.makeText(ReviewDetailActivity.this, "评论删除成功",
						Toast.LENGTH_SHORT).show();
				// After a successful review delete the activity closes, and finish() reports
				// showType back to the caller.
				finish();
			}			
			break;
		case WHAT_DELETE_REPLY:// 删除回复
			if (json != null && JsonUtil.getBoolean(json, "result")) {
				hasDone = true;
				refreshPage = false;
				replyListView.removeHeaderView(reviewDetailView);
				// The list is cleared before the reload because the reload appends the first page
				// again; current_page returns to 1 and the header is taken off, since renderPage
				// will add it again.
				replyBeanList.clear(); // 必须先清空内容				
				replyAa.notifyDataSetChanged();
				current_page = 1;
				loadDataFromNet();
			}						
			break;
		case WHAT_GOOD_REPLY:
			if (json != null) {
				// Like results are checked with "status" rather than "result", and only failures
				// are shown to the user.
				if (JsonUtil.getBoolean(json, "status")) {
					hasDone = true;
				} else {
					String msgStr = JsonUtil.getString(json, "message");
					alert(msgStr);
				}
			}
			break;
		// Handles the detail response and any message whose code is not one of the five constants.
		// A true "result" renders the header when data is present and loads the first page of
		// replies; otherwise the error view is shown.
		default:
			totalPage = JsonUtil.getInt(json, "totalPage");
			boolean errorViewVisibility = true;
			if (JsonUtil.getBoolean(json, "result")) {
				reviewDetailData = JsonUtil.getJSONObject(json, "data");
				if (reviewDetailData != null) {//有效数据，全部填充					
					renderPage(json);
				}
				loadReplyToList(json, true);
				errorViewVisibility = false;
			}	
			errorView.setVisibility(errorViewVisibility? View.VISIBLE : View.INVISIBLE);			
			break;
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_BACK) {
			// Back first goes to the input menu, which uses it when interceptBackPress returns
			// true; otherwise the activity handles it as usual.
			if (inputMenu.interceptBackPress()) {
				return true;

			} else {
				super.onKeyDown(keyCode, event);
			}
		}
		return super.onKeyDown(keyCode, event);
	}
	
	@Override
	public void finish() {
		Intent intent = new Intent();		
		// Always returns result code 200; the showType extra is empty unless something changed on
		// this screen.
		intent.putExtra("showType", hasDone ? showType : "");
		setResult(200, intent);
		super.finish();
	}	
}
