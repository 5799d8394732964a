package com.solviro.reader.widget.emoticon;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.solviro.reader.R;
import com.solviro.reader.model.domain.EmoticonGroup;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.util.DensityUtil;

import java.util.List;

/**
 * @title：弹幕输入控制视图
 * @describe：表情按钮、发送按钮和表情面板，编辑框由页面自己提供（init 时传入）
 */
public class EmoticonInputMenuForDanmaku extends LinearLayout implements View.OnClickListener {

    /**
     * In dp; used while no keyboard height above 50 px has been saved.
     */
    private static final int DEFAULT_EMOTICON_MENU_HEIGHT = 240;

    private OnInputMenuListener onInputMenuListener;

    EmoticonMenu emoticonMenu;
    private ImageView imageView_emoticon;
    Button button_send;
    EditText editText;
    View contentView;

    InputMethodManager inputManager;

    public EmoticonInputMenuForDanmaku(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        setOrientation(VERTICAL);
        LayoutInflater.from(context).inflate(R.layout.layout_emoticon_input_menu_danmaku, this);
        imageView_emoticon = (ImageView) findViewById(R.id.button_emoticon);
        button_send = (Button) findViewById(R.id.button_send);
        emoticonMenu = (EmoticonMenu) findViewById(R.id.emoticon_menu);
        inputManager = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);

        imageView_emoticon.setOnClickListener(this);
        button_send.setOnClickListener(this);
        emoticonMenu.setVisibility(View.GONE);
    }

    /**
     * 初始化：绑定页面的编辑框和表情分组
     */
    public void init(EditText tmpEditText, List<EmoticonGroup> groups) {
        editText = tmpEditText;
        editText.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // 点击输入框时，若表情布局已打开则关闭
                if (emoticonMenu.isShown()) {
                    lockContentHeight();
                    closeEmoticonMenu();
                    unlockContentHeightDelayed();
                }
                return false;
            }
        });

        emoticonMenu.init(groups);
        emoticonMenu.setOnEmoticonMenuListener(new OnEmoticonMenuListener() {
            @Override
            public void onEmoticonInput(Emoticon emoticon) {
                editText.append(emoticon.getValue());
            }

            @Override
            public void onEmoticonDeleteEvent() {
                if (!TextUtils.isEmpty(editText.getText())) {
                    KeyEvent event = new KeyEvent(0, 0, 0, KeyEvent.KEYCODE_DEL, 0, 0, 0, 0, KeyEvent.FLAG_SOFT_KEYBOARD | KeyEvent.FLAG_KEEP_TOUCH_MODE);
                    editText.dispatchKeyEvent(event);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_send:
                if (onInputMenuListener != null && editText != null) {
                    onInputMenuListener.clickSendButton(editText.getText().toString());
                }
                break;
            case R.id.button_emoticon:
                toggleEmoticonButton();
                break;
        }
    }

    /**
     * 表情按钮：表情面板和键盘互相切换
     */
    private void toggleEmoticonButton() {
        if (editText == null) {
            return;
        }
        lockContentHeight();
        if (emoticonMenu.getVisibility() == VISIBLE) {
            closeEmoticonMenu();
            editText.requestFocus();
            inputManager.showSoftInput(editText, 0);
        } else {
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
            int height = ConfigService.getIntValue("config_soft_input_height", 0);
            if (height <= 50) {
                height = DensityUtil.dip2px(getContext(), DEFAULT_EMOTICON_MENU_HEIGHT);
            }
            emoticonMenu.getLayoutParams().height = height;
            emoticonMenu.setVisibility(View.VISIBLE);
            imageView_emoticon.setImageResource(R.drawable.emoticon_btn_pressed);
        }
        unlockContentHeightDelayed();
    }

    final void closeEmoticonMenu() {
        emoticonMenu.setVisibility(View.GONE);
        imageView_emoticon.setImageResource(R.drawable.emoticon_btn_normal);
    }

    /**
     * 当前视图绑定到contentView容器中
     */
    public void bindToContent(View tmpContentView) {
        contentView = tmpContentView;
    }

    /**
     * @Title：锁定内容高度，防止键盘和表情面板切换时跳闪（仅 LinearLayout 中的内容）
     */
    final void lockContentHeight() {
        if (contentView != null && contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentView.getLayoutParams();
            params.height = contentView.getHeight();
            params.weight = 0;
        }
    }

    final void unlockContentHeightDelayed() {
        if (contentView != null && contentView.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            postDelayed(new Runnable() {
                public void run() {
                    ((LinearLayout.LayoutParams) contentView.getLayoutParams()).weight = 1.0F;
                }
            }, 100L);
        }
    }

    public void setOnInputMenuListener(OnInputMenuListener onInputMenuListener) {
        this.onInputMenuListener = onInputMenuListener;
    }

    /**
     * @describe：自定义输入事件
     */
    public interface OnInputMenuListener {
        public void clickSendButton(String content);
    }
}
