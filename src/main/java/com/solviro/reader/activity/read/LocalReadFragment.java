/*
 * Runs the reader for a book stored on the device, with optional read-aloud. It lays chapter text
 * from ChapterService out into Page lists and acts as readView's adapter: hasNext and hasPrev set
 * the paging limits, drawOnView lays out and draws pages, and pageShownAtIndex commits a chapter
 * change. pageList holds the current chapter's pages, and tempPageList holds the pages drawOnView
 * last laid out, which may belong to a neighbouring chapter. Menu callbacks save settings through
 * ConfigService and lay the content out again. Speech callbacks are posted to handler, and
 * handleMessage walks paragraph lists and turns pages. Receivers registered in onAttach and
 * removed in onDestroy keep the clock, the battery icon and the notification in step.
 */
package com.solviro.reader.activity.read;

import android.app.Activity;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.app.NotificationCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.DrawerLayout;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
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
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.chapterlist.ListViewAdapterLocal;
import com.solviro.reader.activity.donate.MoreActivity;
import com.solviro.reader.activity.localBook.LocalBook;
import com.solviro.reader.activity.localBook.LocalChapter;
import com.solviro.reader.activity.lottery.discount.DiscountActivity;
import com.solviro.reader.activity.review.ReviewListActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.application.ScreenBrightnessManager;
import com.solviro.reader.application.thirdpart.iml.ShareBookListener;
import com.solviro.reader.common.cache.StringHelper;
import com.solviro.reader.common.thread.StringSyncThread;
import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.dic.EnumMethodType;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.ChapterResultLocal;
import com.solviro.reader.model.service.BookService;
import com.solviro.reader.model.service.ChapterService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.intentutils.ActivityUtils;
import com.solviro.reader.page.Line;
import com.solviro.reader.page.Page;
import com.solviro.reader.page.PageManager;
import com.solviro.reader.page.PageWorker;
import com.solviro.reader.page.TTSParagraph;
import com.solviro.reader.page.Word;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.NetUtil;
import com.solviro.reader.util.SiteTypeUtil;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.view.AutoReadView;
import com.solviro.reader.view.BatteryView;
import com.solviro.reader.view.ShareBookDialog;
import com.solviro.reader.view.TTSView;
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
import com.nostra13.universalimageloader.core.listener.SimpleImageLoadingListener;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONObject;

public class LocalReadFragment extends LocalBaseReadFragment implements
        View.OnClickListener, View.OnTouchListener, SpeechSynthesizerListener, LayoutFactory.IOpenBookHolder, AutoReadView.IAutoReadViewListener,
        TTSView.ITTSViewListener,
        ReadFontView.IReadFontViewListener,
        ReadFooterView.IReadFooterViewListener,
        ReadPageView.IReadPageViewListener,
        ReadSendDanmakuView.IReadSendDanmakuViewListener,
        ReadTopView.IReadTopViewListener, ReadMoreView.IReadMoreViewListener, ReadView.IReadViewAdapter {

    private static final String TAG = "ReadFragment";

    /**
     * Action of the broadcast sent by the play button in the read-aloud notification;
     * ttsNotificationReceiver is registered for this action in onAttach.
     */
    public final static String ACTION_BUTTON = "com.solviro.reader.NotificationButtonClick";
    /**
     * Extra key that carries the notification button id; the receiver reads the same key as a
     * literal, so the two must be changed together.
     */
    public final static String INTENT_BUTTONID_TAG = "ButtonId";

    /**
     * These three are built in showTTSNotification and reused by changeTTSNotification, so
     * changeTTSNotification must not run before showTTSNotification.
     */
    NotificationManager mNotificationManager;
    NotificationCompat.Builder mBuilder;
    RemoteViews mRemoteViews;

    @Override
    public void clickTextLanguage() {
        // Only lays the current content out again; any language change is expected to be picked up
        // by dealContent.
        dealContent();
    }

    @Override
    public void clickPageVolume(boolean open) {
        LogUtil.logd(TAG, "--->clickPageVolume");
        // Only the preference is stored here; nothing else in this class reads it.
        ConfigService.saveValue("config_read_volume_turn_page", open);
    }

    @Override
    public void clickReadFullScreen(boolean open) {
        LogUtil.logd(TAG, "--->clickReadFullScreen");
        // The window change is applied first and then persisted, so the stored value matches what
        // is shown.
        setFullScreen(open);
        ConfigService.saveValue("config_read_fullscreen", open);
    }

    @Override
    public void clickReadHorizScreen(boolean open) {
        LogUtil.logd(TAG, "--->clickReadHorizScreen");
        // The bookmark is written before the orientation changes, so the reading position is
        // recorded before the content is laid out again.
        updateBookMark();
        setHorizScreen(open);
        ConfigService.saveValue("config_read_horizscreen", open);
    }

    @Override
    public void clickSale() {
    }


    /**
     * Request codes passed to forceLogOutAndToLoginKeepBookMark; onActivityResult here only
     * forwards them to the superclass.
     */
    public static final int REQUEST_CODE_LOGIN_AUTO_BUY = 220; // 登录后请求自动订阅
    public static final int REQUEST_CODE_LOGIN_VOTE_DIAMOND = 221; // 登录后请求投钻石
    public static final int REQUEST_CODE_LOGIN_VOTE_RECOMMEND = 222; // 登录后请求投月票
    public static final int REQUEST_CODE_LOGIN_FOLLOW = 223; // 登录后关注

    public static final int REQUEST_CODE_CHAPTER_DOWNLOAD = 224;

    // ================= tts语音相关 ================
    private static final String SAMPLE_DIR_NAME = "baiduTTS";
    /**
     * Model files copied from assets into mSampleDirPath by initialEnv and handed to the
     * synthesizer as offline model paths; the female file is used for VOICE_0 and VOICE_4 and the
     * male file for every other voice.
     */
    private static final String SPEECH_FEMALE_MODEL_NAME = "bd_etts_speech_female.dat";
    private static final String SPEECH_MALE_MODEL_NAME = "bd_etts_speech_male.dat";
    private static final String TEXT_MODEL_NAME = "bd_etts_text.dat";

    /**
     * Message codes that carry synthesizer callbacks to handler; arg1 holds the paragraph index
     * parsed back from the utterance id.
     */
    private static final int WHAT_TTS_START = 2540;
    private static final int WHAT_TTS_FINISH = 2541;
    private static final int WHAT_TTS_PROGRESS_CHANGE = 2542;
    private static final int WHAT_TTS_ERROR = 2543;


    private final int WHAT_GET_DOWNLOADED_CHAPTER_1 = 457703;

    /**
     * what-codes for StringSyncThread results; of these, handleMessage here acts only on
     * WHAT_CHAPTER_END_RECOMMEDN_SYNC, and the others go on to super.handleMessage.
     */
    public static final int WHAT_CHAPTER_END_RECOMMEDN_SYNC = 4;
    public static final int WHAT_BOOK_FOLLOW = 5;
    public static final int WHAT_BOOK_VOTE_DIAMOND = 6;
    public static final int WHAT_BOOK_VOTE_RECOMMEDN = 7;

    public static final int WHAT_BOOK_DEL_FOLLOW = 19;


    /**
     * Set in onCreateView from SiteTypeUtil; used both as the request URL and as the cache key for
     * chapter-end recommendations.
     */
    private static String chapterEndRecommandUrl;
    private ListView chapterEndRecommendListView;
    private View chapterEndRecommendLayOut;
    /**
     * True while the chapter-end layout covers the text; clickPreChapter and onTouch check it to
     * decide whether to return to the chapter.
     */
    private boolean isChEndRecommedShow = false;
    public RelativeLayout comments;

    /**
     * Touch coordinates recorded by onTouch to measure a swipe; hideEndRecommendPageLayout sets
     * all four to the same value so a stale pair measures zero distance.
     */
    public float downX, upX, downY, upY;

    public TextView openStatusView;
    private ViewWrap openStatusViewWrap;

    protected StringSyncThread syncThread;

    private StringSyncThread followSyncThread;
    private StringSyncThread voteSyncThread;


    /**
     * Keeps the first-page toast from repeating: hasPrev sets it when showing the toast and clears
     * it once a previous page exists again.
     */
    private boolean isFirstEnd;

    public TextView chEndBack;
    private TextView chEndShare;


    private TextView chapter_reply_nofity;

    private LayoutFactory layoutFactory;
    private ReadTopView toolbarView;

    private TextView textView_name;

    BatteryView batteryView;
    private View bottomInfoView;
    private TextView timeTextView;
    private static boolean useCache = true;



    /**
     * Chapter ids collected by hasNext and hasPrev whenever currChapterId is positive; being a
     * set, each id appears once however often it is paged through.
     */
    public HashSet<Integer> chapterIds = new HashSet<>();

    private ShareBookDialog shareBookDialog;

    private View view;
    ImageView button_reverse;
    private ProgressDialog pd;

    private Window win;
    private TextView chapterEndTextView;
    private ViewWrap readViewWrap;
    /**
     * Copy of the LocalBook chapter list handed to the drawer adapter; the reverse button flips
     * the adapter's list in place.
     */
    private List<LocalChapter> chapterList;


    public LocalReadFragment() {
        super();
    }

    /**
     * SHOW_NEXT_PAGE and SHOW_PRE_PAGE travel in arg1 of WHAT_SHOW_PAGE; SHOW_NEXT_CHAPTER and
     * SHOW_PRE_CHAPTER travel in arg1 of WHAT_SHOW_CHAPTER.
     */
    private static final int SHOW_NEXT_PAGE = 11004;
    private static final int SHOW_PRE_PAGE = 11005;
    protected static final int SHOW_NEXT_CHAPTER = 82;
    protected static final int SHOW_PRE_CHAPTER = 83;
    protected static final int WHAT_SHOW_CHAPTER = 84; // 显示章节内容

    /**
     * Tracks the drawer list order only to pick the icon of the reverse button.
     */
    boolean isChapterReversed = false;

    /**
     * Set by drawOnView: true when the neighbouring chapter it loaded came back with null content.
     */
    private boolean isNoNextCache = true;
    private boolean isNoPreCache = true;

    private int timeAdditional = 0;
    private static final int WHAT_SHOW_PAGE = 11003;
    /**
     * Pool of colours for getRandomColor.
     */
    private int[] colorArray = new int[]{Color.RED, Color.GREEN, Color.BLUE, Color.YELLOW, Color.MAGENTA,
            Color.WHITE, Color.CYAN};

    @Override
    public void clickClose() {

    }

    @Override
    public void clickSend(String content) {

    }

    @Override
    public void onClickAutoSlowDown() {
        // The speed is changed by one step and passed on; no limit is applied here.
        readView.getAutoReadView().setSpeed(--autoReadSpeed);
    }

    @Override
    public void onClickAutoSpeedUp() {
        readView.getAutoReadView().setSpeed(++autoReadSpeed);
    }

    @Override
    public void onClickAutoQuit() {
        // The flag is cleared first, then the popup is dismissed and the view leaves auto-read
        // mode.
        isAutoRead = false;
        hideAutoReadWindow();
        readView.closeAutoReadMode();
    }

    public void hideAutoReadWindow() {
        PopupWindow autoRead = readView.getPopAutoReadWindow();
        if (autoRead != null) {
            autoRead.dismiss();
        }
    }

    @Override
    public void clickAutoRead() {

    }

    /**
     * Starting auto-read speed; each slow-down or speed-up click moves it by one.
     */
    int autoReadSpeed = 6;

    @Override
    public void clickTTS() {
        StatService.onEvent(getActivity(), "clickTTS", "点击TTS", 1);

        // Reading aloud needs laid-out pages; either failed check shows the same toast and returns
        // before any synthesizer is created.
        if (isNoPageList()) {
            showToast("语音朗读暂时不可用");
            return;
        }
        if (!isPagingAvailable()) {
            showToast("语音朗读暂时不可用");
            return;
        }
        // Order matters: initialEnv sets mSampleDirPath and copies the model files, initialTts
        // then gives those paths to the synthesizer, and only then does speak start on the first
        // paragraph of the current page.
        mModelManager = new ModelManager(getContext());
        initialEnv();
        initialTts();
        // 打印引擎信息和model模型信息
        printEngineInfo();
        speak();
        // Set after speaking starts; from here on drawView builds the next page's paragraph list
        // each time a page is drawn.
        isTTSOpened = true;

        readView.dismiss();

        showTTSNotification(currentBook, chapterName, true);

        StatService.onEvent(getActivity(), "openTTS", "开启TTS", 1);
    }

    /**
     * paragraphList is the page being spoken, and its indexes match the utterance ids;
     * tempParagraphList holds the paragraphs of the page most recently drawn and replaces
     * paragraphList when the spoken page ends.
     */
    private List<TTSParagraph> paragraphList = new ArrayList<>();
    private List<TTSParagraph> tempParagraphList = new ArrayList<>();
    /**
     * Lets a progress callback turn the page only once for a paragraph that runs over the page
     * end; handleSpeechFinish sets it again.
     */
    private boolean canTurnPage = true;
    /**
     * Set when the spoken page ended on a whole paragraph or had nothing to say;
     * getTempTTSParagraph then starts speaking as soon as the next page is drawn.
     */
    private boolean isFullParagraphEnd = false;

    private String mSampleDirPath;

    /**
     * 创建语音模型目录，并把assets中的模型文件复制过去
     */
    private void initialEnv() {
        // The directory path is built only once and reused by initialTts, printEngineInfo and
        // onClickTTSVoice.
        if (mSampleDirPath == null) {
            mSampleDirPath = ReaderApplication.getInstance().getTTSPath() + File.separator + SAMPLE_DIR_NAME;
        }
        makeDir(mSampleDirPath);
        // isCover is false, so each model file is copied only when missing and files already on
        // disk are kept.
        copyFromAssetsToSdcard(false, SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/"
                + SPEECH_FEMALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/" + SPEECH_MALE_MODEL_NAME);
        copyFromAssetsToSdcard(false, TEXT_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
    }

    private void makeDir(String dirPath) {
        // Creates any missing parent directories; the outcome is only logged, and the copies that
        // follow are tried either way.
        File file = new File(dirPath);
        if (!file.exists()) {
            boolean isSuccess = file.mkdirs();
            System.out.println("--->文件夹创建成功=" + isSuccess + ",path=" + dirPath);
        } else {
            System.out.println("--->文件夹已存在=,path=" + dirPath);
        }
    }

    /*
     * @param dest 待输出文件路径
     */
    private void copyFromAssetsToSdcard(boolean isCover, String source, String dest) {
        // With isCover false the condition reduces to the file not existing; with isCover true the
        // file is always overwritten.
        File file = new File(dest);
        if (isCover || (!isCover && !file.exists())) {
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                is = getResources().getAssets().open(source);
                fos = new FileOutputStream(dest);
                byte[] buffer = new byte[1024];
                int size = 0;
                // read returns -1 at the end of the stream, which stops the loop; each pass writes
                // the bytes just read, up to 1024.
                while ((size = is.read(buffer, 0, 1024)) >= 0) {
                    fos.write(buffer, 0, size);
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
                // A failed copy deletes the partial file, so the next call sees no file and copies
                // again; FileNotFoundException is caught first and deletes nothing.
                file.delete();
            } finally {
                // Each stream is closed in its own try so a failure closing one still closes the
                // other.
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
     * 初始化语音合成
     */
    private void initialTts() {
        //获取语音合成对象实例
        mSpeechSynthesizer = SpeechSynthesizer.getInstance();

        // 设置上下文
        mSpeechSynthesizer.setContext(getContext());
        // 设置语音合成状态监听器
        mSpeechSynthesizer.setSpeechSynthesizerListener(this);
        // 设置在线的appId, apiKey, secretKey
        mSpeechSynthesizer.setAppId(SiteTypeUtil.getBDTTSAppId());
        // Online credentials come from SiteTypeUtil; the offline model files are set below, and
        // initTts uses the mixed mode, so both are configured.
        mSpeechSynthesizer.setApiKey(SiteTypeUtil.getBDTTSApiKey(), SiteTypeUtil.getBDTTSSecretKey());


        //发音人
        EnumTTSVoice ttsVoice = EnumTTSVoice.getEnum(ConfigService.getIntValue("config_tts_voice", EnumTTSVoice.VOICE_0.getId()));
        // The voice comes from the stored setting, with VOICE_0 as default; VOICE_0 and VOICE_4
        // load the female speech model and every other voice the male one, the same rule
        // onClickTTSVoice uses.
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, ttsVoice.getVoiceId());

        // 设置离线声音的资源文件
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_TEXT_MODEL_FILE, mSampleDirPath + "/"
                + TEXT_MODEL_NAME);

        //离线语音
        if (ttsVoice == EnumTTSVoice.VOICE_0 || ttsVoice == EnumTTSVoice.VOICE_4) {
            // 女声
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/"
                    + SPEECH_FEMALE_MODEL_NAME);
        } else {
            // 男声
            mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_TTS_SPEECH_MODEL_FILE, mSampleDirPath + "/"
                    + SPEECH_MALE_MODEL_NAME);
        }


        //合成模式
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_MIX_MODE, SpeechSynthesizer.MIX_MODE_DEFAULT);

        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_ENCODE, SpeechSynthesizer.AUDIO_ENCODE_AMR); // 音频文件采用amr格式
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_AUDIO_RATE, SpeechSynthesizer.AUDIO_BITRATE_AMR_18K25); // 音频文件采用码率
        mSpeechSynthesizer.setParam(
                SpeechSynthesizer.PARAM_VOCODER_OPTIM_LEVEL, "1");


        // Stored speed, default 5, written by onChangeTTSSpeed; the synthesizer takes it as a
        // string.
        int ttsSpeed = ConfigService.getIntValue("config_tts_speed", 5);
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, ttsSpeed + "");

        // 初始化tts
        mSpeechSynthesizer.initTts(TtsMode.MIX);

        // 打印engine初始化信息
        printEngineInfo();

    }

    private void toPrint(String text) {
        // Every synthesizer log line goes through here with one prefix.
        LogUtil.logd(TAG, "--->百度语音 :" + text);
    }

    private void printEngineInfo() {
        // Only logs; the speech model reported is always the female file, whichever voice is set.
        toPrint("EngineVersioin=" + SynthesizerTool.getEngineVersion());
        toPrint("EngineInfo=" + SynthesizerTool.getEngineInfo());

        toPrint("textModelInfo=" + SynthesizerTool.getModelInfo(mSampleDirPath + "/"
                + TEXT_MODEL_NAME));
        toPrint("speechModelInfo=" + SynthesizerTool.getModelInfo(mSampleDirPath + "/"
                + SPEECH_FEMALE_MODEL_NAME));
    }

    /**
     * 通过ModelManager检查本地缺少哪些发音人的model
     */
    private List<EnumTTSVoice> checkLocalTTSModels() {

        // Returns the online voices whose offline voice id is not among the local models. For
        // example, with online voices A and B and only A's id among the local models, the result
        // is [B]. It returns an empty list when no model bag is returned at all.
        List<EnumTTSVoice> lackVoiceList = new ArrayList<>();

        Conditions conditions = new Conditions();
        conditions.appendLanguage("chn");
        ModelBags modelBags = mModelManager.getLocalModels(conditions).get();
        if (modelBags != null) {
            String jsonStr = modelBags.toJson().toString();
            // 打印下本地可以使用的model
            toPrint("本地语音库=" + jsonStr);
            // 循环各种发音人，检查下哪些model没有下载
            JSONArray localModelJsonArray = JsonUtil.getJSONArray(jsonStr);
            List<EnumTTSVoice> onlineVoiceList = EnumTTSVoice.getOnlineVoice();
            if (onlineVoiceList != null) {
                // With no local models the whole online list is returned as is, not a copy.
                if (localModelJsonArray == null || localModelJsonArray.length() == 0) {
                    // 没有模型
                    lackVoiceList = onlineVoiceList;
                } else {
                    for (int i = 0; i < onlineVoiceList.size(); i++) {
                        EnumTTSVoice online = onlineVoiceList.get(i);
                        boolean isLack = true;
                        // 循环获得本地可用发音人
                        for (int j = 0; j < localModelJsonArray.length(); j++) {
                            JSONObject json = JsonUtil.getJSONObject(localModelJsonArray, j);
                            String localVoiceId = JsonUtil.getString(json, "id");
                            // A voice counts as present when its offline voice id equals a local
                            // model's "id" field; the first match ends the inner loop.
                            if (online.getVoiceIdOffLine().equals(localVoiceId)) {
                                // 这种发音人的包存在
                                isLack = false;
                                break;
                            }
                        }
                        if (isLack) {
                            lackVoiceList.add(online);
                        }
                    }
                }
            }
        }
        return lackVoiceList;
    }

    private void speak() {
        // Starts the current page with utterance id 0.
        speak(0);
    }

    private void speak(int paragraph) {
        // Rebuilds paragraphList from the current page and speaks its first paragraph under the
        // given id; callers here pass 0, so the id matches the list index. An empty page sets
        // isFullParagraphEnd and asks for the next page through handler.
        List<TTSParagraph> ttsParagraphs = getTTSParagraph(readView.getCurrentIndex());
        if (ttsParagraphs.size() > 0) {
            paragraphList.clear();
            paragraphList.addAll(ttsParagraphs);
            speak(paragraphList.get(0).getContent(), paragraph + "");
        } else {
            isFullParagraphEnd = true;
            turnToNextPageHandle();
        }
    }

    private List<TTSParagraph> getTTSParagraph(int readIndex) {
        // Groups a page's lines into paragraphs. Lines build up until a line with isEnd closes a
        // full paragraph; text left over at the last line becomes a partial paragraph that
        // continues on the next page. For lines "ab" (end), "cd", "ef" the result is a full
        // paragraph "ab" with lastWord 2, then a partial one with lastWord 4, the length of
        // "cdef".
        List<TTSParagraph> list = new ArrayList<>();
        // readIndex must be a valid index into tempPageList; it is not checked here.
        Page page = tempPageList.get(readIndex);
        list.clear();
        String totalStr = "";
        boolean isFullParagraph = false;
        for (int i = 0; i < page.getList().size(); i++) {
            Line line = page.getList().get(i);
            if (line.getLineString() != null) {
                if (line.isEnd()) {
                    totalStr = totalStr + line.getLineString();
                    TTSParagraph paragraph = new TTSParagraph();
                    paragraph.setContent(totalStr);
                    paragraph.setFullParagraph(true);
                    paragraph.setLast(false);
                    paragraph.setLastWord(totalStr.length());
                    list.add(paragraph);
                    totalStr = "";
                    isFullParagraph = true;
                } else {
                    totalStr = totalStr + line.getLineString();
                }

            }

            // The leftover text is handled only at the last line, so a partial paragraph can only
            // be the final entry.
            if (i == page.getList().size() - 1) {
                // 最后一行
                if (!"".equals(totalStr)) {
                    TTSParagraph paragraph = new TTSParagraph();
                    // With no full paragraph on the page, the spoken text is the rest content of
                    // the first word of the first line; otherwise it is the content of the first
                    // word of the last line.
                    if (!isFullParagraph) {
                        paragraph.setContent(page.getList().get(0).getWlist().get(0).getRestContent());
                    } else {
                        paragraph.setContent(line.getWlist().get(0).getContent());
                    }
                    paragraph.setFullParagraph(false);
                    paragraph.setLast(true);
                    // lastWord of a partial paragraph is the number of its characters on this
                    // page; handleSpeechProgressChanged turns the page when progress reaches it.
                    paragraph.setLastWord(totalStr.length());
                    list.add(paragraph);
                    totalStr = "";
                }
            }
        }
        if (list.size() >= 1) {

            // Makes sure the final entry is marked last; if it was a full paragraph, lastWord
            // becomes its whole content length.
            TTSParagraph lastParagraph = list.get(list.size() - 1);
            if (!lastParagraph.isLast()) {
                lastParagraph.setLast(true);
                lastParagraph.setLastWord(lastParagraph.getCountentLength());
            }
        }
        return list;
    }

    private void speak(String readContent) {
        int result = this.mSpeechSynthesizer.speak(readContent);
        if (result < 0) {
            toPrint("error,please look up error code in doc or URL:http://yuyin.baidu.com/docs/tts/122 ");
            showToast("语音初始化失败");
        }
    }

    private void speak(String readContent, String utteranceId) {
        // The utterance id is the paragraph index as a string; each callback parses it back with
        // StringUtil.str2Int. A negative result means the speak request failed.
        int result = this.mSpeechSynthesizer.speak(readContent, utteranceId);

        if (result < 0) {
            toPrint("error,please look up error code in doc or URL:http://yuyin.baidu.com/docs/tts/122 ");
            showToast("语音初始化失败");
        }
    }

    @Override
    public void onSynthesizeStart(String s) {
        // Synthesis start and finish are only logged; speech state changes are driven by the
        // speech callbacks below.
        toPrint("初始化开始" + s);
    }

    @Override
    public void onSynthesizeDataArrived(String s, byte[] bytes, int i) {

    }

    @Override
    public void onSynthesizeFinish(String s) {
        toPrint("初始化结束" + s);
    }

    @Override
    public void onSpeechStart(String s) {
        // Callbacks are forwarded through handler so paragraph state is changed only inside
        // handleMessage, never directly in the callback.
        int id = StringUtil.str2Int(s);
        Message msg = handler.obtainMessage();
        msg.what = WHAT_TTS_START;
        msg.arg1 = id;
        handler.sendMessage(msg);
    }

    @Override
    public void onSpeechProgressChanged(String s, int i) {
        int id = StringUtil.str2Int(s);
        Message msg = handler.obtainMessage();
        // arg2 carries the progress value that handleSpeechProgressChanged compares with the
        // paragraph's lastWord.
        msg.what = WHAT_TTS_PROGRESS_CHANGE;
        msg.arg1 = id;
        msg.arg2 = i;
        handler.sendMessage(msg);
    }

    @Override
    public void onSpeechFinish(String s) {
        int id = StringUtil.str2Int(s);
        Message msg = handler.obtainMessage();
        msg.what = WHAT_TTS_FINISH;
        msg.arg1 = id;
        handler.sendMessage(msg);
    }

    @Override
    public void onError(String s, SpeechError speechError) {
        toPrint("错误" + speechError);
        int id = StringUtil.str2Int(s);
        Message msg = handler.obtainMessage();
        msg.what = WHAT_TTS_ERROR;
        msg.arg1 = id;
        // The error text rides in obj; handleMessage passes it to handleSpeechError.
        msg.obj = speechError.toString();
        handler.sendMessage(msg);
    }


    private void handleSpeechProgressChanged(int index, int progress) {
        // Only the last paragraph, and only a partial one, turns the page early: once progress
        // reaches lastWord the rest of the sentence is on the next page, so the page turns while
        // speech goes on. With lastWord 4, progress 4 turns the page, and canTurnPage stops
        // progress 5, 6 and so on from turning it again.
        if (index < paragraphList.size()) {
            TTSParagraph paragraph = paragraphList.get(index);
            if (paragraph.isLast() && !paragraph.isFullParagraph() && paragraph.getLastWord() <= progress) {
                if (canTurnPage) {
                    canTurnPage = false;
                    System.out.println("---->本页结束， 翻页 progress=" + progress + ",lastWord=" + paragraph.getLastWord());
                    turnToNextPage();
                }
            }
        }
    }

    private void handleSpeechStart(int index) {
        // Only logs; the bounds check skips ids that do not index paragraphList.
        if (index < paragraphList.size()) {
            toPrint("第" + index + "句开始:" + String.valueOf(paragraphList.get(index)));
        }
    }

    private void handleSpeechFinish(int index) {
        toPrint("第" + index + "句结束:");

        // Any finished paragraph allows the next early page turn.
        canTurnPage = true;
        // Paragraphs before the last are chained: the next one is spoken with id index + 1.
        if (index < paragraphList.size() - 1) {
            speak(paragraphList.get(index + 1).getContent(), index + 1 + "");
        } else {
            toPrint("本页段落结束");
            // A page ending on a full paragraph turns here; drawing the next page then starts
            // speech through getTempTTSParagraph, because isFullParagraphEnd is set.
            if (paragraphList.get(index).isFullParagraph()) {
                isFullParagraphEnd = true;
                turnToNextPage();
                System.out.println("---->本页结束， 翻页");
            } else {
                // A partial last paragraph already turned the page during progress, so the next
                // page's paragraphs, built when it was drawn, are adopted and spoken from id 0; if
                // there are none, the page is turned again.
                if (tempParagraphList.size() > 0) {
                    for (int i = 0; i < tempParagraphList.size(); i++) {
                        System.out.println("--->接下来段落" + i + "=" + String.valueOf(tempParagraphList.get(i)));
                    }
                    paragraphList.clear();
                    paragraphList.addAll(tempParagraphList);
                    speak(paragraphList.get(0).getContent(), 0 + "");
                } else {
                    isFullParagraphEnd = true;
                    turnToNextPage();
                    System.out.println("---->本页结束， 下页内容为空，翻页");
                }
            }
        }

    }

    private void handleSpeechError(String errorMessage) {
        // Any synthesizer error ends reading aloud entirely through onClickTTSQuit.
        showToast("遇到异常:" + errorMessage);
        toPrint("遇到异常：" + errorMessage);
        onClickTTSQuit();
    }

    public void turnToNextPage() {
        System.out.println("--->开始执行turnToNextPage");
        // Turns the page on the calling thread; turnToNextPageHandle instead posts WHAT_SHOW_PAGE
        // with SHOW_NEXT_PAGE, so the turn happens later in handleMessage.
        readView.showPage(true, false, false);
        System.out.println("--->结束执行turnToNextPage");
    }

    public void turnToNextPageHandle() {
        System.out.println("--->turnToNextPageHandle");
        Message msg = handler.obtainMessage();
        msg.what = WHAT_SHOW_PAGE;
        msg.arg1 = SHOW_NEXT_PAGE;
        handler.sendMessage(msg);
    }

    @Override
    public void onChangeTTSSpeed(int speed) {
        System.out.println("--->speed=" + speed);
        // Speech is stopped before the speed changes and then starts again from the first
        // paragraph of the current page; the new speed is saved afterwards.
        this.mSpeechSynthesizer.stop();
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEED, speed + "");
        speak(0);

        ConfigService.saveValue("config_tts_speed", speed);
    }

    @Override
    public void onClickTTSVoice(EnumTTSVoice voice) {
        // Changing voice stops speech, sets the speaker and loads the matching speech model
        // together with the text model, then restarts from the current page and saves the choice.
        this.mSpeechSynthesizer.stop();
        mSpeechSynthesizer.setParam(SpeechSynthesizer.PARAM_SPEAKER, voice.getVoiceId());

        //离线语音
        if (voice == EnumTTSVoice.VOICE_0 || voice == EnumTTSVoice.VOICE_4) {
            // 女声
            mSpeechSynthesizer.loadModel(mSampleDirPath + "/" + SPEECH_FEMALE_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
        } else {
            // 男声
            mSpeechSynthesizer.loadModel(mSampleDirPath + "/" + SPEECH_MALE_MODEL_NAME, mSampleDirPath + "/" + TEXT_MODEL_NAME);
        }
        speak(0);

        ConfigService.saveValue("config_tts_voice", voice.getId());

        readView.setTTSVoice(voice);
    }

    @Override
    public void onClickTTSQuit() {
        // Dismisses the popup, releases the synthesizer and clears the flag before cancelling the
        // notification; the cover-image callback in showTTSNotification checks the flag, so it
        // will not post the notification again.
        readView.getPopTTSWindow().dismiss();
        if (this.mSpeechSynthesizer != null) {
            this.mSpeechSynthesizer.release();
        }

        this.mSpeechSynthesizer = null;
        isTTSOpened = false;

        clearControlNotification();
    }

    public void showTTSNotification(Book book, String chapterName, boolean isPlaying) {

        // The notification uses id 5 throughout: here, in changeTTSNotification and in
        // clearControlNotification.
        mNotificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(getContext());

        // The RemoteViews are created once and reused; only the text and the play or pause icon
        // change per call.
        if (mRemoteViews == null) {
            mRemoteViews = new RemoteViews(getActivity().getPackageName(), R.layout.tts_notification);
        }
        mRemoteViews.setTextViewText(R.id.textView_tts_notification_content, chapterName);
        if (isPlaying) {
            mRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_pause);
        } else {
            mRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_play);
        }

        Intent buttonIntent = new Intent(ACTION_BUTTON);
        // Button id 1 is the only id ttsNotificationReceiver acts on: it toggles pause and resume.
        buttonIntent.putExtra(INTENT_BUTTONID_TAG, 1);
        //这里加了广播，所及INTENT的必须用getBroadcast方法
        PendingIntent intent_play = PendingIntent.getBroadcast(getActivity(), 2, buttonIntent, PendingIntent.FLAG_UPDATE_CURRENT);
        //响应事件
        mRemoteViews.setOnClickPendingIntent(R.id.imageView_tts_notification_play, intent_play);

        // Tapping the notification body brings ReadActivity forward as a launcher entry in a new
        // task.
        Intent resultIntent = new Intent(Intent.ACTION_MAIN);
        resultIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        resultIntent.setComponent(new ComponentName(getActivity(), ReadActivity.class));
        resultIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        PendingIntent resultPendingIntent =
                PendingIntent.getActivity(
                        getActivity(),
                        0,
                        resultIntent,
                        0
                );

        // Ongoing, so the notification cannot be swiped away; it is removed only through
        // clearControlNotification.
        mBuilder.setContent(mRemoteViews)
                .setWhen(System.currentTimeMillis())
                .setTicker("正在朗读")
                .setContentIntent(resultPendingIntent)
                .setOngoing(true)
                .setSmallIcon(R.drawable.ic_launcher_1);


        // With a current book the title comes from the book argument and the notification is
        // posted once the cover loads, unless reading aloud was closed in the meantime; otherwise
        // it is posted at once with bookName as title.
        if (currentBook != null) {
            mRemoteViews.setTextViewText(R.id.textView_tts_notification_title, book.getBookName());
            ImageLoader.getInstance().loadImage(book.getIconUrlSmall(), new SimpleImageLoadingListener() {
                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    if (!isTTSOpened) {
                        return;
                    }
                    mBuilder.setLargeIcon(bitmap);
                    mNotificationManager.notify(5, mBuilder.build());
                }
            });
        } else {
            mRemoteViews.setTextViewText(R.id.textView_tts_notification_title, bookName);
            mNotificationManager.notify(5, mBuilder.build());
        }
    }

    public void changeTTSNotification(String chapterName, boolean isPlaying) {
        // Reuses the builder and views from showTTSNotification and posts them again under the
        // same id, replacing the shown notification.
        mRemoteViews.setTextViewText(R.id.textView_tts_notification_content, chapterName);
        if (isPlaying) {
            mRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_pause);
        } else {
            mRemoteViews.setImageViewResource(R.id.imageView_tts_notification_play, R.drawable.icon_notification_play);
        }
        mNotificationManager.notify(5, mBuilder.build());
    }

    public void clearControlNotification() {
        NotificationManager notificationManager = (NotificationManager) getActivity().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cancels id 5, the notification posted by showTTSNotification.
        notificationManager.cancel(5);
    }

    public BroadcastReceiver ttsNotificationReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // The play button sends 1; a missing extra reads as 0 and is ignored like ids 2 and 3.
            int buttonId = intent.getIntExtra("ButtonId", 0);
            switch (buttonId) {
                case 0:
                    break;
                case 1:
                    if (isTTSOpened) {
                        // isSpeaking decides the direction of the toggle, and the icon is switched
                        // to match.
                        if (mSpeechSynthesizer.isSpeaking()) {
                            mSpeechSynthesizer.pause();
                            changeTTSNotification(chapterName, false);
                        } else {
                            mSpeechSynthesizer.resume();
                            changeTTSNotification(chapterName, true);
                        }

                    }
                    break;
                case 2:
                    break;
                case 3:
                    break;
                default:
                    break;
            }
        }
    };

    private int count = 9;

    private BroadcastReceiver batteryReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // level is scaled to a percentage; for example level 45 with scale 50 gives 90. A
            // scale of 0 or less is skipped, which avoids division by zero.
            int level = intent.getIntExtra("level", 0);
            int scale = intent.getIntExtra("scale", 100);
            if (scale > 0) {
                batteryView.setPower(level * 100 / scale);
            }
        }
    };

    private BroadcastReceiver timeReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // ACTION_TIME_TICK arrives once a minute, keeping the HH:mm clock current.
            setTime(getNowTime());
        }
    };

    private BroadcastReceiver phoneReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // 来电时暂停朗读
            if (isTTSOpened && mSpeechSynthesizer != null) {
                // The receiver does not inspect the new phone state, so every phone-state
                // broadcast pauses reading aloud while it is active.
                mSpeechSynthesizer.pause();
                changeTTSNotification(chapterName, false);
            }
        }
    };

    private BroadcastReceiver localReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The superclass inflates the layout and sets up readView, the drawer widgets and the
        // reading settings used below.
        view = super.onCreateView(inflater, container, savedInstanceState);

        LogUtil.logd(TAG, "--->readfragment-create");
        chapterEndRecommandUrl = SiteTypeUtil.getChapterEndRecommendUrl();

        // From here readView calls back into hasNext, hasPrev, drawOnView and pageShownAtIndex.
        readView.setAdapter(this);

        // Both views held by the pager, the current one and the unused one, get this fragment as
        // listener below, so whichever one is displayed reports back.
        ReadViewPager viewPager = readView.getReadViewPager();
        readViewWrap = new ViewWrap(readView);

        comments = (RelativeLayout) view.findViewById(R.id.comments);
        chapter_reply_nofity = (TextView) view.findViewById(R.id.chapter_reply_nofity);

        openStatusView = (TextView) view.findViewById(R.id.open_status);
        openStatusViewWrap = new ViewWrap(openStatusView);
        getScreenHeight();

        ((ReadPageView) viewPager.getUnUseView()).setIReadPageViewListener(this);
        ((ReadPageView) viewPager.getCurrentView()).setIReadPageViewListener(this);

        batteryView = (BatteryView) view.findViewById(R.id.batteryView);
        timeTextView = (TextView) view.findViewById(R.id.text_time);
        timeTextView.setTypeface(PageManager.fzlthTypeface);
        // The clock and battery icon use the font colour; changeDayModel and switchTheme update
        // them again when the colour changes.
        timeTextView.setTextColor(fontColor);
        batteryView.setColor(fontColor);
        bottomInfoView = view.findViewById(R.id.layout_read_info);
        setTime(getNowTime());

        initChaperEndRecommend(view);
        layout_sendDanmaku.setOnClickListener(this);
        imageView_closeDanmaku.setOnClickListener(this);


        loadingView = view.findViewById(R.id.loading_view);
        View btnChapterListRefresh = view.findViewById(R.id.btn_chapter_list_refresh);
        // The refresh button is hidden but stays wired, so showing it is enough to make it work.
        if (btnChapterListRefresh != null) {
            btnChapterListRefresh.setVisibility(View.GONE);
            btnChapterListRefresh.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDrawerLayoutLoadingAndGetData();
                }
            });
        }
        chapterListErrorView = view.findViewById(R.id.error_view_chapter_list);
        if (chapterListErrorView != null) {
            chapterListErrorView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showDrawerLayoutLoadingAndGetData();
                }
            });
        }
        textView_name = (TextView) view.findViewById(R.id.textView_book_name);
        if (textView_name != null && currentBook != null) {
            textView_name.setText(String.valueOf("《" + currentBook.getBookName() + "》"));
        }
        drawerLayout = (ChapterDrawerLayout) view.findViewById(R.id.root);
        // The drawer is locked closed, so it cannot be swiped open; openDrawer and
        // clickChapterList open it in code.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        drawerLayout.setDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
                // Closing the drawer also hides its loading view.
                hideLoadingView();
            }

            @Override
            public void onDrawerStateChanged(int newState) {

            }
        });

        // Chapters come from the local book at bookUri; without it the drawer list stays empty.
        LocalBook localBook = ChapterService.getLocalBook(bookUri);

        chapterList = new ArrayList<>();

        if (localBook != null) {
            chapterList.addAll(localBook.getChapterList());
        }

        chapterListView = (ListView) view.findViewById(R.id.list_view);
        chapterAdapter = new ListViewAdapterLocal(getActivity(), chapterList);
        chapterAdapter.setCurrChapterId(currChapterId);
        chapterAdapter.setTheme(theme);
        chapterListView.setAdapter(chapterAdapter);

        chapterListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tapped position is mapped through getSrcIndex, which holds the chapter's
                // index before any reversal; if the adapter has no list, the raw position is used.
                closeDrawer();
                List<LocalChapter> list = chapterAdapter.getList();
                int index = position;
                if (list != null) {
                    index = list.get(position).getSrcIndex();
                }
                readChapterFromChapterList(index);
            }
        });

        button_reverse = (ImageView) view.findViewById(R.id.btn_chapter_list_reverse);
        button_reverse.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The adapter's list is reversed in place, the current chapter is marked again,
                // and the flag and icon flip.
                reverseChapterList(chapterAdapter.getList());
                chapterAdapter.setCurrChapterId(currChapterId);
                chapterAdapter.notifyDataSetChanged();
                isChapterReversed = !isChapterReversed;
                button_reverse.setImageResource(isChapterReversed ? R.drawable.btn_chapter_list_order : R.drawable.btn_chapter_list_reverse);
                drawBookChapterListInfo(0);

            }
        });

        // A stored mode of 0 means none was saved yet: it becomes day mode 1 with THEME1. Mode 1
        // uses the saved theme, and any other value uses the night theme.
        int readModel = ConfigService.getIntValue("config_read_model");
        if (readModel == 0) {
            readModel = 1;
            ConfigService.saveValue("config_read_model", readModel);
            ConfigService.saveValue("config_read_theme", ReadFontView.EnumReadTheme.THEME1.getId());
        }


        if (theme == null) {
            theme = ReadFontView.EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
        }

        if (readModel == 1) {
            chapterAdapter.setTheme(theme);
            // Colour lookups need a context, so they are skipped while the fragment is not
            // attached.
            if (isAdded()) {
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
                textView_name.setTextColor(ContextCompat.getColor(getContext(), theme.getFontColor()));
            }
        } else {
            chapterAdapter.setTheme(ReadFontView.EnumReadTheme.THEME_NIGHT);
            if (isAdded()) {
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), ReadFontView.EnumReadTheme.THEME_NIGHT.getFontBgColor()));
                textView_name.setTextColor(ContextCompat.getColor(getContext(), ReadFontView.EnumReadTheme.THEME_NIGHT.getFontColor()));
            }
        }

        chapterAdapter.notifyDataSetChanged();


        View textView_download = view.findViewById(R.id.textView_download);
        // The download entry is hidden but keeps its listener.
        textView_download.setVisibility(View.GONE);
        textView_download.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDownloadedChapterIds();
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters the five receivers registered in onAttach, then ends reading aloud, which
        // releases the synthesizer and cancels the notification.
        getActivity().unregisterReceiver(this.batteryReceiver);
        getActivity().unregisterReceiver(this.timeReceiver);
        getActivity().unregisterReceiver(this.phoneReceiver);
        getActivity().unregisterReceiver(this.localReceiver);
        getActivity().unregisterReceiver(this.ttsNotificationReceiver);
        onClickTTSQuit();
    }

    public boolean isDrawerOpen() {
        // The chapter drawer sits on the left edge.
        return drawerLayout.isDrawerOpen(Gravity.LEFT);
    }

    public void closeDrawer() {
        drawerLayout.closeDrawer(Gravity.LEFT);
    }

    public void openDrawer() {
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    final void reverseChapterList(List<LocalChapter> list) {
        if (list != null) {
            // Reverses in place; a null list is ignored.
            Collections.reverse(list);
        }
    }

    private void initChaperEndRecommend(View view) {
        // Routes touches on the chapter-end layout and its list to onTouch, where a rightward
        // swipe returns to the text.
        chapterEndRecommendListView = (ListView) view.findViewById(R.id.chapter_end_recommend_list);
        chapterEndRecommendLayOut = view.findViewById(R.id.chapter_end_recommend);
        chEndBack = (TextView) chapterEndRecommendLayOut.findViewById(R.id.ch_end_back);
        chEndShare = (TextView) chapterEndRecommendLayOut.findViewById(R.id.ch_end_share);
        chapterEndTextView = (TextView) chapterEndRecommendLayOut.findViewById(R.id.chapter_end_rec_text);
        chapterEndRecommendLayOut.setOnTouchListener(this);
        chapterEndRecommendListView.setOnTouchListener(this);

        chEndBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                clickBack();
            }
        });

        chEndShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showShareBookDialog();
            }
        });


        // The layout factory gets this fragment as its open-book holder and touch listener, so
        // tapping a recommended book reaches openBook.
        layoutFactory = new LayoutFactory(getActivity(), this);
        layoutFactory.setOnTouchListenerForEndRecommand(this);
    }

    public void createEndRecommendPage() {
        // Builds the recommendation list from cached data only; with no usable cache nothing is
        // built.
        JSONArray chapterEndRecommandLocalData = getChapterEndRecommandLocalData();
        int[] section = new int[]{4};
        if (chapterEndRecommandLocalData != null) {
            layoutFactory.createPage(chapterEndRecommandLocalData, section, chapterEndRecommendListView, true);
        }
    }

    /**
     * 显示章节后推荐信息
     */
    public boolean showEndRecommendPageLayout() {

        // Hides the text and comments, slides the chapter-end layout in from the right and sets
        // isChEndRecommedShow. A finished book (getFinished() == 1) gets different text, and
        // stored mode 2 gets the night background instead of the theme's.
        comments.setVisibility(View.INVISIBLE);
        readView.setVisibility(View.INVISIBLE);
        chapterEndRecommendLayOut.setVisibility(View.VISIBLE);
        readView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_out));
        chapterEndRecommendLayOut.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_left_in));
        openStatusView.setVisibility(View.INVISIBLE);
        isChEndRecommedShow = true;
        if (currentBook != null && currentBook.getFinished() == 1) {
            chapterEndTextView.setText(R.string.chapter_end_rec_is_finished);
        }

        if (isAdded() && theme != null) {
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

    /**
     * 隐藏推荐信息
     */
    public boolean hideEndRecommendPageLayout() {
        // Undoes showEndRecommendPageLayout: the text slides back in, the layout slides out and
        // the flag clears.
        downX = 10000;
        upX = 10000;
        downY = 10000;
        upY = 10000;

        comments.setVisibility(View.INVISIBLE);
        readView.setVisibility(View.VISIBLE);
        readView.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_in));
        chapterEndRecommendLayOut.setAnimation(AnimationUtils.loadAnimation(getActivity(), R.anim.push_right_out));
        chapterEndRecommendLayOut.setVisibility(View.INVISIBLE);
        openStatusView.setVisibility(View.INVISIBLE);
        isChEndRecommedShow = false;
        return true;
    }

    public void exitFullScreen() {
        // Full-screen state is toggled through two window flags; enterFullScreen sets the same
        // two.
        getWin().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        getWin().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    public void enterFullScreen() {
        getWin().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        getWin().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
    }

    public Window getWin() {
        // The activity window is looked up once and cached.
        if (win == null) {
            win = getActivity().getWindow();
        }
        return win;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Each registration here is matched by an unregister in onDestroy.
        activity.registerReceiver(this.batteryReceiver,
                new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        activity.registerReceiver(this.timeReceiver, new IntentFilter(
                Intent.ACTION_TIME_TICK));
        activity.registerReceiver(this.phoneReceiver,
                new IntentFilter(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        activity.registerReceiver(this.localReceiver, new IntentFilter(
                "local_notify"));
        activity.registerReceiver(ttsNotificationReceiver,
                new IntentFilter(ACTION_BUTTON));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        //读取章节推荐缓存数据
        loadChapterEndRecommandData();

        initShareListener();

        // Without a book passed in, the book is rebuilt from the "book" object inside the cached
        // response for its detail URL.
        if (currentBook == null) {
            String bookUrl = getBookUrl(bookId);
            String bookCache = StringHelper.loadCacheString(bookUrl);
            currentBook = BookService.getBook(JsonUtil.getJSONObject(JsonUtil.getJSONObject(bookCache), "book"));
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    private void initShareListener() {
        ReadMoreView readMoreView = readView.getReadMoreView();
        if (readMoreView != null && currentBook != null && isAdded()) {
            readMoreView.setShareBookListener(new ShareBookListener(getActivity(), currentBook));
        }
    }

    final void initBookFollowStatus() {
        if (readView != null) {
            // The book counts as followed when BookService finds it stored locally by id; the
            // toolbar and the more menu are set to match.
            toolbarView = readView.getPopActionBarView();
            Book tempBook = BookService.getBook(bookId);
            if (tempBook != null) {
                toolbarView.setBookFollowed();
                readView.getReadMoreView().setAddShelfSelected(true);
            } else {
                toolbarView.setBookUnFollowed();
                readView.getReadMoreView().setAddShelfSelected(false);
            }
        }
    }

    private String getBookUrl(int bookId) {
        return NetUtil.getBookRelUrl(bookId);
    }


    /**
     * 获取章节阅读后的推荐数据的本地缓存
     *
     * @return
     */
    public JSONArray getChapterEndRecommandLocalData() {
        // Returns the "data" array only when a cached response exists, its "result" is true and
        // the array is non-empty; otherwise returns null.
        JSONArray jsonArray = null;
        String cacheStr = StringHelper.loadCacheString(chapterEndRecommandUrl);

        if (cacheStr != null) {
            JSONObject jsonObject = JsonUtil.getJSONObject(cacheStr);
            if (JsonUtil.getBoolean(jsonObject, "result")) {
                JSONArray array = JsonUtil.getJSONArray(jsonObject, "data");
                if (array != null && array.length() > 0) {
                    jsonArray = array;
                }
            }
        }

        return jsonArray;
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Messages that arrive after destruction or detachment are dropped, and
        // super.handleMessage is not called for them.
        if (onDestory || !isAdded()) {
            return false;
        }
        JSONObject jsonObject;
        // obj is read as a String for every message; for read-aloud messages it is null, except
        // the error text of WHAT_TTS_ERROR.
        String dataStr = (String) msg.obj;
        jsonObject = JsonUtil.getJSONObject(dataStr);

        int what = msg.what;
        switch (what) {
            case WHAT_CHAPTER_END_RECOMMEDN_SYNC: {
                if (JsonUtil.getBoolean(jsonObject, "result")) {
                    // Only a successful response is cached under the URL key, which is where
                    // getChapterEndRecommandLocalData reads it.
                    StringHelper.saveCacheString(dataStr, chapterEndRecommandUrl);
                }
                break;
            }
            case WHAT_SHOW_PAGE:
                if (msg.arg1 == SHOW_NEXT_PAGE) {
                    readView.showPage(true, false, false);
                } else if (msg.arg1 == SHOW_PRE_PAGE) {
                    readView.showPage(false, false, false);
                }
                System.out.println("--->结束执行turnToNextPageHandle");
                break;
            case WHAT_SHOW_CHAPTER:
                if (msg.arg1 == SHOW_NEXT_CHAPTER) {
                    readView.showPage(tempPageList.size(), true, showCurAnimation(), showNextAnimation());
                } else if (msg.arg1 == SHOW_PRE_CHAPTER) {
                    readView.showPage(false, false, false);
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
                handleSpeechError((String) msg.obj);
                break;
            default:
                break;
        }

        // Each message, handled here or not, then goes on to the superclass.
        return super.handleMessage(msg);
    }

    @Override
    public void clickChapterList() {
        // The font popup is closed before the drawer opens over the page.
        readView.getPopFontWindow().dismiss();
        drawerLayout.openDrawer(Gravity.LEFT);
    }

    @Override
    public void clickFont() {
        LogUtil.logd(TAG, "--->clickFont");
        // middleSingleTap runs before the font popup is shown at the bottom.
        middleSingleTap();
        readView.getPopFontWindow().showAtLocation(readView, Gravity.BOTTOM, 0, 0);
    }

    @Override
    public void clickDonate() {
        Intent intent = new Intent(getActivity(), MoreActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    @Override
    public void clickRecommend() {
        // Voting needs a login: the user is sent to log in with REQUEST_CODE_LOGIN_VOTE_RECOMMEND,
        // keeping the bookmark.
        if (!isLogin()) {
            showToast(R.string.login_before_vote);
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_VOTE_RECOMMEND);
            return;
        }
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            // A null vote type from SiteTypeUtil ends the call with no dialog and no request.
            EnumBookVoteType voteType = SiteTypeUtil.getVoteSupportType();
            if (voteType == null) {
                return;
            }
            pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
            // Any earlier vote request is cancelled before a new one is POSTed with the type; the
            // reply arrives as WHAT_BOOK_VOTE_RECOMMEDN.
            cancelThread(voteSyncThread);
            Map<String, Object> params = new HashMap<>();
            params.put("type", voteType.getValue());
            voteSyncThread = new StringSyncThread(this.handler, Constants.ANDROID_URL_VOTE + "/" + bookId, WHAT_BOOK_VOTE_RECOMMEDN, params);
            voteSyncThread.execute(EnumMethodType.POST);
        } else {
            showToastCenter(R.string.network_fail);
        }
    }

    @Override
    public void clickDiamond() {
        // Same flow as clickRecommend, with the diamond vote type, login code and what-code.
        if (!isLogin()) {
            showToast(R.string.login_before_vote);
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_VOTE_DIAMOND);
            return;
        }
        if (ReaderApplication.getInstance().isNetworkConnected()) {
            EnumBookVoteType voteType = SiteTypeUtil.getVoteDiamondType();
            if (voteType == null) {
                return;
            }
            pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.vote_waiting), true, true);
            cancelThread(voteSyncThread);
            Map<String, Object> params = new HashMap<>();
            params.put("type", voteType.getValue());
            voteSyncThread = new StringSyncThread(this.handler, Constants.ANDROID_URL_VOTE + "/" + bookId, WHAT_BOOK_VOTE_DIAMOND, params);
            voteSyncThread.execute(EnumMethodType.POST);
        } else {
            showToastCenter(R.string.network_fail);
        }
    }

    @Override
    public void clickPreChapter() {
        // Paging by chapter waits until drawOnView has finished a layout.
        if (!isChapterLoadFinished) {
            System.out.println("--->内容没有加载完毕，不能向上翻页");
            return;
        }

        // When the chapter-end layout is showing, the chapter before currChapterId is laid out on
        // the unused view and pageShownAtIndex(-1) makes it current; otherwise page 0 is shown
        // with showFirstPage set.
        if (isChEndRecommedShow) {
            hideEndRecommendPageLayout();
            drawOnView(readView.getViewPager().getUnUseView(), -1);
            pageShownAtIndex(-1);
        } else {
            showFirstPage = true;
            readView.showPage(0, false, true, false, false);
        }
    }

    @Override
    public void clickNextChapter() {
        if (!isChapterLoadFinished) {
            System.out.println("--->内容没有加载完毕，不能向下翻页");
            return;
        }
        readView.showPage(100000, true, true, false, false);
    }

    @Override
    public void changeDayModel() {
        int readModel;
        // Toggles between day mode 1 and night mode 2: stored 1 goes to 2, and any other value
        // goes to 1 with the saved theme.
        if (ConfigService.getIntValue("config_read_model") == 1) {
            readModel = 2;
        } else {
            readModel = 1;
        }

        if (readModel == 1) {
            theme = ReadFontView.EnumReadTheme.getEnum(ConfigService.getIntValue("config_read_theme"));
            if (isAdded()) {
                fontColor = ContextCompat.getColor(getContext(), theme.getFontColor());
            }
            ConfigService.saveValue("config_read_theme", theme.getId());

            chapterAdapter.setTheme(theme);
            if (isAdded()) {
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
                textView_name.setTextColor(ContextCompat.getColor(getContext(), theme.getFontColor()));
            }
        } else {
            theme = ReadFontView.EnumReadTheme.THEME_NIGHT;
            fontColor = ContextCompat.getColor(getContext(), theme.getFontColor());

            chapterAdapter.setTheme(ReadFontView.EnumReadTheme.THEME_NIGHT);
            if (isAdded()) {
                drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), ReadFontView.EnumReadTheme.THEME_NIGHT.getFontBgColor()));
                textView_name.setTextColor(ContextCompat.getColor(getContext(), ReadFontView.EnumReadTheme.THEME_NIGHT.getFontColor()));
            }
        }
        // Clock, battery, drawer and read view all take the new colours before the mode is saved
        // and the content is laid out again.
        timeTextView.setTextColor(fontColor);
        batteryView.setColor(fontColor);

        chapterAdapter.notifyDataSetChanged();
        readView.changeReadMode(readModel);

        readView.setReadTheme(theme, readModel == 2);

        ConfigService.saveValue("config_read_model", readModel);

        setDayModelStatus();
        dealContent();
    }


    public void loadChapterEndRecommandData() {
        // Nothing is requested when SiteTypeUtil gave no URL.
        if (StringUtil.strNotNull(chapterEndRecommandUrl)) {
            syncThread = new StringSyncThread(this.handler, chapterEndRecommandUrl, WHAT_CHAPTER_END_RECOMMEDN_SYNC, useCache);
            syncThread.execute();
        }
    }


    private ShareBookDialog getShareBookDialog() {
        // The dialog is created lazily and stays null while the fragment is detached.
        if (shareBookDialog == null && isAdded()) {
            shareBookDialog = new ShareBookDialog(getActivity(), R.style.setting_dialog);
        }
        return shareBookDialog;
    }

    public void showShareBookDialog() {
        if (currentBook == null || !isAdded()) {
            return;
        }
        LogUtil.logd(TAG, "showShareBookDialog");
        ShareBookDialog shareBookDialog = getShareBookDialog();
        if (shareBookDialog != null) {
            // A fresh listener is attached on each show, bound to the current book.
            shareBookDialog.setListener(new ShareBookListener(getActivity(), currentBook));
            shareBookDialog.show();
        }
    }

    @Override
    public void openBook(int bookId) {
        // Opens the detail screen by id; open(Book) passes the whole book as a serializable extra
        // instead.
        Intent intent = new Intent(getActivity(), BookDetailActivity.class);
        intent.putExtra("bookId", bookId);
        startActivity(intent);
    }

    public void open(Book book) {
        if (!isAdded()) {
            return;
        }
        if (book != null) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("book", book);
            Intent intent = new Intent(getActivity(), BookDetailActivity.class);
            intent.putExtras(bundle);
            startActivity(intent);
        }
    }

    @Override
    public void clickBookDetail() {
        openBook(bookId);
    }

    @Override
    public void clickAutoBuy() {

    }

    @Override
    public void clickMiddle() {
        dismiss(readView.getPopMoreWindow());
    }

    @Override
    public void clickCancelBtn() {
        PopupWindow popMoreWindow = readView.getPopMoreWindow();
        PopupWindow popFooter = readView.getPopFooter();
        PopupWindow popActionBarWidow = readView.getPopActionBar();

        if (popMoreWindow != null) {
            popMoreWindow.dismiss();

            // The footer comes back only while the action bar is still showing.
            if (popFooter != null && popActionBarWidow != null && popActionBarWidow.isShowing()) {
                popFooter.showAtLocation(readView, Gravity.BOTTOM, 0, 0);
            }
        }
    }

    @Override
    public void clickAddShelf() {
        clickFollow();
    }

    @Override
    public void clickShowPara() {
        // Flips the stored paragraph-comment flag, updates the menu check and reloads the content
        // so the change shows.
        boolean showPara = ConfigService.getBooleanValue("config_read_show_para_comment", false);
        setShowPara(!showPara);
        ConfigService.saveValue("config_read_show_para_comment", !showPara);

        reloadContent();
    }

    public void setShowPara(boolean b) {
        readView.getReadMoreView().setShowParaSelected(b);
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

    @Override
    public void changeLight(int value) {
        // A manual brightness change turns off follow-system once and updates the menu switch.
        super.changeLight(value);
        if (ConfigService.getBooleanValue("config_read_follow_system_light", true)) {
            ConfigService.saveValue("config_read_follow_system_light", false);
            readView.setSystem(false);
        }
    }

    @Override
    public void clickSystem(boolean isSystem) {
        // Following the system passes -1.0F; otherwise the stored brightness, default 100, is
        // applied and shown on the slider. The choice is saved either way.
        if (isSystem) {
            ScreenBrightnessManager.setBrightness(getActivity(), -1.0F, false);
        } else {
            int brightness = ConfigService.getIntValue("config_read_brightness", 100);
            ScreenBrightnessManager.setBrightness(getActivity(), brightness, false);
            readView.setBrightness(brightness);
        }
        ConfigService.saveValue("config_read_follow_system_light", isSystem);
    }

    @Override
    public void switchTheme(EnumReadTheme theme) {
        LogUtil.logd(TAG, "切换至主题" + theme);
        // Picking a theme always switches to day mode 1, then updates colours, the drawer and the
        // read view before laying out again.
        ConfigService.saveValue("config_read_theme", theme.getId());
        ConfigService.saveValue("config_read_model", 1);
        if (isAdded()) {
            fontColor = ContextCompat.getColor(getContext(), theme.getFontColor());
        }
        readView.changeReadMode(1);
        this.theme = theme;
        readView.setReadTheme(theme);
        timeTextView.setTextColor(fontColor);
        batteryView.setColor(fontColor);

        chapterAdapter.setTheme(theme);
        chapterAdapter.notifyDataSetChanged();
        if (isAdded()) {
            drawerContainer.setBackgroundColor(ContextCompat.getColor(getContext(), theme.getFontBgColor()));
            textView_name.setTextColor(ContextCompat.getColor(getContext(), theme.getFontColor()));
        }

        setDayModelStatus();
        dealContent();
    }

    @Override
    public void switchSpacing(EnumReadVerticalSpacing vSpacing) {
        LogUtil.logd(TAG, "切换至间距" + vSpacing);
        // A spacing change is saved, then the content is laid out again with it.
        ConfigService.saveValue("config_read_vertical_spacing", vSpacing.getId());
        this.vSpacing = vSpacing;
        readView.setReadVerticalSpacing(vSpacing);
        dealContent();
        System.out.println("--->height = " + height);
    }

    @Override
    public void switchScreenTimeOut(EnumReadScreenTimeOut timeOutType) {
        LogUtil.logd(TAG, "切换至时间" + timeOutType);
        // Only TIMEOUT3 keeps the screen on; TIMEOUT0 to TIMEOUT2 all clear the flag.
        switch (timeOutType) {
            case TIMEOUT0:
                getActivity().getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case TIMEOUT1:
                getActivity().getWindow()
                        .clearFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case TIMEOUT2:
                getActivity().getWindow()
                        .clearFlags(
                                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            case TIMEOUT3:
                getActivity().getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                break;
            default:
                break;
        }
        ConfigService.saveValue("config_read_TIMEOUT", timeOutType.getId());
        readView.setScreenTimeOut(timeOutType);
    }

    @Override
    public void switchEffect(EnumReadEffect effectType) {
        LogUtil.logd(TAG, "切换至效果" + effectType);
        // The effect chosen here drives isSlideNextView, showCurAnimation and showNextAnimation.
        this.effect = effectType;
        ConfigService.saveValue("config_read_EFFECT", effectType.getId());
        readView.setEffect(effectType);
    }

    @Override
    public void clickBack() {
        // Popups and the share dialog are dismissed before the activity finishes.
        readView.dismiss();
        if (shareBookDialog != null) {
            shareBookDialog.dismiss();
        }

        if (chapterIds != null) {
            chapterIds.size();
        }
        activity.finish();
    }

    @Override
    public void clickReview() {
        Intent intent = new Intent(getActivity(), ReviewListActivity.class);
        intent.putExtra("bookId", bookId);
        intent.putExtra("bookName", bookName);
        startActivity(intent);
    }

    @Override
    public void clickFollow() {
        // Following needs a login: a logged-out user is sent to log in with
        // REQUEST_CODE_LOGIN_FOLLOW.
        boolean isLogined = isLogin();
        if (!isLogined) {
            showToast(R.string.login_before_follow);
            forceLogOutAndToLoginKeepBookMark(REQUEST_CODE_LOGIN_FOLLOW);
            return;
        }

        Book book = BookService.getBook(bookId);

        // A book found in local storage is unfollowed; otherwise it is followed. The reply arrives
        // as WHAT_BOOK_FOLLOW or WHAT_BOOK_DEL_FOLLOW.
        if (book == null) {
            follow();
        } else {
            delFollow();
        }
    }

    private void follow() {
        pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.follow_waiting), true, true);
        followSyncThread = new StringSyncThread(this.handler, "/book/follow/" + bookId + "?add=true", WHAT_BOOK_FOLLOW);
        followSyncThread.execute();
    }

    private void delFollow() {
        pd = ProgressDialog.show(getActivity(), getString(R.string.dialog_title), getString(R.string.del_follow_waiting), true, true);
        followSyncThread = new StringSyncThread(this.handler, "/book/follow/" + bookId + "?add=false", WHAT_BOOK_DEL_FOLLOW);
        followSyncThread.execute();
    }

    @Override
    public void clickMore() {
        PopupWindow popMoreWindow = readView.getPopMoreWindow();
        PopupWindow popFooter = readView.getPopFooter();
        PopupWindow popActionBarWidow = readView.getPopActionBar();

        // Toggles between the more window and the footer; the footer comes back only while the
        // action bar is showing.
        if (popMoreWindow != null) {
            if (popMoreWindow.isShowing()) {
                popMoreWindow.dismiss();
                if (popFooter != null && popActionBarWidow != null && popActionBarWidow.isShowing()) {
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


    private int getRandomColor(Random random) {
        // nextInt(length) returns 0 to length - 1, so the index is in range; white is the
        // fallback.
        int nextInt = random.nextInt(colorArray.length);
        int color = Color.WHITE;
        try {
            color = colorArray[nextInt];
        } catch (Exception e) {
            color = Color.WHITE;
        }
        return color;
    }

    public void showNext() {
        // While the menus are showing, a tap closes them instead of turning the page; showPrev
        // works the same way.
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

    @Override
    public boolean hasNext(int index) {
        boolean hasNext;
        // There is no next page only on or past the last chapter and at the last page of pageList.
        // With lastChapterId 10, currChapterId 10 and 5 pages, index 4 gives false and index 3
        // gives true.
        if (currChapterId >= lastChapterId && index >= pageList.size() - 1) {
            hasNext = false;
        } else {
            if (currChapterId > 0) {
                chapterIds.add(currChapterId);
            }
            hasNext = true;
        }

        return hasNext;
    }

    @Override
    public boolean hasPrev(int index) {
        boolean hasPrev;
        // There is no previous page only at index 0 or below in the first chapter; the toast shows
        // on the first such attempt only.
        if (index <= 0 && currChapterId == firstChapterID) {
            hasPrev = false;
            if (!isFirstEnd) {
                isFirstEnd = true;
                showToastCenter(R.string.first_page_yet);
            }
        } else {
            isFirstEnd = false;
            if (currChapterId > 0) {
                chapterIds.add(currChapterId);
            }
            hasPrev = true;
        }
        return hasPrev;
    }

    @Override
    public void drawOnView(View v, int readIndex) {
        drawOnView(v, readIndex, false);
    }

    @Override
    public void drawOnView(View v, int readIndex, boolean isFirstPage) {
        // readIndex below 0 lays out the chapter before currChapterId on the unused worker. An
        // index inside pageList draws from the current chapter. An index past its end lays out the
        // following chapter at page 0. The neighbouring layouts go into tempPageList only;
        // pageShownAtIndex commits them.
        System.out.println("--->执行 drawOnView " + readIndex);
        Bitmap watermask = getEndAdBitmap();
        PageWorker worker;
        if (readIndex < 0) {
            worker = getUnuseWorker();
            int chapterId = currChapterId - 1;
            ChapterResultLocal chapterResultLocal = ChapterService.getChapterContentLocal(bookUri, chapterId);
            System.out.println("--->获取章节ID = " + chapterId + " 的内容，上翻");
            String content = chapterResultLocal.getData();
            chapterName = chapterResultLocal.getName();

            if (content != null) {
                isNoPreCache = false;
            } else {
                isNoPreCache = true;
            }
            tempPageList = PageManager.newDealContent(worker, chapterName, -1, content, "", width, height, vSpacing, fontSize, watermask, fontColor, theme);
            // Going back normally lands on the previous chapter's last page; isFirstPage lands on
            // its first. An empty layout leaves the index negative, and drawView then shows the
            // loading state.
            if (isFirstPage) {
                readIndex = 0;
            } else {
                if (tempPageList.size() > 0) {
                    readIndex = tempPageList.size() - 1;
                }
            }
        } else if (readIndex < pageList.size()) {
            // The current chapter is drawn from memory, so tempPageList becomes pageList itself.
            hasNetWorkError = false;
            tempPageList = pageList;
            worker = getCurrWorker();
        } else {
            System.out.println("--->drawOnView中检测到翻下一章");

            worker = getUnuseWorker();
            int chapterId = currChapterId + 1;
            ChapterResultLocal chapterResultLocal = ChapterService.getChapterContentLocal(bookUri, chapterId);
            System.out.println("--->获取章节ID = " + chapterId + " 的内容，下翻");
            String content = chapterResultLocal.getData();
            chapterName = chapterResultLocal.getName();

            if (content != null) {
                isNoNextCache = false;
            } else {
                isNoNextCache = true;
            }
            tempPageList = PageManager.newDealContent(worker, chapterName, -1, content, "", width, height, vSpacing, fontSize, watermask, fontColor, theme);
            readIndex = 0;
        }

        readView.setChapterName(chapterName);
        drawView(worker, v, tempPageList, readIndex, chapterName);
        // Set after any draw, so the chapter buttons work once a page is on screen.
        isChapterLoadFinished = true;
    }

    private void drawView(PageWorker worker, View v, List<Page> pages, int index, String title) {
        Log.d("drawView", "drawView index=" + index + ", title=" + title);
        ReadPageView readPageView = (ReadPageView) v;
        // An index that fits the list draws the page and enables read-aloud; an empty list or an
        // index too large shows the loading state and disables read-aloud.
        if (pages != null && pages.size() != 0 && pages.size() > index) {
            readView.hideLogoText(false);
            readView.hideErrorView(false);
            readView.setTTSEnabled(true);
            Page p = pages.get(index);


            // The first page shows no header title; later pages show the chapter name.
            String nameTextStr = index == 0 ? "" : title;


            readPageView.getNameText().setText(nameTextStr);
            // The counter is one-based; index 2 of 12 pages reads "3/12".
            String numTextStr = (index + 1) + "/" + pages.size();
            readPageView.getNumText().setText(numTextStr);

            // The tag keeps the drawn page index on the view.
            readPageView.setTag(index);
            readPageView.getPageView().setPageContent(worker, p);
            readPageView.getPageView().invalidate();

            if (isTTSOpened) {
                // While reading aloud, every drawn page has its paragraphs built ahead so speech
                // can go straight on when the current page ends.
                getTempTTSParagraph(p);
            }
        } else { //无数据时进行的操作
            showLoading(readPageView, false);
            readView.setTTSEnabled(false);
        }
    }

    private void getTempTTSParagraph(Page page) {
        // Builds tempParagraphList from a drawn page the same way getTTSParagraph does, except
        // that a trailing partial paragraph always takes the first word of the last line as
        // content. It also detects a page whose first word does not start at 0, which means its
        // first paragraph goes on from the previous page.
        tempParagraphList.clear();
        String totalStr = "";
        int size = page.getList().size();
        boolean isPossibleFront = false;
        for (int i = 0; i < size; i++) {
            Line line = page.getList().get(i);
            if (line.getLineString() != null) {

                if (i == 0) {
                    Word word = line.getWlist().get(0);
                    if (word.getStart() != 0) {
                        isPossibleFront = true;
                    }
                }

                if (line.isEnd()) {
                    totalStr = totalStr + line.getLineString();

                    TTSParagraph paragraph = new TTSParagraph();
                    paragraph.setContent(totalStr);
                    paragraph.setFullParagraph(true);
                    paragraph.setLast(false);
                    paragraph.setLastWord(totalStr.length());
                    tempParagraphList.add(paragraph);
                    totalStr = "";
                } else {
                    totalStr = totalStr + line.getLineString();
                }

            }

            if (i == size - 1) {
                // 最后一行
                if (!"".equals(totalStr)) {
                    TTSParagraph paragraph = new TTSParagraph();
                    paragraph.setContent(line.getWlist().get(0).getContent());

                    paragraph.setFullParagraph(false);
                    paragraph.setLast(true);
                    paragraph.setLastWord(totalStr.length());
                    tempParagraphList.add(paragraph);
                    totalStr = "";
                }
            }
        }
        size = tempParagraphList.size();
        if (size >= 1) {

            TTSParagraph lastParagraph = tempParagraphList.get(size - 1);
            if (!lastParagraph.isLast()) {
                lastParagraph.setLast(true);
                lastParagraph.setLastWord(lastParagraph.getCountentLength());
            }
        }
        System.out.println("--->hasPreParagraph=" + isPossibleFront);
        // The continued fragment was already spoken as part of the previous page's last paragraph,
        // so it is dropped and its length is added to that paragraph's lastWord. For example,
        // lastWord 4 plus a 6-character fragment gives 10, which moves the early page-turn point.
        if (isPossibleFront && tempParagraphList.size() > 0) {
            // 去除页面顶端与上页重复的内容
            TTSParagraph removeFirst = tempParagraphList.remove(0);
            System.out.println("--->本页与上页重复的段落内容是=" + removeFirst + ",长度=" + removeFirst.getLastWord());
            if (paragraphList.size() > 0) {
                TTSParagraph lastPre = paragraphList.get(paragraphList.size() - 1);
                System.out.println("--->旧的段落内容=" + lastPre + ",长度" + lastPre.getLastWord());
                lastPre.setLastWord(removeFirst.getLastWord() + lastPre.getLastWord());
                System.out.println("--->修改后的段落内容=" + lastPre);
            }

            if (tempParagraphList.size() > 0) {
                // 本页还有新的段落，上页最后一段不再是最后一段
                if (paragraphList.size() > 0) {
                    // New paragraphs follow on this page, so the previous page's final paragraph
                    // stops being last and will not turn the page on progress; with nothing new, a
                    // further page turn is allowed.
                    TTSParagraph paragraph = paragraphList.get(paragraphList.size() - 1);
                    paragraph.setLast(false);
                    System.out.println("--->设置isLast = false,内容=" + paragraph);
                }
            } else {
                canTurnPage = true;
            }

        }
        if (tempParagraphList.size() > 0) {
            // If the spoken page already ended, speech starts now on this page's paragraphs;
            // otherwise handleSpeechFinish picks them up later.
            if (isFullParagraphEnd) {
                isFullParagraphEnd = false;
                for (int i = 0; i < tempParagraphList.size(); i++) {
                    System.out.println("--->接下来段落" + i + "=" + String.valueOf(tempParagraphList.get(i)));
                }
                paragraphList.clear();
                paragraphList.addAll(tempParagraphList);
                speak(paragraphList.get(0).getContent(), 0 + "");
            }
        } else {
            // A page with no new paragraphs, and not merely a continuation, is skipped through
            // turnToNextPageHandle.
            if (!isPossibleFront) {
                System.out.println("--->本页没有新的内容，翻页");
                turnToNextPageHandle();
            }
        }
    }

    protected void showLoading(ReadPageView readPageView, boolean toast) {
        // Clears the page view and its counters and resets the tag to 0, so nothing from the last
        // page remains on screen.
        readView.showLogoText(toast);
        readView.hideErrorView(toast);
        readPageView.getNameText().setText("");
        readPageView.getNumText().setText("");
        readPageView.getPageView().setPageContent(null, null);
        readPageView.setTag(0);
        readPageView.getPageView().invalidate();
    }


    @Override
    public void pageShownAtIndex(int readIndex) {
        System.out.println("---->执行pageShownAtIndex " + readIndex);
        // A shown index past pageList means the next chapter is now displayed: the id moves
        // forward, tempPageList becomes pageList, the workers swap, and the notification and
        // drawer selection follow. Index -1 does the same going back.
        if (readIndex >= pageList.size()) {
            currChapterId ++;
            pageList = tempPageList;
            changeCurrWorker();
            isLastPage = false;

            if (isNoPageList()) {
            }

            if (isTTSOpened) {
                changeTTSNotification(chapterName, true);
            }

            dealChapterListPosition(true);
        } else if (readIndex < 0) {
            currChapterId --;
            pageList = tempPageList;
            changeCurrWorker();
            isLastPage = true;
            if (isTTSOpened) {
                changeTTSNotification(chapterName, true);
            }
            dealChapterListPosition(true);
        }
        // The bookmark is updated only when pages exist and isLastChapter was not set;
        // isLastChapter is then cleared for the next call.
        if (pageList != null && pageList.size() > 0 && !isLastChapter) {
            updateBookMark();
        }
        isLastChapter = false;
        // The chapter buttons are disabled at the first and last chapter ids.
        if (currChapterId == firstChapterID) {
            readView.setPreChapterEnabled(false);
        } else {
            readView.setPreChapterEnabled(true);
        }
        if (currChapterId == lastChapterId) {
            readView.setNextChapterEnabled(false);
        } else {
            readView.setNextChapterEnabled(true);
        }
    }

    final void dealChapterListPosition(boolean isSetSelection) {
        LogUtil.logd(TAG, "执行 dealChapterListPosition  " + isSetSelection);
        if (chapterAdapter != null && chapterListView != null) {
            // Marks the current chapter in the adapter, then finds its row by id in the possibly
            // reversed list; the last match wins, and without a match row 0 is selected.
            chapterAdapter.setCurrChapterId(currChapterId);
            chapterAdapter.notifyDataSetChanged();

            List<LocalChapter> chapterList = chapterAdapter.getList();
            int position = 0;
            if (chapterList != null) {
                for (int i = 0; i < chapterList.size(); i++) {
                    if (chapterList.get(i).getId() == currChapterId) {
                        position = i;
                    }
                }
            }
            chapterListView.setSelection(position);
            clickChapter = false;
        }
    }

    @Override
    public void middleTap() {
        middleSingleTap();
    }

    @Override
    public boolean isSlideNextView() {

        // Only EFFECT0 slides the next view, and only EFFECT3 turns off the current-page
        // animation.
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

    @Override
    public void clickRetry() {
        // Only the cannot-read-storage error has a retry action: it opens this app's details page
        // in system settings.
        switch (errorCodeType) {
            case CAN_NOT_READ_SDCARD:
                Intent localIntent = new Intent();
                localIntent.setAction("android.settings.APPLICATION_DETAILS_SETTINGS");
                localIntent.setData(Uri.parse("package:" + getActivity().getPackageName()));
                startActivity(localIntent);

                break;

            default:
                break;
        }
    }

    @Override
    public void clickRetry2() {

    }

    @Override
    public void clickBaoyue() {

    }

    @Override
    public void clickDazhe() {

    }

    @Override
    public void clickBale(int balencyId) {
        // The id is passed on as "baleId".
        Intent intent = new Intent(getActivity(), DiscountActivity.class);
        intent.putExtra("baleId", balencyId);
        startActivity(intent);
    }



    @Override
    public void clickInvite() {
        ActivityUtils.goInviteActivity(getActivity());
    }

    private void changeFontSize(boolean plus) {
        if (isNoPageList()) {
            return;
        }
        if (!isPagingAvailable()) {
            return;
        }
        // The size moves by 3. Within range, for example 24 to 27, it is saved, applied and laid
        // out again. Past maxFontSize or below minFontSize, fontSize is set to the limit and the
        // method stops after the toast.
        int fontStep = 3;
        int size = 0;
        if (plus) {
            size = fontSize + fontStep;
        } else {
            size = fontSize - fontStep;
        }
        if (size > maxFontSize) {
            fontSize = maxFontSize;
            showToastCenter(R.string.font_size_max_error);
        } else if (size < minFontSize) {
            fontSize = minFontSize;
            showToastCenter(R.string.font_size_min_error);
        } else {
            fontSize = size;

            ConfigService.saveValue("config_read_font_size", fontSize);
            readView.setFontSize(fontSize);
            dealContent();
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                /**
                 * 获取点下时的座标
                 */
                downX = event.getX();
                downY = event.getY();
                break;
            //当手指离开屏幕时
            case MotionEvent.ACTION_UP:
                /**
                 * 获取指点离开屏幕时的座标
                 */
                upX = event.getX();
                upY = event.getY();
                // Only horizontal distance counts: a rightward swipe of more than 8 pixels while
                // the chapter-end layout shows returns to the previous chapter's last page, for
                // example down at x 100 and up at x 120. Every event is consumed.
                int lengthX = Math.abs((int) (downX - upX));
                /**
                 * 向右滑动距离大于8时返回正文
                 */
                if (lengthX > 8) {
                    if (downX < upX) {
                        if (isChEndRecommedShow) {
                            hideEndRecommendPageLayout();
                            drawOnView(readView.getViewPager().getUnUseView(), -1);
                            pageShownAtIndex(-1);
                        }
                    }
                }
                break;

        }
        return true;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

        }
    }

    @Override
    public Page getCurrentPage() {
        // The pager's index is read against tempPageList; an empty list or an index out of range
        // returns null.
        int index = readView.getReadViewPager().getCurrentIndex();
        if (tempPageList == null || tempPageList.size() == 0 || tempPageList.size() <= index) {
            return null;
        }
        return tempPageList.get(index);
    }

    final void setTime(String nowTime) {
        timeTextView.setText(nowTime);
    }

    private void showReadBottomInfo() {
        bottomInfoView.setVisibility(View.VISIBLE);
    }

    private void hideReadBottomInfo() {
        bottomInfoView.setVisibility(View.GONE);
    }

    final String getNowTime() {
        Date date = new Date();
        // 24-hour hours and minutes; a new formatter is built on each call.
        SimpleDateFormat sdf = new SimpleDateFormat("HH:mm");
        return sdf.format(date);
    }


    public void disableClick() {
        if (isAdded()) {
            // Blocks touches on the whole activity window until enableClick clears the flag.
            getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }

    public void enableClick() {
        if (isAdded()) {
            getActivity().getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
        }
    }


    /**
     * Changes one margin of the wrapped view and keeps the other three; the view's layout params
     * must be RelativeLayout.LayoutParams, or the cast fails. The params are read fresh on every
     * call, so changes made elsewhere are kept.
     */
    public class ViewWrap {
        private View view;
        private RelativeLayout.LayoutParams params;

        ViewWrap(View view) {
            this.view = view;
        }

        public void setMarginTop(int height) {
            params = (RelativeLayout.LayoutParams) view.getLayoutParams();

            params.setMargins(params.leftMargin, height,
                    params.rightMargin, params.bottomMargin);

            view.setLayoutParams(params);
        }

        public int getMarginTop() {
            params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            return params.topMargin;
        }

        public void setMarginBottom(int height) {
            params = (RelativeLayout.LayoutParams) view.getLayoutParams();

            params.setMargins(params.leftMargin, params.topMargin,
                    params.rightMargin, height);

            view.setLayoutParams(params);
        }

        public int getMarginBottom() {
            params = (RelativeLayout.LayoutParams) view.getLayoutParams();
            return params.bottomMargin;
        }
    }
}
