/*
 * A reading-screen settings panel that inflates two pages into a ViewPager with a two-dot page
 * indicator. The first page holds the theme buttons, the brightness bar, the font size and the
 * line-spacing choices; the second holds screen timeout, page-turn effect, auto read and three
 * toggles. Clicks and user drags are forwarded to an IReadFontViewListener set through
 * setListener, and the host pushes current state back through the set…Selected and set… methods.
 * All child references are filled in onFinishInflate, so those setters only work after inflation.
 * The nested enums map ids to resources or values and fall back to a default for unknown ids.
 */
package com.solviro.reader.widget;

import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.FontViewPagerAdapter;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.LogUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 阅读页-字体-View
 */
public class ReadFontView extends LinearLayout implements View.OnClickListener, SeekBar.OnSeekBarChangeListener {
    /**
     * Row that receives one ImageView per EnumThemeButton; child index j matches theme id j.
     */
    private LinearLayout readThemeRadioGroup;
    private final String TAG = "ReadFontView";

    public ReadFontView(Context context) {
        super(context);
    }

    public ReadFontView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Fields from the second page, plus the font-size label on the first page; all are null until
     * onFinishInflate runs.
     */
    private TextView
            autoRead, effect2, effect3, effect0, effect1,
            text_fontSize, time3, time2, time1, time0;
    private CheckBox page_volume, read_fullScreen, read_horizScreen, tButton_systemBrightness;
    private SeekBar seekBar;
    /**
     * Receives every click and user brightness change; onClick does nothing while it is null.
     */
    IReadFontViewListener listener;
    /**
     * Only these two timeout images have their drawables swapped, when timeout 0 or timeout 3 is
     * chosen.
     */
    private ImageView timeImg0, timeImg3;
    private ImageView spacing2, spacing3, spacing0, spacing1;
    /**
     * Stored and returned as is; nothing in this class reads it.
     */
    private int readPosition;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // The view pager and indicator come from this view's own inflated layout, so this must run
        // after super.onFinishInflate.
        viewPager = (ViewPager) findViewById(R.id.viewPager_font);
        dotContainer = (LinearLayout) findViewById(R.id.layout_font_indicator_container);
        // Builds one indicator dot per page. dots.size() is 0 only on the first pass, so the first
        // dot starts enabled and the second disabled, matching page 0.
        for (int i = 0; i < 2; i++) {
            ImageView dot = new ImageView(getContext());
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // Horizontal margins are 3dp converted to pixels; the vertical margins of 2 are raw
            // pixels.
            params.setMargins(DensityUtil.dip2px(getContext(), 3), 2, DensityUtil.dip2px(getContext(), 3), 2);
            dot.setLayoutParams(params);
            dot.setEnabled(dots.size() == 0);

            dot.setImageResource(R.drawable.selector_dot_font);
            dots.add(dot);
            dotContainer.addView(dot);
        }


        // Both pages are inflated with no parent, and the adapter then owns them. Their order in
        // childViews decides page index 0 and 1, which the dot indices rely on.
        child_1 = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.read_pop_font_view_1, null);
        child_2 = (ViewGroup) LayoutInflater.from(getContext()).inflate(R.layout.read_pop_font_view_2, null);
        childViews.add(child_1);
        childViews.add(child_2);

        FontViewPagerAdapter adapter = new FontViewPagerAdapter(childViews);
        viewPager.setAdapter(adapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                // Disables every dot and then enables only the one at the selected index, so
                // exactly one dot stays lit. There are two dots and two pages, so index i is
                // always in range.
                for (int j = 0; j < dots.size(); j++) {
                    dots.get(j).setEnabled(false);
                }
                dots.get(i).setEnabled(true);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });


        // The theme row must be looked up before initReadThemeButton, which adds children to it.
        readThemeRadioGroup = (LinearLayout) child_1.findViewById(R.id.read_theme_radio_group);
        initReadThemeButton();

        // This view is the SeekBar listener; onProgressChanged filters out changes that the
        // program makes itself.
        seekBar = (SeekBar) child_1.findViewById(R.id.seekBar_brightness);
        seekBar.setOnSeekBarChangeListener(this);
        child_1.findViewById(R.id.button1).setOnClickListener(this);
        child_1.findViewById(R.id.button2).setOnClickListener(this);

        spacing0 = (ImageView) child_1.findViewById(R.id.font_view_spacing_0);
        spacing0.setOnClickListener(this);
        spacing1 = (ImageView) child_1.findViewById(R.id.font_view_spacing_1);
        spacing1.setOnClickListener(this);
        spacing2 = (ImageView) child_1.findViewById(R.id.font_view_spacing_2);
        spacing2.setOnClickListener(this);
        spacing3 = (ImageView) child_1.findViewById(R.id.font_view_spacing_3);
        spacing3.setOnClickListener(this);

        tButton_systemBrightness = (CheckBox) child_1.findViewById(R.id.toggleButton_system_brightness);
        tButton_systemBrightness.setOnClickListener(this);

        text_fontSize = (TextView) child_1.findViewById(R.id.text_fontSize);

        time0 = (TextView) child_2.findViewById(R.id.font_view_time_0);
        time0.setOnClickListener(this);
        time1 = (TextView) child_2.findViewById(R.id.font_view_time_1);
        time1.setOnClickListener(this);
        time2 = (TextView) child_2.findViewById(R.id.font_view_time_2);
        time2.setOnClickListener(this);
        time3 = (TextView) child_2.findViewById(R.id.font_view_time_3);
        time3.setOnClickListener(this);
        timeImg0 = (ImageView) child_2.findViewById(R.id.img_view_time_0);
        timeImg3 = (ImageView) child_2.findViewById(R.id.img_view_time_3);

        effect0 = (TextView) child_2.findViewById(R.id.font_view_effect_0);
        effect0.setOnClickListener(this);
        effect1 = (TextView) child_2.findViewById(R.id.font_view_effect_1);
        effect1.setOnClickListener(this);
        effect2 = (TextView) child_2.findViewById(R.id.font_view_effect_2);
        effect2.setOnClickListener(this);
        effect3 = (TextView) child_2.findViewById(R.id.font_view_effect_3);
        effect3.setOnClickListener(this);

        autoRead = (TextView) child_2.findViewById(R.id.button_auto_read);
        autoRead.setOnClickListener(this);
        page_volume = (CheckBox) child_2.findViewById(R.id.text_view_volume);
        page_volume.setOnClickListener(this);
        read_fullScreen = (CheckBox) child_2.findViewById(R.id.text_view_fullscreen);
        read_fullScreen.setOnClickListener(this);
        read_horizScreen = (CheckBox) child_2.findViewById(R.id.text_view_horizscreen);
        read_horizScreen.setOnClickListener(this);
    }

    /**
     * Adds one 45dp square button per EnumThemeButton with a 45dp right margin and 1dp padding.
     * Index i selects both the button art and the theme, so buttons 0..6 map to THEME0..THEME6,
     * and THEME_NIGHT (id -1) gets no button.
     */
    private void initReadThemeButton() {
        for (int i = 0; i < EnumThemeButton.values().length; i++) {
            // The theme is captured as final so each click handler reports its own theme, not the
            // last value of the loop.
            final EnumReadTheme theme = EnumReadTheme.getEnum(i);
            EnumThemeButton button = EnumThemeButton.getEnum(i);
            final int padding = DensityUtil.dip2px(getContext(), 1);
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(DensityUtil.dip2px(getContext(), 45), DensityUtil.dip2px(getContext(), 45));
            params.setMargins(0, 0, DensityUtil.dip2px(getContext(), 45), 0);

            ImageView radioButton = new ImageView(getContext());
            radioButton.setBackgroundResource(button.getBgRes());
            radioButton.setImageResource(button.getSrcRes());
            radioButton.setPadding(padding, padding, padding, padding);
            radioButton.setLayoutParams(params);
            radioButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Reads the listener field when the click happens, so a listener set after
                    // inflation is still used.
                    listener.switchTheme(theme);
                }
            });
            readThemeRadioGroup.addView(radioButton);
        }

    }

    /**
     * Turns a click into one listener call, chosen by view id. For the CheckBoxes the checked
     * state is already toggled when the click listener runs, so isChecked() gives the new value.
     */
    @Override
    public void onClick(View v) {
        if (listener != null) {
            switch (v.getId()) {
                case R.id.toggleButton_system_brightness:
                    boolean isChecked = tButton_systemBrightness.isChecked();
                    listener.clickSystem(isChecked);
                    break;
                case R.id.button1:
                    listener.clickFontSub();
                    break;
                case R.id.button2:
                    listener.clickFontAdd();
                    break;
                case R.id.font_view_spacing_1:
                    listener.switchSpacing(EnumReadVerticalSpacing.SPACING1);
                    break;
                case R.id.font_view_spacing_2:
                    listener.switchSpacing(EnumReadVerticalSpacing.SPACING2);
                    break;
                case R.id.font_view_spacing_3:
                    listener.switchSpacing(EnumReadVerticalSpacing.SPACING3);
                    break;
                case R.id.font_view_spacing_0:
                    listener.switchSpacing(EnumReadVerticalSpacing.SPACING0);
                    break;
                case R.id.text_view_volume:
                    boolean padeVolue = page_volume.isChecked();
                    listener.clickPageVolume(padeVolue);
                    break;
                case R.id.text_view_horizscreen:     //横屏
                    boolean horizScreen = read_horizScreen.isChecked();
                    listener.clickReadHorizScreen(horizScreen);
                    break;
                case R.id.text_view_fullscreen:      //全屏
                    boolean fullScreen = read_fullScreen.isChecked();
                    listener.clickReadFullScreen(fullScreen);
                    break;
                case R.id.font_view_effect_0:
                    listener.switchEffect(EnumReadEffect.EFFECT0);
                    break;
                case R.id.font_view_effect_1:
                    listener.switchEffect(EnumReadEffect.EFFECT1);
                    break;
                case R.id.font_view_effect_2:
                    listener.switchEffect(EnumReadEffect.EFFECT2);
                    break;
                case R.id.font_view_effect_3:
                    listener.switchEffect(EnumReadEffect.EFFECT3);
                    break;
                // Timeout 0 and timeout 3 also swap the two timeout images: timeout1 art goes to
                // the chosen end and timeout2 art to the other. Timeouts 1 and 2 leave the images
                // as they are.
                case R.id.font_view_time_0:
                    listener.switchScreenTimeOut(EnumReadScreenTimeOut.TIMEOUT0);
                    timeImg0.setImageResource(R.drawable.read_setting_timeout1);
                    timeImg3.setImageResource(R.drawable.read_setting_timeout2);
                    break;
                case R.id.font_view_time_1:
                    listener.switchScreenTimeOut(EnumReadScreenTimeOut.TIMEOUT1);
                    break;
                case R.id.font_view_time_2:
                    listener.switchScreenTimeOut(EnumReadScreenTimeOut.TIMEOUT2);
                    break;
                case R.id.font_view_time_3:
                    listener.switchScreenTimeOut(EnumReadScreenTimeOut.TIMEOUT3);
                    timeImg0.setImageResource(R.drawable.read_setting_timeout2);
                    timeImg3.setImageResource(R.drawable.read_setting_timeout1);
                    break;
                case R.id.button_auto_read:
                    listener.clickAutoRead();
                    break;
                default:
                    break;
            }
        }
    }


    //----------------------------接口方法----------------------------
    public void setSystem(boolean b) {
        if (tButton_systemBrightness != null) {
            tButton_systemBrightness.setChecked(b);
        } else {
            LogUtil.logd(TAG, "--->错误，tButton_systemBrightness==null");
        }
    }

    /**
     * Shows the number as text. There is no null check, so it must not be called before
     * onFinishInflate.
     */
    public void setFontSize(int fontSize) {
        text_fontSize.setText(String.valueOf(fontSize));
    }

    /**
     * Negative values are clamped to 0 (for example -5 becomes 0). setProgress then fires
     * onProgressChanged with fromUser false, so the listener is not called back with a value it
     * already knows.
     */
    public void setBrightness(int brightness) {
        if (seekBar != null) {
            brightness = brightness < 0 ? 0 : brightness;
            seekBar.setProgress(brightness);
        } else {
            LogUtil.logd(TAG, "--->错误，seekBar==null");
        }
    }

    /**
     * Clamps the progress to at least 0 and forwards it only when the user moved the bar (b true)
     * and a listener is set.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        i = i < 0 ? 0 : i;
        if (b && listener != null) {
            listener.changeLight(i);
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }


    public int getReadPosition() {
        return readPosition;
    }

    /**
     * Only stores the value for getReadPosition.
     */
    public void setReadPosition(int readPosition) {
        this.readPosition = readPosition;
    }

    /**
     * Selects the button whose child index equals the theme id and deselects the others. For
     * THEME_NIGHT, id -1 matches no index, so every button is deselected. The loop uses the
     * EnumThemeButton count, so the row must already hold that many children.
     */
    public void setThemeSelected(EnumReadTheme theme) {
        for (int j = 0; j < EnumThemeButton.values().length; j++) {
            View view = readThemeRadioGroup.getChildAt(j);
            if (j == theme.getId()) {
                view.setSelected(true);
            } else {
                view.setSelected(false);
            }
        }
    }

    /**
     * Does nothing for null. It clears every spacing view that is selected but is not the target,
     * then selects the target, which leaves exactly one selected.
     */
    public void setSpacingSelected(EnumReadVerticalSpacing spacing) {
        if (spacing == null) {
            return;
        }

        if (spacing0.isSelected() && spacing != EnumReadVerticalSpacing.SPACING0) {
            spacing0.setSelected(false);
        }
        if (spacing1.isSelected() && spacing != EnumReadVerticalSpacing.SPACING1) {
            spacing1.setSelected(false);
        }
        if (spacing2.isSelected() && spacing != EnumReadVerticalSpacing.SPACING2) {
            spacing2.setSelected(false);
        }
        if (spacing3.isSelected() && spacing != EnumReadVerticalSpacing.SPACING3) {
            spacing3.setSelected(false);
        }

        switch (spacing) {
            case SPACING0:
                spacing0.setSelected(true);
                break;
            case SPACING1:
                spacing1.setSelected(true);
                break;
            case SPACING2:
                spacing2.setSelected(true);
                break;
            case SPACING3:
                spacing3.setSelected(true);
                break;
            default:
                break;
        }
    }

    public void setScreenTimeOutSelected(EnumReadScreenTimeOut timeOut) {
        if (timeOut == null) {
            return;
        }

        // Unlike the spacing setter, this else-if chain clears at most one view: the first of
        // time0..time3 that is selected and is not the target. If the timeout views start with at
        // most one selected, that one is enough.
        if (time0.isSelected() && timeOut != EnumReadScreenTimeOut.TIMEOUT0) {
            time0.setSelected(false);
        } else if (time1.isSelected() && timeOut != EnumReadScreenTimeOut.TIMEOUT1) {
            time1.setSelected(false);
        } else if (time2.isSelected() && timeOut != EnumReadScreenTimeOut.TIMEOUT2) {
            time2.setSelected(false);
        } else if (time3.isSelected() && timeOut != EnumReadScreenTimeOut.TIMEOUT3) {
            time3.setSelected(false);
        }

        // TIMEOUT0 and TIMEOUT3 set the same image swap as onClick, so state pushed from the host
        // looks the same as state chosen by the user.
        switch (timeOut) {
            case TIMEOUT0:
                time0.setSelected(true);
                timeImg0.setImageResource(R.drawable.read_setting_timeout1);
                timeImg3.setImageResource(R.drawable.read_setting_timeout2);
                break;
            case TIMEOUT1:
                time1.setSelected(true);
                break;
            case TIMEOUT2:
                time2.setSelected(true);
                break;
            case TIMEOUT3:
                time3.setSelected(true);
                timeImg0.setImageResource(R.drawable.read_setting_timeout2);
                timeImg3.setImageResource(R.drawable.read_setting_timeout1);
                break;
            default:
                break;
        }
    }

    /**
     * Does nothing for null. It clears at most one earlier selection (the first selected effect
     * that is not the target) and then selects the target.
     */
    public void setEffectSelected(EnumReadEffect effect) {
        if (effect == null) {
            return;
        }

        // 取消选中前一个选中的控件
        if (effect0.isSelected() && effect != EnumReadEffect.EFFECT0) {
            effect0.setSelected(false);
        } else if (effect1.isSelected() && effect != EnumReadEffect.EFFECT1) {
            effect1.setSelected(false);
        } else if (effect2.isSelected() && effect != EnumReadEffect.EFFECT2) {
            effect2.setSelected(false);
        } else if (effect3.isSelected() && effect != EnumReadEffect.EFFECT3) {
            effect3.setSelected(false);
        }

        switch (effect) {
            case EFFECT0:
                effect0.setSelected(true);
                break;
            case EFFECT1:
                effect1.setSelected(true);
                break;
            case EFFECT2:
                effect2.setSelected(true);
                break;
            case EFFECT3:
                effect3.setSelected(true);
                break;
            default:
                break;
        }
    }

    /**
     * These three setters change the checkbox state without calling the listener, because onClick
     * only runs on a user click. They need onFinishInflate to have run.
     */
    public void setVolumeTurnPage(boolean b) {
        page_volume.setChecked(b);
    }

    public void setFullScreen(boolean b) {
        read_fullScreen.setChecked(b);
    }

    public void setHorizScreen(boolean b) {
        read_horizScreen.setChecked(b);
    }


    /**
     * Accepts null; a null listener turns off all click and drag forwarding.
     */
    public void setListener(IReadFontViewListener listener) {
        this.listener = listener;
    }

    /**
     * Tints both the bar's thumb and its progress drawable with SRC_ATOP, which keeps their
     * shapes. SeekBar.getThumb needs API 16, hence the JELLY_BEAN check.
     */
    public void setChildrenTintColor(int fontColor) {
        if (seekBar != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            seekBar.getThumb().setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP);
            seekBar.getProgressDrawable().setColorFilter(fontColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    public void setTintColor(int menuTintColor) {

    }

    /**
     * Colors the direct children and grandchildren of the given group. Deeper descendants are left
     * alone. ImageViews get a color filter and TextViews, including CheckBoxes, get the text
     * color. Null does nothing.
     */
    public void setViewGroupTintColor(ViewGroup child, int fontColor) {
        if (child != null) {
            for (int i = 0; i < child.getChildCount(); i++) {
                View view = child.getChildAt(i);
                if (view instanceof ImageView) {
                    ((ImageView) view).setColorFilter(fontColor);
                }
                if (view instanceof TextView) {
                    ((TextView) view).setTextColor(fontColor);
                }
                // A child that is a ViewGroup is also walked one more level; a view that is both
                // an ImageView or TextView and a ViewGroup is not possible, so each view gets at
                // most one kind of tint.
                if (view != null && view instanceof ViewGroup) {
                    ViewGroup viewGroup = (ViewGroup) view;
                    for (int j = 0; j < viewGroup.getChildCount(); j++) {
                        View childView = viewGroup.getChildAt(j);
                        if (childView instanceof ImageView) {
                            ((ImageView) childView).setColorFilter(fontColor);
                        }
                        if (childView instanceof TextView) {
                            ((TextView) childView).setTextColor(fontColor);
                        }
                    }
                }


            }
        }
    }


    //----------------------------------------其他-------------------------------------------------
    public enum EnumReadTheme {
        //夜间
        THEME_NIGHT(-1, R.color.read_font_night_color, R.color.read_font_night_bg_color, R.color.read_font_night_toolbar_bg_color, R.color.read_font_night_toolbar_tint_color, R.drawable.shape_read_vote_bg_night, R.color.read_font_night_danmaku_bg_color, 0),
        /**
         * Each constant holds, in order: id, font color, page background color, menu background,
         * menu tint, vote background, danmaku background, and an extra background. In the
         * constants, the last two arguments are color or drawable resource ids.
         */
        THEME0(0, R.color.read_font0_color_new, R.color.read_font0_bg_color_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_tint_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_bg_new, R.color.read_font0_bg_color_new),
        THEME1(1, R.color.read_font1_color_new, R.color.read_font1_bg_color_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_tint_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_bg_new, R.drawable.read_font1_bg),
        THEME2(2, R.color.read_font2_color_new, R.color.read_font2_bg_color_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_tint_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_bg_new, R.drawable.read_font2_bg),
        THEME3(3, R.color.read_font3_color_new, R.color.read_font3_bg_color_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_tint_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_bg_new, R.drawable.read_font3_bg),
        THEME4(4, R.color.read_font4_color_new, R.color.read_font4_bg_color_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_tint_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_bg_new, R.drawable.read_font4_bg),
        THEME5(5, R.color.read_font5_color_new, R.color.read_font5_bg_color_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_tint_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_bg_new, R.drawable.read_font5_bg),
        THEME6(6, R.color.read_font6_color_new, R.color.read_font6_bg_color_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_tint_new, R.color.read_font1_toolbar_bg_new, R.color.read_font1_toolbar_bg_new, R.drawable.read_font6_bg);

        /**
         * Each field is kept exactly as passed; no resource is resolved here, so callers must turn
         * the ids into colors or drawables themselves.
         */
        EnumReadTheme(int id, int fontColor, int fontBgColor, int menuBgColor, int menuTintColor, int voteBgColor, int danmakuBgColor, int newImgBg) {
            this.id = id;
            this.fontColor = fontColor;
            this.fontBgColor = fontBgColor;
            this.menuBgColor = menuBgColor;
            this.menuTintColor = menuTintColor;
            this.voteBgColor = voteBgColor;
            this.danmakuBgColor = danmakuBgColor;
            this.newImgBg = newImgBg;
        }

        private int id;
        private int fontColor;
        private int fontBgColor;
        private int menuBgColor;
        private int menuTintColor;
        private int voteBgColor;
        private int danmakuBgColor;
        private int newImgBg;

        public int getId() {
            return id;
        }

        /**
         * Enum constants are shared singletons, so changing the id here changes what getEnum(id)
         * and setThemeSelected see everywhere in the process.
         */
        public void setId(int id) {
            this.id = id;
        }

        public int getFontColor() {
            return fontColor;
        }

        public int getFontBgColor() {
            return fontBgColor;
        }

        public int getNewImgBg() {
            return newImgBg;
        }

        public int getMenuBgColor() {
            return menuBgColor;
        }

        public int getMenuTintColor() {
            return menuTintColor;
        }

        public int getVoteBgColor() {
            return voteBgColor;
        }

        public int getDanmakuBgColor() {
            return danmakuBgColor;
        }

        /**
         * Linear search by id; any id with no match, for example 7, returns THEME1 rather than
         * null.
         */
        public static EnumReadTheme getEnum(int id) {
            for (EnumReadTheme theme : EnumReadTheme.values()) {
                if (theme.getId() == id) {
                    return theme;
                }
            }
            return EnumReadTheme.THEME1;
        }
    }

    /**
     * 字体页-主题按钮
     */
    public enum EnumThemeButton {
        /**
         * Each button holds its id, a background selector and a foreground image. Ids 0..6 must
         * stay equal to the list order, because initReadThemeButton looks up buttons by loop
         * index.
         */
        BUTTOM0(0, R.drawable.selector_read_theme0, R.drawable.read_font0_bg_s),
        BUTTOM1(1, R.drawable.selector_read_theme1, R.drawable.read_font1_bg_s),
        BUTTOM2(2, R.drawable.selector_read_theme2, R.drawable.read_font2_bg_s),
        BUTTOM3(3, R.drawable.selector_read_theme3, R.drawable.read_font3_bg_s),
        BUTTOM4(4, R.drawable.selector_read_theme4, R.drawable.read_font4_bg_s),
        BUTTOM5(5, R.drawable.selector_read_theme5, R.drawable.read_font5_bg_s),
        BUTTOM6(6, R.drawable.selector_read_theme6, R.drawable.read_font6_bg_s);


        int id;
        int bgRes;
        int srcRes;

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getBgRes() {
            return bgRes;
        }

        public void setBgRes(int bgRes) {
            this.bgRes = bgRes;
        }

        public int getSrcRes() {
            return srcRes;
        }

        public void setSrcRes(int srcRes) {
            this.srcRes = srcRes;
        }

        EnumThemeButton(int id, int bgRes, int srcRes) {
            this.id = id;
            this.bgRes = bgRes;
            this.srcRes = srcRes;
        }

        /**
         * Returns BUTTOM0 for an unknown id, so initReadThemeButton never gets null.
         */
        public static EnumThemeButton getEnum(int id) {
            for (EnumThemeButton button : values()) {
                if (button.getId() == id) {
                    return button;
                }
            }
            return EnumThemeButton.BUTTOM0;
        }
    }

    /**
     * 字体页-行间距
     */
    public enum EnumReadVerticalSpacing {
        /**
         * Each constant pairs an id with a rate; onClick reports these constants directly to the
         * listener.
         */
        SPACING0(0, 10), SPACING1(1, 4), SPACING2(2, 2), SPACING3(3, 1);

        private int id;
        private int rate;

        EnumReadVerticalSpacing(int id, int rate) {
            this.id = id;
            this.rate = rate;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public int getRate() {
            return rate;
        }

        /**
         * Unknown ids fall back to SPACING1, not to the first constant.
         */
        public static EnumReadVerticalSpacing getEnum(int id) {
            for (EnumReadVerticalSpacing spacing : EnumReadVerticalSpacing.values()) {
                if (id == spacing.getId()) {
                    return spacing;
                }
            }
            return EnumReadVerticalSpacing.SPACING1;
        }

    }

    /**
     * 字体页-屏幕超时时间
     */
    public enum EnumReadScreenTimeOut {
        /**
         * Times are in milliseconds where derived: TIMEOUT1 is 5 * 1000 = 5000 and TIMEOUT2 is 10
         * * 1000 = 10000.
         */
        TIMEOUT0(0, 0), TIMEOUT1(1, 5 * 1000), TIMEOUT2(2, 10 * 1000), TIMEOUT3(3, 1);
        private int id;
        private long time;

        EnumReadScreenTimeOut(int id, long time) {
            this.id = id;
            this.time = time;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public long getTime() {
            return time;
        }

        /**
         * Unknown ids fall back to TIMEOUT0.
         */
        public static EnumReadScreenTimeOut getEnum(int id) {
            for (EnumReadScreenTimeOut timeOut : values()) {
                if (timeOut.getId() == id) {
                    return timeOut;
                }
            }
            return EnumReadScreenTimeOut.TIMEOUT0;
        }


    }

    /**
     * 字体页-翻页效果
     */
    public enum EnumReadEffect {
        /**
         * id and ext are equal for every constant.
         */
        EFFECT0(0, 0), EFFECT1(1, 1), EFFECT2(2, 2), EFFECT3(3, 3);
        private int id;
        private int ext;

        EnumReadEffect(int id, int ext) {
            this.id = id;
            this.ext = ext;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        /**
         * Widens the int ext to long on return.
         */
        public long getExt() {
            return ext;
        }

        /**
         * Unknown ids fall back to EFFECT0.
         */
        public static EnumReadEffect getEnum(int id) {
            for (EnumReadEffect effect : values()) {
                if (effect.getId() == id) {
                    return effect;
                }
            }
            return EnumReadEffect.EFFECT0;
        }
    }


    /**
     * Callbacks that the host implements. This view calls every method here except middleSingleTap
     * and getFontSize.
     */
    public interface IReadFontViewListener {
        //点击屏幕中间
        void middleSingleTap();

        //设置亮度
        void changeLight(int progress);

        //跟随系统
        void clickSystem(boolean isChecked);

        //字体变大
        void clickFontAdd();

        //字体变小
        void clickFontSub();

        //点击主题
        void switchTheme(EnumReadTheme theme);

        //点击行间距
        void switchSpacing(EnumReadVerticalSpacing spacing);

        //点击屏幕超时时间
        void switchScreenTimeOut(EnumReadScreenTimeOut timeOut);

        //点击翻页效果
        void switchEffect(EnumReadEffect effect);

        //音量键翻页
        void clickPageVolume(boolean isChecked);

        //横竖屏
        void clickReadHorizScreen(boolean isChecked);

        //全屏
        void clickReadFullScreen(boolean isChecked);

        //自动翻页
        void clickAutoRead();

        //获得当前字体大小
        int getFontSize();
    }

    /**
     * Set up in onFinishInflate; the list fields are created with the object, so they are ready
     * before inflation finishes.
     */
    private ViewPager viewPager;
    private LinearLayout dotContainer;
    private List<View> childViews = new ArrayList<>();
    /**
     * Package-private and shared with the page-change listener, which toggles the enabled state by
     * page index.
     */
    List<ImageView> dots = new ArrayList<>();
    private ViewGroup child_1;
    private ViewGroup child_2;

}
