/*
 * Downloads one URL to a local file over OkHttp and reports progress, success or failure to
 * subclass hooks on the main thread. Each constructor sets the target folder, as a File or a path
 * string, and the file name, taking the name from the URL when none is given, then init() builds
 * mHandler. download() enqueues the request, and the response callback streams the body to disk on
 * OkHttp's thread. It posts messages that mHandler turns into calls to the three abstract methods,
 * and isInTask stays true from download() until the callback ends.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.solviro.reader.application.ReaderApplication;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public abstract class FileDownloadManager {
	protected File filePath;
	protected String fileName;
	protected String stringPath;
	protected String url;
	/**
	 * Byte count from the response's Content-Length and bytes written so far, both written on the
	 * OkHttp callback thread during download().
	 */
	long total;
	long sum;
	public boolean isInTask;
	private Context context;
	protected OkHttpClient mOkHttpClient;
	protected Request request;

	private static final int WHAT_DOWN_PROGRESS = 1;
	private static final int WHAT_DOWN_SUCCESS = 2;
	private static final int WHAT_DOWN_FAILURE = 3;


	public FileDownloadManager(String url, File filePath, String fileName) {
		this.url = url;
		this.filePath = filePath;
		this.fileName = fileName;
		init();
	}
	public FileDownloadManager(String url, String stringpath,String fileName) {
		this.url = url;
		this.stringPath = stringpath;
		this.fileName = fileName;
		init();
	}

	public FileDownloadManager(String url, String stringpath) {
		this.url = url;
		this.stringPath = stringpath;
		String val = "aaa";
		if(StringUtil.strNotNull(url)){
			String[] arr = url.split("/");
			if(arr.length>0){
				val = arr[arr.length-1];
				if(StringUtil.strNotNull(val)){
					if(val.indexOf(".apk")>0){
						String pre = val.substring(0, val.indexOf(".apk")+".apk".length());
						if(StringUtil.strNotNull(pre)){
							val = pre;
						}
					}else if(val.indexOf(".APK")>0){
						String pre = val.substring(0, val.indexOf(".APK")+".apk".length());
						if(StringUtil.strNotNull(pre)){
							val = pre;
						}
					}
				}else{
					val = "aaa";
				}
			}
		}
		fileName = val;
		init();
	}

	/**
	 * Uses the same name rule as the string-path constructor, except that an empty last segment
	 * becomes "aaa" before the suffix check.
	 */
	public FileDownloadManager(String url, File filePath) {
		this.url = url;
		this.filePath = filePath;
		String val = "aaa";
		if(StringUtil.strNotNull(url)){
			String[] arr = url.split("/");
			if(arr.length>0){
				val = arr[arr.length-1];
				if(!StringUtil.strNotNull(val)){
					val = "aaa";
				}
				if(val.indexOf(".apk")>0){
					String pre = val.substring(0, val.indexOf(".apk")+".apk".length());
					if(StringUtil.strNotNull(pre)){
						val = pre;
					}
				}else if(val.indexOf(".APK")>0){
					String pre = val.substring(0, val.indexOf(".APK")+".apk".length());
					if(StringUtil.strNotNull(pre)){
						val = pre;
					}
				}
			}
		}
		fileName = val;
		init();
	}

	Handler mHandler ;

	private void init() {
		// Bound to the application's main looper, so hooks fired through messages run on the UI
		// thread whichever thread calls download().
		mHandler = new Handler(ReaderApplication.getContext().getMainLooper()){
			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {
				case WHAT_DOWN_PROGRESS:

					int precent = msg.arg1;
					long total = msg.arg2;
					// Rebuilds the byte count from the whole-percent value, so it is rounded: 1500
					// of 4096 bytes sends 36, which yields (long)(4096*0.36) = 1474.
					long sum = (long) (total * (1.0f * precent / 100));
					onDownloadProgressChanged(sum, total, precent);
					break;
				case WHAT_DOWN_SUCCESS:
					onDownloadSuccess((File) msg.obj);
					break;
				case WHAT_DOWN_FAILURE:
					onDownloadFail((Exception) msg.obj);
					break;
				}
			}
		};
	}

	public void download() {
		isInTask = true;
		mOkHttpClient = new OkHttpClient.Builder()
		.connectTimeout(30000, TimeUnit.MILLISECONDS)
		.readTimeout(30000, TimeUnit.MILLISECONDS)
		.writeTimeout(30000, TimeUnit.MILLISECONDS).build();
		request = new Request.Builder().url(url).build();
		Call call = mOkHttpClient.newCall(request);
		call.enqueue(new Callback() {
			// Transport failures call onDownloadFail directly on OkHttp's callback thread, not
			// through mHandler.
			public void onFailure(Call call, IOException e) {
				onDownloadFail(e);
				isInTask = false;
			}
			@Override
			public void onResponse(Call call, Response response) {
				// Any status other than 200, including other 2xx codes, is posted as a failure and
				// the body is closed unread.
				if (response.code() != 200) {
					isInTask = false;
					Message msg = mHandler.obtainMessage();
					msg.what = WHAT_DOWN_FAILURE;
					msg.obj = new RuntimeException("code is not 200");
					response.close();
					mHandler.sendMessage(msg);
					Log.d("h_bl", "文件下载失败");
					return;
				}
				InputStream is = null;
				byte[] buf = new byte[2048];
				FileOutputStream fos = null;
				try {
					is = response.body().byteStream();
					total = response.body().contentLength();
					File file;
					// A non-empty stringPath takes precedence over filePath; with neither, the
					// call is cancelled and no hook is called.
					if(StringUtil.strNotNull(stringPath)){
						file = new File(stringPath, fileName);
					}else{
						if(filePath==null){
							System.out.println("文件路径有误，下载失败");
							call.cancel();
							isInTask = false;
							return;
						}
						file = new File(filePath, fileName);
					}
					System.out.println("--->stringPath="+stringPath);
					System.out.println("--->fileName="+fileName);
					System.out.println("--->filePath="+filePath);
					System.out.println("--->url="+url);
					System.out.println("--->code="+response.code());
					fos = new FileOutputStream(file);
					sum = 0;
					int len = 0;
					while ((len = is.read(buf)) != -1) {
						fos.write(buf, 0, len);

						sum += len;
						// Percentage of total, e.g. 1024 of 4096 bytes gives 25; one progress
						// message is posted per read of up to 2048 bytes.
						int progress = (int) (sum * 1.0f / total * 100);

						Message msg = mHandler.obtainMessage();
						msg.what = WHAT_DOWN_PROGRESS;
						msg.arg1 = progress;
						msg.arg2 = (int) total;
						mHandler.sendMessage(msg);
					}
					fos.flush();
					//下载完成
					if(total!=0){
						Message msg = mHandler.obtainMessage();
						msg.what = WHAT_DOWN_SUCCESS;
						msg.obj = file;
						mHandler.sendMessage(msg);
						Log.d("h_bl", "文件下载成功");
					}else{
						Message msg = mHandler.obtainMessage();
						msg.what = WHAT_DOWN_FAILURE;
						msg.obj = new RuntimeException("文件大小为 0");
						mHandler.sendMessage(msg);
						Log.d("h_bl", "文件下载失败");
					}
				} catch (Exception e) {
					isInTask = false;
					Message msg = mHandler.obtainMessage();
					msg.what = WHAT_DOWN_FAILURE;
					msg.obj = e;
					mHandler.sendMessage(msg);
					Log.d("h_bl", "文件下载失败");
				} finally {
					// Runs on every exit path, including the early return, so isInTask ends false
					// and both streams get closed.
					isInTask = false;
					try {
						if (is != null)
							is.close();
					} catch (IOException e) {
					}
					try {
						if (fos != null)
							fos.close();
					} catch (IOException e) {
					}
				}
			}
		});
	}
	/**
	 * Called on the main thread via mHandler, except onDownloadFail for transport failures;
	 * subclasses must implement all three.
	 */
	abstract void onDownloadSuccess(File file);

	abstract void onDownloadProgressChanged(long sum, long total, int pregress);

	abstract void onDownloadFail(Exception e);
}
