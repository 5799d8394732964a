/*
 * Base class for the reading fragments. In onCreate it reads the book from the intent and the
 * saved config_read_* values. onCreateView inflates layoutId and pushes those settings onto the
 * ReadView menus and onto the window: brightness, keep-screen-on, full screen and orientation.
 * setSize works out the text area from the screen size, the margins and whether danmaku is open.
 * Subclasses implement the abstract callbacks ReadView makes. Listener methods that only online
 * reading uses stay empty here for subclasses to override.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.model.ModelManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.chapterlist.MyExpandableListAdapter;
import com.solviro.reader.activity.common.BaseFragment;
import com.solviro.reader.activity.read.paragraphcomment.IdeaView;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.ScreenBrightnessManager;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.model.service.ReadService;
import com.solviro.reader.page.Page;
import com.solviro.reader.view.AutoReadView;
import com.solviro.reader.view.BookFinishSaleView;
import com.solviro.reader.view.ReadView;
import com.solviro.reader.view.TTSView;
import com.solviro.reader.widget.ReadFontView;
import com.solviro.reader.widget.ReadFontView.EnumReadEffect;
import com.solviro.reader.widget.ReadFontView.EnumReadScreenTimeOut;
import com.solviro.reader.widget.ReadFontView.EnumReadTheme;
import com.solviro.reader.widget.ReadFontView.EnumReadVerticalSpacing;
import com.solviro.reader.widget.ReadFooterView;
import com.solviro.reader.widget.ReadSendDanmakuView;
import com.solviro.reader.widget.ReadTopView;
import com.solviro.reader.widget.read.ReadMoreView;

import java.util.Arrays;
import java.util.List;

/**
 * 阅读页的底层：读取 Intent 参数和 config_read_* 设置，加载阅读布局（view.ReadView），计算排版尺寸，
 * 处理亮度、全屏、横竖屏和目录抽屉。view.ReadView 把它当作所有阅读菜单的监听者。
 */
public abstract class BaseReadFragmentSuper extends BaseFragment implements
        ReadTopView.IReadTopViewListener, ReadFontView.IReadFontViewListener, ReadMoreView.IReadMoreViewListener,
        ReadFooterView.IReadFooterViewListener, AutoReadView.IAutoReadViewListener, IdeaView.IdeaViewClickListener,
        TTSView.ITTSViewListener, ReadSendDanmakuView.IReadSendDanmakuViewListener, BookFinishSaleView.IFinishSaleListener {

    /** 阅读布局，本地阅读换成 fragment_read_local */
    protected int layoutId = R.layout.fragment_read;

    /**
     * Stored in onAttach so it is set before onCreate runs.
     */
    protected Activity activity;
    protected ReadView readView;

    /**
     * Zero means not given; onCreate then takes the id from the book extra if one exists.
     */
    public int bookId;
    protected String bookName;
    protected Book currentBook;
    /**
     * The chapter id comes from the intent; previous and next are filled by subclasses.
     */
    protected int currChapterId;
    protected int preChapterId;
    protected int nextChapterId;
    /** 目录数据（离线时从 BookContent 取） */
    protected byte[] content;

    /** 当前章节分好的页 */
    protected List<Page> pageList;
    /** 排版区域的宽高（px） */
    protected int width;
    protected int height;
    /**
     * Filled by getScreenHeight, and read by setSize.
     */
    protected int screenWidth;
    protected int screenHeight;
    /** 打开弹幕时阅读区占屏幕高度的比例 */
    protected float readViewRatio = 0.7f;

    protected int fontSize;
    protected int minFontSize;
    protected int maxFontSize;
    protected int fontColor;
    protected EnumReadTheme theme;
    protected EnumReadVerticalSpacing vSpacing;
    protected EnumReadEffect effect;

    /** 加载中不能翻页 */
    protected boolean loading;
    protected boolean isAutoRead;
    protected boolean isChapterSelectedByDrawer;

    // 语音朗读
    protected boolean isTTSOpened;
    protected boolean isTTSPaused;
    protected SpeechSynthesizer mSpeechSynthesizer;
    protected ModelManager mModelManager;

    // 弹幕
    protected boolean isDanmakuEnabled;
    /**
     * While danmaku is open, setSize gives the text area only readViewRatio of the screen height.
     */
    protected boolean isDanmakuOpened;
    protected boolean isDanmakuStarted;
    protected View layout_danmakuContainer;
    protected View layout_sendDanmaku;
    protected TextView textView_sendDanmaku;
    protected ImageView imageView_closeDanmaku;

    // 目录抽屉
    protected DrawerLayout drawerLayout;
    protected View drawerContainer;
    protected MyExpandableListAdapter epListAdapter;
    protected ExpandableListView expandableListView;
    protected View chapterListErrorView;
    protected View loadingViewDrawer;

    // 首次阅读的段评提示
    protected View ideaGuideLayout;
    protected TextView ideaGuideText;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getActivity().getIntent();
        // The int extras default to 0 when absent; bookName stays null until the book fallback
        // below.
        bookId = intent.getIntExtra("bookId", 0);
        currChapterId = intent.getIntExtra("chapterId", 0);
        bookName = intent.getStringExtra("bookName");
        // The book travels as a Serializable extra and may be missing, hence the null check.
        currentBook = (Book) intent.getSerializableExtra("book");
        if (currentBook != null) {
            if (bookId == 0) {
                bookId = currentBook.getBookId();
            }
            if (bookName == null) {
                bookName = currentBook.getBookName();
            }
        }

        // Sizes are kept in px; the saved font size defaults to 18dp.
        minFontSize = getResources().getDimensionPixelSize(R.dimen.read_font_size_min);
        maxFontSize = getResources().getDimensionPixelSize(R.dimen.read_font_size_max);
        fontSize = ConfigService.getIntValue("config_read_font_size", getResources().getDimensionPixelSize(R.dimen.read_font_size_default));
        vSpacing = EnumReadVerticalSpacing.getEnum(ConfigService.getIntValue("config_read_vertical_spacing", EnumReadVerticalSpacing.SPACING1.getId()));
        // No default value is passed, so a missing setting yields whatever EnumReadEffect.getEnum
        // returns for the store's default.
        effect = EnumReadEffect.getEnum(ConfigService.getIntValue("config_read_EFFECT"));
        // Mode 2 is night; any other value reads the saved day theme (THEME1 when none is saved).
        if (ConfigService.getIntValue("config_read_model", 1) == 2) {
            theme = EnumReadTheme.THEME_NIGHT;
        } else {
            theme = EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme", EnumReadTheme.THEME1.getId()));
        }
        // The text colour comes from the theme chosen above, so night mode changes it too.
        fontColor = ContextCompat.getColor(getActivity(), theme.getFontColor());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Subclasses may change layoutId before this runs in order to inflate another layout.
        View view = inflater.inflate(layoutId, container, false);
        readView = (ReadView) view.findViewById(R.id.read_view);
        layout_danmakuContainer = view.findViewById(R.id.layout_danmaku_container);
        layout_sendDanmaku = view.findViewById(R.id.layout_send_danmaku);
        textView_sendDanmaku = (TextView) view.findViewById(R.id.textView_send_danmaku);
        imageView_closeDanmaku = (ImageView) view.findViewById(R.id.imageView_danmaku_close);
        drawerContainer = view.findViewById(R.id.layout_drawer_container);
        loadingViewDrawer = view.findViewById(R.id.loading_view_drawer);
        ideaGuideLayout = view.findViewById(R.id.layout_idea_guide);
        ideaGuideText = (TextView) view.findViewById(R.id.textView_idea_guide);
        // 点击提示即关闭
        ideaGuideLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ideaGuideLayout.setVisibility(View.GONE);
            }
        });

        // 把保存的阅读设置放到菜单和窗口上
        int readModel = ConfigService.getIntValue("config_read_model", 1);
        // Reads the same config_read_model key as onCreate; the second argument tells setReadTheme
        // whether night mode is on.
        readView.changeReadMode(readModel);
        readView.setReadTheme(theme, readModel == 2);
        readView.setFontSize(fontSize);
        readView.setReadVerticalSpacing(vSpacing);
        readView.setEffect(effect);
        EnumReadScreenTimeOut timeOut = EnumReadScreenTimeOut.getEnum(ConfigService.getIntValue("config_read_TIMEOUT"));
        // Only TIMEOUT3 adds the keep-screen-on flag; the other choices leave the window flags
        // unchanged.
        if (timeOut == EnumReadScreenTimeOut.TIMEOUT3) {
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        readView.setScreenTimeOut(timeOut);
        boolean followSystem = ConfigService.getBooleanValue("config_read_follow_system_light", true);
        int brightness = ConfigService.getIntValue("config_read_brightness", 100);
        // When following the system, no brightness is applied to the window; the saved value is
        // still shown in the menu.
        if (!followSystem) {
            ScreenBrightnessManager.setBrightness(getActivity(), brightness, false);
        }
        readView.setSystem(followSystem);
        readView.setBrightness(brightness);
        readView.setVolumeTurnPage(ConfigService.getBooleanValue("config_read_volume_turn_page", true));
        boolean isFullScreen = ConfigService.getBooleanValue("config_read_fullscreen", true);
        // The window state and the menu toggle are both set from the same saved flag, so the two
        // agree on entry.
        setFullScreen(isFullScreen);
        readView.setFullScreen(isFullScreen);
        setHorizScreen(ConfigService.getBooleanValue("config_read_horizscreen"));
        // Every EnumTTSVoice value is offered, and the saved voice defaults to VOICE_0.
        readView.initOfflineTTSVoice(Arrays.asList(EnumTTSVoice.values()));
        readView.setTTSVoice(EnumTTSVoice.getEnum(ConfigService.getIntValue("config_tts_voice", EnumTTSVoice.VOICE_0.getId())));
        readView.setTTSSpeed(ConfigService.getIntValue("config_tts_speed", 5));
        return view;
    }

    /**
     * 排版区域：屏幕去掉页面左右边距、上下信息栏和边距；弹幕打开时只占 readViewRatio
     */
    protected void setSize() {
        // Refreshes screenWidth and screenHeight first, since both sums below depend on them.
        getScreenHeight();
        // With screenWidth 1080 and a 40px horizontal margin, width is 1080 - 80 = 1000.
        width = screenWidth - getResources().getDimensionPixelSize(R.dimen.read_page_margin_h) * 2;
        if (isDanmakuOpened) {
            // The ratio replaces the margin sums; 1920 * 0.7 gives 1344 after truncation to int.
            height = (int) (screenHeight * readViewRatio);
        } else {
            // The top info bar, twice the top margin and the bottom margin are taken off the full
            // screen height.
            height = screenHeight - (getResources().getDimensionPixelSize(R.dimen.read_top_info_height)
                    + getResources().getDimensionPixelSize(R.dimen.read_view_top_margin) * 2
                    + getResources().getDimensionPixelSize(R.dimen.read_view_bottom_margin));
        }
    }

    /**
     * 填写 screenWidth、screenHeight；不全屏时去掉状态栏
     */
    public int getScreenHeight() {
        DisplayMetrics dm = getResources().getDisplayMetrics();
        screenWidth = dm.widthPixels;
        screenHeight = dm.heightPixels;
        // The status bar height is taken off only when not in full screen, since only then does
        // the bar take up space.
        if (!ConfigService.getBooleanValue("config_read_fullscreen", true)) {
            screenHeight -= ReaderApplication.getInstance().getStatusBarHeight();
        }
        return screenHeight;
    }

    /**
     * 当前页在本章中的位置（从1开始），用于书签
     */
    protected int getCurrentPosition() {
        return ReadService.getPositionByIndex(pageList, readView.getCurrentIndex());
    }

    /** 设置亮度并保存 */
    @Override
    public void changeLight(int progress) {
        ScreenBrightnessManager.setBrightness(getActivity(), progress, true);
    }

    /**
     * 全屏时顶部菜单要留出状态栏的高度
     */
    protected void setFullScreen(boolean isFullScreen) {
        // In full screen the top menu gets padding so that it is not hidden under the status bar.
        readView.showFullScreen(isFullScreen);
        if (isFullScreen) {
            readView.showActionbarTopPadding();
        } else {
            readView.hideActionbarTopPadding();
        }
    }

    protected void setHorizScreen(boolean isHorizScreen) {
        // The orientation is locked to landscape or portrait; neither choice follows the sensor.
        getActivity().setRequestedOrientation(isHorizScreen ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
                : ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        readView.setHorizScreen(isHorizScreen);
    }

    /** 隐藏虚拟按键 */
    public void enterBottomMenuLowProfile() {
        if (isAdded()) {
            // getActivity returns null once the fragment is detached, so the call is skipped then.
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
        }
    }

    /** 显示虚拟按键 */
    public void exitBottomMenuLowProfile() {
        if (isAdded()) {
            getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
        }
    }

    protected void dismiss(PopupWindow popupWindow) {
        // Accepts a null or already hidden popup, so callers need not check first.
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    protected void showLoadingViewDrawer() {
        // The drawer views are null when the layout lacks them; chapterListErrorView is not looked
        // up in this class, so these do nothing until a subclass assigns it.
        if (loadingViewDrawer != null) {
            loadingViewDrawer.setVisibility(View.VISIBLE);
        }
    }

    protected void hideLoadingViewDrawer() {
        if (loadingViewDrawer != null) {
            loadingViewDrawer.setVisibility(View.GONE);
        }
    }

    protected void showChapterListErrorView() {
        if (chapterListErrorView != null) {
            chapterListErrorView.setVisibility(View.VISIBLE);
        }
    }

    protected void hideChapterListErrorView() {
        if (chapterListErrorView != null) {
            chapterListErrorView.setVisibility(View.GONE);
        }
    }

    public boolean isTTSOpened() {
        return isTTSOpened;
    }

    //--------- view.ReadView 调用 ---------

    public abstract void onSizeChange();

    public abstract void onPopDismiss();

    public abstract Page getCurrentPage();

    public abstract boolean isPagingAvailable();

    // 章末评论、段评、页尾广告和完本打折只在在线阅读里有，本地阅读不处理

    public void openComment() {
    }

    public void openParagraphComment(ParagraphEndInfo info) {
    }

    public void showLongClickPopWindow(ParagraphEndInfo info) {
    }

    public void showDownLoadEndAdApkDailog() {
    }

    /**
     * Callbacks from the idea view and the finish-sale view do nothing here; a subclass overrides
     * the ones it needs.
     */
    @Override
    public void addIdeaClick() {
    }

    @Override
    public void onCancelClick() {
    }

    @Override
    public void onBuyClick() {
    }
}
