/*
 * Runs the book reading screen: it lays out chapter text into pages, draws them on the pager's two
 * page views, and tracks the previous, current and next chapter ids as the reader crosses chapter
 * borders. The pager calls hasNext and hasPrev before a turn, drawOnView to fill the spare view,
 * and pageShownAtIndex after the turn, which moves the ids and swaps tempPageList into pageList.
 * Around the text it layers scrolling danmaku, paragraph comment badges, a chapter-end
 * recommendation page, a chapter drawer and menu callbacks. Read-aloud splits each page into
 * paragraphs and feeds them to the speech engine. Engine callbacks, background downloads and
 * server replies all arrive as Messages that handleMessage dispatches by their what code. A
 * one-second timer counts reading time for reports, and the broadcast receivers registered in
 * onAttach are unregistered in onDestroy.
 */
package com.solviro.reader.activity.read;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.BackgroundColorSpan;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;
import android.widget.TextView;

import com.baidu.mobstat.StatService;
import com.baidu.tts.client.SpeechError;
import com.baidu.tts.client.SpeechSynthesizer;
import com.baidu.tts.client.SpeechSynthesizerListener;
import com.baidu.tts.client.SynthesizerTool;
import com.baidu.tts.client.TtsMode;
import com.baidu.tts.client.model.Conditions;
import com.baidu.tts.client.model.ModelBags;
import com.baidu.tts.client.model.ModelManager;
import com.solviro.reader.R;
import com.solviro.reader.activity.barrage.SendBarrageActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.chapterDownload.ChapterDownloadActivity;
import com.solviro.reader.activity.chapterlist.MyExpandableListAdapter;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.home.monthly.MonthlyDetailActivity;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.read.paragraphcomment.IdeaView;
import com.solviro.reader.activity.read.paragraphcomment.PopupWindowAllIdea;
import com.solviro.reader.activity.read.paragraphcomment.PopupWindowIdeaEdit;
import com.solviro.reader.activity.read.paragraphcomment.mvp.IParagraphView;
import com.solviro.reader.activity.review.ChapterReviewActivity;
import com.solviro.reader.activity.review.ReviewListActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.ScreenBrightnessManager;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumEmoticon;
import com.solviro.reader.dic.EnumLocalTType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.dic.EnumSiteType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.BookContent;
import com.solviro.reader.model.domain.ChapterCacheExtras;
import com.solviro.reader.model.domain.ChapterResult;
import com.solviro.reader.model.domain.DanmakuCountInfo;
import com.solviro.reader.model.domain.ParagraphEndInfo;
import com.solviro.reader.model.service.BookContentService;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.entry.ReadTimeStopEvent;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.mvp.model.ReportReadTimeModel;
import com.solviro.reader.mvp.utils.HandlerUtils;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.page.Line;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.page.TTSParagraph;
import com.solviro.reader.page.Word;
import com.solviro.reader.service.ADService;
import com.solviro.reader.util.DensityUtil;
import com.solviro.reader.util.GestureDirection;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.MD5;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.BookFreeConfig;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.AutoReadView;
import com.solviro.reader.view.BatteryView;
import com.solviro.reader.view.BookFinishSaleView;
import com.solviro.reader.view.ShareBookDialog;
import com.solviro.reader.view.TTSView;
import com.solviro.reader.vo.ChapterProto;
import com.solviro.reader.widget.ChapterDrawerLayout;
import com.solviro.reader.widget.ReadFontView;
import com.solviro.reader.widget.ReadFontView.EnumReadEffect;
import com.solviro.reader.widget.ReadFontView.EnumReadScreenTimeOut;
import com.solviro.reader.widget.ReadFontView.EnumReadTheme;
import com.solviro.reader.widget.ReadFontView.EnumReadVerticalSpacing;
import com.solviro.reader.widget.ReadFooterView;
import com.solviro.reader.widget.ReadPageView;
import com.solviro.reader.widget.ReadSendDanmakuView;
import com.solviro.reader.widget.ReadTopView;
import com.solviro.reader.widget.read.ReadMoreView;
import com.solviro.widget.pager.ReadView;
import com.solviro.widget.pager.ReadViewPager;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import master.flame.danmaku.controller.DrawHandler;
import master.flame.danmaku.controller.IDanmakuView;
import master.flame.danmaku.danmaku.CircleDrawable;
import master.flame.danmaku.danmaku.loader.ILoader;
import master.flame.danmaku.danmaku.loader.IllegalDataException;
import master.flame.danmaku.danmaku.loader.android.DanmakuLoaderFactory;
import master.flame.danmaku.danmaku.model.BaseDanmaku;
import master.flame.danmaku.danmaku.model.DanmakuTimer;
import master.flame.danmaku.danmaku.model.MyDanmaku;
import master.flame.danmaku.danmaku.model.android.BaseCacheStuffer;
import master.flame.danmaku.danmaku.model.android.DanmakuContext;
import master.flame.danmaku.danmaku.model.android.Danmakus;
import master.flame.danmaku.danmaku.model.android.SpannedCacheStuffer;
import master.flame.danmaku.danmaku.parser.BaseDanmakuParser;
import master.flame.danmaku.danmaku.parser.IDataSource;
import master.flame.danmaku.danmaku.parser.android.AcFunDanmakuParser;
import master.flame.danmaku.ui.widget.DanmakuView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;
import org.json.JSONObject;

public class ReadFragment extends BaseReadFragment
        implements View.OnClickListener, View.OnTouchListener, SpeechSynthesizerListener,
        LayoutFactory.IOpenBookHolder, IdeaView.IdeaViewClickListener, PopupWindowAllIdea.PopWindowListener,
        PopupWindowIdeaEdit.PopWindowListener, IParagraphView, AutoReadView.IAutoReadViewListener,
        BookFinishSaleView.IFinishSaleListener, TTSView.ITTSViewListener, ReadFontView.IReadFontViewListener,
        ReadFooterView.IReadFooterViewListener, ReadPageView.IReadPageViewListener,
        ReadSendDanmakuView.IReadSendDanmakuViewListener, ReadTopView.IReadTopViewListener,
        ReadMoreView.IReadMoreViewListener, ReadView.IReadViewAdapter {
    /**
     * Reads the downloaded chapter ids away from the main thread. It stores them in
     * downloadedChapterList, then posts WHAT_GET_DOWNLOADED_CHAPTER_1 so that handleMessage hands
     * the list to the chapter list adapter. It is started after the download page returns and when
     * the chapter drawer opens.
     */
    class GetDownloadedChapterThread extends Thread {
        private GetDownloadedChapterThread() {
        }

        @Override
        public void run() {
            // The field is assigned before the message is sent, so the handler reads the new list
            // when it processes that message.
            downloadedChapterList = ChapterService.getAllDownloadedChapters(bookId);

            Message message = handler.obtainMessage();
            message.what = WHAT_GET_DOWNLOADED_CHAPTER_1;
            handler.sendMessage(message);
        }
    }

    /**
     * Draws a rounded dark box behind each danmaku. initDanmaku installs it through
     * setCacheStuffer, together with the no-op proxy mCacheStufferAdapter.
     */
    class BackgroundCacheStuffer extends SpannedCacheStuffer {
        // 通过扩展SimpleTextCacheStuffer或SpannedCacheStuffer个性化你的弹幕样式
        final Paint paint = new Paint();

        private BackgroundCacheStuffer() {
        }

        @Override
        public void measure(BaseDanmaku danmaku, TextPaint paint, boolean fromWorkerThread) {
            // Size measurement is left to SpannedCacheStuffer. Only the background drawing is
            // customised.
            super.measure(danmaku, paint, fromWorkerThread);
        }

        @Override
        public void drawBackground(BaseDanmaku danmaku, Canvas canvas, float left, float top) {
            paint.setAntiAlias(true);
            // The colour is ARGB with alpha 0xdd, which is 221 of 255, so the box is nearly opaque
            // black.
            paint.setColor(0xdd000000);

            // The box is inset from the text bounds by the inner paddings. With the raw dp values
            // 4, 9, 5 and 4, a danmaku at left 0 and top 0 that is 200 wide and 40 tall gets the
            // rectangle (4, 9, 205, 36) with corner radius 15. After setSize these paddings are
            // pixel values.
            canvas.drawRoundRect(new RectF(left + DANMU_PADDING_INNER_LEFT,
                    top + DANMU_PADDING_INNER_TOP,
                    left + danmaku.paintWidth + DANMU_PADDING_INNER_RIGHT,
                    top + danmaku.paintHeight - DANMU_PADDING_INNER_BOTTOM), DANMU_RADIUS, DANMU_RADIUS, paint);

        }
    }

    /**
     * The broadcast action sent by the notification's play button and filtered by
     * ttsNotificationReceiver. The button id travels in the INTENT_BUTTONID_TAG extra, and the
     * receiver acts only on id 1.
     */
    public static final String ACTION_BUTTON = "com.solviro.reader.NotificationButtonClick";
    public static final String INTENT_BUTTONID_TAG = "ButtonId";

    /**
     * Values for setStatusText: CLOSE is 0, OPEN 1, LOADING 2, COMPLETE 3 and ERROR -1. They are
     * derived from CLOSE, so they stay distinct as long as CLOSE is not changed on its own.
     */
    public static final int REPLY_STATUS_CLOSE = 0;
    public static final int REPLY_STATUS_OPEN = REPLY_STATUS_CLOSE + 1;
    public static final int REPLY_STATUS_LOADING = REPLY_STATUS_CLOSE + 2;
    public static final int REPLY_STATUS_COMPLETE = REPLY_STATUS_CLOSE + 3;
    public static final int REPLY_STATUS_ERROR = REPLY_STATUS_CLOSE - 1;
    /**
     * Request codes passed to forceLogOutAndToLoginKeepBookMark for login flows.
     * REQUEST_CODE_CHAPTER_DOWNLOAD is matched in onActivityResult to refresh the downloaded
     * chapter markers.
     */
    public static final int REQUEST_CODE_LOGIN_AUTO_BUY = 220;
    public static final int REQUEST_CODE_LOGIN_VOTE_DIAMOND = 221;
    public static final int REQUEST_CODE_LOGIN_VOTE_RECOMMEND = 222;
    public static final int REQUEST_CODE_LOGIN_FOLLOW = 223;//收藏
    public static final int REQUEST_CODE_CHAPTER_DOWNLOAD = 224;//下载列表页
    /**
     * Message what codes for replies from StringSyncThread, dispatched in handleMessage. Every
     * code that handleMessage switches on must stay distinct from the others.
     */
    public static final int WHAT_BOOK_FOLLOW = 5;
    public static final int WHAT_BOOK_VOTE_DIAMOND = 6;
    public static final int WHAT_BOOK_VOTE_RECOMMEDN = 7;
    public static final int WHAT_BOOK_DEL_FOLLOW = 19;
    public static final int WHAT_CHAPTER_END_RECOMMEDN_SYNC = 4;
    private static final String TAG = "ReadFragment";
    /**
     * Speech model files are copied by initialEnv from assets into mSampleDirPath under these
     * names. initialTts and onClickTTSVoice then hand the same paths to the synthesizer.
     */
    private static final String SAMPLE_DIR_NAME = "baiduTTS";
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";
    /**
     * Speech engine callbacks are turned into messages with these codes, so their handling runs
     * through handleMessage on the handler's thread.
     */
    private static final int WHAT_TTS_START = 2540;
    private static final int WHAT_TTS_FINISH = 2541;
    private static final int WHAT_TTS_PROGRESS_CHANGE = 2542;
    private static final int WHAT_TTS_ERROR = 2543;
    private final int WHAT_GET_DOWNLOADED_CHAPTER_1 = 457703;
    /**
     * Passed to the chapter-end recommendation request in loadChapterEndRecommandData as its cache
     * flag.
     */
    private static boolean useCache = true;
    private static final int WHAT_BOOK_AUTO_BUY_CHANGE = 1001;
    private static final int WHAT_BOOK_AUTO_BUY_STATUS = 1002;
    /**
     * Set in onCreateView from SiteTypeUtil. It serves both as the request URL and as the cache
     * key under which handleMessage stores a successful reply and getChapterEndRecommandLocalData
     * reads it.
     */
    private static String chapterEndRecommandUrl;
    public RelativeLayout comments;
    public TextView chEndBack;
    /**
     * The arg1 values of a WHAT_SHOW_CHAPTER message, which choose between showing the next and
     * the previous chapter.
     */
    protected static final int SHOW_NEXT_CHAPTER = 82;
    protected static final int SHOW_PRE_CHAPTER = 83;
    protected static final int WHAT_SHOW_CHAPTER = 84;//加载章节内容
    protected static final int WHAT_BOOK_PRE_LOAD = -100;
    /**
     * A WHAT_SHOW_PAGE message carries SHOW_NEXT_PAGE or SHOW_PRE_PAGE in arg1.
     * turnToNextPageHandle posts it so that the turn runs later on the handler, outside the code
     * that requested it.
     */
    private static final int WHAT_SHOW_PAGE = 11003;
    private static final int SHOW_NEXT_PAGE = 11004;
    private static final int SHOW_PRE_PAGE = 11005;
    @SuppressWarnings("FieldCanBeLocal")
    protected StringSyncThread syncThread;
    protected StringSyncThread bookThread;
    public TextView openStatusView;
    /**
     * Finger positions that onTouch records on down and up. hideEndRecommendPageLayout resets all
     * four to 10000.
     */
    public float downX;
    public float upX;
    public float downY;
    public float upY;
    @SuppressWarnings("FieldCanBeLocal")
    TextView EditBoard;
    int sendType;
    NotificationCompat.Builder mBuilder;
    NotificationManager mNotificationManager;
    TextView tvReverse;
    /**
     * Toggled by the reverse button. showChapterList reverses freshly loaded data again while this
     * is true.
     */
    boolean isChapterReversed = false;/*章节目录是否倒序*/
    ImageView button_reverse;
    BatteryView batteryView;
    private BaseDanmakuParser mParser;
    private DanmakuContext mContext;
    private RelativeLayout rl_read_layout;
    private TextView textView_name;
    /**
     * noticeOpenHeight is the scaled pull distance in pixels at which changeReadViewPosition
     * switches the hint from CLOSE to OPEN. openStatusHeight is used to centre the status view in
     * the revealed gap. ratio scales the finger offset into a margin.
     */
    private int noticeOpenHeight = 120;
    private int openStatusHeight = 80;
    private float ratio = 0.6f;
    private LayoutFactory layoutFactory;
    private View chapterEndRecommendLayOut;
    private ListView chapterEndRecommendListView;
    /**
     * True while the chapter-end recommendation page covers the reader. onTouch and
     * clickPreChapter check it to decide whether a back gesture leaves that page.
     */
    private boolean isChEndRecommedShow = false;
    /**
     * These wrappers expose "marginTop" and "marginBottom" so that ObjectAnimator in closeComment
     * can animate the read view's margins.
     */
    private ViewWrap openStatusViewWrap;
    private ViewWrap readViewWrap;
    /**
     * Ids of the chapters read in this session, added in hasNext and hasPrev. Being a set, a
     * chapter counts once however often it is revisited. clickBack uses its size for the read
     * counter and the follow prompt.
     */
    public HashSet<Integer> chapterIds = new HashSet<>();
    private TextView timeTextView;
    private View bottomInfoView;
    private TextView chEndTextView;
    private TextView chEndShare;
    private PopupWindow finishSaleWindow;
    private StringSyncThread voteSyncThread;
    private ReadTopView toolbarView;
    private long danmakuPosition;

    private ReportReadTimeModel reportReadTimeModel;

    /**
     * These flags record whether the next and the previous chapter's content was missing from
     * local storage at the last check. drawOnView, hasNext and hasPrev set them, and
     * pageShownAtIndex reads them to decide whether the chapter ids may move. Both start true.
     */
    private boolean isNoNextCache = true;
    private boolean isNoPreCache = true;

    private Window win;
    private StringSyncThread followSyncThread;
    String replyName;
    ProgressDialog pd;
    private ShareBookDialog shareBookDialog;
    private PopupWindow popSendDanmaku;
    private View rootView;
    private PopupWindowIdeaEdit ideaEditPopWindow;
    // 弹幕头像右侧间距
    int DANMU_IMG_MARGIN_R = 2;
    int BITMAP_WIDTH = 26;
    int BITMAP_HEIGHT = 26;
    private int DANMU_TEXT_SIZE = 18;
    private int DANMU_PADDING = 5;
    private int DANMU_PADDING_INNER_LEFT = 4;
    private int DANMU_PADDING_INNER_TOP = 9;
    private int DANMU_PADDING_INNER_RIGHT = 5;
    private int DANMU_PADDING_INNER_BOTTOM = 4;
    private int DANMU_RADIUS = 15;
    /**
     * The last status passed to setStatusText. A call with the same type leaves the text as it is.
     */
    private int lastStatusType;
    @SuppressWarnings("FieldCanBeLocal")
    private boolean IS_TIMER_STOP = true;
    private Timer timer;
    private TimerTask timerTask;
    /**
     * up_time_30 counts one-second ticks since the fragment was created, and every thirtieth tick
     * sends a report. turn_time_30 counts ticks since the last page turn check, and it stops the
     * timer at 30.
     */
    private int up_time_30 = 0;
    private int turn_time_30 = 0;
    /**
     * The last auto-subscribe reply from the server, from either the status query or a change.
     * clickAutoBuy decides what to offer from it and treats null as a failed load.
     */
    private JSONObject autoBuyJson;
    StringSyncThread autoSyncThread;
    private StringSyncThread autoStatusSyncThread;
    private List<Integer> downloadedChapterList;
    RemoteViews mRemoteViews;

    private View drakMask;
    /**
     * Key 1 tracks the idea edit popup and key 2 the all-ideas popup. The dark mask stays visible
     * while either is true. onCreateView seeds both keys with false, so get() never unboxes null.
     */
    Map<Integer, Boolean> dialogShowStates = new HashMap<>(16);

    private boolean isCommentedPar;
    /**
     * The key for the paragraph text in the comment request map. sendParagraphCommentResult also
     * uses it to read a saved paragraph from the read instance state.
     */
    private final String PARAGRAPH = "paragraph";
    private final String SEND_TYPE = "send_type";
    private final String REPLAY_NAME = "reply_name";
    private final String REPLAY_CONTENT = "reply_content";
    private final String REPLAY_ID = "reply_id";
    private final String REPLAY_TYPE = "reply_type";
    /**
     * The proxy that setCacheStuffer takes alongside the custom stuffer. Both hooks are empty, so
     * nothing is prepared before drawing or released after.
     */
    private BaseCacheStuffer.Proxy mCacheStufferAdapter = new BaseCacheStuffer.Proxy() {

        @Override
        public void prepareDrawing(final BaseDanmaku danmaku, boolean fromWorkerThread) {
        }

        @Override
        public void releaseResource(BaseDanmaku danmaku) {
        }
    };

    /**
     * The delay offset of the last danmaku queued by showDanmakuAll. showEndChapterComments adds
     * its own delays to this value, so chapter-end comments follow the chapter's danmaku.
     * showDanmakuAll resets it to 0.
     */
    private int timeAdditional = 0;

    /**
     * The colours that getRandomColor chooses from for each danmaku.
     */
    private int[] colorArray = {
            Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA, Color.WHITE, Color.CYAN
    };

    /**
     * Filled by showDanmakuCount and matched by paragraph hash (pmd5) in drawCommentCount to label
     * paragraph badges.
     */
    private List<DanmakuCountInfo> countInfoList = new ArrayList<>();
    private Map<String, DanmakuCountInfo> countInfoMap = new HashMap<>();

    /**
     * paragraphList holds the paragraphs of the page being spoken, and the index into it is the
     * utterance id sent to the engine. tempParagraphList holds the paragraphs of the page most
     * recently drawn, prepared by getTempTTSParagraph and swapped in when the current list runs
     * out.
     */
    private List<TTSParagraph> paragraphList = new ArrayList<>();
    private List<TTSParagraph> tempParagraphList = new ArrayList<>();

    private String mSampleDirPath;
    /**
     * Stops progress callbacks from turning the page more than once while one paragraph is spoken.
     * handleSpeechProgressChanged clears it, and handleSpeechFinish sets it back to true.
     */
    private boolean canTurnPage = true;//true: 打开翻页 false: 关闭翻页（避免重复翻页）
    /**
     * Set when reading ended exactly at the end of a paragraph and a page turn was requested.
     * getTempTTSParagraph then starts speaking the new page at once and clears the flag.
     */
    private boolean isFullParagraphEnd = false;

    /**
     * Handles the notification's play button. It flips the TTS view's playing flag and redraws the
     * notification with the flipped state. Nothing happens if speech is off, the notification
     * builder has not been created, or the TTS view is missing.
     */
    public BroadcastReceiver ttsNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            LogUtil.logd(TAG, "--->ttsNotificationReceiver");
            String action = intent.getAction();
            if (ReadFragment.ACTION_BUTTON.equals(action)) {
                int buttonId = intent.getIntExtra(ReadFragment.INTENT_BUTTONID_TAG, 0);
                //noinspection SwitchStatementWithoutDefaultBranch
                switch (buttonId) {
                    case 1://播放暂停状态已经改变,要重新设置
                        LogUtil.logd(TAG, "--->button");
                        if (isTTSOpened) {
                            if (mBuilder != null) {
                                if (readView != null && readView.getTtsView() != null) {
                                    boolean isPlaying = readView.getTtsView().isPlaying();
                                    readView.getTtsView().setIsPlaying(!isPlaying);
                                    changeTTSNotification(chapterName, !isPlaying);
                                }
                            }
                        }
                        break;
                }
            }
        }
    };
    private boolean isFirstEnd;
    DanmakuView mDanmakuView;

    private int count = 9;
    TextView chapter_reply_nofity;
    private final int SEND_TYPE_COMMENT = 0;
    private final int SEND_TYPE_REPLY = 1;
    int replyType;
    int replyId;
    private List<ParagraphEndInfo> paragraphCommentList = new ArrayList<>();
    PopupWindowAllIdea popupWindowAllIdea;
    /**
     * Keeps the battery icon current. The percentage is level * 100 / scale; for example level 45
     * with scale 50 gives 90. The scale defaults to 100 when the extra is absent.
     */
    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case Intent.ACTION_BATTERY_CHANGED:
                    // 获取当前电量
                    int level = intent.getIntExtra("level", 0);
                    // 获取手机总电量
                    int scale = intent.getIntExtra("scale", 100);
                    if (batteryView != null) {
                        batteryView.setPower(level * 100 / scale);
                    }
                    break;
            }
        }
    };
    /**
     * ACTION_TIME_TICK arrives once a minute, so the HH:mm clock in the page footer stays current.
     */
    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (Intent.ACTION_TIME_TICK.equals(action)) {
                setTime(getNowTime());
            }
        }
    };
    /**
     * When the phone starts ringing, readView.dismiss closes the reader's open popups.
     */
    private BroadcastReceiver phoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            String action = intent.getAction();
            if (action == null) {
                return;
            }
            switch (action) {
                case TelephonyManager.ACTION_PHONE_STATE_CHANGED:
                    String extraState = intent.getStringExtra(TelephonyManager.EXTRA_STATE);
                    if (TelephonyManager.EXTRA_STATE_RINGING.equals(extraState)) {
                        readView.dismiss();
                    }
                    break;
            }
        }
    };
    /**
     * Ends a danmaku send started elsewhere: it hides the loading view and toasts the result. A
     * missing state_success extra counts as success. A chapter_danmaku extra of "1" also clears
     * the input box and closes the send popup.
     */
    private BroadcastReceiver sendDanmakuReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, @NonNull Intent intent) {
            if ("action_send_danmaku_complete".equals(intent.getAction())) {
                if (loadingView != null) {
                    loadingView.setVisibility(View.GONE);
                }
                if (intent.getBooleanExtra("state_success", true)) {
                    showToast(R.string.send_success);
                } else {
                    showToast(intent.getStringExtra("send_error"));
                }
                if ("1".equals(intent.getStringExtra("chapter_danmaku"))) {
                    if (readView.getPopSendDanmakuView() != null) {
                        readView.getPopSendDanmakuView().clearEditText();
                    }
                    if (popSendDanmaku != null) {
                        popSendDanmaku.dismiss();
                    }
                }
            }
        }
    };
    /**
     * Listens on "local_notify". When the book is taken off the shelf elsewhere, it marks the book
     * as not followed in the top bar and the more-menu. Broadcasts that arrive after destruction
     * (onDestory) are ignored.
     */
    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (!onDestory) {
                String type = intent.getStringExtra("type");
                LogUtil.logd(TAG, "--->" + type);
                if (type != null && type.equals(EnumLocalTType.DOWN_SHELF_COMPLETED.getValue())) {
                    if (toolbarView != null) {
                        toolbarView.setBookUnFollowed();
                    }

                    if (readView != null) {
                        ReadMoreView readMoreView = readView.getReadMoreView();
                        if (readMoreView != null) {
                            readMoreView.setAddShelfSelected(false);
                        }
                    }
                }
            }
        }
    };


    /**
     * 通知状态0:关闭 1:准备加载 2:加载中 3:加载完成
     *
     * @param type 状态
     */
    public void setStatusText(int type) {
        String str = "";

        // The view is made visible before the equality check, so a repeated type still shows it
        // again. COMPLETE hides it in the switch below.
        if (type != REPLY_STATUS_COMPLETE && !openStatusView.isShown()) {
            openStatusView.setVisibility(View.VISIBLE);
        }

        if (lastStatusType != type) {
            //noinspection SwitchStatementWithoutDefaultBranch
            switch (type) {
                case REPLY_STATUS_CLOSE:
                    str = "上拉打开评论";
                    break;
                case REPLY_STATUS_OPEN:
                    str = "松开加载评论";
                    break;
                case REPLY_STATUS_LOADING:
                    str = "正在加载评论";
                    break;
                case REPLY_STATUS_COMPLETE:
                    str = "加载完成";
                    openStatusView.setVisibility(View.GONE);
                    break;
                case REPLY_STATUS_ERROR:
                    str = "加载评论失败";
                    break;
            }

            lastStatusType = type;
            openStatusView.setText(str);
        }
    }//setStatusText()

    /**
     * Six receivers are registered on the activity here and each one is unregistered in onDestroy.
     * The two lists must stay paired, because unregistering a receiver that was never registered
     * throws IllegalArgumentException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity.registerReceiver(batteryReceiver, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        activity.registerReceiver(timeReceiver, new IntentFilter(Intent.ACTION_TIME_TICK));
        activity.registerReceiver(phoneReceiver, new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        activity.registerReceiver(sendDanmakuReceiver, new IntentFilter("action_send_danmaku_complete"));
        activity.registerReceiver(localReceiver, new IntentFilter("local_notify"));
        activity.registerReceiver(ttsNotificationReceiver, new IntentFilter(ACTION_BUTTON));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The chapter-end recommendation request and the auto-subscribe status query both run in
        // the background and answer through handleMessage.
        loadChapterEndRecommandData();

        initAutoBuyStatus();

        // When no book was passed in, it is rebuilt from the cached book JSON's "book" object.
        // initShareListener runs after this because it needs currentBook.
        if (currentBook == null) {
            String bookInfo = StringHelper.loadCacheString(getBookUrl(bookId));
            currentBook = BookService.getBook(JsonUtil.getJSONObject(JsonUtil.getJSONObject(bookInfo), "book"));
        }

        initShareListener();

    }

    public void onRestoreInstanceState(Bundle state) {

    }

    @Override
    public void onConfigurationChanged(Configuration config) {
        super.onConfigurationChanged(config);
    }

    /**
     * super.onCreateView builds readView and the shared widgets first. The order after that
     * matters: the pager's page views get their listener before any drawing, and the mask and the
     * edit board are added to rl_read_layout last, so they draw above the earlier children.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Seeds both popup states so the Boolean lookups in ideaEditPopWindowShow and
        // ideaListPopWindowShow never meet a missing key.
        dialogShowStates.put(1, false);
        dialogShowStates.put(2, false);
        rootView = super.onCreateView(inflater, container, savedInstanceState);
        rl_read_layout = (RelativeLayout) rootView.findViewById(R.id.rl_read_layout);
        chapterEndRecommandUrl = SiteTypeUtil.getChapterEndRecommendUrl();

        // From here the pager calls this fragment's hasNext, hasPrev, drawOnView and
        // pageShownAtIndex.
        readView.setAdapter(this);
        ReadViewPager readViewPager = readView.getReadViewPager();

        readViewWrap = new ViewWrap(readView);
        comments = (RelativeLayout) rootView.findViewById(R.id.comments);
        chapter_reply_nofity = (TextView) rootView.findViewById(R.id.chapter_reply_nofity);
        openStatusView = (TextView) rootView.findViewById(R.id.open_status);
        openStatusViewWrap = new ViewWrap(openStatusView);
        getScreenHeight();

        // The pager alternates between two page views, the one shown and a spare one that is
        // filled before a turn. Both need this listener.
        ReadPageView readPageView1 = (ReadPageView) readViewPager.getUnUseView();
        readPageView1.setIReadPageViewListener(this);

        ReadPageView readPageView2 = (ReadPageView) readViewPager.getCurrentView();
        readPageView2.setIReadPageViewListener(this);

        batteryView = (BatteryView) rootView.findViewById(R.id.batteryView);
        timeTextView = (TextView) rootView.findViewById(R.id.text_time);
        timeTextView.setTypeface(PageManager.fzlthTypeface);
        timeTextView.setTextColor(fontColor);
        batteryView.setColor(fontColor);

        bottomInfoView = rootView.findViewById(R.id.layout_read_info);
        setTime(getNowTime());

        //章节末尾推荐
        initChaperEndRecommend(rootView);
        initBookFollowStatus();//初始化是否收藏该作品

        layout_sendDanmaku.setOnClickListener(this);
        imageView_closeDanmaku.setOnClickListener(this);

        loadingView = rootView.findViewById(R.id.loading_view);
        initShowDanmaku();

        presenter.attachView(this);

        View btn_refresh = rootView.findViewById(R.id.btn_chapter_list_refresh);
        if (btn_refresh != null) {
            btn_refresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadChapterList();
                }
            });
        }

        chapterListErrorView = rootView.findViewById(R.id.error_view_chapter_list);
        if (chapterListErrorView != null) {
            chapterListErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //do nothing
                }
            });
        }

        textView_name = (TextView) rootView.findViewById(R.id.textView_book_name);
        if (textView_name != null) {
            if (currentBook != null) {
                textView_name.setText(String.valueOf("《" + currentBook.getBookName() + "》"));
            }
            textView_name.setText(String.valueOf("《" + bookName + "》"));
        }
        drawerLayout = (ChapterDrawerLayout) rootView.findViewById(R.id.root);

        // The drawer is locked closed so a swipe cannot open it. It is unlocked while open so a
        // swipe can close it, and locked again once closed. openDrawer and clickChapterList open
        // it from code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        expandableListView = (ExpandableListView) rootView.findViewById(R.id.list_view);
        epListAdapter = new MyExpandableListAdapter(getActivity(), null, currChapterId, true);
        expandableListView.setAdapter(epListAdapter);
        // The group position is the volume index and the child position is the chapter index in
        // the adapter's current proto, so the indices follow whatever order the list shows,
        // reversed or not. Tapping the current chapter only closes the drawer. Otherwise
        // clickChapter makes the next dealChapterListPosition skip its auto-scroll once.
        expandableListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ChapterProto proto = epListAdapter.getChapterProto();
                if (proto == null) {
                    return true;
                }
                ChapterProto.Volume volume = proto.getVolume(groupPosition);
                ChapterProto.Chapter chapter = volume == null ? null : volume.getChapter(childPosition);
                closeDrawer();
                if (chapter != null && chapter.getChapterId() != currChapterId) {
                    clickChapter = true;
                    currChapterId = chapter.getChapterId();
                    isLastPage = false;
                    // /chapter1 with chapterId loads the chosen chapter; /chapter2 would load its
                    // neighbour.
                    isFirstLoad = true;
                    buyChapter(false);
                }
                return true;
            }
        });

        // Offline, the chapter list comes from the BookContent bytes that showChapterList stored
        // earlier, and an error view is shown when none exist. Online, loadChapterList fetches it
        // and the reply reaches showChapterList.
        if (!isNetworkConnected()) {
            BookContent bookContent = BookContentService.getBookContent(bookId);

            if (bookContent != null) {
                content = bookContent.getContent();
            }
            if (content != null) {
                ChapterProto proto = ChapterProto.parseFrom(content);
                hideChapterListErrorView();
                epListAdapter.setChapterProto(proto);
                epListAdapter.notifyDataSetChanged();
                dealChapterListPosition(true);
            } else {
                showChapterListErrorView();
            }
        } else {
            loadChapterList();
        }

        final View ll_chapter_list_reverse = rootView.findViewById(R.id.ll_chapter_list_reverse);
        button_reverse = (ImageView) rootView.findViewById(R.id.btn_chapter_list_reverse);
        tvReverse = (TextView) rootView.findViewById(R.id.tv_reverse);
        // Each tap flips the order. Switching to reversed reverses the current proto in place.
        // Switching back refetches the list, whose reply arrives later in showChapterList. In both
        // cases the list then scrolls to its first group.
        if (ll_chapter_list_reverse != null) {
            ll_chapter_list_reverse.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    button_reverse.setVisibility(View.VISIBLE);
                    isChapterReversed = !isChapterReversed;
                    //如果是逆序则设置它的图片为正序，并设置其文本内容为正序，反之同理
                    if (isChapterReversed) {
                        button_reverse.setImageResource(R.drawable.ic_chapter_list_reverse_sel);
                        tvReverse.setText("正序");
                    } else {
                        button_reverse.setImageResource(R.drawable.ic_chapter_list_reverse_nor);
                        tvReverse.setText("逆序");
                    }
                    if (isChapterReversed) {
                        reverseChapterList(epListAdapter.getChapterProto());
                    } else {
                        loadChapterList();
                    }
                    epListAdapter.setChapterProto(epListAdapter.getChapterProto());
                    epListAdapter.notifyDataSetChanged();//刷新适配器
                    dealChapterListPosition(false);
                }
            });
        }

        // config_read_model is 0 before first use, 1 for day and 2 for night. The first run stores
        // day mode with THEME1, so later reads find a set value.
        int read_model = ConfigService.getIntValue("config_read_model");
        if (read_model == 0) { //首次使用设置默认App主题为白天模式
            ConfigService.saveValue("config_read_model", 1);
            ConfigService.saveValue("config_read_theme", EnumReadTheme.THEME1.getId());
            read_model = 1;
        }
        if (null == theme) {
            theme = EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
        }
        if (read_model == 1) {
            epListAdapter.setTheme(theme);
            if (isAdded()){
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
                textView_name.setTextColor(ContextCompat.getColor(getContext(), theme.getFontColor()));
            }
        } else {
            epListAdapter.setTheme(EnumReadTheme.THEME_NIGHT);
            if (isAdded()) {
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), EnumReadTheme.THEME_NIGHT.getFontBgColor()));
                textView_name.setTextColor(ContextCompat.getColor(getContext(), EnumReadTheme.THEME_NIGHT.getFontColor()));
            }
        }
        epListAdapter.notifyDataSetChanged();

        ((TextView) rootView.findViewById(R.id.textView_book_name)).setPadding(0, ReaderApplication.getInstance().getStatusBarHeight(), 0, 0);
        // Needs a loaded book. A logged-in user goes to the download page with
        // REQUEST_CODE_CHAPTER_DOWNLOAD, so onActivityResult refreshes the downloaded chapter
        // markers afterwards. Others go to the login page.
        rootView.findViewById(R.id.textView_download).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (currentBook == null) {
                    return;
                }

                if (ReaderApplication.getInstance().userIsLogin()) {
                    Intent intent = new Intent(activity, ChapterDownloadActivity.class);
                    intent.putExtra("book", currentBook);
                    intent.putExtra("bookId", bookId);
                    startActivityForResult(intent, REQUEST_CODE_CHAPTER_DOWNLOAD);
                } else {
                    startActivityForResult(new Intent(getActivity(), UserLoginActivity.class), 2);
                }
            }
        });

        loadBookActivity();

        // Dismissing the sale window restores full window alpha, undoing the 0.4 dimming that
        // showfinishSaleView applies when it opens the window.
        finishSaleWindow = readView.getFinishSaleWindow();
        finishSaleWindow.setOutsideTouchable(true);
        finishSaleWindow.setFocusable(true);
        finishSaleWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                backgroundAlpha(1.0f);
            }
        });

        // Registration lets onReadTimeStop receive events. onDestroy unregisters it.
        EventBus.getDefault().register(this);
        // 弹框时的半透明遮罩
        drakMask = new View(activity);
        drakMask.setBackgroundColor(Color.parseColor("#80000000"));//透明度 00-FF
        drakMask.setVisibility(View.GONE);
        rl_read_layout.addView(drakMask);

        // A grey block at the bottom of the layout with the keyboard height saved in config, or
        // 300dp when none is saved. It is shown shortly after the edit popup opens. In landscape
        // its left margin equals the status bar height.
        EditBoard = new TextView(activity);
        EditBoard.setBackgroundColor(Color.parseColor("#efefef"));
        int heiSize = ConfigService.getIntValue("config_soft_input_height", 0);
        if (heiSize == 0) {
            heiSize = DensityUtil.dip2px(300);
        }
        RelativeLayout.LayoutParams lay = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, heiSize);
        lay.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        boolean isReadHorizscreen = ConfigService.getBooleanValue("config_read_horizscreen");
        if (isReadHorizscreen) {
            lay.leftMargin = ReaderApplication.getInstance().getStatusBarHeight();
        }
        EditBoard.setLayoutParams(lay);
        EditBoard.setVisibility(View.GONE);
        rl_read_layout.addView(EditBoard);

        // 初始化所有对话框
        popupWindowAllIdea = new PopupWindowAllIdea(getActivity());
        popupWindowAllIdea.setWindowShowListener(this);

        return rootView;
    }

    /**
     * Shows the sale popup centred over the reader and dims the window to 0.4 alpha. Hiding
     * dismisses it only if it is showing, and the dismiss listener restores the alpha. Showing is
     * skipped once the fragment has no activity.
     */
    final void showfinishSaleView(boolean isShow) {
        if (isShow) {
            if (getActivity() == null) {
                return;
            }
            finishSaleWindow.showAtLocation(readView, Gravity.CENTER, 0, 0);
            backgroundAlpha(0.4f);
        } else {
            if (finishSaleWindow != null && finishSaleWindow.isShowing()) {
                finishSaleWindow.dismiss();
            }
        }
    }

    /**
     * Dims or restores the whole activity window by setting its alpha, from 0.0 to 1.0; 1.0
     * restores it. FLAG_DIM_BEHIND is added on every call.
     */
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getActivity().getWindow().getAttributes();
        lp.alpha = bgAlpha; //0.0-1.0
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        getActivity().getWindow().setAttributes(lp);
    }

    /**
     * Refreshes state that may have changed while another screen was in front: shelf status, the
     * open edit popup, paragraph danmaku counts and danmaku playback. The reading timer restarts
     * only if it is stopped.
     */
    @Override
    public void onResume() {
        super.onResume();
        LogUtil.logd(TAG, "=============   onResume");
        initBookFollowStatus();//重新检查是否收藏该书

        if (ideaEditPopWindow != null) {
            if (ideaEditPopWindow.isShowing()) {
                ideaEditPopWindow.show();
            }
        }

        //重新加载弹幕数量
        if (isDanmakuEnabled) {
            loadDanmakuCount(currChapterId);
        }

        if (mDanmakuView != null) {
            mDanmakuView.resume();
        }

        if (IS_TIMER_STOP) {
            startTimeService();
        }
    }

    //同步当前书籍是否加入书架的状态
    final void initBookFollowStatus() {
        if (readView != null) {
            toolbarView = readView.getPopActionBarView();
            if (BookService.getBook(bookId) != null) {
                toolbarView.setBookFollowed();
                readView.getReadMoreView().setAddShelfSelected(true);
            } else {
                toolbarView.setBookUnFollowed();
                readView.getReadMoreView().setAddShelfSelected(false);
            }
        }
    }

    /**
     * Queries the current auto-subscribe state; for bookId 42 the path is
     * "/book/42/autoSubscribe". The reply arrives as WHAT_BOOK_AUTO_BUY_STATUS.
     */
    private void initAutoBuyStatus() {
        String autoSubscribeUrl = "/book/" + bookId + "/" + "autoSubscribe";
        autoStatusSyncThread = new StringSyncThread(handler, autoSubscribeUrl, WHAT_BOOK_AUTO_BUY_STATUS);
        autoStatusSyncThread.execute();
    }

    private String getBookUrl(int bookId) {
        return NetUtil.getBookRelUrl(bookId);
    }

    private void initShareListener() {
        ReadMoreView readMoreView = readView.getReadMoreView();
        if (readMoreView != null && currentBook != null) {
            if (isAdded()) {
                readMoreView.setShareBookListener(new ShareBookListener(getActivity(), currentBook));
            }
        }
    }


    /**
     * Danmaku pause and timer stop. onStop stops the timer again, which is harmless because
     * stopTimeService checks for null.
     */
    @Override
    public void onPause() {
        super.onPause();
        LogUtil.logd(TAG, "  ================ onPause");

        if (mDanmakuView != null) {
            mDanmakuView.pause();
        }

        stopTimeService();
    }


    @Override
    public void onStop() {
        super.onStop();
        LogUtil.logd(TAG, "  ================ onStop");
        stopTimeService();
    }

    /**
     * Order of teardown: receivers, danmaku view, speech (which releases the engine and removes
     * the notification), timer, free-chapter config, EventBus.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        LogUtil.logd(TAG, "  ================ onDestroy");

        getActivity().unregisterReceiver(batteryReceiver);
        getActivity().unregisterReceiver(timeReceiver);
        getActivity().unregisterReceiver(phoneReceiver);
        getActivity().unregisterReceiver(sendDanmakuReceiver);
        getActivity().unregisterReceiver(localReceiver);
        getActivity().unregisterReceiver(ttsNotificationReceiver);

        if (mDanmakuView != null) {
            mDanmakuView.release();
        }
        mDanmakuView = null;
        onClickTTSQuit();
        stopTimeService();
        BookFreeConfig.getInstance().clear();
        EventBus.getDefault().unregister(this);
    }

    /**
     * A result code of 1 from any request refreshes the auto-subscribe state. Returning from the
     * download page reloads the downloaded chapter ids on a background thread.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 1) { //是否金币充值页面跳转
            initAutoBuyStatus();
        }
        switch (requestCode) {
            //是否从下载列表页面，重新加载下载的章节列表
            case REQUEST_CODE_CHAPTER_DOWNLOAD:
                GetDownloadedChapterThread downloadedChapterThread = new GetDownloadedChapterThread();
                downloadedChapterThread.start();
                break;
        }
    }


    /**
     * Called when the reader passes the last chapter: shows the recommendation page, fills it from
     * the cache and stops read-aloud.
     */
    @Override
    void showNoMoreChapters() {
        showEndRecommendPageLayout();
        createEndRecommendPage();
        if (isTTSOpened) {
            onClickTTSQuit();
        }
    }

    /**
     * Fades the reply hint in over 800 ms, keeps it for 800 ms, then fades it out over 800 ms.
     * setFillAfter keeps the final alpha, so the view stays invisible after the fade-out even
     * though its visibility remains VISIBLE.
     */
    public void notifyReplyTips() {
        AlphaAnimation animation = new AlphaAnimation(0, 1);
        animation.setFillEnabled(true);
        animation.setFillAfter(true);//始终保持动画的执行后的状态
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation arg0) {
                chapter_reply_nofity.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                chapter_reply_nofity.postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        AlphaAnimation fadeOut = new AlphaAnimation(1, 0);
                        fadeOut.setFillEnabled(true);
                        fadeOut.setFillAfter(true);
                        fadeOut.setDuration(800);
                        chapter_reply_nofity.startAnimation(fadeOut);
                    }
                }, 800);
            }
        });
        animation.setInterpolator(new AccelerateInterpolator());
        animation.setDuration(800);
        chapter_reply_nofity.startAnimation(animation);

    }

    /**
     * Caches the activity window on first use for the full-screen helpers.
     */
    public Window getWin() {
        if (win == null) {
            win = getActivity().getWindow();
        }
        return win;
    }

    //--------- 弹幕部分 ---------
    private void initShowDanmaku() {
        boolean showPara = ConfigService.getBooleanValue("config_read_show_para_comment", false);
        setShowPara(showPara);
        layout_sendDanmaku.setVisibility(View.GONE);
        if (isDanmakuEnabled) {
            initDanmaku(rootView);
            rootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    loadDanmakuAll(currChapterId);
                }
            }, 0);

        } else {
            isDanmakuOpened = false;
        }

    }

    /**
     * setSize must come first so every size is in pixels before the context and the views use
     * them. Scrolling danmaku is limited to 4 lines, overlap is prevented for scrolling and top
     * danmaku, and scrolling runs at 1.2 times the default speed.
     */
    private void initDanmaku(View view) {

        setSize(getActivity());
        // 初始化配置
        HashMap<Integer, Integer> maxLinesPair = new HashMap<>(16);
        maxLinesPair.put(BaseDanmaku.TYPE_SCROLL_RL, 4); // 滚动弹幕最大显示行数

        HashMap<Integer, Boolean> overlappingEnablePair = new HashMap<>(16);
        overlappingEnablePair.put(BaseDanmaku.TYPE_SCROLL_RL, true);
        overlappingEnablePair.put(BaseDanmaku.TYPE_FIX_TOP, true);

        mDanmakuView = (DanmakuView) view.findViewById(R.id.sv_danmaku);

        mContext = DanmakuContext.create();

        mContext.setDanmakuStyle(1, 3).setDuplicateMergingEnabled(false).setScrollSpeedFactor(1.2f)
                .setScaleTextSize(1.0f).setCacheStuffer(new BackgroundCacheStuffer(), mCacheStufferAdapter) // 绘制背景使用BackgroundCacheStuffer
                .setMaximumLines(maxLinesPair).preventOverlapping(overlappingEnablePair); // 限制同屏、重复

        if (mDanmakuView != null) {
            mParser = createParser(null);
            // prepared() may arrive after the user has closed danmaku again, so start runs only if
            // isDanmakuOpened is still true.
            mDanmakuView.setCallback(new DrawHandler.Callback() {
                @Override
                public void prepared() {
                    if (mDanmakuView.getVisibility() == View.GONE) {
                        mDanmakuView.show();
                    }

                    if (isDanmakuOpened) {//防止弹幕快速打开关闭的bug
                        mDanmakuView.start();
                        isDanmakuStarted = true;
                    }
                }

                @Override
                public void updateTimer(DanmakuTimer timer) {

                }

                @Override
                public void danmakuShown(BaseDanmaku danmaku) {
                }

                @Override
                public void drawingFinished() {

                }
            });
            mDanmakuView.setOnDanmakuClickListener(new IDanmakuView.OnDanmakuClickListener() {
                @Override
                public void onDanmakuClick(BaseDanmaku latest) {
                }
            });
            // The view is prepared with an empty parser. Danmaku is later added one by one through
            // addDanmaKuShowTextAndImage.
            mDanmakuView.prepare(mParser, mContext);
            mDanmakuView.showFPS(false);
            mDanmakuView.enableDanmakuDrawingCache(false);
        }
    }

    /**
     * With no stream, the parser yields an empty Danmakus. Otherwise the stream is loaded as AcFun
     * data; a load error is only printed and the parser is still built from whatever data source
     * the loader holds.
     */
    private BaseDanmakuParser createParser(InputStream stream) {

        if (stream == null) {
            return new BaseDanmakuParser() {

                @Override
                protected Danmakus parse() {
                    return new Danmakus();
                }
            };
        }

        ILoader loader = DanmakuLoaderFactory.create(DanmakuLoaderFactory.TAG_ACFUN);

        try {
            loader.load(stream);
        } catch (IllegalDataException e) {
            e.printStackTrace();
        }
        BaseDanmakuParser parser = new AcFunDanmakuParser();
        IDataSource<?> dataSource = loader.getDataSource();
        parser.load(dataSource);
        return parser;

    }

    /**
     * Builds one right-to-left danmaku showing the bundled head_pic avatar followed by the text,
     * and stores headerUrl on it. It appears count milliseconds after the view's current time.
     * Requires initDanmaku to have run, and does nothing while the fragment is detached or the
     * avatar fails to decode.
     */
    final void addDanmaKuShowTextAndImage(boolean islive, String text, String headerUrl, int count, int color) {
        MyDanmaku danmaku = (MyDanmaku) mContext.mDanmakuFactory.createDanmaku(BaseDanmaku.TYPE_SCROLL_RL);
        if (isAdded()) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.head_pic);
            if (bitmap != null) {
                CircleDrawable circleDrawable = getCircleDrawable(bitmap);
                circleDrawable.setBounds(0, 0, BITMAP_WIDTH + DANMU_IMG_MARGIN_R, BITMAP_HEIGHT);
                danmaku.text = createSpannableWithDefaultHeaderAndEmoticon(circleDrawable, text);
                danmaku.headerUrl = headerUrl;
                danmaku.padding = DANMU_PADDING;
                danmaku.priority = 0;
                danmaku.isLive = islive;
                danmaku.setTime(mDanmakuView.getCurrentTime() + count);
                System.out.println("--->弹幕时间=" + (mDanmakuView.getCurrentTime() + count));
                danmaku.textSize = DANMU_TEXT_SIZE;
                danmaku.textColor = color;
                danmaku.textShadowColor = 0;
                danmaku.underlineColor = 0;
                mDanmakuView.addDanmaku(danmaku);
            }
        }
    }

    /**
     * Checks membership and inserts in one step: it returns true when an equal danmaku is already
     * listed, otherwise it appends the new one and returns false. Null arguments return false
     * without changing the list.
     */
    private boolean containsDanmaku(List<MyDanmaku> list, MyDanmaku danmaku) {
        if (list == null || danmaku == null)
            return false;
        for (int i = 0; i < list.size(); i++) {
            MyDanmaku dm = list.get(i);
            if (dm.equals(danmaku)) {
                return true;
            }
        }
        list.add(danmaku);
        return false;
    }

    //生产带图标的弹幕文字
    final SpannableStringBuilder createSpannableWithHeader(Drawable heardDrawable, CharSequence text) {
        String imgHolder = "bitmap";
        SpannableStringBuilder spannable = new SpannableStringBuilder(imgHolder);
        ImageSpan span = new ImageSpan(heardDrawable);// 需要处理图片太大时的抖动问题
        spannable.setSpan(span, 0, imgHolder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.append(text);
        spannable.setSpan(new BackgroundColorSpan(0x00000000), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    /**
     * Falls back to the round default avatar when no drawable is given and to "" when the text is
     * null. Emoticon codes in the text become images through EnumEmoticon.
     */
    private SpannableStringBuilder createSpannableWithDefaultHeaderAndEmoticon(Drawable headerDrawable, String text) {
        //不传图片或内容的时候加默认值
        if (headerDrawable == null) {
            Bitmap bitmap = BitmapFactory.decodeResource(getResources(), R.drawable.head_pic);
            headerDrawable = getCircleDrawable(bitmap);
        }
        if (text == null) {
            text = "";
        }

        String imgHolder = "bitmap";
        SpannableStringBuilder spannable = new SpannableStringBuilder(imgHolder);
        ImageSpan headerSpan = new ImageSpan(headerDrawable);// 需要处理图片太大时的抖动问题
        spannable.setSpan(headerSpan, 0, imgHolder.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannable.append(EnumEmoticon.textToEmotion(text, getActivity()));
        spannable.setSpan(new BackgroundColorSpan(0x00000000), 0, spannable.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannable;
    }

    @NonNull
    final CircleDrawable getCircleDrawable(Bitmap source) {
        CircleDrawable headerDrawable;
        if (source == null) {
            headerDrawable = new CircleDrawable(BitmapFactory.decodeResource(getResources(), R.drawable.head_pic));
        } else {
            int picWidth = source.getWidth();
            int picHeight = source.getHeight();
            Matrix matrix = new Matrix();
            float scaleWidht = (float) (BITMAP_WIDTH) / picWidth;
            float scaleHeight = (float) (BITMAP_HEIGHT) / picHeight;
            matrix.postScale(scaleWidht, scaleHeight);
            Bitmap resizeBitmap = Bitmap.createBitmap(source, 0, 0, picWidth, picHeight, matrix, true);
            headerDrawable = new CircleDrawable(resizeBitmap);
        }
        return headerDrawable;
    }

    @Override
    public void clickClose() {
        if (popSendDanmaku != null) {
            popSendDanmaku.dismiss();
        }
    }

    /**
     * Converts each dp field to pixels in place. Both avatar sides come from BITMAP_HEIGHT's dp
     * value, so the avatar is square.
     */
    private void setSize(Context context) {
        BITMAP_WIDTH = DensityUtil.dip2px(context, BITMAP_HEIGHT);
        BITMAP_HEIGHT = DensityUtil.dip2px(context, BITMAP_HEIGHT);
        DANMU_PADDING = DensityUtil.dip2px(context, DANMU_PADDING);
        DANMU_PADDING_INNER_LEFT = DensityUtil.dip2px(context, DANMU_PADDING_INNER_LEFT);
        DANMU_PADDING_INNER_TOP = DensityUtil.dip2px(context, DANMU_PADDING_INNER_TOP);
        DANMU_PADDING_INNER_RIGHT = DensityUtil.dip2px(context, DANMU_PADDING_INNER_RIGHT);
        DANMU_PADDING_INNER_BOTTOM = DensityUtil.dip2px(context, DANMU_PADDING_INNER_BOTTOM);
        DANMU_RADIUS = DensityUtil.dip2px(context, DANMU_RADIUS);
        DANMU_TEXT_SIZE = DensityUtil.dip2px(context, DANMU_TEXT_SIZE);
        DANMU_IMG_MARGIN_R = DensityUtil.dip2px(context, DANMU_IMG_MARGIN_R);
    }

    /**
     * Empty input only shows a toast. Otherwise the loading view is shown with the sending text;
     * onDanmakuSent or sendDanmakuReceiver hides it when the result comes back.
     */
    @Override
    public void clickSend(String danmakuContent) {
        if (StringUtil.strNotNull(danmakuContent)) {
            sendDanmaku(currChapterId, danmakuContent);
            if (loadingView != null) {
                loadingView.setVisibility(View.VISIBLE);
                TextView textView = (TextView) loadingView.findViewById(R.id.text_view);
                if (textView != null) {
                    textView.setText(R.string.sending);
                }
            }
        } else {
            showToast("请输入内容");
        }
    }

    /**
     * Rebuilds the per-paragraph danmaku counts, then re-lays out the page so drawCommentCount can
     * show the new numbers.
     */
    @Override
    void showDanmakuCount(JSONArray danmakusCount) {
        countInfoList.clear();
        for (int i = 0; i < danmakusCount.length(); i++) {
            JSONObject danmakuItem = JsonUtil.getJSONObject(danmakusCount, i);
            DanmakuCountInfo countInfo = new DanmakuCountInfo();
            countInfo.count = JsonUtil.getInt(danmakuItem, "count");
            countInfo.hostId = JsonUtil.getInt(danmakuItem, "hostId");
            countInfo.pmd5 = JsonUtil.getString(danmakuItem, "pmd5");
            countInfoList.add(countInfo);
        }
        dealContent(false);
    }

    /**
     * On success it starts the view if prepared but not started, then adds the sent text 10 ms
     * ahead in white, so it appears at once, and closes the send popup.
     */
    @Override
    void onDanmakuSent(JSONObject data) {
        System.out.println("--->发送章节弹幕返回=" + data);
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
        String message = JsonUtil.getString(data, "message");
        String code = JsonUtil.getString(data, "code");

        boolean result = JsonUtil.getBoolean(data, "result");
        if (result) {
            if (mDanmakuView.isPrepared() && !isDanmakuStarted) {
                mDanmakuView.start();
                isDanmakuStarted = true;
            }

            JSONObject dataInfo = JsonUtil.getJSONObject(data, "data");
            addDanmaKuShowTextAndImage(false, JsonUtil.getString(dataInfo, "content"), JsonUtil.getString(dataInfo, "iconUrlSmall"), 10, Color.WHITE);
            showToast("发送成功");

            if (popSendDanmaku != null) {
                popSendDanmaku.dismiss();
            }
            if (readView.getPopSendDanmakuView() != null) {
                readView.getPopSendDanmakuView().clearEditText();
            }
        } else {
            // && binds tighter than ||, so this branch runs for code "ac-62" or whenever the user
            // is not logged in, and it opens the login page.
            if (StringUtil.strNotNull(code) && "ac-62".equals(code) || !ReaderApplication.getInstance().userIsLogin()) {
                showToast("请先登录");
                if (isAdded()) {
                    startActivityForResult(new Intent(getActivity(), UserLoginActivity.class), 2);
                }
            } else {
                if (StringUtil.strNotNull(message)) {
                    showToast(message);
                } else {
                    showToast("发送失败");
                }
            }
        }
    }

    /**
     * Each item i is delayed (length * 5 + 800) * i plus a random 0 to 799 ms; for example, the
     * third item with 20 characters gets 1800 to 2599 ms. Null content counts as 10 characters.
     * timeAdditional keeps the last offset for showEndChapterComments.
     */
    @Override
    void showDanmakuAll(JSONArray danmakus) {
        timeAdditional = 0;

        if (!isDanmakuOpened || mDanmakuView == null) {
            return;
        }

        if (mDanmakuView.isPrepared() && !isDanmakuStarted) {
            mDanmakuView.start();
            isDanmakuStarted = true;
            System.out.println("--->弹幕 执行start");
        }

        if (danmakus == null || danmakus.length() == 0) {
            return;
        }
        if (!mDanmakuView.isShown()) {
            mDanmakuView.show();
        }
        Random random = new Random();
        for (int i = 0; i < danmakus.length(); i++) {
            JSONObject danmakuItem = JsonUtil.getJSONObject(danmakus, i);
            String message = JsonUtil.getString(danmakuItem, "content");
            String iconUrlSmall = JsonUtil.getString(danmakuItem, "iconUrlSmall");
            int length = message == null ? 10 : message.length();  //每多一个字，延迟多5毫秒出现
            timeAdditional = (length * 5 + 800) * i + random.nextInt(800);
            int color = getRandomColor(random);
            addDanmaKuShowTextAndImage(false, message, iconUrlSmall, timeAdditional, color);
        }

        System.out.println("--->添加全部弹幕完毕");
    }

    /**
     * Picks one of the seven colours uniformly at random.
     */
    private int getRandomColor(Random random) {
        int index = random.nextInt(colorArray.length);
        int color;
        try {
            color = colorArray[index];
        } catch (Exception e) {
            color = Color.WHITE;
        }
        return color;
    }

    /**
     * Saves the open state, loads the chapter's danmaku and shrinks the read view to make room for
     * the danmaku container. The new height is screenHeight * readViewRatio plus the top info
     * height, twice the top margin and the bottom margin. With screenHeight 1920, a ratio of 0.6
     * and dimensions 40, 20 and 20, that gives 1152 + 40 + 40 + 20 = 1252.
     */
    final void openDanmaku() {
        isDanmakuOpened = true;
        ConfigService.saveValue("config_read_open_danmaku", true);
        getScreenHeight();
        loadDanmakuAll(currChapterId);
        height = (int) (screenHeight * readViewRatio);
        int readViewHeight = height + activity.getResources().getDimensionPixelSize(R.dimen.read_top_info_height) * 1 +
                getResources().getDimensionPixelSize(R.dimen.read_view_top_margin) * 2
                + getResources().getDimensionPixelSize(R.dimen.read_view_bottom_margin) * 1;
        readView.setLayoutParams(getReadViewLPUp(readViewHeight));
        System.out.println("--->得到readViewHeight=" + readViewHeight);
        layout_danmakuContainer.setVisibility(View.VISIBLE);
        timeTextView.setTextColor(Color.parseColor("#FF999999"));
        textView_sendDanmaku.setText(R.string.send_danmaku);
    }

    /**
     * Restores the page text height to the screen minus the top info, twice the top margin and the
     * bottom margin, then clears all danmaku and hides the view. The read view returns to
     * MATCH_PARENT only when isDelayClose is true.
     */
    private void closeDanmaku(boolean isDelayClose) {
        isDanmakuOpened = false;
        isDanmakuStarted = false;
        ConfigService.saveValue("config_read_open_danmaku", false);
        getScreenHeight();
        height = screenHeight -
                (activity.getResources().getDimensionPixelSize(R.dimen.read_top_info_height) * 1
                        + activity.getResources().getDimensionPixelSize(R.dimen.read_view_top_margin) * 2
                        + activity.getResources().getDimensionPixelSize(R.dimen.read_view_bottom_margin) * 1);
        mDanmakuView.removeAllDanmakus(true);
        mDanmakuView.hide();
        theme.getFontColor();
        if (isDelayClose) {
            readView.setLayoutParams(getReadViewLPDown());
        }
        layout_danmakuContainer.setVisibility(View.GONE);
        timeTextView.setTextColor(fontColor);
        textView_sendDanmaku.setText(R.string.open_danmaku);

    }

    //----------Layout Params
    private ViewGroup.LayoutParams getDanmakuViewLPUp(int height) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, height);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return layoutParams;
    }

    private ViewGroup.LayoutParams getBottomLPDown() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        layoutParams.setMargins(0, 0, DensityUtil.dip2px(getActivity(), 20), DensityUtil.dip2px(getActivity(), 2));
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
        return layoutParams;
    }

    /**
     * Full-size read view params, used when danmaku closes.
     */
    private ViewGroup.LayoutParams getReadViewLPDown() {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        return layoutParams;
    }

    /**
     * Full width with the reduced height computed in openDanmaku.
     */
    private ViewGroup.LayoutParams getReadViewLPUp(int height) {
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, height);
        return layoutParams;
    }


    // ------------------- 语音播报 -------------------

    private void initialEnv() {
        if (mSampleDirPath == null) {
            String sdcardPath = ReaderApplication.getInstance().getTTSPath();
            mSampleDirPath = sdcardPath + File.separator + SAMPLE_DIR_NAME;
        }
        makeDir(mSampleDirPath);
        copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
    }

    private void makeDir(String dirPath) {
        File file = new File(dirPath);
        if (!file.exists()) {
            boolean createSuccess = file.mkdirs();
            System.out.println("--->文件夹创建成功=" + createSuccess + ",path=" + dirPath);
        } else {
            System.out.println("--->文件夹已存在=,path=" + dirPath);
        }
    }

    /**
     * Copies an asset to dest when isCover is true or dest does not exist yet, in 1024-byte
     * chunks. A missing asset is only printed. Both streams are closed in finally whatever
     * happens.
     */
    private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
        File file = new File(dest);
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = getResources().getAssets().open(source);
                String path = dest;
                fos = new FileOutputStream(path);
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 at the end of the stream, which ends the loop. IO errors are
                // printed and the incomplete file is removed.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                file.delete();
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * Configures the shared synthesizer: app credentials from SiteTypeUtil, the speaker saved in
     * config (VOICE_0 by default), the text model, AMR audio and the saved speed (5 by default).
     * It must run after initialEnv, which sets mSampleDirPath.
     */
    private void initialTts() {
        this.mSpeechSynthesizer = SpeechSynthesizer.getInstance();
        this.mSpeechSynthesizer.setContext(getContext());
        this.mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        // 语音开发者平台上注册应用得到的App ID (离线授权)
        this.mSpeechSynthesizer.setAppId(SiteTypeUtil.getBDTTSAppId());
        // 语音开发者平台注册应用得到的apikey和secretkey (在线授权)
        this.mSpeechSynthesizer.setApiKey(SiteTypeUtil.getBDTTSApiKey(), SiteTypeUtil.getBDTTSSecretKey());

        EnumTTSVoice voice = EnumTTSVoice.getEnum(ConfigService.getIntValue("config_tts_voice", EnumTTSVoice.VOICE_0.getId()));

        // 发音人
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, voice.getVoiceId());

        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, this.mSampleDirPath + "/" + TEXT_MODEL_NAME);

        // VOICE_0 and VOICE_4 use the female speech model and every other voice uses the male one.
        // onClickTTSVoice keeps the same split.
        if (voice == EnumTTSVoice.VOICE_0 || voice == EnumTTSVoice.VOICE_4) {
            this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, this.mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME);
        } else {
            this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, this.mSampleDirPath + "/" + SPEECH_MALE_MODEL_NAME);
        }
        // 设置Mix模式的合成策略
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);

        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_AMR);
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_AMR_18K25);

        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, "1");
        int speed = ConfigService.getIntValue("config_tts_speed", 5);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, speed + "");

        // 初始化tts
        mSpeechSynthesizer.initTts(TtsMode.MIX);
        printEngineInfo();
    }

    private void toPrint(String str) {
        LogUtil.logd(TAG, "--->百度语音 :" + str);
    }

    private void printEngineInfo() {
        toPrint("EngineVersioin=" + SynthesizerTool.getEngineVersion());
        toPrint("EngineInfo=" + SynthesizerTool.getEngineInfo());
        toPrint("textModelInfo=" + SynthesizerTool.getModelInfo(this.mSampleDirPath + "/" + TEXT_MODEL_NAME));
        toPrint("speechModelInfo=" + SynthesizerTool.getModelInfo(this.mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME));
    }

    /**
     * Returns the online voices whose offline model id is not among the installed Chinese models.
     * If none are installed, the whole online list is returned. mModelManager must already exist;
     * clickTTS creates it. Example: online voices A and B with only A's model installed gives [B].
     */
    private List<EnumTTSVoice> checkLocalTTSModels() {
        List<EnumTTSVoice> undownloadedModels = new ArrayList<>();
        // 查询支持的中文语音库
        Conditions conditions = new Conditions();
        conditions.appendLanguage("chn");
        ModelBags modelBags = (ModelBags) mModelManager.getLocalModels(conditions).get();
        if (modelBags != null) {
            String resultJson = modelBags.toJson().toString();
            toPrint("本地语音库=" + resultJson);
            JSONArray modelBagsArray = JsonUtil.getJSONArray(resultJson);

            List<EnumTTSVoice> onLineList = EnumTTSVoice.getOnlineVoice();
            if (onLineList != null) {
                if (modelBagsArray == null || modelBagsArray.length() == 0) {
                    undownloadedModels = onLineList;
                } else {
                    boolean isDownloaded;
                    for (int i = 0; i < onLineList.size(); i++) {
                        isDownloaded = false;
                        EnumTTSVoice voice = onLineList.get(i);

                        for (int j = 0; j < modelBagsArray.length(); j++) {
                            JSONObject object = JsonUtil.getJSONObject(modelBagsArray, j);
                            String voiceId = JsonUtil.getString(object, "id");
                            if (voice.getVoiceIdOffLine().equals(voiceId)) {
                                isDownloaded = true;
                                break;
                            }
                        }
                        if (!isDownloaded) {
                            undownloadedModels.add(voice);
                        }
                    }
                }
            }
        }
        return undownloadedModels;
    }

    private void speak() {
        speak(0);
    }

    /**
     * Speaks the current page from its first paragraph, tagged with index as the utterance id;
     * callers pass 0. A page with no text sets isFullParagraphEnd and posts a page turn, so
     * reading continues on the next page.
     */
    private void speak(int index) {
        List<TTSParagraph> list = getTTSParagraph(readView.getCurrentIndex());
        if (list.size() > 0) {
            paragraphList.clear();
            paragraphList.addAll(list);
            speak(paragraphList.get(0).getContent(), "" + index);
        } else {
            isFullParagraphEnd = true;
            turnToNextPageHandle();
        }
    }

    /**
     * Splits page index of tempPageList into paragraphs. Lines are joined until one marked isEnd,
     * which closes a full paragraph whose lastWord is its length. Text still open at the page's
     * last line becomes a partial, last entry that carries the whole paragraph text from its first
     * Word, with lastWord set to the number of characters on this page. Example: lines "AB" (end),
     * "CD", "EF" give full "AB" with lastWord 2, then a partial with lastWord 4.
     */
    private List<TTSParagraph> getTTSParagraph(int index) {
        List<TTSParagraph> paragraphList = new ArrayList<>();
        if (index < tempPageList.size()) {
            Page tempPage = tempPageList.get(index);
            paragraphList.clear();
            String content = "";
            boolean isParagraph = false;
            for (int i = 0; i < tempPage.getList().size(); i++) {
                Line line = (Line) tempPage.getList().get(i);
                if (line.getLineString() != null) {
                    if (line.isEnd()) {//整段结尾
                        content += line.getLineString();

                        TTSParagraph paragraph = new TTSParagraph();
                        paragraph.setContent(content);//设置段落内容
                        paragraph.setFullParagraph(true);//设置为完整段落
                        paragraph.setLast(false);//不是本页内容最后一段
                        paragraph.setLastWord(content.length());//记录段落最后一个字

                        paragraphList.add(paragraph);
                        content = "";
                        isParagraph = true;
                    } else {//不是整段
                        content += line.getLineString();
                    }
                }
                //结尾
                if (i == tempPage.getList().size() - 1 && !"".equals(content)) {
                    TTSParagraph paragraph = new TTSParagraph();
                    if (isParagraph) {
                        paragraph.setContent(((Word) line.getWlist().get(0)).getContent());//设置段落内容
                    } else {
                        paragraph.setContent(((Word) ((Line) tempPage.getList().get(0)).getWlist().get(0)).getRestContent());//设置段落内容,第一段
                    }
                    paragraph.setFullParagraph(false);
                    paragraph.setLast(true);//设置为本页内容最后一段
                    paragraph.setLastWord(content.length());//记录段落最后一个字
                    paragraphList.add(paragraph);
                    content = "";
                }
            }
            // When the page ends exactly on a paragraph end, that final full paragraph is marked
            // last, with lastWord set to its full length.
            int count = paragraphList.size();
            if (count >= 1) {
                TTSParagraph paragraph = paragraphList.get(count - 1);
                if (!paragraph.isLast()) {
                    paragraph.setLast(true);
                    paragraph.setLastWord(paragraph.getCountentLength());//记录段落最后一个字
                }
            }
        }

        return paragraphList;
    }

    /**
     * A negative return from the engine means the request was refused, and the user sees an
     * initialisation failure toast.
     */
    private void speak(String content) {
        int result = mSpeechSynthesizer.speak(content);
        if (result < 0) {
            toPrint("error,please look up error code in doc or URL:http://yuyin.baidu.com/docs/tts/122 ");
            showToast("语音初始化失败");
        }
    }

    /**
     * paragraphId is the utterance id that the engine passes back in every callback, where
     * StringUtil.str2Int turns it back into the paragraph index. Nothing happens after
     * onClickTTSQuit has cleared the engine.
     */
    private void speak(String content, String paragraphId) {
        if (mSpeechSynthesizer != null) {
            int result = mSpeechSynthesizer.speak(content, paragraphId);
            if (result < 0) {
                toPrint("error,please look up error code in doc or URL:http://yuyin.baidu.com/docs/tts/122 ");
                showToast("语音初始化失败");
            }
        }
    }

    //----------tts监听  在线合成
    @Override
    public void onSynthesizeStart(String s) {
        toPrint("初始化开始" + s);
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {
    }

    @Override
    public void onSynthesizeFinish(String s) {
        toPrint("初始化结束" + s);
    }

    /**
     * Forwards the start of an utterance to the handler with its paragraph index in arg1.
     */
    @Override
    public void onSpeechStart(String s) {
        int paragraphIndex = StringUtil.str2Int(s);
        Message message = handler.obtainMessage();
        message.what = WHAT_TTS_START;
        message.arg1 = paragraphIndex;
        handler.sendMessage(message);
    }

    //合成数据和进度的回调接口，分多次回调
    @Override
    public void onSpeechProgressChanged(String s, int i) {
        int paragraphIndex = StringUtil.str2Int(s);//当前段落
        Message message = handler.obtainMessage();
        message.what = WHAT_TTS_PROGRESS_CHANGE;
        message.arg1 = paragraphIndex;
        message.arg2 = i;
        handler.sendMessage(message);
    }

    /**
     * Forwards the end of an utterance. handleSpeechFinish then chains to the next paragraph or
     * page.
     */
    @Override
    public void onSpeechFinish(String s) {
        int paragraphIndex = StringUtil.str2Int(s);
        Message message = handler.obtainMessage();
        message.what = WHAT_TTS_FINISH;
        message.arg1 = paragraphIndex;
        handler.sendMessage(message);
    }

    /**
     * The error text travels in obj, which handleMessage reads as its res string and passes to
     * handleSpeechError.
     */
    @Override
    public void onError(String s, SpeechError speechError) {
        toPrint("错误" + speechError);
        int paragraphIndex = StringUtil.str2Int(s);

        Message message = handler.obtainMessage();
        message.what = WHAT_TTS_ERROR;
        message.arg1 = paragraphIndex;
        message.obj = speechError.toString();
        handler.sendMessage(message);
    }

    /**
     * Only the page's trailing partial paragraph can trigger this. Once progress reaches the part
     * shown on this page, the page turns while speech goes on into the rest of the paragraph.
     * Example: lastWord 40 with progress 38, 41 and 45 turns the page at 41 only, because
     * canTurnPage is cleared until the paragraph finishes.
     */
    private void handleSpeechProgressChanged(int paragraphIndex, int currentIndex) {
        if (paragraphIndex < paragraphList.size()) {
            TTSParagraph tTSParagraph = paragraphList.get(paragraphIndex);
            // 本页最后一段
            if (tTSParagraph.isLast() && !tTSParagraph.isFullParagraph()) {
                if (tTSParagraph.getLastWord() <= currentIndex && canTurnPage) {
                    canTurnPage = false;
                    System.out.println("---->本页结束， 翻页 progress=" + currentIndex + ",lastWord=" + tTSParagraph.getLastWord());
                    turnToNextPage();
                }
            }
        }
    }

    private void handleSpeechStart(int paragraphIndex) {
        if (paragraphIndex < paragraphList.size()) {
            toPrint("第" + paragraphIndex + "句开始:" + paragraphList.get(paragraphIndex));
        }
    }

    /**
     * Chains playback. If more paragraphs remain, the next one is spoken. At the end of the page:
     * a full last paragraph turns the page and sets isFullParagraphEnd, so the new page starts
     * speaking once drawn; a partial one whose continuation page is already prepared (the page
     * turned earlier on progress) switches to those paragraphs; otherwise the page is turned.
     */
    private void handleSpeechFinish(int paragraphIndex) {
        toPrint("第" + paragraphIndex + "句结束:");
        canTurnPage = true;//打开翻页

        //播下一段
        if (paragraphIndex < paragraphList.size() - 1) {
            if ((paragraphIndex + 1) < paragraphList.size()) {
                speak(paragraphList.get(paragraphIndex + 1).getContent(), "" + (paragraphIndex + 1));
            }
        } else {//本页内容全部播放完毕
            toPrint("本页段落结束");
            if (paragraphIndex < paragraphList.size()) {
                if (paragraphList.get(paragraphIndex).isFullParagraph()) {
                    isFullParagraphEnd = true;
                    turnToNextPage();
                    System.out.println("---->本页结束， 翻页");
                } else if (tempParagraphList.size() > 0) {
                    for (int i = 0; i < tempParagraphList.size(); i++) {
                        System.out.println("--->接下来段落" + i + "=" + tempParagraphList.get(i));
                    }

                    paragraphList.clear();
                    paragraphList.addAll(tempParagraphList);
                    speak(paragraphList.get(0).getContent(), "" + 0);
                } else {
                    isFullParagraphEnd = true;
                    turnToNextPage();
                    System.out.println("---->本页结束， 下页内容为空，翻页");
                }
            }
        }
    }

    /**
     * Any engine error ends read-aloud entirely through onClickTTSQuit.
     */
    private void handleSpeechError(String error) {
        showToast("遇到异常:" + error);
        toPrint("遇到异常：" + error);
        onClickTTSQuit();
    }

    /**
     * Turns to the next page at once, without animation.
     */
    public void turnToNextPage() {
        System.out.println("--->开始执行turnToNextPage");
        readView.showPage(true, false, false);
        System.out.println("--->结束执行turnToNextPage");
    }

    /**
     * Posts the turn instead of running it inside the current call; handleMessage carries it out
     * as WHAT_SHOW_PAGE with SHOW_NEXT_PAGE.
     */
    public void turnToNextPageHandle() {
        System.out.println("--->turnToNextPageHandle");
        Message message = handler.obtainMessage();
        message.what = WHAT_SHOW_PAGE;
        message.arg1 = SHOW_NEXT_PAGE;
        handler.sendMessage(message);
    }

    /**
     * The new speed applies from the start of the current page, because speaking restarts there.
     * The value is saved for initialTts.
     */
    @Override
    public void onChangeTTSSpeed(int speed) {
        System.out.println("--->speed=" + speed);
        mSpeechSynthesizer.stop();
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, speed + "");
        speak();
        ConfigService.saveValue("config_tts_speed", speed);
    }

    /**
     * Stops speech, switches speaker and model pair by the same female/male split as initialTts,
     * restarts from the page start, saves the choice and updates the voice shown in the view.
     */
    @SuppressWarnings("deprecation")
    @Override
    public void onClickTTSVoice(EnumTTSVoice voice) {
        mSpeechSynthesizer.stop();
        this.mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, voice.getVoiceId());

        if (voice == EnumTTSVoice.VOICE_0 || voice == EnumTTSVoice.VOICE_4) {
            mSpeechSynthesizer.loadModel(this.mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME, this.mSampleDirPath + "/" + TEXT_MODEL_NAME);
        } else {
            mSpeechSynthesizer.loadModel(this.mSampleDirPath + "/" + SPEECH_MALE_MODEL_NAME, this.mSampleDirPath + "/" + TEXT_MODEL_NAME);
        }
        speak();
        ConfigService.saveValue("config_tts_voice", voice.getId());

        readView.setTTSVoice(voice);
    }

    /**
     * Releases the engine and sets it to null, so later calls to speak(String, String) do nothing.
     * It also removes the control notification. onDestroy and handleSpeechError call it as well.
     */
    @Override
    public void onClickTTSQuit() {
        PopupWindow popupWindow = readView.getPopTTSWindow();
        popupWindow.dismiss();

        if (mSpeechSynthesizer != null) {
            mSpeechSynthesizer.release();
        }
        mSpeechSynthesizer = null;
        isTTSOpened = false;
        clearControlNotification();
    }

    //------------------------控制播放--------------------
    public void showTTSNotification(Book redBook, String ttsDesc, final boolean isPlaying) {
        mNotificationManager = (NotificationManager) getActivity().getSystemService(Activity.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(getContext());
        if (mRemoteViews == null) {
            mRemoteViews = new RemoteViews(getActivity().getPackageName(), R.layout.tts_notification);
        }
        mRemoteViews.setTextViewText(R.id.textView_tts_notification_content, ttsDesc);
        if (isPlaying) {
            mRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_pause);
        } else {
            mRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_play);
        }

        Intent buttonIntent = new Intent(ACTION_BUTTON);
        buttonIntent.putExtra(INTENT_BUTTONID_TAG, 1);
        PendingIntent intentButtonPrev = PendingIntent.getBroadcast(
                getActivity(), 2, buttonIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);

        //绑定按钮事件(通过传递参数到广播接收器,再进行参数处理)
        mRemoteViews.setOnClickPendingIntent(R.id.imageView_tts_notification_play, intentButtonPrev);
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(new ComponentName(getActivity(), ReadActivity.class));
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
        // A launcher-style intent with FLAG_ACTIVITY_RESET_TASK_IF_NEEDED brings the existing
        // reading task to the front instead of starting a separate one.
        PendingIntent pendingIntent = PendingIntent.getActivity(getActivity(), 0, intent, 0);

        mBuilder.setContent(mRemoteViews)
                .setWhen(System.currentTimeMillis())// 通知产生的时间，会在通知信息里显示
                .setTicker("正在朗读")// 设置在status bar上显示的提示文字
                .setContentIntent(pendingIntent)// 设置通知被点击时要跳转的页面
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_launcher_1);//设置通知小ICON
        if (currentBook != null) {
            mRemoteViews.setTextViewText(R.id.textView_tts_notification_title, redBook.getBookName());

            ImageLoader.getInstance().loadImage(redBook.getIconUrlSmall(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingFailed(String arg0, View arg1, FailReason arg2) {
                    if (!isTTSOpened) {
                        return;
                    }
                    mBuilder.setLargeIcon(BitmapFactory.decodeResource(getResources(),
                            R.drawable.icon_default_ver));//设置下拉列表中的图标(大图标)
                    mNotificationManager.notify(5, mBuilder.build());
                }

                @Override
                public void onLoadingComplete(String arg0, View arg1, Bitmap arg2) {
                    if (!isTTSOpened) {
                        return;
                    }
                    mBuilder.setLargeIcon(arg2);
                    mNotificationManager.notify(5, mBuilder.build());
                }
            });
        } else {
            mRemoteViews.setTextViewText(R.id.textView_tts_notification_title, bookName);
            mNotificationManager.notify(5, mBuilder.build());
        }
    }

    /**
     * Needs showTTSNotification to have run, since it reuses its builder, views and manager.
     * Notifying id 5 again replaces the shown notification.
     */
    public void changeTTSNotification(String ttsDesc, boolean isPlaying) {
        mRemoteViews.setTextViewText(R.id.textView_tts_notification_content, ttsDesc);
        if (isPlaying) {
            mRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_pause);
        } else {
            mRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_play);
        }

        mNotificationManager.notify(5, mBuilder.build());
    }

    // 清除控制栏通知
    public void clearControlNotification() {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Activity.NOTIFICATION_SERVICE);
        notificationManager.cancel(5);
    }

    /**
     * Prepares the paragraphs of the page just drawn, in the same way as getTTSParagraph. It also
     * notes whether the page's first line starts inside a paragraph, that is, whether its first
     * Word's start is not 0.
     */
    private void getTempTTSParagraph(Page page) {
        tempParagraphList.clear();
        String content = "";
        int size = page.getList().size();
        boolean hasPreParagraph = false;
        for (int i = 0; i < size; i++) {
            Line line = (Line) page.getList().get(i);
            if (line.getLineString() != null) {
                if (i == 0) {
                    if (((Word) line.getWlist().get(0)).getStart() != 0) {
                        hasPreParagraph = true;
                    }
                }
                if (line.isEnd()) {//整段结尾
                    content += line.getLineString();

                    TTSParagraph paragraph = new TTSParagraph();
                    paragraph.setContent(content);//设置段落内容
                    paragraph.setFullParagraph(true);//设置为完整段落
                    paragraph.setLast(false);//不是本页内容最后一段
                    paragraph.setLastWord(content.length());//记录段落最后一个字

                    tempParagraphList.add(paragraph);
                    content = "";
                } else {//不是整段
                    content += line.getLineString();
                }
            }
            //结尾
            if (i == size - 1 && !"".equals(content)) {
                TTSParagraph paragraph = new TTSParagraph();
                paragraph.setContent(((Word) line.getWlist().get(0)).getContent());//设置段落内容
                paragraph.setFullParagraph(false);
                paragraph.setLast(true);//设置为本页内容最后一段
                paragraph.setLastWord(content.length());//记录段落最后一个字

                tempParagraphList.add(paragraph);
                content = "";
            }
        }

        int count = tempParagraphList.size();
        if (count >= 1) {
            TTSParagraph paragraph = tempParagraphList.get(count - 1);
            if (!paragraph.isLast()) {
                paragraph.setLast(true);
                paragraph.setLastWord(paragraph.getCountentLength());//记录段落最后一个字
            }
        }

        System.out.println("--->hasPreParagraph=" + hasPreParagraph);
        //处理上一个段落有重叠的部分
        if (hasPreParagraph) {
            if (tempParagraphList.size() > 0) {
                TTSParagraph repeatParagraph = tempParagraphList.remove(0);
                System.out.println("--->本页与上页重复的段落内容是=" + repeatParagraph + ",长度=" + repeatParagraph.getLastWord());
                if (paragraphList.size() > 0) {
                    TTSParagraph oldParagraph = paragraphList.get(paragraphList.size() - 1);
                    System.out.println("--->旧的段落内容=" + oldParagraph + ",长度" + oldParagraph.getLastWord());
                    oldParagraph.setLastWord(repeatParagraph.getLastWord() + oldParagraph.getLastWord());
                    System.out.println("--->修改后的段落内容=" + oldParagraph);
                }

                if (tempParagraphList.size() > 0) {
                    if (paragraphList.size() > 0) {
                        TTSParagraph oldParagraph = paragraphList.get(paragraphList.size() - 1);
                        oldParagraph.setLast(false);//不再是本页最后一段
                        System.out.println("--->设置isLast = false,内容=" + oldParagraph);
                    }
                } else {//本页没有新的内容
                    canTurnPage = true;
                }
            }
        }

        // If the previous page ended on a full paragraph, the new page starts speaking here. A
        // page with no new text and no carried-over paragraph is skipped by posting another turn.
        if (tempParagraphList.size() > 0) {
            if (isFullParagraphEnd) {//满整段的结尾
                isFullParagraphEnd = false;
                for (int i = 0; i < tempParagraphList.size(); i++) {
                    System.out.println("--->接下来段落" + i + "=" + tempParagraphList.get(i));
                }

                paragraphList.clear();
                paragraphList.addAll(tempParagraphList);
                speak(paragraphList.get(0).getContent(), "" + 0);
            }
        } else {
            if (!hasPreParagraph) {//仍然没有新内容
                System.out.println("--->本页没有新的内容，翻页");
                turnToNextPageHandle();
            }
        }
    }

    //----------------------------手势操作-------------------------------------
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                upX = event.getX();
                upY = event.getY();
                int juli = (int) (downX - upX);
                if (Math.abs(juli) > 8) {
                    if (downX < upX) {
                        if (isChEndRecommedShow) {
                            hideEndRecommendPageLayout();
                            drawOnView(readView.getViewPager().getUnUseView(), -1);
                            pageShownAtIndex(-1);
                        }
                    }
                }
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public void drawOnView(View v, int p) {
        drawOnView(v, p, false);
    }

    @Override
    public void drawOnView(View v, int p, boolean preChapterIsFirstPage) {
        System.out.println("--->执行 drawOnView " + p);

        PageWorker worker = null;
        chapterName = "";

        Bitmap endRecommendAD = getEndAdBitmap();
        if (p < 0) { //向上一章翻
            worker = getUnuseWorker();
            int preID = preChapterId;
            // If the stored neighbour id equals the current chapter, the field is cleared for
            // later calls, but this call still uses the saved local id.
            if (preID == currChapterId) {
                preChapterId = 0;//防止一个章节锁定，加的保护机制
            }

            ChapterResult chapterResult = ChapterService.getChapterContent(bookId, preID);
            System.out.println("--->获取章节ID = " + preID + " 的内容，上翻");
            String data = chapterResult.getData();
            ChapterCacheExtras extras = ChapterService.getChapterExtras(bookId, preID);
            String additional = "";
            if (extras != null) {
                chapterName = extras.getTitle();
                additional = extras.getAdditional();
            } else {
                System.out.println("--->extras=null 2");
            }
            if (data != null) {
                isNoPreCache = false;
            } else {
                isNoPreCache = true;
            }

            // The reply count comes from the cached review count reply for that chapter, and is 0
            // when none is cached.
            JSONObject commentInfo = JsonUtil.getJSONObject(StringHelper.loadCacheString(buildReviewCountUrl(preID), false));
            if (commentInfo != null) {
                replyNum = JsonUtil.getInt(commentInfo, "replyCount");
            } else {
                replyNum = 0;
            }
            tempPageList = PageManager.newDealContent(worker, chapterName, replyNum, data, additional, width, height, vSpacing, fontSize, endRecommendAD, fontColor, theme);
            if (preChapterIsFirstPage) { //是否显示上一章第一页
                p = 0;
            } else {
                if (tempPageList.size() > 0) {
                    p = tempPageList.size() - 1;
                }
            }
        } else if (p < pageList.size()) {
            hasNetWorkError = false;
            // tempPageList is pointed at the current chapter's pages here, so getCurrentPage and
            // read-aloud see this chapter.
            tempPageList = pageList;
            worker = getCurrWorker();

            ChapterCacheExtras extras = ChapterService.getChapterExtras(bookId, currChapterId);
            if (extras != null) {
                chapterName = extras.getTitle();
            }
        } else {
            System.out.println("--->drawOnView中检测到翻下一章");
            worker = getUnuseWorker();

            //下一章ID与当前章节相同时清空下一章ID
            int nextID = nextChapterId;
            if (nextID == currChapterId) {
                nextChapterId = 0;
            }

            ChapterResult chapterContent = ChapterService.getChapterContent(bookId, nextID);
            System.out.println("--->获取章节ID = " + nextID + " 的内容，下翻");
            String data = chapterContent.getData();
            if (data != null) {
                isNoNextCache = false;
            } else {
                isNoNextCache = true;
            }
            String additional = "";
            ChapterCacheExtras extras = ChapterService.getChapterExtras(bookId, nextID);
            if (extras != null) {
                chapterName = extras.getTitle();
                additional = extras.getAdditional();
            } else {
                System.out.println("--->extras=null 3");
            }

            JSONObject commentInfo = JsonUtil.getJSONObject(StringHelper.loadCacheString(buildReviewCountUrl(nextID), false));
            if (commentInfo != null) {
                replyNum = JsonUtil.getInt(commentInfo, "replyCount");
            } else {
                replyNum = 0;
            }

            tempPageList = PageManager.newDealContent(worker, chapterName, replyNum, data, additional, width, height, vSpacing, fontSize, endRecommendAD, fontColor, theme);

            p = 0;
        }

        readView.setChapterName(chapterName);
        drawView(worker, v, tempPageList, p, chapterName);
        isChapterLoadFinished = true;
    }

    /**
     * With no pages, or p past the end, the view shows the loading state and read-aloud is
     * disabled. Otherwise the page is drawn with its title hidden on the first page and the number
     * "p+1/size"; for example p 4 of 12 shows "5/12". The tag keeps p for later lookups.
     */
    private void drawView(PageWorker worker, View readPageView, List<Page> pageList, int p, String chapterTitle) {
        ReadPageView rpv = (ReadPageView) readPageView;

        if (pageList == null || pageList.size() == 0 || p >= pageList.size()) {
            showLoading(rpv, false);
            readView.setTTSEnabled(false);
        } else {
            readView.hideLogoText(false);
            readView.hideErrorView(false);
            readView.setTTSEnabled(true);

            Page page = pageList.get(p);

            if (isDanmakuEnabled) {
                drawCommentCount(rpv, page, chapterTitle);
            }
            drawParagraphComment(page);

            String chapter = p == 0 ? "" : chapterTitle;
            rpv.getNameText().setText(chapter);

            String numStr = (p + 1) + "/" + pageList.size();
            rpv.getNumText().setText(numStr);
            rpv.setTag(p);
            rpv.getPageView().setPageContent(worker, page);
            rpv.getPageView().invalidate();

            if (isTTSOpened) {
                getTempTTSParagraph(page);
            }
        }
        LogUtil.loge("BookFreeConfig", "stop-------------------currChapterId:" + BookFreeConfig.getInstance().isNoBuy("" + currChapterId));
        //免费章节停止阅读时间统计
        if (EnumSiteType.HEI_YAN == Constants.SITE_TYPE) {
            if (BookFreeConfig.getInstance().isNoBuy("" + currChapterId)) {
                stopTimeService();
            }
        }
    }

    /**
     * Runs after the pager settles on currIndex. An index at or past pageList.size means the
     * reader entered the next chapter, a negative index means the previous chapter, and anything
     * else is a page turn inside the same chapter. The first two cases move the chapter ids and
     * adopt the pages that drawOnView built for the new chapter.
     */
    @Override
    public void pageShownAtIndex(int currIndex) {
        if (currIndex >= pageList.size()) {
            System.out.println("--->翻到下一章");
            downloadNextOrPreFlag = 1;
            boolean JumpIntoNextChapter = false;
            // After a failed download whose next chapter is now cached, the ids are shifted
            // straight from nextChapterId. JumpIntoNextChapter keeps the shift below from
            // happening a second time.
            if (isDownloadChapterFailed && !isNoNextCache) {
                preChapterId = currChapterId;
                currChapterId = nextChapterId;
                nextChapterId = 0;
                isDownloadChapterFailed = false;
                JumpIntoNextChapter = true;
            }

            ChapterCacheExtras extras = ChapterService.getChapterExtras(bookId, currChapterId);
            System.out.println("--->获取 currChapterId=" + currChapterId + " 的extras");
            if (extras != null) {
                System.out.println("--->isNoNextCache=" + isNoNextCache);
                // Ids move only when the next chapter's content was cached. A next id of -1 in the
                // extras leaves currChapterId unchanged.
                if (!isNoNextCache) {
                    if (!JumpIntoNextChapter) {
                        preChapterId = currChapterId;
                        if (extras.getNextChapterId() != -1) {
                            currChapterId = extras.getNextChapterId();
                        }
                    }
                    nextChapterId = 0;
                    ChapterCacheExtras extras2 = ChapterService.getChapterExtras(bookId, currChapterId);
                    if (extras2 != null) {
                        nextChapterId = extras2.getNextChapterId();
                    }
                    System.out.println("---->pageShownAtIndex执行把 currChapterId赋值给preChapterId=" + preChapterId + "，" +
                            "把 getNextChapterId赋值给currChapterId=" + currChapterId + "，设置nextChapterId=0");
                }
            } else {
                System.out.println("--->extras=null");
            }
            //加载当前段落评论数据
            Log.i(TAG, "方法：pageShownAtIndex（）下一章 loadParagraphCommnetCount");
            loadParagraphCommnetCount();

            // The new chapter's pages become current and the page workers swap roles. With no
            // pages the chapter is requested through buyChapter; otherwise the following chapter
            // is preloaded in the background.
            pageList = tempPageList;
            changeCurrWorker();

            isLastPage = false;
            if (isNoPageList()){
                buyChapter(false);
            } else {
                loadNextChapterBg();
            }

            if (isTTSOpened) {
                changeTTSNotification(chapterName, true);
            }
        } else if (currIndex < 0) {
            System.out.println("--->向上一章翻");

            downloadNextOrPreFlag = -1;
            boolean hasLoadNewPreChapter = false;
            // Mirrors the forward case: after a failed download with the previous chapter cached,
            // the ids shift from preChapterId and hasLoadNewPreChapter blocks a second shift.
            if (isDownloadChapterFailed && !isNoPreCache && !isLastChapter){
                nextChapterId = currChapterId;
                currChapterId = preChapterId;
                preChapterId = 0;
                isDownloadChapterFailed = false;
                hasLoadNewPreChapter = true;
            }

            ChapterCacheExtras aroundChapterInfo = ChapterService.getChapterExtras(bookId, currChapterId);
            if (aroundChapterInfo != null && !isLastChapter && !isNoPreCache) {
                preChapterId = 0;
                if (!hasLoadNewPreChapter) {
                    nextChapterId = currChapterId;
                    currChapterId = aroundChapterInfo.getPreChapterId();
                }

                ChapterCacheExtras newAroundChapterInfo = ChapterService.getChapterExtras(bookId, currChapterId);
                if (newAroundChapterInfo != null) {
                    preChapterId = newAroundChapterInfo.getPreChapterId();
                    if (newAroundChapterInfo.isFirst()) {
                        firstChapterID = currChapterId;
                    }
                }
            }

            //加载当前段落评论数据
            Log.i(TAG, "方法：pageShownAtIndex（）上一章 loadParagraphCommnetCount");
            loadParagraphCommnetCount();

            pageList = tempPageList;
            changeCurrWorker();

            isLastPage = true;

            if (isNoPageList()  || isLastChapter){
                buyChapter(false);
            } else {
                // The previous chapter is preloaded unless the current one is the known first
                // chapter.
                if (currChapterId != firstChapterID) {//非真实第一章
                    loadPreChapterBg();
                }
            }

            if (isTTSOpened) {
                changeTTSNotification(chapterName, true);
            }
        } else {
            System.out.println("只翻页 没有翻章");

            ChapterCacheExtras aroundChapterInfo = ChapterService.getChapterExtras(bookId, currChapterId);
            if (aroundChapterInfo != null) {
                preChapterId = aroundChapterInfo.getPreChapterId();
                nextChapterId = aroundChapterInfo.getNextChapterId();
                System.out.println("---->pageShownAtIndex没有翻章 preChapterId=" + preChapterId + ",currChapterId=" + currChapterId + ",nextChapterId=" + nextChapterId);
                if (aroundChapterInfo.isFirst()) {
                    firstChapterID = currChapterId;
                }
            }
        }

        //更新书签
        if (pageList != null && pageList.size() > 0) {
            if (!isLastChapter) {
                updateBookMark();
            }
        }

        isLastChapter = false;
        isFirstLoad = false;
        dealChapterListPosition(true);

        readView.setPreChapterEnabled(true);
        readView.setNextChapterEnabled(true);
        if (currChapterId == firstChapterID) {
            readView.setPreChapterEnabled(false);
        }
        if (currChapterId == lastChapterId) {
            readView.setNextChapterEnabled(false);
        }
    }

    /**
     * Clears the page view's title, number and content and resets its tag to 0. isFirstLoad
     * decides how the logo and error view are shown.
     */
    protected void showLoading(ReadPageView rpv, boolean isFirstLoad) {
        readView.showLogoText(isFirstLoad);
        readView.hideErrorView(isFirstLoad);

        rpv.getNameText().setText("");
        rpv.getNumText().setText("");
        rpv.getPageView().setPageContent(null, null);
        rpv.setTag(0);
        rpv.getPageView().invalidate();
    }

    /**
     * Each line's badge and underline are reset first, so a redraw removes stale marks. A line is
     * matched to paragraphCommentList by the MD5 of its first Word's text. A paragraph end with
     * comments gets a count badge capped as "999+", so 1500 shows "999+". A paragraph with the
     * user's own comment gets an underline. Night mode (2) changes the badge colour and selected
     * state.
     */
    private void drawParagraphComment(Page page) {
        int fontcolor = Color.parseColor("#ff6b6b6b");
        int readModel = ConfigService.getIntValue("config_read_model", 1);
        if (readModel == 2) {
            fontcolor = Color.parseColor("#9E9E9E");
        }

        for (int i = 0; i < page.getList().size(); i++) {
            Line line = (Line) page.getList().get(i);
            line.setBottomLine(false);
            line.setEndView(null);
            //默认不显示
            if (line.getWlist() == null || line.getWlist().size() == 0) {
                continue;
            }
            String pm5 = MD5.MD5(((Word) line.getWlist().get(0)).getContent());

            for (int j = 0; j < paragraphCommentList.size(); j++) {
                ParagraphEndInfo parInfo = paragraphCommentList.get(j);
                if (pm5.equals(parInfo.pmd5)) {//找到pm5一样的段落
                    //段落有评论
                    if (line.isEnd() && parInfo.commentCount > 0) {
                        String count = "" + parInfo.commentCount;
                        if (parInfo.commentCount > 999) {
                            count = "999+";
                        }
                        View endView = LayoutInflater.from(ReaderApplication.getInstance().getApplicationContext()).inflate(R.layout.line_end_view, null);
                        TextView textView = (TextView) endView.findViewById(R.id.tv_idea_count);
                        textView.setText(count);
                        textView.setGravity(Gravity.CENTER);
                        textView.setBackgroundResource(R.drawable.selector_paragraph_comment_bg);
                        textView.setSelected(readModel == 2);
                        textView.setTextColor(fontcolor);
                        line.setEndView(endView);
                    }
                    //段落自己吐槽
                    if (parInfo.MineComment) {
                        line.setBottomLine(true);
                    }
                }
            }
        }
    }


    /**
     * long click 下的点击事件
     */
    public void showLongClickPopWindow(ParagraphEndInfo object) {
        sendType = SEND_TYPE_COMMENT; // 0 表示段落评论 1表示回复评论

        if (object != null) {
            isCommentedPar = object.hasBottomLine();
        }

        PopupWindow view = readView.getIdeaFloatPopWindow();

        view.setOutsideTouchable(true);
        view.setFocusable(true);
        view.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        view.showAtLocation(readView, Gravity.TOP, object.floatX, object.floatY);

    }

    //点击浮动框中的内容
    @Override
    public void addIdeaClick() {
        if (isCommentedPar) {
            SolviRoToast.showToast("不可重复添加想法");
            readView.dismiss();
        } else {
            // 添加新的留言
            ParagraphEndInfo info = readView.getSelectedParagraph();
            if (info != null) {
                showIdeaEditWindow(102,
                        "记录一下此刻的想法…", info.content, info);
                readView.dismiss();
            }
        }
    }

    /**
     * Shows all ideas for the paragraph. Its write button closes the list and opens the edit
     * window for the same paragraph.
     */
    public void openParagraphComment(final ParagraphEndInfo object) {
        if (object != null) {
            popupWindowAllIdea.setArguments(object, currChapterId);
            popupWindowAllIdea.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);

            popupWindowAllIdea.setOnClickEventListener(new PopupWindowAllIdea.ClickEventListener() {
                @Override
                public void writeIdea() {
                    if (popupWindowAllIdea != null) {
                        popupWindowAllIdea.dismiss();
                    }
                    // 写留言
                    showIdeaEditWindow(102, "记录一下此刻的想法…", object.content, object);
                }
            });
        }
    }

    /**
     * 类型102为添加某段落的留言
     *
     * @param type      编辑框类型
     * @param hintText  输入框提醒文字
     * @param paragraph 段落内容
     * @param ideaEntry 当前选中的段落
     */
    final void showIdeaEditWindow(final int type, String hintText, String paragraph, final ParagraphEndInfo ideaEntry) {
        // A new edit window is created on every call. The send callback posts the paragraph
        // (pmd5 and text) with the idea text.
        ideaEditPopWindow = new PopupWindowIdeaEdit(getActivity());
        ideaEditPopWindow.setWindowShowListener(this);
        ideaEditPopWindow.setContent(type, hintText, paragraph);
        ideaEditPopWindow.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        ideaEditPopWindow.setIdeaEditClickListener(new PopupWindowIdeaEdit.IdeaEditClickListener() {
            @Override
            public void onIdearSendClick(boolean isPublic, String content) {
                // isPublic is sent as the text "true" or "false". The reply arrives in
                // sendParagraphCommentResult.
                Map<String, String> map = new HashMap<>();
                map.put("bookId", String.valueOf(bookId));
                map.put("chapterId", String.valueOf(currChapterId));
                map.put("pmd5", ideaEntry.pmd5);
                map.put(PARAGRAPH, ideaEntry.content);
                map.put("content", content);
                map.put("isPublic", String.valueOf(isPublic));
                presenter.sendParagraphComment(map);
            }
        });
    }

    /**
     * The keyboard placeholder appears 300 ms after the popup opens but disappears at once when it
     * closes. The mask follows both popups: closing the edit popup (key 1 false) while the list is
     * open (key 2 true) keeps it visible.
     */
    @Override
    public void ideaEditPopWindowShow(View view, boolean isPopShow) {
        if (isPopShow) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    EditBoard.setVisibility(View.VISIBLE);
                }
            }, 300);
        } else {
            EditBoard.setVisibility(View.GONE);
        }
        dialogShowStates.put(1, isPopShow);

        if (dialogShowStates.get(1) || dialogShowStates.get(2)) {
            drakMask.setVisibility(View.VISIBLE);
        } else {
            drakMask.setVisibility(View.GONE);
        }
    }

    /**
     * Same mask rule as ideaEditPopWindowShow, but for the all-ideas popup under key 2.
     */
    @Override
    public void ideaListPopWindowShow(boolean isPopShow) {
        dialogShowStates.put(2, isPopShow);
        if (dialogShowStates.get(1) || dialogShowStates.get(2)) {
            drakMask.setVisibility(View.VISIBLE);
        } else {
            drakMask.setVisibility(View.GONE);
        }
    }

    /**
     * Closes the edit popup and shows the all-ideas popup again for the replied paragraph.
     */
    @Override
    public void paragraphReplySeccess(ParagraphEndInfo info) {
        ideaEditPopWindow.dismiss();
        if (info != null) {
            popupWindowAllIdea.setArguments(info, currChapterId);
            popupWindowAllIdea.showAtLocation(rootView, Gravity.BOTTOM, 0, 0);
        }
    }

    /**
     * On success the paragraph is the one still selected, or else the one saved under PARAGRAPH in
     * the read instance state. An equal entry in the list gets its count raised and is marked as
     * the user's own; otherwise the paragraph is appended with those changes. The current page is
     * then redrawn so its badge and underline update.
     */
    @Override
    public void sendParagraphCommentResult(boolean isSuccess, String message) {

        ideaEditPopWindow.dismiss();

        if (isSuccess) {
            SolviRoToast.showToast(message);
            ReadPageView rpv = (ReadPageView) readView.getReadViewPager().getCurrentView();
            ParagraphEndInfo paragraphEndInfo = readView.getSelectedParagraph();
            if (paragraphEndInfo == null) {
                paragraphEndInfo = (ParagraphEndInfo) ReaderApplication.getInstance().getReadInstanceState().getSerializable(PARAGRAPH);
            }

            boolean isMyThought = false;
            for (int i = 0; i < paragraphCommentList.size(); i++) {
                ParagraphEndInfo commentInfo = paragraphCommentList.get(i);
                if (paragraphEndInfo.equals(commentInfo)) {
                    commentInfo.commentCount++;
                    commentInfo.MineComment = true;
                    isMyThought = true;
                    break;
                }
            }

            if (!isMyThought) {
                paragraphEndInfo.commentCount++;
                paragraphEndInfo.MineComment = true;
                paragraphCommentList.add(paragraphEndInfo);
            }

            readView.dismiss();
            drawOnView(rpv, readView.getCurrentIndex());
        } else {
            SolviRoToast.showToast(message);
        }

    }

    /**
     * Replaces all paragraph comment counts and redraws the current page with them.
     */
    @Override
    public void getParagraphCommentCountSuccess(List<ParagraphEndInfo> result) {
        paragraphCommentList.clear();
        paragraphCommentList.addAll(result);
        ReadPageView rpv = (ReadPageView) readView.getReadViewPager().getCurrentView();
        //重新画view
        drawOnView(rpv, readView.getCurrentIndex());
    }

    @Override
    public void setLoadingViewVisibility(int visibility) {

    }

    /**
     * Highlights the current chapter. When asked, it expands the volume that contains the current
     * chapter and selects it, or falls back to the first volume if it is absent; this is skipped
     * once after a tap in the list, and clickChapter is cleared afterwards. false jumps to the
     * first group.
     */
    final void dealChapterListPosition(boolean isNeedOpenPosition) {
        LogUtil.logd(TAG, "执行 dealChapterListPosition " + " " + isNeedOpenPosition);

        if (epListAdapter == null || expandableListView == null) {
            return;
        }

        epListAdapter.setCurrChapterId(currChapterId);
        epListAdapter.notifyDataSetChanged();//刷新适配器

        ChapterProto chapterProto = epListAdapter.getChapterProto();
        if (chapterProto == null) {
            return;
        }
        int volumeCount = chapterProto.getVolumeCount();
        if (volumeCount == 0) {
            return;
        }

        if (isNeedOpenPosition) {
            if (!clickChapter) {
                for (int i = 0; i < chapterProto.getVolumeCount(); i++) {
                    ChapterProto.Volume volume = chapterProto.getVolume(i);
                    if (volume == null) {
                        continue;
                    }
                    for (int j = 0; j < volume.getChapterCount(); j++) {

                        ChapterProto.Chapter chapter = volume.getChapter(j);
                        if (chapter == null) {
                            continue;
                        }

                        if (chapter.getChapterId() == currChapterId) {
                            expandableListView.expandGroup(i);
                            expandableListView.setSelectedChild(i, j, true);
                            return;
                        }
                    }
                }
                // 未找到当前章节时定位到第一卷
                expandableListView.expandGroup(0);
                expandableListView.setSelectedGroup(0);
            }
        } else {
            expandableListView.expandGroup(0);
            expandableListView.setSelectedGroup(0);
        }
        clickChapter = false;
    }

    public boolean isDrawerOpen() {
        return drawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    /**
     * Reverses the chapters inside each volume and then the volume order, in place on the proto's
     * lists. Example: [V1: c1, c2][V2: c3] becomes [V2: c3][V1: c2, c1].
     */
    final void reverseChapterList(ChapterProto proto) {
        if (null == proto) {
            return;
        }
        List<ChapterProto.Volume> volumes = proto.getVolumeList();
        if (null == volumes || 0 == volumes.size()) {
            return;
        }
        for (int i = 0; i < volumes.size(); i++) {
            Collections.reverse(volumes.get(i).getChapterList());
        }
        Collections.reverse(volumes);
    }

    /**
     * The parsed list is serialised, and a fresh copy parsed from those bytes goes to the adapter,
     * so reversing the shown copy leaves the stored bytes in server order. The bytes are saved for
     * offline use, where onCreateView reads them. A reversed list scrolls to its top instead of to
     * the current chapter.
     */
    @Override
    void showChapterList(String data) {
        System.out.println("--->章节目录下载完毕");
        JSONObject response = JsonUtil.getJSONObject(data);
        boolean result = JsonUtil.getBoolean(response, "result");
        if (result) {
            JSONObject listJson = JsonUtil.getJSONObject(response, "list");

            ChapterProto chapterProto = BookContentService.parseContent(JsonUtil.getString(listJson, "content"));

            if (chapterProto != null) {
                byte[] bookContentByte;
                bookContentByte = chapterProto.toByteArray();

                if (bookContentByte != null) {
                    if (epListAdapter != null) {
                        ChapterProto chapterProtoSYNC = ChapterProto.parseFrom(bookContentByte);
                        if (chapterProtoSYNC != null) {
                            if (isChapterReversed) {
                                reverseChapterList(chapterProtoSYNC);
                            }
                            epListAdapter.setChapterProto(chapterProtoSYNC);//重新赋值

                            epListAdapter.notifyDataSetChanged();//刷新适配器
                            dealChapterListPosition(!isChapterReversed);
                        }
                    }
                }
                BookContent bookContent1 = new BookContent();
                bookContent1.setBookId(bookId);
                bookContent1.setContent(bookContentByte);
                BookContentService.setBookContentAsync(bookContent1);
            } else {
                showChapterListErrorView();
            }
        } else {
            showChapterListErrorView();
        }
    }

    /**
     * A balance update only refreshes the chapter list highlighting.
     */
    @Override
    void updateBalance(JSONObject data) {
        dealChapterListPosition(true);
    }

    /**
     * Adds one tappable marker per paragraph end, placed at the line's y plus 19dp and centred
     * horizontally. Scanning stops at the line whose text is "作者的话：", so no markers follow it.
     * Without a count the marker text "01" is drawn in colour 0, which is transparent. With a
     * count it shows the number in white at size 15. A tap opens the send-danmaku popup. The old
     * markers are removed first.
     */
    private void drawCommentCount(ReadPageView rpv, Page page, final String chapterTitle) {
        List<ParagraphEndInfo> drawInfos = new ArrayList<ParagraphEndInfo>();
        for (int i = 0; i < page.getList().size(); i++) {
            Line line = (Line) page.getList().get(i);
            if (!line.isEnd()) {
                continue;
            }
            if (line.getWlist() == null || line.getWlist().size() <= 0) {
                continue;
            }
            String content = ((Word) line.getWlist().get(0)).getContent();
            if ("作者的话：".equals(content)) {
                break;
            }
            ParagraphEndInfo paragraphEndInfo = new ParagraphEndInfo();
            paragraphEndInfo.floatY = line.getY();
            paragraphEndInfo.content = content;
            paragraphEndInfo.pmd5 = MD5.MD5(content);

            drawInfos.add(paragraphEndInfo);
        }

        RelativeLayout layoutParagraphComment = rpv.getLayoutParagraphComment();
        if (layoutParagraphComment != null) {
            layoutParagraphComment.removeAllViews();
        }

        if (isAdded()) {
            for (int i = 0; i < drawInfos.size(); i++) {
                final ParagraphEndInfo data = drawInfos.get(i);
                final TextView view1 = new TextView(getActivity());
                RelativeLayout.LayoutParams params0 = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                view1.setText("01");
                view1.setTag(data);
                view1.setTextColor(0);
                view1.setTextSize(10);
                view1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        String shareContent = "";
                        if (currentBook != null) {
                            shareContent = currentBook.getBookName();
                        }

                        if (readView.getPopSendDanmakuView() != null) {
                            popSendDanmaku = readView.getPopSendDanmakuWindow();
                            popSendDanmaku.setFocusable(true);
                            popSendDanmaku.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                            readView.getPopSendDanmakuView().clearEditText();
                        }
                    }
                });
                view1.setGravity(Gravity.CENTER);
                view1.setBackgroundResource(R.drawable.shape_read_paragraph_bg_grey);
                int padding_all = DensityUtil.dip2px(getActivity(), 0);
                view1.setPadding(padding_all, padding_all, padding_all, padding_all);
                view1.setY(data.floatY + DensityUtil.dip2px(getActivity(), 19));
                params0.addRule(RelativeLayout.CENTER_HORIZONTAL);
                view1.setLayoutParams(params0);

                //如果有弹幕，显示弹幕的个数
                for (int j = 0; j < countInfoList.size(); j++) {
                    DanmakuCountInfo danmakuCount = countInfoList.get(j);
                    if (danmakuCount.pmd5.equals(data.pmd5)) {
                        view1.setText("" + danmakuCount.count);
                        view1.setTextColor(Color.WHITE);
                        view1.setTextSize(15);
                        view1.setBackgroundResource(R.drawable.shape_read_paragraph_bg);
                    }
                }
                if (layoutParagraphComment != null) {
                    layoutParagraphComment.addView(view1);
                }
            }
        }

    }

    //---------- 章节末尾 推荐功能 ----------

    private void initChaperEndRecommend(View view) {
        chapterEndRecommendListView = (ListView) view.findViewById(R.id.chapter_end_recommend_list);
        chapterEndRecommendLayOut = view.findViewById(R.id.chapter_end_recommend);
        chEndBack = (TextView) chapterEndRecommendLayOut.findViewById(R.id.ch_end_back);
        chEndShare = (TextView) chapterEndRecommendLayOut.findViewById(R.id.ch_end_share);
        chEndTextView = (TextView) chapterEndRecommendLayOut.findViewById(R.id.chapter_end_rec_text);
        chapterEndRecommendLayOut.setOnTouchListener(this);
        chapterEndRecommendListView.setOnTouchListener(this);
        chEndBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideEndRecommendPageLayout();
                drawOnView(readView.getViewPager().getUnUseView(), -1);
                pageShownAtIndex(-1);
            }
        });
        chEndShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareBookDialog();
            }
        });
        layoutFactory = new LayoutFactory(getActivity(), this);
        layoutFactory.setOnTouchListenerForEndRecommand(this);
    }

    /**
     * Builds the page from the cached recommendation reply, with layout type 4. Nothing is built
     * when no cached data exists.
     */
    public void createEndRecommendPage() {
        JSONArray response = getChapterEndRecommandLocalData();
        int[] types = new int[]{4};
        if (response != null) {
            layoutFactory.createPage(response, types, chapterEndRecommendListView, true);
        }
    }

    // 显示章节末尾推荐
    public boolean showEndRecommendPageLayout() {
        comments.setVisibility(View.INVISIBLE);
        readView.setVisibility(View.INVISIBLE);
        chapterEndRecommendLayOut.setVisibility(View.VISIBLE);
        readView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out));//从屏幕边上出现横向推入
        chapterEndRecommendLayOut.setAnimation(AnimationUtils.loadAnimation(
                getActivity(), R.anim.push_left_in));
        openStatusView.setVisibility(View.INVISIBLE);
        isChEndRecommedShow = true;

        if (currentBook != null && currentBook.getFinished() == 1) {
            chEndTextView.setText(R.string.chapter_end_rec_is_finished);
        }


        if (isAdded() && theme!=null) {
            if (ConfigService.getIntValue("config_read_model") == 2) {
                chapterEndRecommendLayOut.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.read_font_night_bg_color));
                chapterEndRecommendListView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.read_font_night_bg_color));
            } else {
                chapterEndRecommendLayOut.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
                chapterEndRecommendListView.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
            }
        }

        return true;
    }

    //隐藏章节尾页推荐
    public boolean hideEndRecommendPageLayout() {
        downX = 10000;
        upX = 10000;
        downY = 10000;
        upY = 10000;
        comments.setVisibility(View.INVISIBLE);
        readView.setVisibility(View.VISIBLE);
        readView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in));//从屏幕边上出现横向推入
        chapterEndRecommendLayOut.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out));
        chapterEndRecommendLayOut.setVisibility(View.INVISIBLE);
        openStatusView.setVisibility(View.INVISIBLE);
        isChEndRecommedShow = false;
        return true;
    }

    /**
     * Returns null unless the cached reply exists, has result true and a non-empty data array.
     */
    public JSONArray getChapterEndRecommandLocalData() {
        String data = StringHelper.loadCacheString(chapterEndRecommandUrl);
        if (data != null) {
            JSONObject response = JsonUtil.getJSONObject(data);
            boolean result = JsonUtil.getBoolean(response, "result");
            if (result) {
                JSONArray localDataJSON = JsonUtil.getJSONArray(response, "data");

                if (localDataJSON != null && localDataJSON.length() > 0) {
                    return localDataJSON;
                }
            }
        }
        return null;
    }

    /**
     * Each chapter-end comment is delayed by timeAdditional plus (900 to 1399) * i ms; for example
     * i = 3 adds 2700 to 4197 ms. They therefore follow the chapter's danmaku.
     */
    @Override
    void showEndChapterComments(JSONArray data) {
        if (!isDanmakuOpened || mDanmakuView == null) {
            return;
        }
        System.out.println("--->isPrepared=" + mDanmakuView.isPrepared() + ",isDanmakuStarted=" + isDanmakuStarted);
        if (mDanmakuView.isPrepared() && !isDanmakuStarted) {
            mDanmakuView.start();
            isDanmakuStarted = true;
            System.out.println("--->章末 执行start");
        }

        if (data == null || data.length() == 0) {
            return;
        }
        if (!mDanmakuView.isShown()) {
            mDanmakuView.show();
        }
        Random random = new Random();
        for (int i = 0; i < data.length(); i++) {
            JSONObject danmakuItem = JsonUtil.getJSONObject(data, i);
            String message = JsonUtil.getString(danmakuItem, "content");
            String iconUrlSmall = JsonUtil.getString(danmakuItem, "iconUrlSmall");
            int temp = (random.nextInt(500) + 900) * i;
            int color = getRandomColor(random);
            addDanmaKuShowTextAndImage(false, message, iconUrlSmall, timeAdditional + temp, color);
        }
        System.out.println("--->添加章末评论完毕");
    }


    /**
     * Skipped when no URL is set for this site. The reply arrives as
     * WHAT_CHAPTER_END_RECOMMEDN_SYNC and is cached there only on success.
     */
    public void loadChapterEndRecommandData() {
        if (StringUtil.strNotNull(chapterEndRecommandUrl)) {
            syncThread = new StringSyncThread(handler, chapterEndRecommandUrl, WHAT_CHAPTER_END_RECOMMEDN_SYNC, useCache);
            syncThread.execute();//发送同步请求
        }
    }

    //----------通知后台你关注了这本书------------------------

    private void follow() {
        pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);
        followSyncThread = new StringSyncThread(handler, "/book/follow/" + bookId + "?add=true", WHAT_BOOK_FOLLOW);//true代表点击加入书架
        followSyncThread.execute();
    }

    /**
     * The removal counterpart of follow. Its reply comes back as WHAT_BOOK_DEL_FOLLOW.
     */
    private void delFollow() {
        pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.del_follow_waiting), true, true);
        followSyncThread = new StringSyncThread(handler, "/book/follow/" + bookId + "?add=false", WHAT_BOOK_DEL_FOLLOW);//false代表点击移除书架
        followSyncThread.execute();
    }

    @Override
    public boolean handleMessage(Message msg) {
        // After destruction or detachment the message is dropped without reaching super. Otherwise
        // obj is read as a String for every message and parsed as JSON before the switch, and
        // super receives every message, including those handled here.
        if (onDestory || !isAdded()) {
            return false;
        }
        String res = (String) msg.obj;
        JSONObject result = JsonUtil.getJSONObject(res);
        switch (msg.what) {
            case WHAT_SHOW_CHAPTER:
                if (msg.arg1 == SHOW_NEXT_CHAPTER) {
                    // The next-chapter case passes tempPageList.size() as the page index.
                    readView.showPage(tempPageList.size(), true, showCurAnimation(), showNextAnimation());
                } else if (msg.arg1 == SHOW_PRE_CHAPTER) {
                    readView.showPage(false, false, false);
                }
                break;
            case WHAT_BOOK_FOLLOW:
                handleBookFollowResult(result);
                break;
            case WHAT_BOOK_DEL_FOLLOW:
                handleBookDelFollowResult(result);
                break;
            case WHAT_CHAPTER_END_RECOMMEDN_SYNC:
                boolean isSuccess = JsonUtil.getBoolean(result, "result");
                if (isSuccess) {
                    StringHelper.saveCacheString(res, chapterEndRecommandUrl);
                }
                break;
            case WHAT_BOOK_VOTE_DIAMOND:
                handleBookVoteDiamondResult(result);
                break;
            case WHAT_BOOK_VOTE_RECOMMEDN:
                handleBookVoteRecommendResult(result);
                break;
            case WHAT_BOOK_AUTO_BUY_STATUS:
                handleBookAutoBuyStatusResult(result);
                break;
            case WHAT_BOOK_AUTO_BUY_CHANGE:
                handleBookAutoBuyChangeResult(result);
                break;
            case WHAT_GET_DOWNLOADED_CHAPTER_1:
                if (epListAdapter != null) {
                    epListAdapter.setDownloadedChapterAll(downloadedChapterList);
                }
                break;
            case WHAT_TTS_START:
                handleSpeechStart(msg.arg1);
                break;
            case WHAT_TTS_FINISH:
                handleSpeechFinish(msg.arg1);
                break;
            case WHAT_TTS_PROGRESS_CHANGE:
                handleSpeechProgressChanged(msg.arg1, msg.arg2);
                break;
            case WHAT_TTS_ERROR:
                handleSpeechError(res);
                break;
            case WHAT_SHOW_PAGE:
                if (msg.arg1 == SHOW_NEXT_PAGE) {
                    readView.showPage(true, false, false);
                } else if (msg.arg1 == SHOW_PRE_PAGE) {
                    readView.showPage(false, false, false);
                }
                System.out.println("--->结束执行turnToNextPageHandle");
                break;
            default:
                break;
        }
        return super.handleMessage(msg);
    }

    /**
     * The reply becomes autoBuyJson, so the next clickAutoBuy works from the new state.
     */
    private void handleBookAutoBuyChangeResult(JSONObject result) {
        if (pd != null && pd.isShowing()) {
            pd.dismiss();
        }
        autoBuyJson = result;
        LogUtil.logd(TAG, "切换自动订阅状态,结果是：" + result);
        if (JsonUtil.getBoolean(result, "result")) {
            boolean auto = JsonUtil.getBoolean(result, "auto");
            readView.getReadMoreView().setAutobuySelected(auto);
            if (auto) {
                showToastCenter("自动订阅设置成功");
            } else {
                showToastCenter("取消自动订阅成功");
            }
        } else if ("ac-62".equals(JsonUtil.getString(result, "code"))) {
            showToast(R.string.login_before_auto_buy);
            // After the forced login, isFirstLoad makes the next chapter load behave as a fresh
            // open.
            forceLogOutAndToLoginKeepBookMark();
            isFirstLoad = true;
        } else {
            String tipMessage = JsonUtil.getString(result, "message");
            showToastCenter(StringUtil.strIsNull(tipMessage) ? "自动订阅设置失败" : tipMessage);
        }
    }

    /**
     * Only stores the reply and updates the switch in the more-menu. Failures show nothing here;
     * clickAutoBuy reports them.
     */
    private void handleBookAutoBuyStatusResult(JSONObject result) {
        LogUtil.logd(TAG, "同步自动订阅状态，结果是：" + result);
        autoBuyJson = result;
        if (JsonUtil.getBoolean(result, "result")) {
            boolean auto = JsonUtil.getBoolean(result, "auto");
            readView.getReadMoreView().setAutobuySelected(auto);
        }
    }

    /**
     * Shared vote reply handling: success toast, forced login for code "ac-62", else the server
     * message or a generic failure.
     */
    private void handleBookVoteRecommendResult(JSONObject result) {
        if (pd != null) {
            pd.dismiss();
        }
        boolean response = JsonUtil.getBoolean(result, "result");
        if (response) {
            showToastCenter("投票成功");
        } else if ("ac-62".equals(JsonUtil.getString(result, "code"))) {
            showToast(R.string.login_before_vote);
            forceLogOutAndToLoginKeepBookMark();
        } else {
            String tipMessage = JsonUtil.getString(result, "message");
            showToastCenter(StringUtil.strIsNull(tipMessage) ? "投票失败" : tipMessage);
        }
    }

    private void handleBookVoteDiamondResult(JSONObject result) {
        if (pd != null) {
            pd.dismiss();
        }
        boolean response6 = JsonUtil.getBoolean(result, "result");
        if (response6) {
            showToastCenter("投票成功");
        } else if ("ac-62".equals(JsonUtil.getString(result, "code"))) {
            showToast(R.string.login_before_vote);
            forceLogOutAndToLoginKeepBookMark();
        } else {
            String tipMessage = JsonUtil.getString(result, "message");
            showToastCenter(StringUtil.strIsNull(tipMessage) ? "投票失败" : tipMessage);
        }
    }

    /**
     * On success the book from the reply is saved locally with its shelf position set to the
     * current time in milliseconds. A "local_notify" broadcast with SHELF_SHOW_ADD and the book id
     * lets the shelf update, and both menus show the book as followed.
     */
    private void handleBookFollowResult(JSONObject result) {
        if (pd != null) {
            pd.dismiss();
        }

        String retCode = JsonUtil.getString(result, "code");
        String tipMessage = JsonUtil.getString(result, "message");
        boolean success = JsonUtil.getBoolean(result, "result");
        if (success) {
            //云端添加成功之后，添加到本地数据库
            JSONObject data = JsonUtil.getJSONObject(result, "data");
            Book newBook = BookService.getBook(data);
            if (newBook != null) {
                newBook.setPositionInShelf(Calendar.getInstance().getTimeInMillis());
                BookService.addOrUpdateBook(newBook);
                //通知刷新书架
                Intent intent = new Intent("local_notify");
                intent.putExtra("bookId", newBook.getBookId());
                intent.putExtra("type", EnumLocalTType.SHELF_SHOW_ADD.getValue());
                getActivity().sendBroadcast(intent);

                showToastCenter("加入书架成功");
                ReadTopView readTopView = readView.getPopActionBarView();
                if (readTopView != null) {
                    readTopView.setBookFollowed();
                }
                ReadMoreView readMoreView = readView.getReadMoreView();
                if (readMoreView != null) {
                    readMoreView.setAddShelfSelected(true);
                }
            } else {
                showToastCenter("加入书架失败");
            }
        } else if ("ac-62".equals(retCode)) {
            showToast(R.string.login_before_follow);
            forceLogOutAndToLoginKeepBookMark();
        } else {
            showToastCenter(StringUtil.strIsNull(tipMessage) ? "加入书架失败" : tipMessage);
        }
    }

    /**
     * On success the local book entry is deleted and the shelf is told to reload from the
     * database, so both agree with the server.
     */
    private void handleBookDelFollowResult(JSONObject result) {
        if (pd != null) {
            pd.dismiss();
        }
        String retCode1 = JsonUtil.getString(result, "code");
        String tipMessage1 = JsonUtil.getString(result, "message");
        boolean response1 = JsonUtil.getBoolean(result, "result");
        if (response1) {
            ReadTopView readTopView = readView.getPopActionBarView();
            if (readTopView != null) {
                readTopView.setBookUnFollowed();
            }

            ReadMoreView readMoreView = readView.getReadMoreView();
            if (readMoreView != null) {
                readMoreView.setAddShelfSelected(false);
            }
            BookService.delBook(bookId);

            Intent intent2 = new Intent("local_notify");
            intent2.putExtra("type", EnumLocalTType.RELOAD_SHELF_FROM_DB.getValue());
            if (isAdded()) {
                getActivity().sendBroadcast(intent2);
            }
            showToastCenter("已从书架中移除");
        } else if ("ac-62".equals(retCode1)) {
            showToast(R.string.login_before_del_follow);
            forceLogOutAndToLoginKeepBookMark();
        } else {
            showToastCenter(StringUtil.strIsNull(tipMessage1) ? "操作失败" : tipMessage1);
        }
    }

    /**
     * Exposes a view's top and bottom margins as the properties "marginTop" and "marginBottom" for
     * ObjectAnimator. The view's layout params must be RelativeLayout.LayoutParams. Each call
     * rereads them, so the other margins are kept.
     */
    public class ViewWrap {
        private RelativeLayout.LayoutParams rl;
        private View view;

        ViewWrap(View view) {
            this.view = view;
        }

        public void setMarginTop(int topMargin) {
            rl = (RelativeLayout.LayoutParams) view.getLayoutParams();
            rl.setMargins(rl.leftMargin, topMargin, rl.rightMargin, rl.bottomMargin);
            view.setLayoutParams(rl);
        }

        public int getMarginTop() {
            rl = (RelativeLayout.LayoutParams) view.getLayoutParams();
            return rl.topMargin;
        }

        public void setMarginBottom(int bottomMargin) {
            rl = (RelativeLayout.LayoutParams) view.getLayoutParams();
            rl.setMargins(rl.leftMargin, rl.topMargin, rl.rightMargin, bottomMargin);
            view.setLayoutParams(rl);
        }

        public int getMarginBottom() {
            rl = (RelativeLayout.LayoutParams) view.getLayoutParams();
            return rl.bottomMargin;
        }

    }

    final void setTime(String now) {
        timeTextView.setText(now);
    }

    /**
     * 停止或重新开启定时器
     *
     * @param event 定时器事件
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReadTimeStop(ReadTimeStopEvent event) {
        if (event.isStop()) {
            stopTimeService();
        } else {
            if (IS_TIMER_STOP) {
                startTimeService();
            }
        }
    }

    SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    /**
     * Runs once a second on the handler. For example, up_time_30 reaching 30, 60, and so on sends
     * a report. turn_time_30 reaching 30 means 30 ticks without a page turn check, so the timer
     * stops until hasNext or hasPrev starts it again.
     */
    public void reportReadTime() {
        up_time_30 = up_time_30 + 1;
        turn_time_30 = turn_time_30 + 1;
        LogUtil.logd(TAG, "定时器计时。。。" + timeFormat.format(new Date()) + "=========待转:" + turn_time_30 + "----up_time_30:" + up_time_30 + "余数:" + (up_time_30 % 30));

        if (up_time_30 % 30 == 0) {
            if (reportReadTimeModel == null) {
                reportReadTimeModel = new ReportReadTimeModel();
            }
            reportReadTimeModel.reportReadTime();
        }

        if (turn_time_30 >= 30) {
            LogUtil.logd(TAG, "定时器超时暂停：" + timeFormat.format(new Date()));
            stopTimeService();
        }
    }

    /**
     * Starts only for a logged-in user, outside the RUO_CHU site, on a chapter not marked isNoBuy,
     * and with the novice reading task enabled. The first tick comes after one second and then
     * every second. The TimerTask runs on the timer's thread and posts to the handler. A TimerTask
     * can be scheduled only once, so callers start this only while IS_TIMER_STOP is true, and
     * stopTimeService drops both objects so a later start makes new ones.
     */
    private void startTimeService() {
        if (isLogin()
                && EnumSiteType.RUO_CHU != Constants.SITE_TYPE &&
                !BookFreeConfig.getInstance().isNoBuy("" + currChapterId) &&
                ConfigService.getBooleanValue("novice_open_read_task")) {
            IS_TIMER_STOP = false;
            if (timer == null) {
                timer = new Timer();
            }
            if (timerTask == null) {
                timerTask = new TimerTask() {
                    @Override
                    public void run() {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                reportReadTime();
                            }
                        });
                    }
                };
            }
            if (timer != null && timerTask != null)
                timer.schedule(timerTask, 1000, 1000);
        }

    }

    /**
     * Can be called any number of times: each part is null-checked, and the flag always ends up
     * true.
     */
    private void stopTimeService() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        IS_TIMER_STOP = true;
    }


    /**
     * Auto-read speed, changed by one per button tap and passed to AutoReadView.
     */
    private int autoReadSpeed = 6;

    @Override
    public void onClickAutoSlowDown() {
        autoReadSpeed--;
        readView.getAutoReadView().setSpeed(autoReadSpeed);
    }

    @Override
    public void onClickAutoSpeedUp() {
        autoReadSpeed++;
        readView.getAutoReadView().setSpeed(autoReadSpeed);
    }

    /**
     * Leaves auto-read mode and closes its control popup.
     */
    @Override
    public void onClickAutoQuit() {
        isAutoRead = false;
        hideAutoReadWindow();
        readView.closeAutoReadMode();
    }

    public void hideAutoReadWindow() {
        PopupWindow popAutoReadWindow = readView.getPopAutoReadWindow();
        if (popAutoReadWindow != null) {
            popAutoReadWindow.dismiss();
        }
    }

    @SuppressWarnings("WeakerAccess")
    public void showAutoReadWindow() {
        readView.getPopAutoReadWindow().showAtLocation(readView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void clickAutoRead() {
        LogUtil.logd(TAG, "--->clickAutoRead");
    }

    /**
     * Needs laid-out pages and available paging. Model copying must precede engine setup because
     * initialTts reads mSampleDirPath. Speech starts from the current page's first paragraph
     * before the popups close and the control notification appears.
     */
    @Override
    public void clickTTS() {
        StatService.onEvent(getActivity(), "clickTTS", "点击TTS", 1);
        if (!isNoPageList() && isPagingAvailable()) {
            mModelManager = new ModelManager(getContext());
            initialEnv(); // 生成合成目录
            initialTts();
            printEngineInfo();
            speak();
            isTTSOpened = true;
            readView.dismiss();
            showTTSNotification(currentBook, chapterName, true);
            StatService.onEvent(getActivity(), "openTTS", "开启TTS", 1);
        } else {
            showToast("语音朗读暂时不可用");
        }
    }

    /**
     * Switching text language re-lays out the content.
     */
    @Override
    public void clickTextLanguage() {
        dealContent(false);
    }

    @Override
    public void clickSale() {
        showfinishSaleView(true);
    }

    @Override
    public void clickPageVolume(boolean isChecked) {
        LogUtil.logd(TAG, "--->clickPageVolume");

        ConfigService.saveValue("config_read_volume_turn_page", isChecked);
    }

    @Override
    public void clickReadFullScreen(boolean isFullScreen) {
        LogUtil.logd(TAG, "--->clickReadFullScreen");
        setFullScreen(isFullScreen);
        ConfigService.saveValue("config_read_fullscreen", isFullScreen);
    }

    @Override
    public void clickReadHorizScreen(boolean isLandScape) {
        LogUtil.logd(TAG, "--->clickReadHorizScreen");
        updateBookMark();
        setHorizScreen(isLandScape);
        ConfigService.saveValue("config_read_horizscreen", isLandScape);
    }

    @Override
    public void onCancelClick() {
        showfinishSaleView(false);
    }

    /**
     * Closes the sale popup, shows loading and buys the completed book with option 1.
     */
    @Override
    public void onBuyClick() {
        showfinishSaleView(false);
        loading();
        buyFinishSaleBook(1);
    }

    @Override
    void onChapterSwitched() {
        LogUtil.logd(TAG, "--->点击了阅读页面的自动订阅按钮");
        initAutoBuyStatus();
    }

    /**
     * Retries by the last error type. Plain load and content errors reload the chapter. Login and
     * money errors open those pages. Payment errors retry with buying enabled. Short-book errors
     * use buyChapterShortBook. A storage error opens the app's system settings page. Without
     * network only a toast is shown.
     */
    @Override
    public void clickRetry() {
        if (isNetworkConnected()) {
            switch (errorCodeType) {
                case NONE:
                    buyChapter(false);
                    break;
                case NO_LOGIN:
                    startActivityForResult(new Intent(getActivity(), UserLoginActivity.class), 2);
                    break;
                case PAY_NO_MONEY:
                case PAY_NO_MONEY_SHORT_BOOK:
                    startActivityForResult(new Intent(getActivity(), MoneyActivity.class), 1);
                    break;
                case NO_OBJECT:
                case PAY_FAIL:
                case PAY_NEED:
                    isFirstLoad = true;
                    buyChapter(true);
                    break;
                case PAY_NEED_SHORT_BOOK:
                case PAY_FAIL_SHORT_BOOK:
                    isFirstLoad = true;
                    buyChapterShortBook();
                    break;
                case DOWNLOAD_CHAPTER_CONTENT_ERROR:
                case CHECK_CHAPTER_CONTENT_ERROR:
                    isFirstLoad = true;
                    buyChapter(false);
                    break;
                case CAN_NOT_READ_SDCARD: {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                    intent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                    startActivity(intent);
                    break;
                }
                default:
                    break;
            }
        } else {
            showToastCenter(R.string.network_fail);
        }
    }

    /**
     * After confirmation, POSTs auto=true to the auto-subscribe path. The reply arrives as
     * WHAT_BOOK_AUTO_BUY_CHANGE.
     */
    @Override
    public void clickRetry2() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle(R.string.dialog_title_friendly);
        builder.setMessage(R.string.open_auto_buy_message);
        builder.setPositiveButton("开启", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.autosubscribe_openning), true, true);
                String autoSubscribeUrl = "/book/" + bookId + "/" + "autoSubscribe?auto=true";
                autoSyncThread = new StringSyncThread(handler, autoSubscribeUrl, WHAT_BOOK_AUTO_BUY_CHANGE);
                autoSyncThread.execute(EnumMethodType.POST);
            }
        });
        builder.setNegativeButton("取消", null);
        builder.show();
    }

    @Override
    public void clickBaoyue() {
        //去包月
        startActivity(new Intent(getActivity(), MonthlyDetailActivity.class));
    }

    @Override
    public void clickDazhe() {
        showfinishSaleView(true);
    }

    @Override
    public void clickBale(int discountId) {
        Intent intent = new Intent(getActivity(), DiscountActivity.class);
        intent.putExtra("baleId", discountId);
        startActivity(intent);
    }

    @Override
    public void clickInvite() {
        //去邀请好友
        ActivityUtils.goInviteActivity(getActivity());
    }

    /**
     * 按手势偏移量的 0.6 比例移动阅读视图
     *
     * @param txtViewFlag 手势方向信息
     */
    public void changeReadViewPosition(GestureDirection.GestureInfo txtViewFlag) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) readView.getLayoutParams();//切记是自己容器的布局
        RelativeLayout.LayoutParams layoutParams1 = (RelativeLayout.LayoutParams) openStatusView.getLayoutParams();//切记是自己容器的布局
        int margin = 0;
        if (txtViewFlag.offsetY >= 0) {
            margin = (int) (txtViewFlag.offsetY * ratio);
        }
        layoutParams.setMargins(0, 0 - margin, 0, margin);
        layoutParams1.setMargins(0, screenHeight - margin + (margin - openStatusHeight) / 2, 0, 0);

        readView.setLayoutParams(layoutParams);
        openStatusView.setLayoutParams(layoutParams1);

        if (margin < noticeOpenHeight) {
            setStatusText(REPLY_STATUS_CLOSE);
        } else {
            setStatusText(REPLY_STATUS_OPEN);
        }
    }

    /**
     * Opens the chapter review page for the current chapter, with the author id when the book is
     * known.
     */
    public void openComment() {
        Intent intent = new Intent(getActivity(), ChapterReviewActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("chapterId", currChapterId);
        if (currentBook != null) {
            intent.putExtra("authorId", currentBook.getAuthorId());
        }
        startActivity(intent);
    }

    /**
     * Hides the recommendation page, resumes speech if it is on, restores full screen from config
     * (default true) and animates both margins back to 0 over 400 ms. The status view is hidden
     * when the animation ends.
     */
    public void closeComment() {
        chapterEndRecommendLayOut.setVisibility(View.INVISIBLE);
        if (isTTSOpened) {
            mSpeechSynthesizer.resume();
        }
        ObjectAnimator oa1 = ObjectAnimator.ofInt(readViewWrap, "marginTop", 0);
        ObjectAnimator oa2 = ObjectAnimator.ofInt(readViewWrap, "marginBottom", 0);
        boolean isFullScreen = ConfigService.getBooleanValue("config_read_fullscreen", true);
        setFullScreen(isFullScreen);
        AnimatorSet set = new AnimatorSet();
        set.playTogether(oa1, oa2);
        set.setInterpolator(new AccelerateInterpolator());
        set.setDuration(400);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                openStatusView.setVisibility(View.INVISIBLE);
            }
        });
        set.start();

    }

    /**
     * Leaving full screen clears both flags that enterFullScreen sets.
     */
    public void exitFullScreen( ) {
        getWin().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWin().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void enterFullScreen( ) {
        getWin().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWin().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    /**
     * Closes the font popup, opens the chapter drawer and reloads the downloaded chapter markers
     * in the background.
     */
    @Override
    public void clickChapterList() {
        PopupWindow popWindow = readView.getPopFontWindow();
        popWindow.dismiss();

        drawerLayout.openDrawer(Gravity.LEFT);

        GetDownloadedChapterThread downloadedChapterThread = new GetDownloadedChapterThread();
        downloadedChapterThread.start();
    }

    @Override
    public void clickFont() {
        LogUtil.logd(TAG, "--->clickFont");
        middleSingleTap();
        PopupWindow popWindow = readView.getPopFontWindow();
        popWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void clickDonate() {
        Intent intent = new Intent(getActivity(), MoreActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    /**
     * Not logged in leads to login with REQUEST_CODE_LOGIN_VOTE_RECOMMEND. Otherwise, with network
     * and a supported vote type, any running vote request is cancelled and a new POST sends the
     * type. A null type does nothing.
     */
    @Override
    public void clickRecommend() {
        if (!isLogin()) {
            showToast(R.string.login_before_vote);
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_VOTE_RECOMMEND);
        } else {
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                EnumBookVoteType voteSupportType = SiteTypeUtil.getVoteSupportType();
                if (voteSupportType != null) {
                    pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
                    cancelThread(voteSyncThread);
                    Map map = new HashMap();
                    map.put("type", voteSupportType.getValue());
                    //投票
                    voteSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_VOTE + "/" + bookId, WHAT_BOOK_VOTE_RECOMMEDN, map);
                    voteSyncThread.execute(EnumMethodType.POST);
                }
            } else {
                showToastCenter(R.string.network_fail);
            }
        }
    }

    /**
     * Same flow as clickRecommend, with the diamond vote type and WHAT_BOOK_VOTE_DIAMOND as the
     * reply code.
     */
    @Override
    public void clickDiamond() {
        if (!isLogin()) {
            showToast(R.string.login_before_vote);
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_VOTE_DIAMOND);
        } else {
            if (ReaderApplication.getInstance().isNetworkConnected()) {
                EnumBookVoteType dimTicketSupportType = SiteTypeUtil.getVoteDiamondType();
                if (dimTicketSupportType != null) {
                    pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
                    cancelThread(voteSyncThread);
                    Map map = new HashMap();
                    map.put("type", dimTicketSupportType.getValue());
                    voteSyncThread = new StringSyncThread(handler, Constants.ANDROID_URL_VOTE + "/" + bookId, WHAT_BOOK_VOTE_DIAMOND, map);
                    voteSyncThread.execute(EnumMethodType.POST);
                }
            } else {
                showToastCenter(R.string.network_fail);
            }
        }
    }

    /**
     * Ignored until the current chapter has finished loading. From the recommendation page it runs
     * the backward chapter steps. Otherwise it sets showFirstPage and asks the read view for index
     * 0.
     */
    @Override
    public void clickPreChapter() {
        if (isChapterLoadFinished){
            if (isChEndRecommedShow) {
                hideEndRecommendPageLayout();
                drawOnView(readView.getViewPager().getUnUseView(), -1);
                pageShownAtIndex(-1);
            } else {
                showFirstPage = true;
                readView.showPage(0, false, true, false, false);
            }
        }
    }

    /**
     * Ignored until the chapter has loaded. The index 10000 lies past the page count of any
     * chapter shorter than that.
     */
    @Override
    public void clickNextChapter() {
        if (isChapterLoadFinished){
            readView.showPage(10000, true, true, false, false);
        }
    }

    /**
     * Flips between day (1) and night (2). Day restores the saved theme and night uses
     * THEME_NIGHT. The colours of the clock, battery, drawer and danmaku area follow, the mode is
     * saved, and the content is laid out again.
     */
    @Override
    public void changeDayModel() {
        int read_model;
        if (ConfigService.getIntValue("config_read_model") == 1) { //日间切换为夜间模式
            read_model = 2;
        } else {
            read_model = 1;
        }

        if (read_model == 1) {
            theme = EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
            if (isAdded()) {
                fontColor = ContextCompat.getColor(getContext(), theme.getFontColor());
            }
            ConfigService.saveValue("config_read_theme", theme.getId());
            layout_danmakuContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getDanmakuBgColor()));
            epListAdapter.setTheme(theme);
            if (isAdded()) {
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
                textView_name.setTextColor(ContextCompat.getColor(getContext(), theme.getFontColor()));
            }
        } else {
            theme = EnumReadTheme.THEME_NIGHT;
            fontColor = ContextCompat.getColor(getContext(), theme.getFontColor());
            layout_danmakuContainer.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.read_font_night_danmaku_bg_color));
            epListAdapter.setTheme(EnumReadTheme.THEME_NIGHT);
            if (isAdded()) {
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), EnumReadTheme.THEME_NIGHT.getFontBgColor()));
                textView_name.setTextColor(ContextCompat.getColor(getContext(), EnumReadTheme.THEME_NIGHT.getFontColor()));
            }
        }
        timeTextView.setTextColor(fontColor);
        batteryView.setColor(fontColor);

        epListAdapter.notifyDataSetChanged();
        readView.changeReadMode(read_model);//修改页面字体颜色
        readView.setReadTheme(theme, read_model == 2);

        ConfigService.saveValue("config_read_model", read_model);

        setDayModelStatus();

        dealContent(false);
    }

    /**
     * Created on first use while attached. It stays null if the fragment is detached at that time.
     */
    private ShareBookDialog getShareBookDialog() {
        if (shareBookDialog == null) {
            if (isAdded()) {
                shareBookDialog = new ShareBookDialog(getActivity(), R.style.setting_dialog);
            }
        }
        return shareBookDialog;
    }

    /**
     * Shows the share dialog only with a loaded book and an attached fragment. The listener is
     * replaced on each show so it always carries the current book.
     */
    public void showShareBookDialog() {
        if (currentBook != null) {
            if (isAdded()) {
                LogUtil.logd(TAG, "showShareBookDialog");
                ShareBookDialog shareDialog = getShareBookDialog();
                if (shareDialog != null) {
                    shareDialog.setListener(new ShareBookListener(getActivity(), currentBook));
                    shareDialog.show();
                }
            }
        }
    }

    /**
     * Opens the detail page by id. The chapter-end page calls this through LayoutFactory.
     */
    @Override
    public void openBook(int bookId) {
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    public void open(Book book) {
        if (isAdded()) {
            if (book != null) {
                Bundle mBundle = new Bundle();
                mBundle.putSerializable("book", book);
                Intent intent = new Intent(getActivity(), BookDetailActivity.class);
                intent.putExtras(mBundle);
                startActivity(intent);
            }
        }
    }


    @Override
    public void clickBookDetail() {
        openBook(bookId);
    }

    /**
     * Works from the last auto-subscribe reply. When auto-subscribe is on, it POSTs auto=false at
     * once; when off, it asks first and then POSTs auto=true. Code "ac-62" leads to login with
     * REQUEST_CODE_LOGIN_AUTO_BUY, and a null reply shows a load failure.
     */
    @Override
    public void clickAutoBuy() {
        if (autoBuyJson == null) {
            showToastCenter(R.string.load_autosubscribe_fail);
        } else {
            if (JsonUtil.getBoolean(autoBuyJson, "result")) {
                boolean auto = JsonUtil.getBoolean(autoBuyJson, "auto");
                if (auto) {
                    pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.autosubscribe_canceling), true, true);
                    String autoSubscribeUrl = "/book/" + bookId + "/" + "autoSubscribe?auto=false";
                    autoSyncThread = new StringSyncThread(handler, autoSubscribeUrl, WHAT_BOOK_AUTO_BUY_CHANGE);
                    autoSyncThread.execute(EnumMethodType.POST);
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
                    builder.setTitle(R.string.dialog_title_friendly);
                    builder.setMessage(R.string.open_auto_buy_message);
                    builder.setPositiveButton("开启", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.autosubscribe_openning), true, true);
                            String autoSubscribeUrl = "/book/" + bookId + "/" + "autoSubscribe?auto=true";
                            autoSyncThread = new StringSyncThread(handler, autoSubscribeUrl, WHAT_BOOK_AUTO_BUY_CHANGE);
                            autoSyncThread.execute(EnumMethodType.POST);
                        }
                    });
                    builder.setNegativeButton("取消", null);
                    builder.show();
                }
            } else if ("ac-62".equals(JsonUtil.getString(autoBuyJson, "code"))) {
                showToast(R.string.login_before_auto_buy);
                forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_AUTO_BUY);
            } else {
                String tipMessage = JsonUtil.getString(autoBuyJson, "message");
                showToastCenter(StringUtil.strIsNull(tipMessage) ? "自动订阅设置失败" : tipMessage);
            }
        }
    }

    @Override
    public void clickMiddle() {
        dismiss(readView.getPopMoreWindow());
    }

    /**
     * Closing the more-menu shows the footer again only when the top bar is still showing.
     */
    @Override
    public void clickCancelBtn() {
        PopupWindow popWindow = readView.getPopMoreWindow();
        PopupWindow popFooter = readView.getPopFooter();
        PopupWindow popActionBar = readView.getPopActionBar();

        if (popWindow != null) {
            popWindow.dismiss();
            if (popFooter != null && popActionBar != null && popActionBar.isShowing()) {
                popFooter.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    @Override
    public void clickAddShelf() {
        clickFollow();
    }

    /**
     * Flips the saved paragraph comment setting, updates isDanmakuEnabled and the menu check, then
     * reloads the content so badges appear or vanish.
     */
    @Override
    public void clickShowPara() {//段落评论是否开启
        boolean showParaDanmaku = ConfigService.getBooleanValue("config_read_show_para_comment", false);
        setShowPara(!showParaDanmaku);
        ConfigService.saveValue("config_read_show_para_comment", !showParaDanmaku);
        reloadContent();
    }

    public void setShowPara(boolean showPara) {
        isDanmakuEnabled = showPara;
        readView.getReadMoreView().setShowParaSelected(showPara);
    }

    @Override
    public void clickFontAdd() {
        changeFontSize(true);
    }

    @Override
    public void clickFontSub() {
        changeFontSize(false);
    }

    @Override
    public int getFontSize() {
        return fontSize;
    }

    /**
     * Any manual brightness change turns off following the system brightness, once, and updates
     * the switch.
     */
    @Override
    public void changeLight(int progress) {
        super.changeLight(progress);

        if (ConfigService.getBooleanValue("config_read_follow_system_light", true)) {
            ConfigService.saveValue("config_read_follow_system_light", false);
            readView.setSystem(false);
        }
    }

    /**
     * Brightness -1.0 hands control back to the system. Otherwise the saved brightness is applied,
     * 100 when none is saved.
     */
    @Override
    public void clickSystem(boolean isChecked) {
        if (isChecked) {
            ScreenBrightnessManager.setBrightness(getActivity(), -1.0f, false);
        } else {
            int brightness = ConfigService.getIntValue("config_read_brightness", 100);
            ScreenBrightnessManager.setBrightness(getActivity(), brightness, false);
            readView.setBrightness(brightness);
        }

        ConfigService.saveValue("config_read_follow_system_light", isChecked);
    }

    /**
     * Choosing a theme always switches to day mode (1), then recolours the reader, the drawer and
     * the danmaku area and lays out the content again.
     */
    @Override
    public void switchTheme(EnumReadTheme theme) {
        LogUtil.logd(TAG, "切换至主题" + theme);
        ConfigService.saveValue("config_read_theme", theme.getId());
        ConfigService.saveValue("config_read_model", 1);
        if (isAdded()) {
            fontColor = ContextCompat.getColor(getContext(), theme.getFontColor());
        }
        readView.changeReadMode(1); //1日间模式 2夜间模式
        this.theme = theme;
        readView.setReadTheme(theme);
        timeTextView.setTextColor(fontColor);
        batteryView.setColor(fontColor);
        layout_danmakuContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getDanmakuBgColor()));
        imageView_closeDanmaku.setColorFilter(ContextCompat.getColor(getContext(), theme.getMenuTintColor()));

        epListAdapter.setTheme(theme);
        epListAdapter.notifyDataSetChanged();
        if (isAdded()) {
            drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
            textView_name.setTextColor(ContextCompat.getColor(getContext(), theme.getFontColor()));
        }

        setDayModelStatus();

        dealContent(false);
    }

    @Override
    public void switchSpacing(EnumReadVerticalSpacing vSpacing) {
        LogUtil.logd(TAG, "切换至间距" + vSpacing);
        ConfigService.saveValue("config_read_vertical_spacing", vSpacing.getId());
        this.vSpacing = vSpacing;
        readView.setReadVerticalSpacing(vSpacing);

        dealContent(false);
        System.out.println("--->height = " + height);
    }

    /**
     * Only TIMEOUT3 keeps the screen on. Every other choice clears the flag, and the choice is
     * saved.
     */
    @Override
    public void switchScreenTimeOut(EnumReadScreenTimeOut screenTimeOut) {
        LogUtil.logd(TAG, "切换至时间" + screenTimeOut);
        switch (screenTimeOut) {
            case TIMEOUT0:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case TIMEOUT1:
            case TIMEOUT2:
                getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case TIMEOUT3://常亮
                getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            default:
                break;
        }

        ConfigService.saveValue("config_read_TIMEOUT", screenTimeOut.getId());
        readView.setScreenTimeOut(screenTimeOut);
    }

    @Override
    public void switchEffect(EnumReadEffect effect) {
        LogUtil.logd(TAG, "切换至效果" + effect);
        this.effect = effect;
        ConfigService.saveValue("config_read_EFFECT", effect.getId());

        readView.setEffect(this.effect);
    }

    /**
     * Chapters read across sessions add up in config until the total reaches 10, then an analytics
     * event is sent once and a flag stops further counting. Example: 7 saved plus 2 now gives 9,
     * which is saved; a later session with 1 more reaches 10 and sends. Having read at least one
     * chapter of a book not on the shelf asks to follow it instead of finishing.
     */
    @Override
    public void clickBack() {
        readView.dismiss();

        if (shareBookDialog != null) {
            shareBookDialog.dismiss();
        }
        showfinishSaleView(false);

        //TalkingData 阅读行为分析
        if (chapterIds != null) {
            int chapterSize = chapterIds.size();

            if (!ConfigService.getBooleanValue("config_upload_chapter_read_count", false)) {
                int totalCount = ConfigService.getIntValue("config_chapter_read_count");
                System.out.println("--->读过 之前=" + totalCount);
                System.out.println("--->读过 之后=" + (totalCount + chapterSize));

                if ((totalCount + chapterSize) < 10) {
                    ConfigService.saveValue("config_chapter_read_count", totalCount + chapterSize);
                } else {
                    TalkingDataAppCpa.onCustEvent1();

                    ConfigService.saveValue("config_upload_chapter_read_count", true);
                    System.out.println("--->读过 发送事件");
                }
            } else {
                System.out.println("--->读过 已发送过事件");
            }

            if (chapterSize >= 1 && !hasFollowedCurrentBook(bookId)) {
                //show follow dialog
                ((ReadActivity) (getActivity())).followBookDialog();
            } else {
                activity.finish();
            }
        } else {
            activity.finish();
        }
    }

    @Override
    public void clickReview() {
        Intent intent = new Intent(getActivity(), ReviewListActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        intent.putExtra("book", currentBook);
        startActivity(intent);
    }

    /**
     * Not logged in leads to login. Otherwise it toggles by the local book store: a missing book
     * is followed and a present one is removed.
     */
    @Override
    public void clickFollow() {
        if (!isLogin()) {
            showToast(R.string.login_before_follow);
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_FOLLOW);
        } else {
            if (BookService.getBook(bookId) == null) {
                follow();
            } else {
                delFollow();
            }
        }
    }

    /**
     * Toggles the more-menu. Opening it hides the footer, and closing it brings the footer back if
     * the top bar is showing.
     */
    @Override
    public void clickMore() {
        PopupWindow popMoreWindow = readView.getPopMoreWindow();
        PopupWindow popFooter = readView.getPopFooter(); // 底部菜单
        PopupWindow popActionBar = readView.getPopActionBar(); // 顶部菜单

        if (popMoreWindow != null) {
            if (popMoreWindow.isShowing()) {
                popMoreWindow.dismiss();

                if (popFooter != null && popActionBar != null && popActionBar.isShowing()) {
                    popFooter.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                }
            } else {
                popMoreWindow.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
                if (popFooter != null) {
                    popFooter.dismiss();
                }
            }
        }
    }

    /**
     * Shows the finished notice once per book, tracked under the config key bookId +
     * "_finish_show", after a 100 ms delay. It is skipped if the fragment detached meanwhile.
     */
    @Override
    void showBookActivity(boolean isFinished) {//完结提示
        if (!isFinished || ConfigService.getBooleanValue(bookId + "_finish_show", false)) {
            return;
        }

        HandlerUtils.postDelay(new Runnable() {
            @Override
            public void run() {
                ConfigService.saveValue(bookId + "_finish_show", true);
                if (isAdded()) {
                    showToastCenter("作品已完结");
                }
            }
        }, 100);
    }

    /**
     * When menus are open, a tap closes them instead of turning the page. showPrev does the same
     * for the backward direction.
     */
    public void showNext() {
        if (readView.isShowing()) {
            readView.dismiss();
        } else {
            readView.showPage(true, showCurAnimation(), showNextAnimation());
        }
    }

    public void showPrev() {
        if (readView.isShowing()) {
            readView.dismiss();
        } else {
            readView.showPage(false, showCurAnimation(), showNextAnimation());
        }
    }

    /*判断是否有下一页*/
    @Override
    public boolean hasNext(int p) {
        turn_time_30 = 0;
        if (IS_TIMER_STOP) {
            startTimeService();
        }

        boolean JumpIntoNextChapter = false;
        if (p >= pageList.size() - 1) {
            JumpIntoNextChapter = true;
            System.out.println("--->hasNext 检测到翻到下一章...");
        } else {
            System.out.println("--->hasNext 检测到向下翻页...");
        }

        if (JumpIntoNextChapter) {
            System.out.println("--->检测下一章cache...");
            long start = System.currentTimeMillis();
            ChapterResult chapterResult = ChapterService.getChapterContent(bookId, nextChapterId);
            long end = System.currentTimeMillis();
            System.out.println("--->检测下一章cache耗时=" + (end - start) + "毫秒");
            if (StringUtil.strIsNull(chapterResult.getData())) {
                isNoNextCache = true;
                System.out.println("--->检测下一章cache...null=true");
            } else {
                isNoNextCache = false;
                System.out.println("--->检测下一章cache...null=false");
            }
        }

        System.out.println("--->hasNetWorkError=" + hasNetWorkError + ",isNoNextCache=" + isNoNextCache + ",isJumpIntoNextChapter=" + JumpIntoNextChapter);
        if (hasNetWorkError && JumpIntoNextChapter && isNoNextCache) {
            LogUtil.logd(TAG, "--->发生网络错误，没有下一章缓存，且发生翻章，不能翻页");
            return false;
            //没网，最后一章锁定弹窗
        } else if (!isNetworkConnected() && JumpIntoNextChapter && isNoNextCache) {
            if (!isFirstEnd) {
                isFirstEnd = true;
                showToastCenter("请检查网络连接");
            }
            return false;
        } else {
            isFirstEnd = false;
            if (currChapterId > 0) {//保证打开章节有效性
                chapterIds.add(currChapterId); //记录阅读过的章节 TD 统计阅读行为
            }
        }

        return true;
    }

    /*判断是否有上一页*/
    @Override
    public boolean hasPrev(int p) {
        turn_time_30 = 0;
        if (IS_TIMER_STOP) {
            startTimeService();
        }

        boolean JumpIntoPreChapter = false;
        if (p <= 0) {
            JumpIntoPreChapter = true;
            System.out.println("--->hasPrev 检测到翻到上一章...");
        } else {
            System.out.println("--->hasPrev 检测到向前翻页");
        }

        if (JumpIntoPreChapter) {
            System.out.println("--->检测上一章cache...");
            long start = System.currentTimeMillis();
            ChapterResult chapterResult = ChapterService.getChapterContent(bookId, preChapterId);
            long end = System.currentTimeMillis();
            System.out.println("--->检测上一章cache耗时=" + (end - start) + "毫秒");
            if (StringUtil.strIsNull(chapterResult.getData())) {
                isNoPreCache = true;
                System.out.println("--->检测上一章cache...null=true");
            } else {
                isNoPreCache = false;
                System.out.println("--->检测上一章cache...null=false");
            }
        }

        if (p <= 0 && currChapterId == firstChapterID) {
            if (!isFirstEnd) {
                isFirstEnd = true;
                showToastCenter(R.string.first_page_yet);
            }
            return false;
        } else {

            System.out.println("--->hasNetWorkError=" + hasNetWorkError + ",isNoPreCache=" + isNoPreCache + ",isJumpIntoPreChapter=" + JumpIntoPreChapter + ",isNetworkConnected=" + isNetworkConnected());
            if (JumpIntoPreChapter && isNoPreCache) {
                if (hasNetWorkError) {
                    LogUtil.logd(TAG, "--->发生网络错误，没有上一章缓存，且发生翻章，不能翻页");
                    return false;
                    //没网，第一章锁定弹窗
                } else if (!isNetworkConnected()) {
                    if (!isFirstEnd) {
                        isFirstEnd = true;
                        showToastCenter("请检查网络连接");
                    }
                    return false;
                }
            }

            isFirstEnd = false;
            if (currChapterId > 0) {//保证打开章节有效性
                chapterIds.add(currChapterId); //记录阅读过的章节
            }
        }

        return true;
    }

    @Override
    public void middleTap() {
        middleSingleTap();
    }

    /**
     * The effect setting decides the animations: EFFECT0 slides both the current and the next
     * view, EFFECT3 animates neither, and other effects animate only the current view.
     */
    @Override
    public boolean isSlideNextView() {
        return effect == EnumReadEffect.EFFECT0;
    }

    @Override
    public boolean showCurAnimation() {
        return effect != EnumReadEffect.EFFECT3;
    }

    @Override
    public boolean showNextAnimation() {
        return effect == EnumReadEffect.EFFECT0;
    }

    /**
     * Changes the size in steps of 3; for example 30 becomes 33, which is saved and laid out
     * again. A result outside minFontSize to maxFontSize sets fontSize to that bound and shows a
     * toast. Nothing changes until pages exist and paging is available.
     */
    private void changeFontSize(boolean isAdd) {
        if (!isNoPageList() && isPagingAvailable()) {
            int tempFontSize;
            if (isAdd) {
                tempFontSize = fontSize + 3;
            } else {
                tempFontSize = fontSize - 3;
            }

            if (tempFontSize > maxFontSize) {
                fontSize = maxFontSize;
                showToastCenter(R.string.font_size_max_error);
            } else if (tempFontSize < minFontSize) {
                fontSize = minFontSize;
                showToastCenter(R.string.font_size_min_error);
            } else {
                fontSize = tempFontSize;
                ConfigService.saveValue("config_read_font_size", fontSize);
                readView.setFontSize(fontSize);
                dealContent(false);
            }
        }
    }

    /**
     * The close button shuts danmaku and restores the full page height. The send button opens the
     * send page for the current chapter when danmaku is open, and otherwise opens danmaku first.
     */
    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.imageView_danmaku_close:
                closeDanmaku(true);
                break;
            case R.id.layout_send_danmaku:
                if (isDanmakuOpened && isAdded()) {
                    intent = new Intent(getActivity(), SendBarrageActivity.class);
                    intent.putExtra("chapterId", currChapterId);
                    startActivity(intent);
                    getActivity().overridePendingTransition(R.anim.activity_anim_bottom_top, android.R.anim.fade_out);
                } else {
                    openDanmaku();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Returns the page of tempPageList at the pager's current index, or null when that list is
     * empty or too short.
     */
    @Override
    public Page getCurrentPage() {
        Page page1 = null;
        int p = readView.getReadViewPager().getCurrentIndex();
        if (tempPageList != null && tempPageList.size() != 0 && tempPageList.size() > p) {
            page1 = tempPageList.get(p);
        }
        return page1;
    }

    final void showReadBottomInfo() {
        bottomInfoView.setVisibility(View.VISIBLE);
    }

    private void hideReadBottomInfo() {
        bottomInfoView.setVisibility(View.GONE);
    }

    /**
     * The clock text for the page footer, in 24-hour HH:mm.
     */
    final String getNowTime() {
        Date curDate = new Date();
        SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm");
        return dateFormat.format(curDate);
    }

    /**
     * Reads url and name from the stored end-of-page ad and asks before opening the url with
     * ACTION_VIEW.
     */
    public void showDownLoadEndAdApkDailog() {
        JSONObject json = ADService.getReadPageEndAD();
        final String url = JsonUtil.getString(json, "url");
        String name = JsonUtil.getString(json, "name");

        if (isAdded()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    startActivity(intent);
                }
            });
            builder.setNegativeButton(R.string.cancel, null);
            builder.setTitle(R.string.dialog_title);
            builder.setMessage(String.format("确认下载%s吗？", name));
            builder.show();
        }
    }

    public boolean hasFollowedCurrentBook(int bookId) {
        Book book = BookService.getBook(bookId);
        return book != null;
    }

    /**
     * FLAG_NOT_TOUCHABLE makes the whole window ignore touches until enableClick clears it. Both
     * calls do nothing while the fragment is detached.
     */
    public void disableClick() {
        if (isAdded()){
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void enableClick() {
        if (isAdded()){
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

}
