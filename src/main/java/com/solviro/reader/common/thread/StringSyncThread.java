/*
 * Runs one HTTP request off the main thread and hands the response string to a Handler. Every
 * constructor chains into the three-argument one, and the constructors differ only in which
 * message codes, request parameters and cache flag they fill in. doInBackground builds the
 * absolute URL, may answer from the string cache, then sends a GET, POST or file upload according
 * to the method type passed to execute. onPostExecute packs the string together with what, arg1
 * and arg2 into one Message for the handler.
 */
package com.solviro.reader.common.thread;

import android.os.AsyncTask;
import android.os.Handler;

import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.service.web.CheckClient;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.SolviRoApi;

import java.util.Map;

public class StringSyncThread extends AsyncTask<EnumMethodType, Void, String>{
	private static final String TAG="StringSyncThread";
	protected String relUrl;
	protected boolean useCache;
	/**
	 * Maximum age in hours passed to the cache lookup. It is read on the worker thread, so
	 * setCacheHours has to be called before execute to take effect.
	 */
	protected int cacheHours=24;
	protected  Handler handler;
	/**
	 * what, arg1 and arg2 become the Message fields sent to the handler, and they stay 0 when a
	 * constructor leaves them unset.
	 */
	protected int what;
	protected int arg1;
	protected int arg2;
	/**
	 * Request values handed to CheckClient or HttpUtils; null unless a params constructor was
	 * used.
	 */
	protected  Map<String, Object> params;
	
	/**
	 * Base constructor that every other constructor chains into; what, arg1 and arg2 stay 0 and
	 * params stays null here.
	 */
	public StringSyncThread(Handler handler,String relUrl,boolean useCache){
		this.handler=handler;
		this.relUrl=relUrl;
		this.useCache=useCache;
	}
	public StringSyncThread(Handler handler,String relUrl){
		this(handler,relUrl,false);
	}
	
	public StringSyncThread(Handler handler,String relUrl,Map<String, Object> params){
		this(handler,relUrl);
		this.params=params;
	}
	
	public StringSyncThread(Handler handler,String relUrl,int what){
		this(handler,relUrl);
		this.what=what;
	}
	
	public StringSyncThread(Handler handler,String relUrl,int what, boolean useCache){
		this(handler,relUrl);
		this.what=what;
		this.useCache=useCache;
	}
	
	public StringSyncThread(Handler handler,String relUrl,int what,Map<String, Object> params){
		this(handler,relUrl,what);
		this.params=params;
	}
	
	
	
	public StringSyncThread(Handler handler,String relUrl,int what,int arg1){
		this(handler,relUrl,what);
		this.arg1=arg1;
	}
	
	public StringSyncThread(Handler handler,String relUrl,int what,int arg1,boolean useCache){
		this(handler,relUrl,what);
		this.arg1=arg1;
		this.useCache=useCache;
	}
	
	
	
	public StringSyncThread(Handler handler,String relUrl,int what,int arg1,int arg2){
		this(handler,relUrl,what,arg1);
		this.arg2=arg2;
	}
	
	public StringSyncThread(Handler handler,String relUrl,int what,int arg1,int arg2,boolean useCache){
		this(handler,relUrl,what,arg1);
		this.arg2=arg2;
		this.useCache=useCache;
	}
	
	public StringSyncThread(Handler handler, String relUrl, int what,
			int arg1, Map<String, Object> params) {
		this(handler,relUrl,what,params);
		this.arg1=arg1;
	}
	public StringSyncThread(Handler handler, String relUrl, int what,
			int arg1,int arg2, Map<String, Object> params) {
		this(handler,relUrl,what,arg1,params);
		this.arg2=arg2;
	}
	
	public void setCacheHours(int cacheHours) {
		this.cacheHours = cacheHours;
	}

	@Override
	protected String doInBackground(EnumMethodType... arg0) {
		// A null or empty relative URL returns null without any request, so the handler receives a
		// message whose obj is null.
		if(StringUtil.strIsNull(relUrl)){
			return null;
		}
		String url="";
		// Anything starting with "http", including "https", is used as given; otherwise
		// "book/list", for example, becomes ANDROID_REQUEST_URL followed by "book/list".
		if(relUrl.startsWith("http")){
			url=relUrl ;		
		}else{
			url=SolviRoApi.ANDROID_REQUEST_URL + relUrl;		
		}
		String result=null;
		// The cache is keyed by the full URL and checked before the method type is looked at, so a
		// fresh cached entry is returned for GET and POST alike and no request is made.
		if(useCache){
			result=StringHelper.loadCacheString(url,cacheHours);
			if(StringUtil.strNotNull(result)){
				System.out.println("--->有cache");
				return result;
			}
		}
		LogUtil.logd(TAG, "url=" + url);
		EnumMethodType showDialog=null;
		// With no argument to execute the request defaults to GET, and only the first argument
		// counts.
		if(arg0==null||arg0.length==0){
			showDialog=EnumMethodType.GET;
		}else{
			showDialog=arg0[0];
		}
		if(!url.startsWith("http"))
		url=SolviRoApi.ANDROID_REQUEST_URL + url;
		long now=System.currentTimeMillis();
		if(showDialog==EnumMethodType.POST){
			result=doPost(url);
		}else if(showDialog==EnumMethodType.GET){
			result=doGet(url);
		}
		else if(showDialog==EnumMethodType.POST_FILE){
			result=doPostFile(url);
		}else{
			// Any other method type yields an empty string rather than null.
			result="";
		}
		LogUtil.logd(TAG, "请求耗时="+(System.currentTimeMillis()-now)+"毫秒, result:" + result);
		return result;
	}
	
	public  String doPost(String url){
		return new CheckClient().sendRequest(EnumMethodType.POST, url, params);
	}
	
	public  String doPostFile(String url){
		return HttpUtils.uploadFile(url, params);
	}
	
	public  String doGet(String url){
		return new CheckClient().sendRequest(EnumMethodType.GET, url, params);
	}

	@Override
	protected void onPostExecute(String result) {
		// Runs on the thread AsyncTask delivers results to. The response becomes obj, so a cached,
		// empty or null result is delivered in the same way.
		handler.obtainMessage(what, arg1,arg2, result).sendToTarget();
	}

	

}
