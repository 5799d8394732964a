/*
 * A LinearLayout that pairs a comment EditText, a send button and an emoticon toggle with an
 * EmoticonMenu panel, and swaps that panel with the soft keyboard in the same screen space. The
 * constructors inflate the layout and wire a text watcher that enables sending. They also hook a
 * global layout listener on the activity's decor view that records the keyboard height in
 * ConfigService under "config_soft_input_height". init must then run once to fill the panel and
 * route emoticon picks and deletes into the EditText. bindToContent supplies the view whose height
 * is frozen during each swap and released 100 ms later.
 */
package com.solviro.reader.widget.emoticon;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.StringUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * @title：输入控制视图
 * @describe：包含表情布局、图书评论输入行自定义视图
 */
public class EmoticonInputMenu extends LinearLayout implements View.OnClickListener {

	/**
	 * Panel height in dp, used only when neither the live nor the saved keyboard height exceeds 50
	 * px; setEmotionHeight converts it with DensityUtil.dip2px.
	 */
	private static final int DEFAULT_EMOTICON_MENU_HEIGHT = 240;

	private LayoutInflater layoutInflater;
	private Context context;
	/**
	 * Set here only when the constructor context is an Activity, or later by init; while it is
	 * null, keyboard height falls back to a fixed 100 dp and no button-bar height is subtracted.
	 */
	private Activity activity;

	private OnInputMenuListener onInputMenuListener;

	/**
	 * Makes init run only once: groups are loaded and listeners attached on the first call, and
	 * later calls return at once.
	 */
	private boolean inited;

	EmoticonMenu emoticonMenu;
	private LinearLayout inputPanel;
	private ImageView imageView_emoticon;
	private ImageView imageView_header;
	EditText editText;
	Button button_send;

	InputMethodManager inputManager;
	/**
	 * The view frozen by lockContentHeight and released by unlockContentHeightDelayed; while it is
	 * null, both do nothing.
	 */
	View contentView;

	/**
	 * Kept with keyboardListener so the same listener object can be removed on detach and re-added
	 * on attach.
	 */
	private View keyboardDecorView;
	private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

	/**
	 * Inclusive length bounds checked by the text watcher; with the defaults, text of 1 to 2000
	 * characters enables send and 2001 disables it.
	 */
	int inputLimitMin = 1;
	int inputLimitMax = 2000;





	public EmoticonInputMenu(Context context) {
		super(context);
		initView(context);
	}

	public EmoticonInputMenu(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}

	/**
	 * @Title：初始化视图上的UI组件
	 * @param tmpContext
	 */
	private void initView(Context tmpContext) {
		context = tmpContext;

		if (tmpContext instanceof Activity) {
			activity = (Activity) tmpContext;
		}

		layoutInflater = LayoutInflater.from(tmpContext);
		layoutInflater.inflate(R.layout.layout_paragraph_comment_input_emoticon, this);

		imageView_header = (ImageView) this.findViewById(R.id.img_head);

		// initView
		editText = (EditText) this.findViewById(R.id.editText_comment);

		imageView_emoticon = (ImageView) this.findViewById(R.id.button_emoticon);
		button_send = (Button) this.findViewById(R.id.button_send);

		emoticonMenu = (EmoticonMenu) this.findViewById(R.id.emoticon_menu);
		inputPanel = (LinearLayout) this.findViewById(R.id.input_menu);
		inputManager = (InputMethodManager) tmpContext.getSystemService(Context.INPUT_METHOD_SERVICE);

		imageView_emoticon.setOnClickListener(this);
		button_send.setOnClickListener(this);

		// Starts disabled because the field starts empty; only the text watcher turns it on.
		button_send.setEnabled(false);

		// add focus listener
		if (editText != null) {

			// Returning false lets the EditText handle the touch as usual, so the keyboard still
			// opens, while an open panel is closed under a locked content height to avoid a jump.
			editText.setOnTouchListener(new OnTouchListener() {
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					// 点击输入框时，若表情布局已打开则关闭
					if (emoticonMenu != null && emoticonMenu.isShown()) {
						lockContentHeight();
						closeEmoticonMenu();
						unlockContentHeightDelayed();
					}
					return false;
				}
			});

			TextWatcher watcher = new TextWatcher() {
				@Override
				public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				}

				@Override
				public void onTextChanged(CharSequence s, int start, int before, int count) {
				}

				@Override
				public void afterTextChanged(Editable s) {
					// Whitespace-only text disables send, but the length check uses the untrimmed
					// text, so " a " counts as 3 characters.
					if (StringUtil.strNotNull(s.toString().trim())) {
						if (s.length() >= inputLimitMin  && s.length() <= inputLimitMax) {
							if (button_send != null) {
								button_send.setEnabled(true);
							}
						} else {
							if (button_send != null) {
								button_send.setEnabled(false);
							}
						}
					} else {
						if (button_send != null) {
							button_send.setEnabled(false);
						}
					}
				}
			};

			editText.addTextChangedListener(watcher);

		}

		if (emoticonMenu != null) {
			emoticonMenu.setVisibility(View.GONE);
		}

		// Registers only if the constructor context was an Activity; an activity passed later to
		// init does not add this listener.
		addKeyboardListener();
	}

	/**
	 * @Title：监听键盘显示/隐藏状态变化
	 */
	private void addKeyboardListener() {
		if (activity != null) {
			final View decorView = activity.getWindow().getDecorView();
			if (decorView != null) {
				keyboardDecorView = decorView;
				keyboardListener = new ViewTreeObserver.OnGlobalLayoutListener() {
					public void onGlobalLayout() {
						Rect r = new Rect();
						// r will be populated with the coordinates of your
						// view that area still visible.
						decorView.getWindowVisibleDisplayFrame(r);
						// the entire view's height
						int entireViewHeight = decorView.getRootView().getHeight();
						// Root height minus visible bottom is the covered strip: root 1920 and
						// bottom 1100 give 820, and after a 120 px button bar 700 is saved, unless
						// 700 is already the saved value.
						int heightDiff = entireViewHeight - r.bottom;
						if (heightDiff > 100) { // if more than 100 pixels, its probably a keyboard...
							// getSoftButtonsBarHeight uses getRealMetrics, so the bar height is
							// subtracted only on API 20 and above.
							if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
								heightDiff -= getSoftButtonsBarHeight();
							}

							if (heightDiff > 100 && getSavedSoftInputHeight() != heightDiff) {
								ConfigService.saveValue("config_soft_input_height", heightDiff);

								if (editText != null) {
									// Shows the cursor 100 ms after a new keyboard height is
									// recorded.
									EmoticonInputMenu.this.postDelayed(new Runnable() {
										public void run() {
											editText.setCursorVisible(true);
										}
									}, 100);
								}
							}
						}
					}
				};
				decorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
			}
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (keyboardListener != null && keyboardDecorView != null) {
			// Removing first keeps a re-attached view from registering the same listener twice.
			keyboardDecorView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
			keyboardDecorView.getViewTreeObserver().addOnGlobalLayoutListener(keyboardListener);
		}
	}

	@SuppressWarnings("deprecation")
	@Override
	protected void onDetachedFromWindow() {
		if (keyboardListener != null && keyboardDecorView != null) {
			keyboardDecorView.getViewTreeObserver().removeGlobalOnLayoutListener(keyboardListener);
		}
		super.onDetachedFromWindow();
	}

	/**
	 * 初始化组件
	 * 
	 * @param tmpActivity
	 * @param groups
	 */
	public void init(Activity tmpActivity, List<EmoticonGroup> groups) {
		if (inited) {
			return;
		}

		if (tmpActivity != null) {
			activity = tmpActivity;
		}

		// A null list is replaced by a single default group with the smile icon.
		if (groups == null) {
			groups = new ArrayList<EmoticonGroup>();
			groups.add(new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0()));
		}

		if (emoticonMenu != null) {
			emoticonMenu.init(groups);
		}

		// Must run after emoticonMenu.init so the panel exists before its callbacks are set.
		setListener();

		inited = true;
	}

	public void init(Activity tmpActivity) {
		init(tmpActivity, null);
	}

	public void init(List<EmoticonGroup> groups) {
		init(null, groups);
	}

	public void init() {
		init(null, null);
	}

	/**
	 * 设置界面事件
	 */
	protected void setListener() {
		if (emoticonMenu != null) {
			emoticonMenu.setOnEmoticonMenuListener(new OnEmoticonMenuListener() {

				@Override
				public void onEmoticonInput(Emoticon emoticon) {
					onEmoticonInputEvent(emoticon.getValue());
				}

				@Override
				public void onEmoticonDeleteEvent() {
					EmoticonInputMenu.this.onEmoticonDeleteEvent();
				}

			});
		}
	}

	/**
	 * 选择表情文本事件
	 * 
	 * @param charSeq
	 */
	public void onEmoticonInputEvent(CharSequence charSeq) {
		editText.append(charSeq);
	}

	/**
	 * 表情删除文本事件
	 */
	public void onEmoticonDeleteEvent() {
		if (!TextUtils.isEmpty(editText.getText())) {
			// Sends one ACTION_DOWN delete key so the EditText removes text before the cursor just
			// as a keyboard delete would; an empty field is skipped.
			KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
			editText.dispatchKeyEvent(event);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button_send:
			if (onInputMenuListener != null) {
				// Passes the raw, untrimmed text; the field is not cleared here.
				onInputMenuListener.clickSendButton(editText.getText().toString());
			}
			break;
		case R.id.button_emoticon:
			toggleEmoticonButton();
			break;
		}
	}

	/**
	 * 执行发送内容的点击事件
	 */
	public void performSend() {
		// Goes through the button so the enabled state from the text watcher is respected.
		if (button_send != null && button_send.isEnabled()) {
			button_send.performClick();
		}
	}

	/**
	 * 关闭表情菜单
	 */
	final void closeEmoticonMenu() {
		if (emoticonMenu != null && imageView_emoticon != null) {
			emoticonMenu.setVisibility(View.GONE);
			imageView_emoticon.setImageResource(R.drawable.emoticon_btn_normal);
		}
	}

	/**
	 * 显示表情菜单
	 */
	public void showEmoticonMenu(boolean hideKeyboardFirst) {
		// press keyboard emoticon button

		if (emoticonMenu == null || imageView_emoticon == null) {
			return;
		}

		if (hideKeyboardFirst) {
			hideKeyboard();
		}

		// The panel is sized before it is shown so it takes the keyboard's place at the same
		// height.
		setEmotionHeight();
		emoticonMenu.setVisibility(View.VISIBLE);
		imageView_emoticon.setImageResource(R.drawable.emoticon_btn_pressed);
	}

	/**
	 * 表情按钮点击事件
	 */
	private void toggleEmoticonButton() {
		// press keyboard emoticon button
		if (emoticonMenu == null) {
			return;
		}

		// Panel visible means switch to the keyboard; keyboard measured as open means switch to
		// the panel; otherwise the panel simply opens.
		if (emoticonMenu.getVisibility() == VISIBLE) {
			lockContentHeight();// 显示软键盘时，锁定内容高度，防止跳闪。
			closeEmoticonMenu();
			showKeyboard();
			// Weight 1 is restored 100 ms later, after the keyboard has appeared. The delayed task
			// does this only when contentView's params are LinearLayout.LayoutParams.
			unlockContentHeightDelayed();// 软键盘显示后，释放内容高度
		} else if (isSoftInputShown()) {// 同上
			lockContentHeight();
			hideKeyboard();
			showEmoticonMenu(true);
			unlockContentHeightDelayed();
		} else {
			showEmoticonMenu(true);// 两者都没显示，直接显示表情布局
		}
	}

	/**
	 * 隐藏键盘
	 */
	public void hideKeyboard(long delay) {
		if (editText != null) {
			postDelayed(new Runnable() {
				public void run() {
					// The hide request is deferred by the given delay and uses the EditText's
					// window token.
					inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
				}
			}, delay);
		}
	}

	public void hideKeyboard() {
		hideKeyboard(0);
	}

	/**
	 * 显示键盘
	 */
	public void showKeyboard(long delay) {
		if (editText != null) {
			// Focus is taken immediately, and only the showSoftInput request waits for the delay.
			editText.requestFocus();
			postDelayed(new Runnable() {
				public void run() {
					inputManager.showSoftInput(editText, 0);
				}
			}, delay);
		}
	}

	public void showKeyboard() {
		showKeyboard(0);
	}

	/**
	 * 获取输入法高度
	 * 
	 * @return
	 */
	private int getSupportSoftInputHeight() {
		Rect r = new Rect();

		// Without an activity this returns 100 dp, so isSoftInputShown reports true whenever no
		// activity is set.
		int softInputHeight = 0;
		if (activity == null) {
			softInputHeight = DensityUtil.dip2px(context, 100);
		} else {
			/**
			 * decorView是window中的最顶层view，可以从window中获取到decorView，
			 * 然后decorView有个getWindowVisibleDisplayFrame()方法可以获取到程序显示的区域，
			 * 包括标题栏，但不包括状态栏。
			 ***/
			activity.getWindow().getDecorView().getWindowVisibleDisplayFrame(r);

			// Covered height is root height minus the bottom of the visible frame, which is 0 when
			// nothing covers the window.
			softInputHeight = activity.getWindow().getDecorView().getRootView().getHeight() - r.bottom;

			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT_WATCH) {
				// 部分安卓底部虚拟按键影响了高度获取，三星手机注意

				if (softInputHeight > 0) {
					softInputHeight -= getSoftButtonsBarHeight();
				}
				System.out.println("--->减去虚拟按键，获得键盘高度=" + softInputHeight + ",其中底部虚拟按键高度=" + getSoftButtonsBarHeight());
			}

			// Only heights above 50 px are saved, the same threshold setEmotionHeight uses to
			// trust a height.
			if (softInputHeight > 50) {
				ConfigService.saveValue("config_soft_input_height", softInputHeight);
			}
		}

		return softInputHeight;
	}

	public int getSavedSoftInputHeight() {
		// Returns 0 when no height has been saved yet.
		int savedSoftInputHeight = ConfigService.getIntValue("config_soft_input_height", 0);
		return savedSoftInputHeight;
	}

	/**
	 * 获得底部虚拟按键高度值
	 * 
	 * @return
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
	final int getSoftButtonsBarHeight() {
		int softButtonsBarHeight = 0;
		if (activity != null) {
			DisplayMetrics metrics = new DisplayMetrics();
			activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
			int usableHeight = metrics.heightPixels;
			activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
			int realHeight = metrics.heightPixels;
			// Real minus usable display height, such as 2040 - 1920 = 120; 0 when there is no
			// activity or the two heights are equal.
			if (realHeight > usableHeight) {
				softButtonsBarHeight = realHeight - usableHeight;
			}
		}

		return softButtonsBarHeight;
	}

	/**
	 * @Title：判断输入法键盘是否显示
	 * @return
	 */
	private boolean isSoftInputShown() {
		// True for any positive covered height, including one left over after subtracting the
		// button bar.
		return getSupportSoftInputHeight() > 0;
	}

	/**
	 * 当前视图绑定到contentView容器中
	 * 
	 * @param tmpContentView
	 */
	public void bindToContent(View tmpContentView) {
		contentView = tmpContentView;
	}

	/**
	 * @Title：锁定内容高度，防止挤压
	 */
	final void lockContentHeight() {
		if (contentView != null) {
			// Works only for LinearLayout params; any other parent type is just logged.
			if (!(contentView.getLayoutParams() instanceof LinearLayout.LayoutParams)) {
				System.out.println("--->EmoticonInputMenu 根布局不是LinearLayout");
			} else {
				LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
				// Swaps the weight for the view's current pixel height so the content keeps its
				// size while the keyboard and panel change places.
				params.height = contentView.getHeight();
				params.weight = 0;
			}
		}
	}

	/**
	 * @Title：释放内容高度，显示出被挤压的视图
	 */
	final void unlockContentHeightDelayed() {
		// Needs both editText and contentView; the locked pixel height stays in the params, and
		// only the weight is changed.
		if (editText != null && contentView != null) {
			postDelayed(new Runnable() {
				public void run() {
					if (contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
						((LinearLayout.LayoutParams) contentView.getLayoutParams()).weight = 1.0F;
					}
				}
			}, 100L);
		}
	}

	/**
	 * @Title：设置表情布局的高度
	 */
	private void setEmotionHeight() {
		if (emoticonMenu != null) {
			// Chooses a height in three steps: the live keyboard height if above 50 px, else the
			// saved height if above 50 px, else 240 dp; with the keyboard closed (0) and 700
			// saved, the result is 700.
			int height = getSupportSoftInputHeight();
			// 如果小于50px，表示软键盘没开，获取记录的上次键盘高度
			if (height <= 50) {
				height = getSavedSoftInputHeight();
			}
			if (height <= 50) {
				height = DensityUtil.dip2px(getContext(), DEFAULT_EMOTICON_MENU_HEIGHT);
			}
			System.out.println("-->设置表情键盘高度=" + height);
			// Writes the panel's own layout params and then asks its pager to lay out again.
			emoticonMenu.getLayoutParams().height = height;
			emoticonMenu.getPagerView().requestLayout();
		}
	}

	/**
	 * @Title：设置表情布局的高度
	 * @param tmpHeight
	 */
	@SuppressWarnings("unused")
	private void setEmotionHeight(int tmpHeight) {
		if (emoticonMenu != null) {
			int height = tmpHeight;
	
			
			// Heights below 100 px are replaced by the live and then the saved keyboard height; if
			// neither is positive, the no-arg version is posted to run after the next layout pass.
			if (height < 100) {
				// 如果小于100px，获取当前或记录的上次键盘高度
				height = getSupportSoftInputHeight();
				if (height == 0) {
					height = getSavedSoftInputHeight();
				}

				if (height <= 0) {
					emoticonMenu.post(new Runnable() {
						public void run() {
							setEmotionHeight();
						}
					});
					return;
				}
			}

			emoticonMenu.getLayoutParams().height = height;
			emoticonMenu.requestLayout();
			requestLayout();
		}
	}

	/**
	 * @Title：如果表情菜单已经打开，关闭表情菜单
	 * @return
	 */
	public boolean interceptBackPress() {
		boolean isIntercept = false;
		// Returns true only when the panel was showing and has just been closed, so the caller can
		// consume the back press.
		if (emoticonMenu != null && emoticonMenu.isShown()) {
			closeEmoticonMenu();
			isIntercept = true;
		}

		return isIntercept;
	}

	/**
	 * 设置EditText提示
	 * 
	 * @param hint
	 */
	public void setHint(CharSequence hint) {
		if (editText != null) {
			editText.setHint(hint);
		}
	}

	public void setHint(int hintId) {
		if (editText != null) {
			editText.setHint(this.getContext().getString(hintId));
		}
	}

	/**
	 * 设置内容
	 * 
	 * @param text
	 */
	public void setText(String text) {
		if (editText != null) {
			editText.setText(text);
		}
	}

	public void setText(int textId) {
		if (editText != null) {
			editText.setText(getResources().getString(textId));
		}
	}

	/**
	 * 清空文本
	 */
	public void clearText() {
		if (editText != null) {
			editText.setText(null);
		}
	}

	public String getEditTextString() {
		// Returns an empty string instead of null when no EditText was found.
		return editText != null ? editText.getText().toString() : "";
	}

	public CharSequence getEditTextCharSeq() {
		return editText != null ? editText.getText() : "";
	}

	// ------- some get or set functions----------------------------------------

	/**
	 * @Title：获取焦点
	 */
	public void requestFocusEditText() {
		// Focuses the field and closes the panel, but does not open the keyboard.
		if (editText != null) {
			editText.requestFocus();
		}
		closeEmoticonMenu();
	}

	public ImageView getImageView_emoticon() {
		return imageView_emoticon;
	}

	public ImageView getEmoticonButton() {
		return imageView_emoticon;
	}

	public ImageView getHeaderView() {
		return imageView_header;
	}

	public EditText getEditText() {
		return editText;
	}

	public boolean isInited() {
		return inited;
	}

	public EmoticonMenu getEmoticonMenu() {
		return emoticonMenu;
	}

	/**
	 * 设置编辑框的最小限制
	 */
	public void setMinInputLimit(int limit) {
		this.inputLimitMin = limit;
	}

	/**
	 * 设置编辑框的最大限制
	 */
	public void setMaxInputLimit(int limit) {
		this.inputLimitMax = limit;
	}

	/**
	 * @describe：设置输入框
	 */
	public void setOnInputMenuListener(OnInputMenuListener onInputMenuListener) {
		this.onInputMenuListener = onInputMenuListener;
	}

	/**
	 * @describe：自定义输入事件
	 */
	public interface OnInputMenuListener {
		/**
		 * Receives the field's full untrimmed text each time send is clicked while enabled.
		 */
		public void clickSendButton(String content);
	}

	
}
