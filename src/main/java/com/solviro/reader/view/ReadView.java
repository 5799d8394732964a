/*
 * Hosts the reading pager and owns all of the reader screen's popup menus: top action bar, font,
 * footer, more, auto-read, TTS, danmaku, paragraph idea float and finish-sale windows.
 * onFinishInflate inflates each popup once and takes the fragment from the hosting activity as
 * their shared listener. The many setters only forward values to those popup views, so they need
 * onFinishInflate to have run first. onTouchEvent routes touches: a tap closes open popups, and a
 * short tap is matched against regions of the current page. A long press selects a paragraph.
 * Other gestures reach the base pager only when the fragment allows paging.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.activity.read.BaseReadFragmentSuper;
import com.solviro.reader.activity.read.EnumTTSVoice;
import com.solviro.reader.activity.read.FontPopupWindow;
import com.solviro.reader.activity.read.LocalReadActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.read.paragraphcomment.IdeaView;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.page.Page;
import com.solviro.reader.widget.ReadFontView;
import com.solviro.reader.widget.ReadFooterView;
import com.solviro.reader.widget.ReadPageView;
import com.solviro.reader.widget.ReadSendDanmakuView;
import com.solviro.reader.widget.ReadTopView;
import com.solviro.reader.widget.read.ReadMoreView;
import com.solviro.widget.pager.ReadViewPager;

import java.util.List;

import org.json.JSONObject;

public class ReadView extends com.solviro.widget.pager.ReadView {
    private View frontView; // 位于上层的view
    private View backView; // 位于下层的view
    /**
     * Filled after the first layout by the post in onFinishInflate, from the height of the pager's
     * child view 0; it stays 0 until then and is the upper bound in setFrontViewHeight.
     */
    int originHeight; // 正常页面的高度

    private BookFinishSaleView finishSaleView;

    /**
     * Only openAutoReadMode and closeAutoReadMode change this flag.
     */
    private boolean isAutoRead;
    private boolean isHandDown;
    private BaseReadFragmentSuper readFragment;
    ReadViewPager viewPager;
    ReadFontView fontView;
    ReadFooterView popFooterView;
    /**
     * Captured on ACTION_DOWN, so onLongPress hit-tests against the page that was showing when the
     * finger went down, not one fetched later.
     */
    Page currentpage;

    public PopupWindow getFinishSaleWindow() {
        return finishSaleWindow;
    }

    private PopupWindow finishSaleWindow;

    public PopupWindow getPopActionBar() {
        return popActionBar;
    }

    public FontPopupWindow getPopFontWindow() {
        return popFontWindow;
    }

    public ReadViewPager getReadViewPager() {
        return viewPager;
    }

    public void showLogoText(boolean isCurrentView) {
        getReadPageView(isCurrentView).showLogoText();
    }

    public void hideLogoText(boolean isCurrentView) {
        getReadPageView(isCurrentView).hideLogoText();
    }

    /**
     * Every pager child is cast to ReadPageView, so a child of another type would throw
     * ClassCastException here and in hideErrorViewAll.
     */
    public void hideLogoTextAll() {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            ((ReadPageView) viewPager.getChildAt(i)).hideLogoText();
        }
    }

    public void hideErrorView(boolean isCurrentView) {
        getReadPageView(isCurrentView).hideErrorView();
    }

    public void hideErrorViewAll() {
        for (int i = 0; i < viewPager.getChildCount(); i++) {
            ((ReadPageView) viewPager.getChildAt(i)).hideErrorView();
        }
    }

    /**
     * true picks the pager's current view, false the view the pager reports as unused; both are
     * cast, so the pager must hold ReadPageView children.
     */
    private ReadPageView getReadPageView(boolean isCurrentView) {
        ReadPageView readPageView = isCurrentView ? (ReadPageView)
                viewPager.getCurrentView() : (ReadPageView) viewPager.getUnUseView();
        return readPageView;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // 仅在已有旧尺寸时通知尺寸变化
        if (oldw > 0 && oldh > 0) {
            readFragment.onSizeChange();
        }
    }

    /**
     * 设置全屏 , 显示状态栏
     *
     * @param isShow
     */
    public void showFullScreenAndShowStatusBar(boolean isShow) {
        // The flag is OR-ed into or masked out of the window's current attributes and written
        // back, so other window flags are kept; when set, FLAG_FORCE_NOT_FULLSCREEN keeps the
        // status bar visible even while FLAG_FULLSCREEN is on.
        Window window = (readFragment).getActivity().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (isShow) {
            params.flags |= WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            window.setAttributes(params);
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FORCE_NOT_FULLSCREEN;
            window.setAttributes(params);
        }
    }

    /**
     * 全屏
     *
     * @param isShow
     */
    public void showFullScreen(boolean isShow) {
        // Same read-modify-write of the window attributes as above, here toggling FLAG_FULLSCREEN
        // itself.
        Window window = (readFragment).getActivity().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        if (isShow) {
            params.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(params);
        } else {
            params.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
            window.setAttributes(params);
        }
    }

    /**
     * 方便 Fragment  使用当前 pager 展示文本
     *
     * @param text
     */
    public void makeText(String text) {
        Toast.makeText(getContext(), text, Toast.LENGTH_SHORT).show();
    }

    public void makeText(int resId) {
        Toast.makeText(getContext(), resId, Toast.LENGTH_SHORT).show();
    }

    /**
     * 白天/夜间模式切换
     */
    public void changeReadMode(int type) {
        // Only type 1 means day; any other value, 0 included, selects the night resources, e.g.
        // type 2 gives R.color.read_font_night_bg_color as the background.
        boolean isDay = type == 1;

        // The saved theme id only matters for day mode; night mode ignores it and uses the fixed
        // night colors.
        ReadFontView.EnumReadTheme theme = ReadFontView.EnumReadTheme.getEnum((ConfigService.getIntValue("config_read_theme")));
        int imgId = isDay ? theme.getNewImgBg() : R.color.read_font_night_bg_color;
        int textColorId = isDay ? theme.getFontColor() : R.color.read_font_night_color;

        viewPager.setBackgroundResource(imgId);

        for (int i = 0; i < getReadViewPager().getChildCount(); i++) {
            View view = getReadViewPager().getChildAt(i);
            view.setBackgroundResource(imgId);
            // Each pager child must contain TextViews tagged "number_tag" and "name_tag"; if one
            // is missing findViewWithTag returns null and setTextColor throws.
            TextView tvChapterNumberView = (TextView) view.findViewWithTag("number_tag");
            TextView tvChapterNameView = (TextView) view.findViewWithTag("name_tag");
            tvChapterNumberView.setTextColor(getResources().getColor(textColorId));
            tvChapterNameView.setTextColor(getResources().getColor(textColorId));
        }
    }

    /**
     * Closes each open popup in turn; closing the action bar also clears the forced-not-fullscreen
     * flag so the status bar hides again. All steps share one try, so an exception, e.g. from a
     * null window before onFinishInflate, stops the sequence and leaves the later windows open.
     * The danmaku window is not closed here.
     */
    public void dismiss() {
        try {
            if (getPopActionBar().isShowing()) {
                getPopActionBar().dismiss();
                showFullScreenAndShowStatusBar(false);
            }
            if (getPopFontWindow().isShowing()) {
                getPopFontWindow().dismiss();
            }
            if (getPopFooter().isShowing()) {
                getPopFooter().dismiss();
            }
            if (getPopMoreWindow().isShowing()) {
                getPopMoreWindow().dismiss();
            }
            if (getPopAutoReadWindow().isShowing()) {
                getPopAutoReadWindow().dismiss();
            }
            if (getPopTTSWindow().isShowing()) {
                getPopTTSWindow().dismiss();
            }
            if (getFinishSaleWindow().isShowing()) {
                getFinishSaleWindow().dismiss();
            }
            if (getIdeaFloatPopWindow().isShowing()) {
                getIdeaFloatPopWindow().dismiss();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Checks seven windows; the idea float and danmaku windows are not included, so when only one
     * of those is open, onTouchEvent does not take its close-on-tap path.
     */
    public boolean isShowing() {
        return getPopActionBar().isShowing()
                || getPopFontWindow().isShowing()
                || getPopFooter().isShowing()
                || getPopMoreWindow().isShowing()
                || getPopAutoReadWindow().isShowing()
                || getPopTTSWindow().isShowing()
                || getFinishSaleWindow().isShowing();
    }

    public ReadFontView getFontView() {
        // Returns the fontView shown in popFontWindow.
        return fontView;
    }

    public ReadTopView getPopActionBarView() {
        return popActionBarView;
    }

    public PopupWindow getPopFooter() {
        return popFooter;
    }

    public ReadFooterView getPopFooterView() {
        return popFooterView;
    }

    public PopupWindow getPopMoreWindow() {
        return popMoreWindow;
    }

    public ReadMoreView getReadMoreView() {
        return readMoreView;
    }

    public int getCurrentIndex() {
        // Guards against the pager not yet being found, before onFinishInflate, by reporting index
        // 0.
        return viewPager == null ? 0 : viewPager.getCurrentIndex();
    }

    public ReadViewPager getViewPager() {
        return viewPager;
    }

    public PopupWindow getPopSendDanmakuWindow() {
        return popSendDanmakuWindow;
    }

    public ReadSendDanmakuView getPopSendDanmakuView() {
        return popSendDanmakuView;
    }

    public PopupWindow getPopTTSWindow() {
        return popTTSWindow;
    }

    public TTSView getTtsView() {
        return ttsView;
    }

    public void setReadTheme(ReadFontView.EnumReadTheme theme) {
        setReadTheme(theme,false);
    }

    /**
     * Night mode overrides the passed theme with THEME_NIGHT, and the resulting theme is stored in
     * the theme field.
     */
    public void setReadTheme(ReadFontView.EnumReadTheme theme,boolean isNightReadMode) {
        if(isNightReadMode) theme = ReadFontView.EnumReadTheme.THEME_NIGHT;
        this.theme = theme;
        fontView.setThemeSelected(theme);

        // Theme fields hold color resource ids; they are resolved here into color ints, then
        // applied as background and tint to every menu popup view below.
        int menuBgColor = ContextCompat.getColor(getContext(),theme.getMenuBgColor());
        int menuTintColor = ContextCompat.getColor(getContext(),theme.getMenuTintColor());
        ContextCompat.getColor(getContext(),theme.getFontColor());

        popActionBarView.setBackgroundColor(menuBgColor);
        fontView.setBackgroundColor(menuBgColor);
        popFooterBar.setBackgroundColor(menuBgColor);
        popFooterChapter.setBackgroundColor(menuBgColor);
        popFooterView.setVoteBgTintColor(menuBgColor);
        popFooterView.setVoteTextColor(menuTintColor);
        readMoreView.setBackgroundColor(menuBgColor);
        popFooterView.setTintColor(menuTintColor);
        popActionBarView.setTintColor(menuTintColor);
        ttsView.setBackgroundColor(menuBgColor);
        ttsView.setTTSSelectedColor(menuTintColor);
    }

    private ReadFontView.EnumReadTheme theme;

    public void showActionbarTopPadding() {
        // layoutTop is only set in onFinishInflate, hence the null check; its height switches
        // between the status bar height and 0.
        if (layoutTop != null)
            layoutTop.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ReaderApplication.getInstance().getStatusBarHeight()));
    }

    public void hideActionbarTopPadding() {
        if (layoutTop != null)
            layoutTop.setLayoutParams(new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, 0));
    }

    public void setSystem(boolean isSystem) {
        fontView.setSystem(isSystem);
    }

    public void setBrightness(int brightness) {
        fontView.setBrightness(brightness);
    }

    public void setReadVerticalSpacing(ReadFontView.EnumReadVerticalSpacing enumReadVerticalSpacing) {
        fontView.setSpacingSelected(enumReadVerticalSpacing);
    }

    public PopupWindow getPopAutoReadWindow() {
        return popAutoReadWindow;
    }

    public AutoReadView getAutoReadView() {
        return autoReadView;
    }

    public void setScreenTimeOut(ReadFontView.EnumReadScreenTimeOut timeOut) {
        fontView.setScreenTimeOutSelected(timeOut);
    }

    public void setEffect(ReadFontView.EnumReadEffect effect) {
        fontView.setEffectSelected(effect);
    }

    public void setFontSize(int progress) {
        fontView.setFontSize(progress);
    }

    public void setVolumeTurnPage(boolean isVolumeTurnPage) {
        fontView.setVolumeTurnPage(isVolumeTurnPage);
    }

    public void setFullScreen(boolean isFullScreen) {
        fontView.setFullScreen(isFullScreen);
    }

    /**
     * PopupWindow clipping keeps the action bar inside the screen bounds when enabled; it is
     * enabled only in horizontal mode.
     */
    public void setHorizScreen(boolean isHorizScreen) {
        fontView.setHorizScreen(isHorizScreen);
        popActionBar.setClippingEnabled(isHorizScreen);
    }

    public void setTTSSpeed(int progress) {
        ttsView.setTTSSpeed(progress);
    }

    public void initOfflineTTSVoice(List<EnumTTSVoice> enumTTSVoices) {
        ttsView.initOfflineTTSVoice(enumTTSVoices);
    }

    public void initOnlineTTSVoice(List<EnumTTSVoice> enumTTSVoices) {
           ttsView.initOnlineTTSVoice(enumTTSVoices);
    }

    public void setTTSVoice(EnumTTSVoice enumTTSVoices) {
        ttsView.setTTSVoice(enumTTSVoices);
    }

    public void setTTSSelectedColor(int ttsDefaultSelectedColor) {
        ttsView.setTTSSelectedColor(ttsDefaultSelectedColor);
    }

    public void setTTSUnSelectedColor(int ttsDefaultUnSelectedColor) {
        ttsView.setTTSUnSelectedColor(ttsDefaultUnSelectedColor);
    }

    public void setChapterName(String chapterName) {
        popFooterView.setChapterName(chapterName);
    }

    public void setPreChapterEnabled(boolean enabled) {
            popFooterView.setPreChapterEnabled(enabled);
    }

    public void setNextChapterEnabled(boolean enabled) {
        popFooterView.setNextChapterEnabled(enabled);
    }

    public void setTTSEnabled(boolean enabled) {
        popActionBarView.setTTSEnabled(enabled);
    }

    public void setReadPosition(int readPosition) {
        fontView.setReadPosition(readPosition);
    }

    public int getReadPosition(){
        return fontView.getReadPosition();
    }

    public void showFinishSale(boolean isfinish){
        popActionBarView.showFinishSale(isfinish);
    }

    /**
     * data fills the sale content and btn becomes the title; the view is shown through
     * finishSaleWindow.
     */
    public void setFinishSaleView(JSONObject data,String btn){
        finishSaleView.setFinishSaleContent(data);
        finishSaleView.setFinishSaleTitle(btn);
    }


    /**
     * 构造函数
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ReadView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public ReadView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ReadView(Context context) {
        super(context);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // In the layout editor no reading activity or fragment exists, so all wiring is skipped.
        if (isInEditMode()) return;

        // The context must be a ReadActivity or LocalReadActivity whose fragment already exists.
        // The fragment becomes the listener of every popup view below.
        readFragment = getContext() instanceof LocalReadActivity ? ((LocalReadActivity) getContext()).getReadFragment() : ((ReadActivity) getContext()).getReadFragment();
        // The layout must contain a ReadViewPager with id view_pager; the later post on its child
        // view 0 relies on it.
        viewPager = (ReadViewPager) findViewById(R.id.view_pager);

        //弹出顶部操作bar
        LayoutInflater layoutInflater = LayoutInflater.from(getContext());
        // Every popup view is inflated with a null parent, so its size comes from the PopupWindow
        // that wraps it.
        popActionBarView = (ReadTopView) layoutInflater.inflate(R.layout.read_pop_action_bar, null);
        popActionBarView.setListener(readFragment);
        layoutTop = (LinearLayout) popActionBarView.findViewById(R.id.read_pop_actionbar_top);
        // The top strip is sized to the status bar height and painted black so the action bar
        // fills the status bar area; showActionbarTopPadding and hideActionbarTopPadding later
        // toggle this height.
        popActionBarView.findViewById(R.id.read_pop_actionbar_top).setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, ReaderApplication.getInstance().getStatusBarHeight()));
        layoutTop.setBackgroundColor(Color.BLACK);
        // Full width, content height; the same sizing is used by most bottom popups below.
        popActionBar = new PopupWindow(popActionBarView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popActionBar.setAnimationStyle(R.style.anim_top_popwindow);

        //字体设置
        fontView = (ReadFontView) layoutInflater.inflate(R.layout.read_pop_font_view, null);
        fontView.setListener(readFragment);
        popFontWindow = new FontPopupWindow(fontView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popFontWindow.setAnimationStyle(R.style.anim_bottom_popwindow);

        popFontWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });

        //更多设置
        readMoreView = (ReadMoreView) layoutInflater.inflate(R.layout.read_pop_more_view, null);
        readMoreView.setListener(readFragment);

        popMoreWindow = new PopupWindow(readMoreView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popMoreWindow.setAnimationStyle(R.style.anim_bottom_popwindow);

        //底部章节源
        popFooterView = (ReadFooterView) layoutInflater.inflate(R.layout.read_pop_footer_view, null);
        popFooterView.setListener(readFragment);
        // These two subviews are kept so setReadTheme can recolor them apart from the footer view
        // itself.
        popFooterBar = popFooterView.findViewById(R.id.read_footer_bar);
        popFooterChapter = popFooterView.findViewById(R.id.layout_up_down);
        popFooter = new PopupWindow(popFooterView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popFooter.setAnimationStyle(R.style.anim_bottom_popwindow);
        popFooter.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
            }
        });
        //自动阅读
        autoReadView = (AutoReadView) layoutInflater.inflate(R.layout.read_pop_auto_read_view, null);
        autoReadView.setIAutoReadViewListener(readFragment);
        popAutoReadWindow = new PopupWindow(autoReadView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popAutoReadWindow.setAnimationStyle(R.style.anim_bottom_popwindow);
        //浮在拖动段落上面的header
        ideaView = (IdeaView) layoutInflater.inflate(R.layout.read_page_idea_dialog, null);
        ideaView.setIdeaViewClickListener(readFragment);
        // The idea float window wraps its content on both axes, unlike the full-width menus.
        popIdeaFloatWindow = new PopupWindow(ideaView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        popIdeaFloatWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                                                    @Override
                                                    public void onDismiss() {
                                                        // Checks the pager's children at indexes 0, 1 and 2;
                                                        // getChildAt returns null past the last child, which
                                                        // is skipped, and each ReadPageView drops its
                                                        // selection highlight.
                                                        for (int i = 0; i < 3; i++) {
                                                            try {
                                                                ReadPageView childAt = (ReadPageView) getViewPager().getChildAt(i);
                                                                if (childAt == null) continue;
                                                                childAt.clearSelectedTextBg();
                                                            } catch (Exception e) {
                                                                // 忽略非 ReadPageView 的子 view
                                                            }

                                                        }
                                                    }
                                                }
        );

        //TTS
        ttsView = (TTSView) layoutInflater.inflate(R.layout.read_pop_tts_view, null);
        ttsView.setITTSViewListener(readFragment);
        popTTSWindow = new PopupWindow(ttsView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popTTSWindow.setAnimationStyle(R.style.anim_bottom_popwindow);

        //弹幕
        popSendDanmakuView = (ReadSendDanmakuView) layoutInflater.inflate(R.layout.read_pop_send_danmaku_view, null);
        popSendDanmakuView.setListener(readFragment);
        popSendDanmakuWindow = new PopupWindow(popSendDanmakuView, LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        popSendDanmakuWindow.setAnimationStyle(R.style.anim_bottom_popwindow);

        //自动阅读需要的
        getViewPager().getChildView_0().post(new Runnable() {
            @Override
            public void run() {
                originHeight = getViewPager().getChildView_0().getHeight();
            }
        });


        //书籍完结活动弹出界面
        finishSaleView = (BookFinishSaleView) layoutInflater.inflate(R.layout.read_pop_finish_sale, null);
        finishSaleView.setFinishSaleListener(readFragment);
        // Wraps content on both axes and has no animation style, unlike the bottom menus.
        finishSaleWindow = new PopupWindow(finishSaleView, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);

    }

    public ParagraphEndInfo getSelectedParagraph() {
        return selectedParagraph;
    }

    private ParagraphEndInfo selectedParagraph;

    @Override
    public void onLongPress(MotionEvent motionEvent) {
        // Clearing needMove makes onTouchEvent refuse ACTION_MOVE until the next ACTION_UP, so
        // finger drift after a long press does not turn the page.
        needMove = false;
        // needLongPress is cleared after a paragraph-end tap; the first long press after that only
        // re-arms the flag and selects nothing.
        if (!needLongPress) {
            needLongPress = true;
            return;
        }

        float x = motionEvent.getX();
        float y = motionEvent.getY();

        if (currentpage == null) return;
        // Finds the paragraph under the touch point; null, such as a press on blank space, leaves
        // the current selection untouched.
        ParagraphEndInfo info = currentpage.checkOnTouchLine(readFragment.getActivity(), x, y);
        if (info == null) return;
        selectedParagraph = info;
        ((ReadPageView) getViewPager().getCurrentView()).selectedText();
        // The idea float is shown only for a positive floatY; the text is highlighted either way.
        if (selectedParagraph.floatY > 0) {
            showIdeaFloatPopWindow();
        }
    }

    private float downX = 0;
    private float downY = 0;
    private float upX = 0;
    private float upY = 0;
    private float off = 5;  //判断点击事件和移动手势的像素差距
    private float dif = 0;

    private IdeaView ideaView;

    /**
     * Open popups take priority, then the tap and move bookkeeping, then TTS mode, and only then
     * the base pager.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        float y = event.getY();

        if (isShowing()) {   //如果popwindow正在显示 ,任意点击事件触发关闭widget
            if (event.getAction() == MotionEvent.ACTION_UP) {
                dismiss();
                readFragment.onPopDismiss();
            }

            return true;// 消耗触发事件
        }

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                // The page is taken at finger-down so the long press and the tap checks use the
                // page the gesture started on.
                currentpage = readFragment.getCurrentPage();
                break;
            case MotionEvent.ACTION_UP:
                // Every finger-up re-enables moves that a long press blocked.
                needMove = true;
                // While the idea float window is open, finger-up is consumed so it neither hits
                // page regions nor reaches the pager.
                if (popIdeaFloatWindow.isShowing()) {
                    return true;
                }
                // A click needs the up point strictly within off (5 px) of the down point on both
                // axes: down (100,200), up (104,203) is a click; up (105,200) is not, since 105 <
                // 105 fails.
                upX = event.getX();
                upY = event.getY();

                //判断单击事件
                if (upX > downX - off && upX < downX + off && upY > downY - off && upY < downY + off) {
                    // 判断点击的区块 id , 使用坐标
                    Page currentPage = readFragment.getCurrentPage();
                    // With no page, the tap falls through to the TTS and paging handling below.
                    if (currentPage == null) break;
                    // Regions are checked in a fixed order: chapter end, then paragraph end, then
                    // ad; the first match consumes the tap.
                    if (currentPage.checkBitmapClick(x, y, R.id.pager_chapter_end_view)) {
                        readFragment.openComment();
                        return true;
                    }

                    // 跳转至评论段落界面
                    if (currentPage.checkParagraphBitmapClick(x, y, R.id.fl_paragraph_end)) {
                        // The paragraph is taken again at the tap point, and needLongPress is
                        // cleared so the next long press is ignored.
                        selectedParagraph = currentPage.checkOnTouchLine(readFragment.getActivity(), x, y);
                        readFragment.openParagraphComment(selectedParagraph);
                        needLongPress = false;
                        return true;
                    }

                    if (currentPage.checkBitmapClick(x, y, R.id.layout_read_ad)) {
                        readFragment.showDownLoadEndAdApkDailog();
                        return true;
                    }

                    // A click on no region goes on to the TTS check and then to the base pager.
                    break;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // After a long press, moves are refused until finger-up.
                if (!needMove) return false;
                break;
            case MotionEvent.ACTION_OUTSIDE:
                break;
            case MotionEvent.ACTION_CANCEL:
                break;
        }

        // While TTS is on, every touch is consumed here: moves record the vertical distance in
        // dif, and any finger-up, tap or swipe, calls middleSingleTap, so pages never turn.
        if (readFragment.isTTSOpened()) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_MOVE:
                    dif = downY - event.getY();
                    break;
                case MotionEvent.ACTION_UP: // 实现点击事件
                    readFragment.middleSingleTap();
                    break;
            }
            return true;

        }


        // The base pager sees the event only when paging is allowed; otherwise it is not handled.
        return isPagingAvailable() ? super.onTouchEvent(event) : false;

    }

    boolean needMove = true;
    boolean needLongPress = true;

    public PopupWindow getIdeaFloatPopWindow() {
        return popIdeaFloatWindow;
    }

    private PopupWindow popIdeaFloatWindow;

    /**
     * The idea view is set to point up or down from the paragraph info, then the fragment shows
     * the popup for that paragraph.
     */
    private void showIdeaFloatPopWindow() {

        if (selectedParagraph.floatUp) {
            ideaView.setFloatUp();
        } else {
            ideaView.setFloatDown();
        }

        readFragment.showLongClickPopWindow(selectedParagraph);
    }


    private void switchView() {
        viewPager.bringChildToFront(viewPager.getChildAt(0));

        // 重置 view 引用
        frontView = viewPager.getChildView_1();
        backView = viewPager.getChildView_0();
    }

    public void openAutoReadMode() {
        // 执行初始化操作

        isAutoRead = true;
        viewPager.getCurrentIndex();

        viewPager.switchCurrViewToBottom();

        // 设置 frontView 和 backView
        frontView = viewPager.getChildView_1();
        backView = viewPager.getChildView_0();
        post(new Runnable() {
            @Override
            public void run() {
            }
        });

        // 设置 frontView 背景色为半透明绿色
        frontView.setBackgroundColor(Color.parseColor("#8800ff00"));

        frontView.getLayoutParams().height = 500;
        frontView.requestLayout();

        // 将 childView_0 背景色修改为半透明蓝色
        getViewPager().getChildView_0().setBackgroundColor(Color.parseColor("#880000ff"));
    }

    public void closeAutoReadMode() {
        isAutoRead = false;

    }


    /**
     * Clamps the target into 0..originHeight: with originHeight 1800, 2000 gives 1800 and -30
     * gives 0.
     */
    private void setFrontViewHeight(int targetHeight) {
        if (targetHeight < 0) targetHeight = 0;
        if (targetHeight >= originHeight) targetHeight = originHeight;

        frontView.getLayoutParams().height = targetHeight;
        frontView.requestLayout();
    }


    private int diffY;
    /**
     * 处理滑动有效性 */
    private boolean isPagingAvailable(){
        // A missing fragment counts as paging not allowed.
        return readFragment != null && readFragment.isPagingAvailable();
    }




    /**
     * All popup windows are created in onFinishInflate; their getters return null before that.
     */
    private PopupWindow popActionBar;
    private FontPopupWindow popFontWindow;
    private PopupWindow popFooter;
    private PopupWindow popSendDanmakuWindow;
    private PopupWindow popMoreWindow; // 我要提意见等功能
    private PopupWindow popAutoReadWindow;
    private PopupWindow popTTSWindow;

    private ReadTopView popActionBarView;
    private LinearLayout layoutTop;
    private ReadMoreView readMoreView;
    private ReadSendDanmakuView
            popSendDanmakuView;
    private AutoReadView autoReadView;
    private TTSView ttsView;
    private View popFooterBar,popFooterChapter;
}
