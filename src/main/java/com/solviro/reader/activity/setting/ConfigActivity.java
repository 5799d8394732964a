/*
 * Builds the settings screen: a list of seven rows (two saved switches, cache clearing, update
 * check, recommended apps, store rating and about) plus three account buttons whose visibility
 * follows the login state. Row clicks are sorted first by row type and then by position, so the
 * position checks in onListItemClick depend on the order the rows are added in onCreate. The
 * update check passes handler and WHAT_VERSION_NEW to a StringSyncThread. handleMessage parses the
 * JSON reply, stores apkUrl and offers an update dialog, whose confirmation leads to downloadAPK.
 * Each of the three account buttons leaves this screen for UserLoginActivity and finishes it.
 */
package com.solviro.reader.activity.setting;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.api.Baidu;
import com.solviro.reader.R;
import com.solviro.reader.activity.common.BaseListActivity;
import com.solviro.reader.activity.common.SampleAdapter;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumChannelType;
import com.solviro.reader.dic.EnumServiceType;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.APKDownloadManager;
import com.solviro.reader.util.AccessTokenKeeper;
import com.solviro.reader.util.ChannelUtil;
import com.solviro.reader.util.FileUtil;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.widget.switchbutton.SwitchButton;
import com.nostra13.universalimageloader.core.ImageLoader;

import org.json.JSONObject;

public class ConfigActivity extends BaseListActivity implements
		View.OnClickListener {

	/**
	 * Holds the rows in a fixed order: 0 notify switch, 1 image switch, 2 clear cache, 3 check
	 * update, 4 recommend, 5 rating, 6 about. onListItemClick relies on these indices.
	 */
	private SampleAdapter adapter;
	/**
	 * Rebuilt each time handleMessage receives a reply announcing a newer version.
	 */
	private AlertDialog.Builder updateBuilder;

	private Button logoutBtn;
	private Button loginBtn;
	private Button otherLoginBtn;

	protected void onCreate(Bundle savedInstanceState) {
		// Window features must be requested before any content is added, so this runs ahead of
		// super.onCreate and setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		super.onCreate(savedInstanceState);

		// From API 19 the status bar is made translucent, and setToolBarHeight, using the same
		// threshold, moves the toolbar content below it.
		if (Build.VERSION.SDK_INT >= 19) {
			Window window = getWindow();
			window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}

		setContentView(R.layout.activity_config);

		// 设置View
		setToobatTitle("设置");

		setToolBarHeight();

		setupGoback();
		logoutBtn = (Button) findViewById(R.id.setting_button);
		logoutBtn.setOnClickListener(this);
		loginBtn = (Button) findViewById(R.id.login);
		loginBtn.setOnClickListener(this);
		otherLoginBtn = (Button) findViewById(R.id.login_other_channel);
		otherLoginBtn.setOnClickListener(this);

		// The buttons must be looked up first, since refreshButtonStatus only changes their
		// visibility.
		refreshButtonStatus();

		adapter = new SampleAdapter(ConfigActivity.this);

		/**
		 * 用户是否接收系统推送功能状态获取
		 */
		boolean acceptNotify = ConfigService.getBooleanValue(
				"config_accept_notify", true);

		// The key given here is the one onListItemClick saves under when the switch flips, so it
		// must match the key read just above; both switches default to true when nothing has been
		// stored.
		adapter.add(new SampleAdapter.SampleItem(getString(R.string.user_info_notify),
				acceptNotify, "config_accept_notify", SampleAdapter.EnumSampleItemType.CHECKED));

		/**
		 * 是否显示图片
		 */
		boolean showPic = ConfigService.getBooleanValue(
				"config_show_image", true);

		adapter.add(new SampleAdapter.SampleItem(getString(R.string.show_image), showPic,
				"config_show_image", SampleAdapter.EnumSampleItemType.CHECKED));

		/**
		 * 清除缓存
		 */
		adapter.add(new SampleAdapter.SampleItem(getString(R.string.clear_cache), false, FileUtil.getCacheSize(),SampleAdapter.EnumSampleItemType.NORMAL));

		/**
		 * 检测升级
		 */
		adapter.add(new SampleAdapter.SampleItem(getString(R.string.check_update), true,SampleAdapter.EnumSampleItemType.NORMAL));

		/**
		 * 推荐
		 */
		adapter.add(new SampleAdapter.SampleItem(getString(R.string.action_recommend), false,SampleAdapter.EnumSampleItemType.NORMAL));
		
		/**
		 * 赏个好评
		 */
		boolean isFirstConfig =  ConfigService.getBooleanValue("config_first_start_config",true);
		// The stored flag is true until the rating row is clicked once; that click saves false, so
		// later onCreate calls build the row with false.
		adapter.add(new SampleAdapter.SampleItem("赏个好评", false,isFirstConfig,SampleAdapter.EnumSampleItemType.NORMAL));

		/**
		 *关于
		 */
		adapter.add(new SampleAdapter.SampleItem(getString(R.string.setting_aboue), false,SampleAdapter.EnumSampleItemType.NORMAL));

		// An empty footer view is appended after the seven rows; it is not an adapter item.
		this.getListView().addFooterView(new View(this));
		setListAdapter(adapter);

	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// Coming back from another activity, such as the login screen, may have changed the login
		// state, so the buttons are evaluated again.
		refreshButtonStatus();
	}

	/*--------------------------- 根据不同用户登录选夯button是否可见 -----------------------------------*/
	private void refreshButtonStatus() {
		// Exactly one button ends up visible: logged-in regular users see logout, logged-in
		// visitors see the other-channel login, and anyone not logged in sees login.
		ReaderApplication app = ReaderApplication.getInstance();
		if (app.userIsLogin()) {
			if (app.isVisitor()) {
				otherLoginBtn.setVisibility(View.VISIBLE);
				logoutBtn.setVisibility(View.GONE);
				loginBtn.setVisibility(View.GONE);
			} else {
				logoutBtn.setVisibility(View.VISIBLE);
				otherLoginBtn.setVisibility(View.GONE);
				loginBtn.setVisibility(View.GONE);
			}
		} else {
			loginBtn.setVisibility(View.VISIBLE);
			logoutBtn.setVisibility(View.GONE);
			otherLoginBtn.setVisibility(View.GONE);
		}
	}
	/*----------------- 登出 ----------------*/
	private void logout() {
		// 退出登录
		ReaderApplication.getInstance().logout();
		// 退出百度账号
		Baidu baidu = new Baidu("YOUR_BAIDU_API_KEY",
				getApplicationContext());
		// The Baidu client is initialised here only so its access token can be cleared; the copy
		// held by AccessTokenKeeper is cleared as well.
		baidu.init(getApplicationContext());
		baidu.clearAccessToken();
		AccessTokenKeeper.clear(getApplicationContext());
		Intent intent = new Intent();
		intent.setClass(ConfigActivity.this, UserLoginActivity.class);
		startActivity(intent);
		// Finishing removes settings from the back stack, so Back on the login screen does not
		// return here.
		finish();
	}

	private ProgressDialog downloadProgressDialog;// 下载进度条

	@Override
	public void onDestroy() {
		super.onDestroy();
		// A dialog still showing when the activity is destroyed would leak its window. The check
		// dialog can still be up if the version reply has not arrived.
		if (checkVersionProgressDialog != null && checkVersionProgressDialog.isShowing()) {
			checkVersionProgressDialog.dismiss();
		}
	}

	/**
	 * Without fitting system windows, the toolbar gets top padding equal to the status bar height
	 * and a height of both added. For example, a 50 px status bar and a 112 px toolbar dimension
	 * give 50 px padding and a 162 px toolbar.
	 */
	private void setToolBarHeight() {
		if (Build.VERSION.SDK_INT >= 19) {
			LinearLayout rootLayout = (LinearLayout) findViewById(R.id.root);
			View toolBar = rootLayout.findViewById(R.id.toolbar);
			rootLayout.setFitsSystemWindows(false);

			int statusBarHeight = ReaderApplication.getInstance()
					.getStatusBarHeight();
			toolBar.setPadding(0, statusBarHeight, 0, 0);
			int defaultHeight = (int) getResources().getDimension(
					R.dimen.toolbar_height);// 默认toolbar高度
			toolBar.setLayoutParams(new LinearLayout.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT, statusBarHeight + defaultHeight));
		}
	}

	@Override
	protected void onListItemClick(ListView l, View v, final int position, long id) {

		SampleAdapter.SampleItem item = adapter.getItem(position);

		// Switch rows are handled by type alone; normal rows then branch on position, which must
		// match the add order in onCreate.
		switch (item.type) {
		case CHECKED:
			// The new state is the inverse of the item's state. It is written to the item, to the
			// row's SwitchButton and to the config store under item.name, so all three agree.
			boolean checked = item.checked ? false : true;
			((SampleAdapter.SampleItem) adapter.getItem(position)).checked = checked;
			SwitchButton toggleButton = (SwitchButton)v.findViewById(R.id.toggle_button);
			toggleButton.setChecked(checked);

			ConfigService.saveValue(item.name, checked);
			break;
		case NORMAL:
			if (position == 2) {
				// 清除缓存

                final ProgressDialog dialog = ProgressDialog.show(this,getString(R.string.dialog_title), getString(R.string.clear_cache_doing),false);
                // Posting the work to handler lets this click return and the dialog be drawn
                // before the clearing runs.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        ImageLoader.getInstance().clearDiskCache();
                        // Three caches are cleared in turn: the ImageLoader disk cache, the files
                        // under the Picasso cache directory and the StringHelper cache. A RESTART
                        // broadcast follows.
                        FileUtil.deleteFileUnderDir(ReaderApplication.getInstance().getPicassoCacheDir());
                        StringHelper.deleteCache();

                        ReaderApplication.getInstance().sendRestartCheckTaskBroadCast(EnumServiceType.RESTART);

                        Toast.makeText(ReaderApplication.getContext(), R.string.clear_cache_success, Toast.LENGTH_SHORT).show();
                        // After the dialog closes, the row's text_view_1 is set to a new
                        // FileUtil.getCacheSize reading taken after clearing.
                        dialog.dismiss();

                        ((TextView)getListView().getChildAt(position).findViewById(R.id.text_view_1)).setText(FileUtil.getCacheSize());
                    }
                });
			} else if (position == 3) {
				// 检测升级
				if (ReaderApplication.getInstance().isNetworkConnected()) {
					// With no connection only a toast is shown. Otherwise this dialog stays up
					// until handleMessage dismisses it.
					checkVersionProgressDialog = ProgressDialog.show(
							ConfigActivity.this,
							getString(R.string.dialog_title),
							getString(R.string.check_update_doing));

					// The handler and WHAT_VERSION_NEW are passed so that handleMessage can tell
					// this reply apart.
					versioncheck = new StringSyncThread(handler, "/version",
							WHAT_VERSION_NEW);
					versioncheck.execute();
				} else {
					Toast.makeText(ReaderApplication.getContext(),
							R.string.network_fail, Toast.LENGTH_SHORT).show();
				}
			} else if (position == 4) {
				
				// The 360 channel opens AppActivity; every other channel opens AppWallActivity.
				if (ChannelUtil.getCurrentChannel(this) == EnumChannelType.CHANNEL_360) {
					startActivity(new Intent(getApplicationContext(),
							AppActivity.class));
				} else {
					startActivity(new Intent(getApplicationContext(),
							AppWallActivity.class));
				}
				
			} else if (position == 5) {

				// The marker is hidden at once and the flag is stored as false, so the next
				// onCreate builds the rating row with isFirstConfig false.
				v.findViewById(R.id.config_dote).setVisibility(View.INVISIBLE);
				ConfigService.saveValue("config_first_start_config", false);
				// The market: URI asks an installed store app for this package's page. If no app
				// handles it, startActivity throws, and the catch shows a toast instead of
				// crashing.
				String url = "market://details?id="+getPackageName();
				Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try{
                    startActivity(intent);
                }
                catch (Exception e){
                	e.printStackTrace();
                    Toast.makeText(this, "亲还没有安装应用商店哦", Toast.LENGTH_SHORT).show();
                }

			}

			// This check sits outside the if/else chain, but positions 2 to 5 are never 6, so only
			// the about row reaches it.
			if (position == 6)
				startActivity(new Intent(ConfigActivity.this, AboutActivity.class));
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.setting_button:
			logout();
			break;
		// A visitor switching channel only opens the login screen. The plain login button at the
		// next case also calls logout(true) before finishing.
		case R.id.login_other_channel:
			startActivity(new Intent(ConfigActivity.this,
					UserLoginActivity.class));
			finish();
			break;
		case R.id.login:
			Intent intent = new Intent(ConfigActivity.this,
					UserLoginActivity.class);
			startActivity(intent);
			ReaderApplication.getInstance().logout(true);
			finish();
			break;
		}
	}

	// 检测新版本
	private StringSyncThread versioncheck;
	private ProgressDialog checkVersionProgressDialog; // 检查版本进度条
	/**
	 * Set from the latest newer-version reply in handleMessage and read by downloadAPK.
	 */
	private String apkUrl;
	/**
	 * Message code of the version reply; any other code falls to the default branch of
	 * handleMessage.
	 */
	private static final int WHAT_VERSION_NEW = 1;// 有新版本
	private Handler mHandler;
	/**
	 * Kept so that a second download request can see a running task through isInTask instead of
	 * starting another.
	 */
	private APKDownloadManager apkDownloadManager;

	@Override
	public boolean handleMessage(Message msg) {

		// msg.obj is read as a string for every message. The default branch also shows it as text.
		String result = (String) msg.obj;
		LogUtil.logd("handleMessage", result);
		JSONObject json = JsonUtil.getJSONObject(result);

		switch (msg.what) {
		case WHAT_VERSION_NEW:
			// The progress dialog is closed whatever the reply. If result is false, nothing else
			// is shown.
			if (checkVersionProgressDialog != null) {
				checkVersionProgressDialog.dismiss();
			}
			if (JsonUtil.getBoolean(json, "result")) {
				int versionCode = JsonUtil.getInt(json, "versionCode");
				// Only a strictly higher server versionCode offers an update. Installed 12 with
				// server 13 shows the dialog, while 13 with 13 shows the already-latest toast.
				if (ReaderApplication.getInstance().getVersionCode() < versionCode) {

					String newFeaturesString = JsonUtil.getString(json,
							"message");
					apkUrl = JsonUtil.getString(json, "apkUrl");
					updateBuilder = new AlertDialog.Builder(ConfigActivity.this);
					updateBuilder.setPositiveButton("立即更新",
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// On Wi-Fi the download starts at once. On mobile data a
									// second dialog asks first. With neither connection the click
									// does nothing.
									if (ReaderApplication.getInstance()
											.isWifiConnected()) {
										downloadAPK();
									} else if (ReaderApplication.getInstance()
											.isMobileConnected()) {
										AlertDialog.Builder selectDowanloadBuilder = new AlertDialog.Builder(
												ConfigActivity.this);
										selectDowanloadBuilder.setPositiveButton(
												R.string.ok,
												new DialogInterface.OnClickListener() {
													@Override
													public void onClick(
															DialogInterface dialog,
															int which) {
														downloadAPK();
													}
												});
										selectDowanloadBuilder
												.setNegativeButton(
														R.string.cancel, null);
										selectDowanloadBuilder
												.setTitle("温馨提示");
										selectDowanloadBuilder
												.setMessage("您正在使用移动网络，确定现在更新吗？");
										selectDowanloadBuilder.show();
									}
								}
							});
					updateBuilder.setNegativeButton(R.string.cancel, null);
					updateBuilder.setTitle(getString(R.string.find_new_version));
					StringBuffer sb = new StringBuffer();

					// The release notes are split on the full-width semicolon, and each part is
					// followed by a newline, so A；B becomes A and B on separate lines.
					String[] split = newFeaturesString.split("；");
					for (int i = 0; i < split.length; i++) {
						sb.append(split[i]);
						if (i < split.length) {
							sb.append("\n");
						}
					}

					updateBuilder.setMessage(sb.toString());
					updateBuilder.show();
				} else {
					Toast.makeText(ReaderApplication.getContext(), "已经是最新版本",
							Toast.LENGTH_SHORT).show();
				}
			}

			break;

		default:
			// For other codes, arg1 is the index of a visible list child whose text_view_1
			// receives msg.obj.
			int index = msg.arg1;
			TextView textView = (TextView) getListView().getChildAt(index).findViewById(R.id.text_view_1);
			textView.setText((String)msg.obj);
			break;
		}
		// Returning true marks every message as handled.
		return true;
	}

	/** 下载程序更新包，在后台下载并实现提示进度 */
	final void downloadAPK() {
		String path = ReaderApplication.getInstance().getUserSdCardPath();

		// A new APKDownloadManager is created only when none exists or the last one has no task
		// running; while a task runs, a toast is shown instead.
		if (apkDownloadManager != null && apkDownloadManager.isInTask) {
			Toast.makeText(ReaderApplication.getContext(), "下载任务正在后台进行中",
					Toast.LENGTH_SHORT).show();
		} else {
			// The package is saved under the user SD card path taken from ReaderApplication, from
			// the apkUrl of the last update reply.
			apkDownloadManager = new APKDownloadManager(ConfigActivity.this,
					apkUrl, path);
			apkDownloadManager.download();
		}
	}
}
