package com.solviro.reader.common.thread;

import android.os.Handler;

import java.util.Map;

/**
 * The StringSyncThread of the sign-in and password screens. The cookie the server sets on sign-in
 * is kept by the client's cookie interceptor before the reply reaches the handler.
 */
public class LoginSyncThread extends StringSyncThread {

	public LoginSyncThread(Handler handler, String relUrl) {
		super(handler, relUrl);
	}

	public LoginSyncThread(Handler handler, String relUrl, int what) {
		super(handler, relUrl, what);
	}

	public LoginSyncThread(Handler handler, String relUrl, Map<String, Object> params) {
		super(handler, relUrl, params);
	}

	public LoginSyncThread(Handler handler, String relUrl, int what, Map<String, Object> params) {
		super(handler, relUrl, what, params);
	}
}
