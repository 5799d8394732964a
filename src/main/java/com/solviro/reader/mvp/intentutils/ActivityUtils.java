/*
 * Central place for screen navigation: each static method builds an explicit Intent for one
 * screen, puts extras under keys from IntentKey or under string literals, and starts it from the
 * caller either plainly or for a result. Sign-in, gift exchange and invite first ask
 * ReaderApplication whether a user is logged in; if not, they call logout(true) and open the login
 * screen or show a toast. Most web pages open in LotteryActivity, which is driven by "loadUrl" and
 * "title" extras. No state is kept between calls; each receiving screen must read an extra with
 * the same key and type written here.
 */
package com.solviro.reader.mvp.intentutils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.solviro.reader.R;
import com.solviro.reader.activity.bookclassify.BookClassifyActivity;
import com.solviro.reader.activity.bookclassify.BookClassifyDetialActivity;
import com.solviro.reader.activity.bookdetail.BookDetailActivity;
import com.solviro.reader.activity.bookdetail.FansListActivity;
import com.solviro.reader.activity.comicDetail.ComicReadActivity;
import com.solviro.reader.activity.home.finished.FinishedActivity;
import com.solviro.reader.activity.home.mine.idea.IdeaDetailActivity;
import com.solviro.reader.activity.home.mine.idea.MineIdeaListActivity;
import com.solviro.reader.activity.home.sign.SignGiftsActivity;
import com.solviro.reader.activity.home.sign.SignIndexActivity;
import com.solviro.reader.activity.home.welfare.GiftExchangeActivity;
import com.solviro.reader.activity.homepage.UserCommentActivity;
import com.solviro.reader.activity.lottery.LotteryActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskDetailActivity;
import com.solviro.reader.activity.lottery.authorTask.AuthorTaskRankActivity;
import com.solviro.reader.activity.read.BookFansActivity;
import com.solviro.reader.activity.read.ReadActivity;
import com.solviro.reader.activity.setting.MoneyActivity;
import com.solviro.reader.activity.setting.WebActivity;
import com.solviro.reader.activity.setting.user.UserLoginActivity;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.model.domain.ComicMark;
import com.solviro.reader.model.service.ComicMarkService;
import com.solviro.reader.model.service.ComicService;
import com.solviro.reader.model.service.ConfigService;
import com.solviro.reader.mvp.entry.GetSignInfoData;
import com.solviro.reader.mvp.widget.SolviRoToast;
import com.solviro.reader.util.StringUtil;
import com.solviro.reader.util.constant.Constants;
import com.solviro.reader.util.constant.SolviRoApi;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

/**
 * Intent 跳转的公共抽取类  !!!!!!!!!多个页面需要使用的则放在此类.利于统一管理
 */
public class ActivityUtils {



    /**
     * 跳转到阅读页
     */
    public static void goReadActivity(Activity activity, Book book, int chapterId) {
        Intent intent = new Intent(activity, ReadActivity.class);
        // The Book object travels whole under BOOK, while its id and name are also put separately
        // for readers that only need those.
        intent.putExtra(IntentKey.BOOK_ID, book.getBookId());
        intent.putExtra(IntentKey.CHAPTER_ID, chapterId);
        intent.putExtra(IntentKey.BOOK, book);
        intent.putExtra(IntentKey.BOOK_NAME, book.getBookName());
        activity.startActivity(intent);
    }

    /**
     * 跳转到阅读页
     *
     * @param bookId   书id
     * @param bookName 书名
     */
    public static void goReadActivity(Activity activity, int bookId, String bookName, int chapterID) {
        Intent intent = new Intent(activity, ReadActivity.class);
        intent.putExtra(IntentKey.BOOK_ID, bookId);
        intent.putExtra(IntentKey.BOOK_NAME, bookName);
        activity.startActivity(intent);
    }

    /**
     * 跳转到看漫页
     */
    public static void goComicActivity(Activity activity, Book book) {
        // The comic is derived from the book first, and its id, name and object are what the
        // reader screen receives, not the book itself.
        Comic comic = ComicService.getComic(book);
        Intent intent = new Intent(activity, ComicReadActivity.class);
        intent.putExtra(IntentKey.COMIC_ID, comic.getComicId());
        intent.putExtra(IntentKey.COMIC, comic);
        intent.putExtra(IntentKey.BOOK_NAME, comic.getComicName());
        // A saved mark wins: it supplies both chapter and scroll position; without one only the
        // comic's last-read chapter is sent and no POSITION extra exists.
        ComicMark mark = ComicMarkService.lastReadComicMark(book.getBookId());
        if (mark != null) {
            intent.putExtra(IntentKey.CHAPTER_ID, mark.getChapterId());
            intent.putExtra(IntentKey.POSITION, mark.getPosition());
        } else {
            intent.putExtra(IntentKey.CHAPTER_ID, comic.getLastReadChapterId());
        }
        activity.startActivity(intent);
    }

    /**
     * 跳转到登录页
     */
    public static void goLoginActivity(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, UserLoginActivity.class);
        // The result comes back to the caller's onActivityResult under requestCode.
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * 搜索页入口，目前不做任何跳转
     */
    public static void goSearchActivity(Activity activity) {
    }

    /**
     * 跳转到书籍分类列表页
     */
    public static void goBookSortActivity(Activity activity, String sortId, String sortName) {
        Intent intent = new Intent(activity, BookClassifyDetialActivity.class);
        intent.putExtra(IntentKey.SORT_ID, sortId);
        intent.putExtra(IntentKey.SORT_NAME, sortName);
        activity.startActivity(intent);
    }

    /**
     * 跳转到书籍详情页
     */
    public static void goBookDetailActivity(Activity activity, int book_id) {
        Intent intent = new Intent(activity, BookDetailActivity.class);
        intent.putExtra(IntentKey.BOOK_ID, book_id);
        activity.startActivity(intent);
    }

    /**
     * 跳转到分类页
     */
    public static void goBookClassifyActivity(Activity activity) {
        Intent intent = new Intent(activity, BookClassifyActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到邀请好友页面
     */
    public static void goInviteActivity(Activity activity) {
        if (ReaderApplication.getInstance().userIsLogin()) {
            int extCode = ReaderApplication.getInstance().getMyUserId();
            String userName = ConfigService.getStringValue("userName");
            String encodedName;
            try {
                // The name becomes a query parameter, so spaces and non-ASCII characters must be
                // percent-encoded; UTF-8 is a charset every Java runtime supports, so the fallback
                // to the raw name is not expected to run.
                encodedName = URLEncoder.encode(userName, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                encodedName = userName;
            }
            // The user id is sent in hex and upper-cased below, e.g. id 255 gives "ff" and then
            // extCode=FF in the share link.
            String hexCode = Integer.toHexString(extCode);

            Intent invite = new Intent(activity, LotteryActivity.class);
            invite.putExtra("loadUrl", Constants.INVITATION_URL);
            invite.putExtra("title", "邀请好友得黑豆");
            invite.putExtra("shareTitle", userName + activity.getResources().getString(R.string.share_invitation_title));
            invite.putExtra("shareTitleTimeline", userName + activity.getResources().getString(R.string.share_invitation_title_timeline));
            invite.putExtra("shareIntro", activity.getResources().getString(R.string.share_invitation_intro));
            invite.putExtra("shareIcon", activity.getResources().getString(R.string.share_invitation_icon));
            invite.putExtra("shareUrl", Constants.SHARE_INVITATION_URL + "?extCode=" + hexCode.toUpperCase() + "&name=" + encodedName);
            activity.startActivity(invite);
        } else {
            // Without a login there is no id or name to build the link, so the user is told and
            // the session is cleared instead.
            SolviRoToast.showToast(R.string.login_before_share_invitation);
            ReaderApplication.getInstance().logout(true);
        }
    }

    /**
     * 跳转到卡券说明页面
     */
    public static void goCardDes(Activity activity) {
        Intent invite = new Intent(activity, LotteryActivity.class);
        invite.putExtra("loadUrl", Constants.CARD_DES_URL);
        invite.putExtra("title", "卡券说明");
        activity.startActivity(invite);
    }


    /**
     * 跳转到本地完结书籍列表
     */
    public static void goFinishedBooks(Activity activity) {
        Intent intent = new Intent(activity, FinishedActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳转到粉丝榜列表
     */
    public static void goFansChartsActivity(Activity activity, int bookID) {
        // Unlike the other book screens, the id is sent as a String, e.g. 42 becomes "42", so the
        // fans screen must read it with getStringExtra.
        activity.startActivity(new Intent(activity, BookFansActivity.class).putExtra("bookId", bookID + ""));
    }

    /**
     * 粉丝/关注用户
     */
    public static void goFansFollowActivity(Activity activity, int userId, int

            tabType) {
        activity.startActivity(new Intent(activity, FansListActivity.class).putExtra("clickUserId", userId).putExtra("tabPosition", tabType));
    }

    /**
     * 粉丝/关注用户
     */
    public static void goFansFollowActivityResult(Activity activity, int userId, int

            tabType) {
        // Request code 1001 is fixed here, so callers match on 1001 in onActivityResult.
        activity.startActivityForResult(new Intent(activity, FansListActivity.class).putExtra("clickUserId", userId).putExtra("tabPosition", tabType), 1001);
    }

    /**
     * 用户评论列表
     */
    public static void goUserCommentActivity(Activity activity, int

            userId, String userName) {
        activity.startActivity(new Intent(activity, UserCommentActivity.class).putExtra("userId", userId).putExtra("title", userName));
    }

    public static void goAuthorTaskDetialActivity(Activity activity, int missionId) {
        Intent intent = new Intent(activity, AuthorTaskDetailActivity.class);
        intent.putExtra(IntentKey.AUTHOR_MISSION_ID, missionId);
        activity.startActivity(intent);
    }

    public static void goAuthorTaskRankActivity(Activity activity, int rankType) {
        Intent intent = new Intent(activity, AuthorTaskRankActivity.class);
        intent.putExtra(IntentKey.AUTHOR_RANK_TYPE, rankType);
        activity.startActivity(intent);
    }

    /**
     * 跳转到活动抽奖页
     *
     */
    public static void goFestivalActivity(Activity activity,int requestCode) {
        Intent intent = new Intent(activity, LotteryActivity.class);
        intent.putExtra("loadUrl", SolviRoApi.ANDROID_URL_FESTIVAL_LOTTERY);
        // The title is read through the application context rather than the passed Activity.
        intent.putExtra("title", ReaderApplication.getContext()
                .getResources().getString(R.string.festival_lottery));
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * 跳转到签到礼物列表页
     */
    public static void goFestivalActivity(Activity activity, List<GetSignInfoData.ResultBean.AllAwardBean> signGifts,int requestCode) {
        Intent intent = new Intent(activity, SignGiftsActivity.class);
        // The cast only compiles the call; the list's runtime class must itself be Serializable,
        // such as an ArrayList, or the cast throws ClassCastException.
        intent.putExtra(IntentKey.SIGN_GIFTS, (Serializable) signGifts);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * 跳转到签到页（已登录跳签到页，否则跳登录页）
     */
    public static void goSignIndexActivity(Context context) {
        if (ReaderApplication.getInstance().userIsLogin()) {
            Intent intent = new Intent(context, SignIndexActivity.class);
            //在新任务中启动，并清除其上方已有的Activity
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            context.startActivity(intent);
        } else {
            // Not logged in: clear the session, then open login in a new task (context may be a
            // receiver's).
            ReaderApplication.getInstance().logout(true);
            Intent intent = new Intent(context, UserLoginActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * 跳转到签到页，带请求码
     */
    public static void goSignIndexActivity(Activity activity, int requestCode) {
        if (ReaderApplication.getInstance().userIsLogin()) {
            Intent intent = new Intent(activity, SignIndexActivity.class);
            activity.startActivityForResult(intent,requestCode);
        } else {
            // The login screen is started with request code 0, not requestCode, so a result after
            // login arrives under 0.
            ReaderApplication.getInstance().logout(true);
            goLoginActivity(activity,0);
        }
    }
    /**
     * 跳转到签到页
     */
    public static void goSignIndexActivity(Activity activity) {
        if (ReaderApplication.getInstance().userIsLogin()) {
            Intent intent = new Intent(activity, SignIndexActivity.class);
            activity.startActivity(intent);
        } else {
            ReaderApplication.getInstance().logout(true);
            goLoginActivity(activity,0);
        }
    }

    /**
     * 跳转到签到页规则
     */
    public static void goSignRuleActivity(Activity activity) {
        // This rule page opens in WebActivity, while the other web pages here use LotteryActivity.
        Intent findBookIntent = new Intent(activity, WebActivity.class);
        findBookIntent.putExtra("loadUrl", SolviRoApi.SIGN_RULE);
        findBookIntent.putExtra("title", "签到规则");
        activity.startActivity(findBookIntent);
    }


    /**
     * 跳转到活动页
     */
    public static void goWebViewActivity(Activity activity, String url) {
        // Only the URL is passed; no title extra is set.
        Intent invite = new Intent(activity, LotteryActivity.class);
        invite.putExtra("loadUrl", url);
        activity.startActivity(invite);
    }

    /**
     * 打开bookId对应的小说
     *
     * @param bookId  小说id
     */
    public static void openBook(Activity activity, int bookId) {
        Intent openBookIntent = new Intent(activity, BookDetailActivity.class);
        // The literal "bookId" equals IntentKey.BOOK_ID, so the detail screen reads it the same
        // way as after goBookDetailActivity.
        openBookIntent.putExtra("bookId", bookId);
        activity.startActivity(openBookIntent);
    }

    /**
     * 调系统浏览器下载apk
     *
     * @param url 资源url
     */
    public static void downLoadApk(Activity activity, String url) {
        Uri uri = Uri.parse(url);
        // An implicit view intent lets whichever installed app handles the URL, normally a
        // browser, perform the download; startActivity throws ActivityNotFoundException if no app
        // accepts it.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        activity.startActivity(intent);
    }

    /**
     * 打开webview 展示url
     *
     * @param url 展示的url
     */
    public static void showWeb(Activity activity, String url, String title) {
        Intent intent = new Intent();
        intent.putExtra("loadUrl", url);
        // The title extra is put only when StringUtil.strNotNull accepts it; otherwise the web
        // screen gets no title key at all.
        if (StringUtil.strNotNull(title)) {
            intent.putExtra("title", title);
        }
        intent.setClass(activity, LotteryActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 打开充值页
     */
    public static void goMoneyActivity(Activity activity, int requestcode){
        Intent intent = new Intent(activity, MoneyActivity.class);
        activity.startActivityForResult(intent, requestcode);
    }

    /**
     * 跳转到赠币兑换规则页
     */
    public static void goCommandRuleActivity(Activity activity) {
        Intent findBookIntent = new Intent(activity, LotteryActivity.class);
        findBookIntent.putExtra("loadUrl", "http://apk.novel.example/android/page/yd2018/coinRule");
        findBookIntent.putExtra("title", "赠币兑换规则");
        // Started for a result with request code 0, so the caller's onActivityResult sees code 0
        // when the rule page closes.
        activity.startActivityForResult(findBookIntent, 0);
    }

    /**
     * 打开充值页，展示新手指南
     */
    public static void goNoviceMoneyActivity(Activity activity){
        Intent intent = new Intent(activity, MoneyActivity.class);
        // The true flag under NOVICE_MONEY_KEY is the only difference from a plain recharge launch
        // and makes the recharge screen show the beginner guide.
        intent.putExtra(IntentKey.NOVICE_MONEY_KEY, true);
        activity.startActivity(intent);
    }

    /**
     * 跳转到礼品交换页
     */
    public static void goGiftExchangeActivity(Activity activity){
        // Same login gate as the sign-in entry: without a login the session is cleared and login
        // opens with request code 0.
        if(ReaderApplication.getInstance().userIsLogin()){
            Intent intent = new Intent(activity, GiftExchangeActivity.class);
            activity.startActivity(intent);
        }else {
            ReaderApplication.getInstance().logout(true);
            goLoginActivity(activity,0);
        }
    }

    /**
     * 跳到我的想法列表
     */
    public static void goMineIdeaListAcitivty(Activity activity){
        Intent intent = new Intent(activity,MineIdeaListActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 跳到想法详情
     */
    public static void goIdeaDetailActivity(Activity activity,int bookId,String bookName){
        Intent intent = new Intent(activity,IdeaDetailActivity.class);
        // These literals match IntentKey.BOOK_ID and IntentKey.BOOK_NAME, so the constants and
        // these strings must change together.
        intent.putExtra("bookId",bookId);
        intent.putExtra("bookName",bookName);
        activity.startActivity(intent);
    }
}
