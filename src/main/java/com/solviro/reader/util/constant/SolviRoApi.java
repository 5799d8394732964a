/*
 * Collects the client's server addresses as string constants. At class initialization the site
 * type is read from an integer resource and turned into a brand domain. From that domain the host
 * bases are built: the main web host, its "/2" request prefix, and the search and barrage hosts.
 * Constants built on those bases are complete URLs, while the bare paths beginning with "/" are
 * joined to a base by callers. A few strings hold %1$d slots for String.format.
 */
package com.solviro.reader.util.constant;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumSiteType;

public class SolviRoApi {
    /**
     * Relative paths such as this one carry no host, and only work once a caller prefixes one of
     * the bases built below.
     */
    public static final String HOME_WELFARE_URL = "/apk/welfare/page";
    public static final String WELFARE_AWARD_URL = "/apk/user/get/have/award";
    public static final String GIFT_EXCHANGE_URL = "/apk/welfare/redeem/code";
    public static final String POST_CLICK_BOOK_LIST = "/apk/welfare/click/shelf";
    public static final String ANDROID_NEW_RANK_URL = "/paihang/template";
    /**
     * Ends in "/" so the caller appends the next path segment directly.
     */
    public static final String ANDROID_NEW_RANK_LIST_URL = "/apk/paihang/";
    public static final String ANDROID_URL_SHOW_PATRIOTIC = "/aiguo/template";
    /**
     * Already carries a query string, so any further parameters must be appended with "&" rather
     * than "?".
     */
    public static final String ANDROID_NEW_RECOMMEND_URL = "/recommend2/template?v=2";
    /**
     * It has no leading slash, so it fits after a base that already ends in "/", as SEARCH_DOMAIN
     * does.
     */
    public static final String SOLVIRO_NEW_BOOK_LIBRARY_URl = "all";
    /**
     * Evaluated on first use of this class, so ReaderApplication.getInstance() must already return
     * the running application by then. Static fields are set top to bottom, so everything below
     * depends on this line running first.
     */
    public static final EnumSiteType SITE_TYPE = EnumSiteType.getEnum(ReaderApplication.getInstance().getResources().getInteger(
            R.integer.site_type));
    public static final String BRAND_DOMAIN = SITE_TYPE.getDesc() + "." + SITE_TYPE.getDomain();
    public static final String SOLVIRO_HOST = "apk1." + BRAND_DOMAIN;
    public static final String HTTPS = "https://";
    public static final String WEB_SERVER_DOMAIN = HTTPS + SOLVIRO_HOST;
    public static final String ANDROID_REQUEST_URL = WEB_SERVER_DOMAIN + "/2";
    public static final String SEARCH_DOMAIN = HTTPS + "search." + BRAND_DOMAIN + "/apk/";
    public static final String SOLVIRO_BARRAGE_BASE_URL = HTTPS + "barrage." + BRAND_DOMAIN;
    public static final String SOLVIRO_NEW_SEARCH_URL = "search";
    /**
     * Same host and path as SEARCH_DOMAIN, but over plain http instead of https.
     */
    public static final String SEARCH_DOMAIN_RUOXIA = "http://search." + BRAND_DOMAIN + "/apk/";

    /**
     * These shelf addresses select their content through the shelfs query value, not through the
     * path.
     */
    public static final String ANDROID_URL_ADVERTISE_MONEY_SOLVIRO = "/recommend/shelfs?shelfs=APP_MONEY_TOP_AD";
    public static final String ANDROID_URL_ADVERTISE_MONEY_RUOCHU = "/recommend/shelfs?shelfs=APP_MONEY_TOP_AD_RUOCHU";
    public static final String ANDROID_URL_WELCOME_URL = "/recommend/shelfs?shelfs=APP_WELCOME_SOLVIRO";
    public static final String ANDROID_HOME_DIALOG_URL = "/recommend/shelfs?shelfs=APP_HOME_DIALOG_SOLVIRO";
    public static final String ANDROID_HOME_DIALOG_URL_RUOCHU = "/recommend/shelfs?shelfs=APP_RUOCHU_HOME_WINDOW";
    // 任务相关
    public static final String ANDROID_URL_MISSION = ANDROID_REQUEST_URL + "/apk/author/mission/list";
    /**
     * Unlike ANDROID_URL_MISSION, it has no "/apk" segment after the "/2" prefix.
     */
    public static final String ANDROID_URL_MISSION_DETAIL = ANDROID_REQUEST_URL + "/author/mission";
    public static final String ANDROID_URL_EXCHANGE_COMMAND = "/command/exchange";// 作品转换指令
    /**
     * A fixed absolute address that does not follow SITE_TYPE, unlike the derived hosts.
     */
    public static final String ANDROID_URL_EXCHANGE_COMMAND_RULE = "http://apk.novel-site.example/android/page/yd2018/coinRule";

    public static final String ANDROID_ADD_SHELF = "/book/follow/";
    //新手任务
    public static final String ANDROID_NOVICE_TASK_INFO = "/mission/info";
    public static final String ANDROID_NOVICE_UPDATE_READ_TIME = "/mission/update/time";
    public static final String ANDROID_NOVICE_TASK_PRIZE = "/mission/prize";
    public static final String ANDROID_NOVICE_TASK_RECIVE = "/mission/receive";
    public static final String ANDROID_NOVICE_SHARE = "/mission/share/success";
    /**
     * The trailing slash leaves room for a segment appended by the caller.
     */
    public static final String ANDROID_URL_MISSION_RANK_URL = "/apk/author/mission/rank/";


    // 签到
    public static final String GET_SIGN_INFO = ANDROID_REQUEST_URL + "/apk/user/get/sign";
    public static final String SIGN = ANDROID_REQUEST_URL + "/apk/user/sign";
    /**
     * Built on WEB_SERVER_DOMAIN, so it lacks the "/2" prefix that the sign-in endpoints around it
     * get from ANDROID_REQUEST_URL.
     */
    public static final String ANDROID_URL_SHOP_COIN_RUOCHU = WEB_SERVER_DOMAIN + "/page/ticket_exchange";
    // 签到规则页
    public static final String SIGN_RULE = WEB_SERVER_DOMAIN + "/page/aboutRule";
    public static final String REMIND_SIGN = ANDROID_REQUEST_URL + "/apk/user/remind";
    public static final String RECEIVE_GIFT = ANDROID_REQUEST_URL + "/apk/user/obtain/award";
    // 节日抽奖
    public static final String ANDROID_URL_FESTIVAL_LOTTERY = WEB_SERVER_DOMAIN + "/android/2/festival/lottery";
    public static final String REPAIR_SIGN = ANDROID_REQUEST_URL + "/apk/user/attach/sign";// 补签

    public static final String RECOMMEND_BOOKS = ANDROID_REQUEST_URL + "/apk/user/all/recommend";

    // 设置页面活动
    public static final String ANDROID_SETTING_ACTIVITY_URL = HTTPS + SOLVIRO_HOST + "/page/actList";

    public static final String SOLVIRO_HOME_LOTTERY_LIST = ANDROID_REQUEST_URL + "/activity/lottery/list";

    public static final String ANDROID_URL_GIVE_COIN_RULE = WEB_SERVER_DOMAIN + "/android/page/activities/client/mymoney";// 赠送红心币，获勋章活动说明
    public static final String ANDROID_URL_GIFT_EXCHANGE_RULE = WEB_SERVER_DOMAIN + "/page/activities/client/rule";// 兑换说明页

    /**
     * 点评功能start
     */
    /**
     * 段落点评 发布段落点评
     */
    public static final String READ_SEND_PARAGRAPH_COMMENT = SOLVIRO_BARRAGE_BASE_URL + "/apk/paragraph/review/add";
    /**
     * 段落点评 回复段落点评
     */
    public static final String READ_SEND_PARAGRAPH_REPLY = SOLVIRO_BARRAGE_BASE_URL + "/apk/paragraph/reply/add";
    /**
     * 段落点评 获取段落点评详情数量信息
     */
    public static final String READ_GET_PARAGRAPH_COMMENT_NUM = SOLVIRO_BARRAGE_BASE_URL + "/apk/paragraph/%1$d/review/list";
    /**
     * 段落点评 获取段落点评列表
     */
    public static final String READ_GET_PARAGRAPH_COMMENT_LIST = SOLVIRO_BARRAGE_BASE_URL + "/apk/paragraph/review/list/";
    /**
     * 段落点评 我章节页的段评统计
     */
    public static final String MINE_GET_PARAGRAPH_COMMENT_LIST = SOLVIRO_BARRAGE_BASE_URL + "/apk/paragraph/list/review/book";
    /**
     * 段落点评 我章节页的段评数量详情
     */
    public static final String MINE_GET_PARAGRAPH_COMMENT_DETAIL = SOLVIRO_BARRAGE_BASE_URL + "/apk/paragraph/list/review/book/%1$d";
    /**
     * 段落点评 删除段评
     */
    public static final String MINE_DELETE_PARAGRAPH_COMMENT_DETAIL = SOLVIRO_BARRAGE_BASE_URL + "/apk/paragraph/review/delete";
    /**
     * 段落点评 全部点评列表
     */
    public static final String MINE_ALL_PARAGRAPH_COMMENT = SOLVIRO_BARRAGE_BASE_URL + "/apk/paragraph/list/review/all";
    /**
     * 点评功能end
     */
    /**
     * 查询月票排行榜书籍
     */
    public static final String ANDROID_URL_MONTHLY_LIST = SEARCH_DOMAIN + "all";
    /**
     * 分类页获得二级分类
     */
    public static final String BOOK_CLASSIFY_URL = HTTPS + "search."+BRAND_DOMAIN + "/m/book/sort";

}
