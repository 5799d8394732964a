/*
 * A full-screen popup for writing either a paragraph comment or a reply. setContent picks the
 * mode, fills the hint and the quoted paragraph, and clears the input. The text watcher keeps a
 * length counter up to date and enables the send button, and the send click checks the text before
 * handing it and the visibility choice to IdeaEditClickListener. The keyboard and the emoticon
 * menu are swapped through one shared Handler: the input area's height is locked, one panel is
 * shown and the other hidden, then the weight is restored after a delay. A global layout listener
 * stores the measured keyboard height in ConfigService, and that height later sizes the emoticon
 * menu to match. A PopWindowListener must be set before showAtLocation or dismiss, since both call
 * it.
 */
package com.solviro.reader.activity.read.paragraphcomment;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.ScreenUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.widget.emoticon.EmoticonMenu;
import com.solviro.reader.widget.emoticon.EmoticonMenuBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Description: 弹出框 添加段落评论；
 */
public class PopupWindowIdeaEdit extends PopupWindow implements TextWatcher, View.OnClickListener {

    /**
     * setContent treats TYPE_REPLY specially by hiding the visibility toggle and using the
     * caller's hint. Any other value, TYPE_COMMENT included, takes the new-comment branch.
     */
    public static final int TYPE_REPLY = 101;
    public static final int TYPE_COMMENT = 102;
    private IdeaEditClickListener ideaEditClickListener;
    View contentView;
    Activity activity;
    /**
     * Bottom edge of the visible window frame from the previous layout pass, starting at 0. A drop
     * from this value to the new bottom is read as the keyboard's height.
     */
    int visibleBottom;

    View inputLayout;
    LinearLayout editLayout;

    ImageView closeButton;
    View allVisibilityLayout;
    TextView allVisibilityText;
    EmoticonMenu emoticonMenu;
    Button sendButton;

    EditText ideaEditText;
    TextView textLengthView;
    ImageView emoticonButton;
    ImageView lockIcon;

    TextView paragraphText;
    View outsideLayout;

    InputMethodManager inputManager;
    /**
     * Holds the last requested keyboard state. It is set at once by showKeyboard and hideKeyboard,
     * before their posted calls run, and show() reads it to restore that state.
     */
    boolean keyboardShown;
    Handler handler;
    private KeyBroadListener keyBroadListener;

    /**
     * Used only when no saved keyboard height above 50px exists.
     */
    private static final int DEFAULT_EMOTICON_MENU_HEIGHT = 260;//默认表情输入框高度 dp
    List<EmoticonGroup> emoticonGroups = new ArrayList<EmoticonGroup>();

    private boolean isPublic;

    //输入框字数限制
    private int inputLimitMin = 1;
    /**
     * Serves as the denominator of the counter and the upper bound for enabling send in
     * afterTextChanged.
     */
    private int inputLimitMax = 500;
    private PopWindowListener showListener;
    /**
     * Whether the comment is public is tracked by comparing the label text against these two
     * strings. The value actually sent as isPublic is the label's selected state, which onClick
     * and setContent keep in step with the text.
     */
    private final String ALL_VISIBILITY="所有人可见";
    private final String UN_ALL_VISIBILITY="仅自己可见";

    public PopupWindowIdeaEdit(Activity activity) {
        super();
        this.activity = activity;
        contentView = View.inflate(activity, R.layout.read_pop_idea_edit_view, null);
        setContentView(contentView);
        setAnimationStyle(R.style.anim_idea_edit_popwindow);
        setWidth(WindowManager.LayoutParams.MATCH_PARENT);
        setHeight(WindowManager.LayoutParams.MATCH_PARENT);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setFocusable(true);

        // ADJUST_RESIZE shrinks the window when the keyboard opens. That shrink moves the visible
        // frame's bottom, which the global layout listener relies on to measure the keyboard.
        setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        initView(contentView);
        inputManager = (InputMethodManager) this.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        handler = new Handler();
        // Must run after initView, because it registers on inputLayout, which initView looks up.
        addKeyboardListener();
        // Clearing the text fires afterTextChanged, so the counter starts at "0/500" and send
        // starts disabled.
        ideaEditText.setText("");

    }

    /**
     * 添加全局键盘布局监听
     */
    private void addKeyboardListener() {
        if (activity != null) {
            View decorView=activity.getWindow().getDecorView();

            if (inputLayout != null) {
                // Runs on every layout pass of the input area, not only when the keyboard changes.
                inputLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect visibleFrame = new Rect();
                        inputLayout.getWindowVisibleDisplayFrame(visibleFrame);

                        int visibleHeight = 0;
                        // Only a rise of the bottom edge counts. For example, a previous bottom of
                        // 1920 and a new bottom of 1100 give 820. When the keyboard closes the
                        // bottom grows, so the height stays 0.
                        if (visibleFrame.bottom < visibleBottom) {
                            visibleHeight = visibleBottom - visibleFrame.bottom;
                        }
                        visibleBottom = visibleFrame.bottom;

                        // Shifts of 100px or less are treated as no keyboard and are not saved. A
                        // larger height is written only when it differs from the stored one.
                        if (visibleHeight <= 100) {
                            System.out.println("--->键盘隐藏");
                            return;
                        } else if (getSavedSoftInputHeight() != visibleHeight) {
                            ConfigService.saveValue("config_soft_input_height", visibleHeight);
                            System.out.println("--->当前键盘高度跟存储高度不一致，重新设置高度，保存");
                        }
                    }
                });
            }
        }
    }


    private void initView(View view) {
        allVisibilityLayout=view.findViewById(R.id.ll_all_visibility);
        editLayout = (LinearLayout) view.findViewById(R.id.ll_edit_layout);
        inputLayout = view.findViewById(R.id.ll_input);
        closeButton = (ImageView) view.findViewById(R.id.iv_close);
        emoticonMenu = (EmoticonMenu) view.findViewById(R.id.emoticon_menu);
        sendButton = (Button) view.findViewById(R.id.button_send);
        ideaEditText = (EditText) view.findViewById(R.id.et_idea_edit);
        textLengthView = (TextView) view.findViewById(R.id.tv_text_length);
        emoticonButton = (ImageView) view.findViewById(R.id.button_emoticon);
        paragraphText = (TextView) view.findViewById(R.id.tv_paragraph);
        emoticonButton.setOnClickListener(this);

        lockIcon = (ImageView) view.findViewById(R.id.iv_lock);
        outsideLayout = view.findViewById(R.id.layout_outside);
        allVisibilityText = (TextView) view.findViewById(R.id.tv_all_visibility);
        // Taps on the visibility row, the send button and the area outside the panel all go to
        // onClick. The emoticon button was registered just above.
        view.findViewById(R.id.ll_all_visibility).setOnClickListener(this);
        view.findViewById(R.id.button_send).setOnClickListener(this);
        view.findViewById(R.id.layout_outside).setOnClickListener(this);

        // Must follow the lookup of emoticonMenu, since initEmoj initialises that menu and
        // attaches its listener.
        initEmoj();
        allVisibilityText.setText(ALL_VISIBILITY);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });
        ideaEditText.addTextChangedListener(this);
        // On touch down, if the emoticon menu is showing, this switches back to the keyboard. It
        // then requests the keyboard and hides the menu 200ms later. Returning false lets the
        // EditText still handle the touch, for example to place the cursor.
        ideaEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:

                        if (emoticonMenu != null && emoticonMenu.getVisibility() == View.VISIBLE) {
                            toggleEmoticonButton();
                        }
                        if (ideaEditText != null) {
                            showKeyboard(0);
                            handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    closeEmoticonMenu();
                                }
                            }, 200);
                        }
                        break;
                    default:
                        break;
                }
                return false;
            }
        });
        // The menu starts hidden so the keyboard is the first input panel.
        if (emoticonMenu != null) {
            emoticonMenu.setVisibility(View.GONE);

        }
    }

    public void setContent(int type, String hintText, String paragraphContentText) {
        // Clearing the text re-runs afterTextChanged, which disables send until new text is typed.
        ideaEditText.setText("");
        if (type == TYPE_REPLY) {
            // In reply mode the visibility toggle is made INVISIBLE rather than GONE, so it keeps
            // its space in the layout.
            allVisibilityLayout.setVisibility(View.INVISIBLE);
            if (ideaEditText != null) {

                ideaEditText.setHint(hintText == null ? "" : hintText);
            }
            if (paragraphText != null&&!TextUtils.isEmpty(paragraphContentText)) {
                // Both branches convert emoticon codes to images with textToEmotion. Text that
                // contains emoji is set with an EDITABLE buffer, anything else with NORMAL.
                if (EnumEmoticon.hasEmoji(paragraphContentText)) {
                    paragraphText.setText(EnumEmoticon.textToEmotion(paragraphContentText, activity), TextView.BufferType.EDITABLE);
                }else{
                    paragraphText.setText(EnumEmoticon.textToEmotion(paragraphContentText, activity), TextView.BufferType.NORMAL);

                }
            }
        } else {
            // Each new comment starts from the public state, whatever was chosen last time.
            lockIcon.setImageResource(R.drawable.icon_lock_open);
            allVisibilityText.setText(ALL_VISIBILITY);
            allVisibilityText.setTextColor(Color.parseColor("#63a6f5"));
            allVisibilityText.setSelected(true);

            allVisibilityLayout.setVisibility(View.VISIBLE);
            if (ideaEditText != null) {
                ideaEditText.setHint("记录一下此刻的想法…");
            }
            if (paragraphText != null&&!TextUtils.isEmpty(paragraphContentText) ) {
                paragraphText.setText(EnumEmoticon.textToEmotion(paragraphContentText, activity), TextView.BufferType.NORMAL);
            }
        }
    }

    /**
     * 初始化表情
     */
    private void initEmoj() {

        // The menu gets a single group, built from emotion group 0 with the smile icon as its tab.
        EmoticonGroup groupEmoji = new EmoticonGroup(R.drawable.smile, EnumEmoticon.getEmotionGroup_0());
        emoticonGroups.add(groupEmoji);
        if (emoticonMenu != null) {
            emoticonMenu.init(emoticonGroups);
        }
        setListener();
    }

    protected void setListener() {
        if (emoticonMenu != null) {
            emoticonMenu.setOnEmoticonMenuListener(new EmoticonMenuBase.EmoticonMenuListener() {
                @Override
                public void onExpressionClicked(EnumEmoticon emoticon) {
                    //展示图文混排
                    CharSequence c = EnumEmoticon.textToEmotion(emoticon.getDesc(), activity);

                    onEmoticonInputEvent(c);
                }

                @Override
                public void onDeleteImageClicked() {
                    onEmoticonDeleteEvent();
                }
            });
        }
    }

    public void onEmoticonInputEvent(CharSequence spannableString) {
        int position = ideaEditText.getSelectionStart();
        // The span is inserted at the selection start. An active selection is not replaced.
        ideaEditText.getText().insert(position, spannableString);
    }

    public void onEmoticonDeleteEvent() {
        if (TextUtils.isEmpty(ideaEditText.getText())) {
            return;
        } else {
            // A synthetic soft-keyboard DEL key is dispatched, so deletion follows the editor's
            // own backspace handling at the cursor. Empty text returns early.
            KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
            ideaEditText.dispatchKeyEvent(event);
        }
    }

    @Override
    public void dismiss() {
        // The listener is told first. The keyboard hide is posted at once, the menu hides at 200ms
        // and the window itself closes at 100ms, which gives the keyboard time to start going
        // away.
        showListener.ideaEditPopWindowShow(inputLayout,false);
        hideKeyboard();
        closeEmoticonMenu();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                PopupWindowIdeaEdit.super.dismiss();
            }
        }, 100);

    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            //切换 私密
            case R.id.ll_all_visibility:
                //不可见
                if (allVisibilityText.getText().toString().equals(ALL_VISIBILITY)) {
                    lockIcon.setImageResource(R.drawable.icon_lock_close);
                    allVisibilityText.setText(UN_ALL_VISIBILITY);
                    allVisibilityText.setTextColor(Color.parseColor("#888888"));
                    allVisibilityText.setSelected(false);

                } else {//所有可见
                    lockIcon.setImageResource(R.drawable.icon_lock_open);
                    allVisibilityText.setText(ALL_VISIBILITY);
                    allVisibilityText.setTextColor(Color.parseColor("#63a6f5"));
                    allVisibilityText.setSelected(true);
                }
                break;
            case R.id.button_emoticon:
                toggleEmoticonButton();
                break;
            //发送评论
            case R.id.button_send:
                // The checks run in order: empty, then digits only, then emoticons only. The first
                // one that fails shows a toast and stops the send.
                String inputString = ideaEditText.getText().toString();
                if (TextUtils.isEmpty(inputString)) {
                    SolviRoToast.showToast("发送内容不能为空");
                    return;
                }if (StringUtil.isJustNum(inputString)) {
                    SolviRoToast.showToast("发送内容不能为纯数字");
                    return;
                }if (StringUtil.isJustEmoji(inputString)) {
                    SolviRoToast.showToast("发送内容不能为纯表情");
                    return;
                }
                ideaEditClickListener.onIdearSendClick(allVisibilityText.isSelected(), ideaEditText.getText().toString());
                // Send stays disabled until the watcher sees text within the limits again.
                sendButton.setEnabled(false);//点击发送之后；设置状态；
                break;
            //隐藏对话框，返回阅读
            case R.id.layout_outside:
                dismiss();
                break;
            default:
                break;
        }
    }

    private void toggleEmoticonButton() {
        // Measured before any change, so it shows whether the keyboard is up right now.
        int softInputHeight = getSupportSoftInputHeight();
        if (emoticonMenu != null) {
            if (emoticonMenu.getVisibility() == View.VISIBLE) {
                // With the menu open, the height is locked, the keyboard is shown, the menu is
                // closed and the height is unlocked later, so the input area does not jump while
                // the panels swap.
                lockContentHeight();
                showKeyboard();
                closeEmoticonMenu();
                unlockContentHeightDelayed();
            } else {
                // The height is locked only when the keyboard is actually up. With no keyboard
                // there is nothing for the resize to undo, so the menu is simply shown.
                if (softInputHeight > 0) {
                    lockContentHeight();
                    showEmoticonMenu(true);
                    hideKeyboard();
                    unlockContentHeightDelayed();
                } else {
                    showEmoticonMenu(true);
                    hideKeyboard();
                }
            }
        }
    }

    final void lockContentHeight() {
        if (inputLayout != null) {
            if (inputLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) inputLayout.getLayoutParams();
                // The area's current pixel height is frozen, and its weight is set to 0 so the
                // LinearLayout stops stretching it while the window resizes for the keyboard.
                params.height = inputLayout.getHeight();
                params.weight = 0.0F;
            } else {
                System.out.println("--->EmoticonInputMenu 根布局不是LinearLayout");
            }
        }
    }

    /**
     * 延迟恢复输入区域的高度
     */
    final void unlockContentHeightDelayed() {
        if (ideaEditText != null && inputLayout != null) {
            // After 500ms the weight is set back to 1, so the area again shares leftover space in
            // the LinearLayout.
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (inputLayout.getLayoutParams() instanceof LinearLayout.LayoutParams) {
                        ((LinearLayout.LayoutParams) inputLayout.getLayoutParams()).weight = 1.0F;
                    } else {
                        System.out.println("--->RealKeyboardMenu 根布局不是LinearLayout");
                    }
                }
            }, 500);
        }
    }

    /**
     * 关闭系统表情控件,表情切换为键盘
     */
    final void closeEmoticonMenu() {
        // The menu is hidden and the button icon reset after 200ms, letting the keyboard start
        // appearing first.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                emoticonMenu.setVisibility(View.GONE);
                emoticonButton.setImageResource(R.drawable.emoticon_btn_normal);

            }
        }, 200);
    }

    /**
     * 显示系统表情菜单
     */
    public void showEmoticonMenu(boolean isEmoticonButton) {
        if (emoticonMenu != null) {
            if (emoticonButton != null) {
                // Posting with a 0ms delay runs this after the current message. The height is set
                // before the menu becomes visible, so it appears at keyboard size.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setEmotionHeight();
                        emoticonMenu.setVisibility(View.VISIBLE);
                        emoticonButton.setImageResource(R.drawable.emoticon_btn_pressed);
                    }
                }, 0);

            }
        }
    }

    /**
     * 设置表情高度
     */
    final void setEmotionHeight() {
        if (emoticonMenu != null) {
            int soft;
            int savedSoftInputHeight = getSavedSoftInputHeight();
            // A stored height above 50px is used. Otherwise the size falls back to 260dp, for
            // example 780px at density 3.
            if (savedSoftInputHeight > 50) {
                soft = savedSoftInputHeight;
            } else {
                soft = DensityUtil.dip2px(activity, DEFAULT_EMOTICON_MENU_HEIGHT);
            }
            System.out.println("-->设置表情键盘高度=" + soft);

            ViewGroup.LayoutParams layoutParams = emoticonMenu.getLayoutParams();
            layoutParams.height = soft;
            emoticonMenu.setLayoutParams(layoutParams);

        }
    }

    /**
     * 获取软键盘的高度，不包含底部虚拟按键
     */
    private int getSupportSoftInputHeight() {
        int softInputHeight = 0;
        if (activity == null) {
            softInputHeight = DensityUtil.dip2px(activity, 100);
        } else {
            Rect r = new Rect();
            inputLayout.getWindowVisibleDisplayFrame(r);

            // Keyboard height is the display height minus the visible bottom. For example, 1920 -
            // 1100 = 820, or 0 when the frame reaches the bottom of the screen.
            softInputHeight = ScreenUtil.getDisplayHeight() - r.bottom;
            if (Build.VERSION.SDK_INT >= 20) {
                if (softInputHeight > 0) {
                    // On API 20 and later the navigation bar height is subtracted from a positive
                    // result, so 820 with a 120px bar gives 700.
                    softInputHeight = softInputHeight - getSoftButtonsBarHeight();
                }
                System.out.println("--->减去虚拟按键，获得键盘高度=" + (softInputHeight) + ",其中底部虚拟按键高度=" + getSoftButtonsBarHeight());
            }
        }
        return softInputHeight;
    }

    /**
     * 存储键盘的高度
     */
    public int getSavedSoftInputHeight() {
        int softInputHeight = ConfigService.getIntValue("config_soft_input_height", 0);
        return softInputHeight;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private int getSoftButtonsBarHeight() {
        int softHeigth = 0;
        if (activity != null) {
            DisplayMetrics metrics = new DisplayMetrics();
            //这个方法获取可能不是真实屏幕的高度
            activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
            // getMetrics returns the usable height, while getRealMetrics returns the full panel
            // height. For example, 2040 - 1920 = 120px of navigation bar, or 0 when there is no
            // bar.
            int usableHeight = metrics.heightPixels;
            //获取当前屏幕的真实高度
            activity.getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
            int realHeight = metrics.heightPixels;
            if (realHeight > usableHeight) {
                softHeigth = realHeight - usableHeight;
            }
        }

        return softHeigth;
    }

    private boolean isSoftInputShown() {
        // True whenever the measured keyboard height is positive.
        return getSupportSoftInputHeight() > 0;
    }

    /**
     * 键盘操作
     */
    public void hideKeyboard() {
        hideKeyboard(0);
    }

    public void hideKeyboard(long delayMillis) {
        // The flag is cleared at once, while the actual hide runs on the handler after the delay.
        keyboardShown = false;
        if (ideaEditText != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputManager.hideSoftInputFromWindow(ideaEditText.getWindowToken(), 0);
                }
            }, delayMillis);

        }
    }

    public void showKeyboard() {
        showKeyboard(0);
    }

    public void showKeyboard(long delayMillis) {
        keyboardShown = true;
        if (ideaEditText != null) {
            // Focus is requested synchronously, so the posted showSoftInput targets a focused
            // EditText.
            ideaEditText.requestFocus();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    inputManager.showSoftInput(ideaEditText, 0);
                }
            }, delayMillis);

        }
    }

    public void setIdeaEditClickListener(IdeaEditClickListener ideaEditClickListener) {
        this.ideaEditClickListener = ideaEditClickListener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        String text = s.toString().trim();

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String text = s.toString().trim();

    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s.toString().trim();
        // The counter uses the trimmed length. For example, "  hi  " shows "2/500".
        textLengthView.setText(text.length() + "/" + inputLimitMax);
        if (StringUtil.strNotNull(text)) {
            //判断输入内容控制按钮状态
            if ((s.length() >= inputLimitMin && s.length() <= inputLimitMax)) {
                if (sendButton != null) {
                    sendButton.setEnabled(true);
                }
            } else {
                if (sendButton != null) {
                    sendButton.setEnabled(false);
                }
            }

        } else {
            // When strNotNull rejects the trimmed text, send is disabled.
            if (sendButton != null) {
                sendButton.setEnabled(false);
            }
        }
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {

        showListener.ideaEditPopWindowShow(inputLayout,true);
        // The keyboard request is posted 100ms ahead, so it runs after super.showAtLocation below
        // has shown the window.
        showKeyboard(100);
        super.showAtLocation(parent, gravity, x, y);

    }

    public void show() {
        // If the keyboard was last requested, the height is locked, the unlock is posted at 500ms
        // and the keyboard at 600ms. Otherwise the keyboard is hidden.
        if (keyboardShown) {
            lockContentHeight();
            showKeyboard(600);
            unlockContentHeightDelayed();
        } else {
            hideKeyboard();
        }
    }


    public interface IdeaEditClickListener {
        /**
         * @param isPublic 是否公开
         * @param ideaText 评论或想法
         */
        public void onIdearSendClick(boolean isPublic, String ideaText);
    }

    public interface KeyBroadListener{
        public void hideKeyBroad(boolean isPublic);
    }

    public interface PopWindowListener{
        /**
         * Called with true from showAtLocation and false from dismiss, always passing inputLayout.
         */
        public void ideaEditPopWindowShow(View view,boolean isShow);
    }


    public void setOnKeyBroadListener(KeyBroadListener keyBroadListener){
        this.keyBroadListener=keyBroadListener;
    }


    public void setWindowShowListener(PopWindowListener listener){
        this.showListener=listener;
    }


}
