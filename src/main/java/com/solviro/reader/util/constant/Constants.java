package com.solviro.reader.util.constant;

import com.solviro.reader.R;
import com.solviro.reader.application.ReaderApplication;
import com.solviro.reader.dic.EnumSiteType;

/**
 * Site type and server addresses. Every host follows SolviRoApi's SITE_TYPE and BRAND_DOMAIN, so
 * like SolviRoApi this class may only be loaded once ReaderApplication.getInstance() returns the
 * application; nothing here is read while the application is still constructing.
 */
public class Constants {

    // 与SolviRoApi一致
    public static final EnumSiteType SITE_TYPE = SolviRoApi.SITE_TYPE;
    public static final String SITE_DOMAIN = SolviRoApi.BRAND_DOMAIN;
    public static final String ANDROID_REQUEST_URL = SolviRoApi.ANDROID_REQUEST_URL;
    /**
     * 查询月票排行榜书籍
     */
    public static final String ANDROID_URL_MONTHLY_LIST = SolviRoApi.ANDROID_URL_MONTHLY_LIST;
    /**
     * Scheme and host of the web pages, no trailing slash; relative page links are appended to it.
     */
    public static final String DEFAULT_DOMAIN_URL = SolviRoApi.WEB_SERVER_DOMAIN;

    /**
     * Image host, no trailing slash: image paths start with "/".
     */
    public static final String IMG_SERVER_DOMAIN = "https://" + SITE_TYPE.getImg() + "." + SITE_DOMAIN;
    /**
     * Folder under the external storage root; starts with "/".
     */
    public static final String CONFIG_FOLDER = "/" + SITE_TYPE.getDesc();

    // 点评、评论，后面拼接 "/..."
    public static final String ANDROID_URL_REVIEW = "https://review." + SITE_DOMAIN;
    public static final String ANDROID_URL_COMMENT = "https://review." + SITE_DOMAIN + "/user/comment";
    // 弹幕，后面拼接 "/章节id"
    public static final String ANDROID_URL_BARRAGE = "https://barrage." + SITE_DOMAIN + "/barrage";
    public static final String ANDROID_URL_BARRAGE_TOTAL = "https://barrage." + SITE_DOMAIN + "/barrage/total";
    public static final String ANDROID_URL_BARRAGE_COUNT = "https://barrage." + SITE_DOMAIN + "/barrage/count";
    public static final String ANDROID_URL_BARRAGE_SEND = "https://barrage." + SITE_DOMAIN + "/barrage/send";
    // 投票，后面拼接 "/作品id"
    public static final String ANDROID_URL_VOTE = "https://spend." + SITE_DOMAIN + "/vote";
    // 打赏，后面直接拼接作品id
    public static final String ANDROID_URL_DONATE_LIST = "https://spend." + SITE_DOMAIN + "/donate/list/";
    public static final String ANDROID_URL_DONATE = "https://spend." + SITE_DOMAIN + "/donate/";
    // 卡片中心，后面拼接 "/..."
    public static final String ANDROID_URL_CARD = "https://spend." + SITE_DOMAIN + "/card";
    // 使用VIP折扣卡，后面直接拼接卡id
    public static final String ANDROID_URL_VIP_DISCOUNT = "https://spend." + SITE_DOMAIN + "/card/discount/";
    // 包月
    public static final String ANDROID_URL_MONTHLY_DETAIL = "https://spend." + SITE_DOMAIN + "/monthly/detail";
    public static final String ANDROID_URL_MONTHLY_BUY = "https://spend." + SITE_DOMAIN + "/monthly/buy";
    // 黑豆提现记录
    public static final String ANDROID_URL_BEANS_FORWARD_SHELL_LIST = "https://spend." + SITE_DOMAIN + "/shell/forward/list";
    // 对话小说，后面拼接 "/..."
    public static final String ANDROID_URL_DIALOG = "https://app." + SITE_DOMAIN + "/dialog";
    // 渠道绑定，后面拼接 "?bookId="
    public static final String ANDROID_URL_BIND_WIFI = "https://apk." + SITE_DOMAIN + "/bind/wifi";
    public static final String ANDROID_URL_BIND_A8 = "https://apk." + SITE_DOMAIN + "/bind/a8";

    // 网页
    public static final String ANDROID_URL_QUESTIONS = DEFAULT_DOMAIN_URL + "/page/questions";
    public static final String ANDROID_URL_AGREEMENT = DEFAULT_DOMAIN_URL + "/page/agreement";
    public static final String ANDROID_URL_POINT = DEFAULT_DOMAIN_URL + "/page/point";
    public static final String INVITATION_URL = DEFAULT_DOMAIN_URL + "/page/invitation";
    public static final String INVITATION_WITHDRAW = DEFAULT_DOMAIN_URL + "/page/invitation/withdraw";
    public static final String SHARE_INVITATION_URL = DEFAULT_DOMAIN_URL + "/page/invitation/share";
    public static final String CARD_DES_URL = DEFAULT_DOMAIN_URL + "/page/card/desc";
    public static final String ANDROID_URL_BOOK_BALE_DESC = DEFAULT_DOMAIN_URL + "/page/bale/desc";
    public static final String ANDROID_URL_BOOK_BALE_TO_COUPON = DEFAULT_DOMAIN_URL + "/page/bale/coupon";
    public static final String ANDROID_URL_BALE_HEADER = DEFAULT_DOMAIN_URL + "/page/bale/header";
    // 漫画分享，后面直接拼接漫画id
    public static final String SHARE_COMIC_URL_BASE_SOLVIRO = "http://www." + SITE_DOMAIN + "/comic/";
    public static final String SHARE_COMIC_READ_URL_BASE_SOLVIRO = "http://w." + SITE_DOMAIN + "/dialogue/comic/";

    // 预下载章节广播
    public static final String PRE_DOWNLOAD_CHAPTER_ACTION = "intent_filter_pre_download";
    // 书库页标记
    public static final String TAG_LIBRARY = "library";

    /**
     * Offset of the page canvas from the read view's touch coordinates: read_page_view puts the
     * PageView read_page_margin_h from the left and read_top_info_height from the top.
     */
    public static final int offx = ReaderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.read_page_margin_h);
    public static final int offy = ReaderApplication.getInstance().getResources().getDimensionPixelSize(R.dimen.read_top_info_height);
}
