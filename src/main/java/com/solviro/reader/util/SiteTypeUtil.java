/*
 * Derives per-site settings from Constants.SITE_TYPE: vote types, the chapter-end recommendation
 * path, WeChat broadcast action names, and third-party keys and ids. The vote-type switches return
 * null for site types they don't list, while the recommendation path falls back to a default
 * shelf. Keys are built by placeholder from the key name and the site type's enum name. WeiXinUtil
 * uses the WeChat app id both to create its API and to register it.
 */
package com.solviro.reader.util;

import com.solviro.reader.dic.EnumBookVoteType;
import com.solviro.reader.util.constant.Constants;

/**
 * 按站点（Constants.SITE_TYPE）区分的配置。第三方SDK的key和id只是占位字符串，发布时换成各站点申请到的值。
 */
public class SiteTypeUtil {

    /**
     * 钻石票（月票）类型
     */
    public static EnumBookVoteType getVoteDiamondType() {
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                return EnumBookVoteType.MONTHLY;
            case RUO_CHU:
                return EnumBookVoteType.RUOCHUMONTHLY;
            case RUO_XIA:
                return EnumBookVoteType.RUOXIA_MONTHLY;
            case SN_DREAM:
                return EnumBookVoteType.SNDREAM_MONTHLY;
            case ZHANG_WEN:
                return EnumBookVoteType.ZHANGWEN_MONTHLY;
        }
        // Reached for any site type without a case, so callers get null; getVoteSupportType
        // behaves the same way.
        return null;
    }

    /**
     * 推荐票类型
     */
    public static EnumBookVoteType getVoteSupportType() {
        switch (Constants.SITE_TYPE) {
            case HEI_YAN:
                return EnumBookVoteType.SUPPORT;
            case RUO_CHU:
                return EnumBookVoteType.RUOCHUSUPPORT;
            case RUO_XIA:
                return EnumBookVoteType.RUOXIA_SUPPORT;
            case SN_DREAM:
                return EnumBookVoteType.SNDREAM_SUPPORT;
            case ZHANG_WEN:
                return EnumBookVoteType.ZHANGWEN_SUPPORT;
        }
        return null;
    }

    /**
     * 章节末尾推荐书架
     */
    public static String getChapterEndRecommendUrl() {
        switch (Constants.SITE_TYPE) {
            case RUO_CHU:
                return "/recommend/shelfs?shelfs=APP_CHAPTER_END_RUOCHU";
            case RUO_XIA:
                return "/recommend/shelfs?shelfs=APP_CHAPTER_END_RUOXIA";
            case SN_DREAM:
                return "/recommend/shelfs?shelfs=APP_CHAPTER_END_SNDREAM";
            case ZHANG_WEN:
                return "/recommend/shelfs?shelfs=APP_CHAPTER_END_ZHANGWEN";
            default:
                // Every site type without its own case, HEI_YAN among them, reads this shelf.
                return "/recommend/shelfs?shelfs=APP_CHAPTER_END_SOLVIRO";
        }
    }

    /**
     * 微信支付结果广播
     */
    public static String getWxPayIntentFilterAction() {
        // The action contains the site type's description, so each site's build sends and listens
        // on its own action name. The sender and the receiver must both get the action from this
        // method for them to match.
        return "com.solviro.reader." + Constants.SITE_TYPE.getDesc() + ".WX_PAY";
    }

    /**
     * 微信登录结果广播
     */
    public static String getWxLoginIntentFilterAction() {
        return "com.solviro.reader." + Constants.SITE_TYPE.getDesc() + ".WX_LOGIN";
    }

    public static String getWxAppId() {
        return placeholder("WX_APP_ID");
    }

    public static String getQQAppId() {
        return placeholder("QQ_APP_ID");
    }

    public static String getBDTTSAppId() {
        return placeholder("BDTTS_APP_ID");
    }

    public static String getBDTTSApiKey() {
        return placeholder("BDTTS_API_KEY");
    }

    public static String getBDTTSSecretKey() {
        return placeholder("BDTTS_SECRET_KEY");
    }

    public static String getUMengAPPKey() {
        return placeholder("UMENG_APP_KEY");
    }

    public static String getUMengAPPKeyASOBD() {
        return placeholder("UMENG_APP_KEY_ASO_BD");
    }

    public static String getTDAPPKeyBD() {
        return placeholder("TD_APP_KEY_BD");
    }

    /**
     * 占位字符串，如 "YOUR_QQ_APP_ID_HEI_YAN"
     */
    private static String placeholder(String name) {
        // Uses name(), the constant's identifier, unlike the broadcast actions, which use getDesc.
        return "YOUR_" + name + "_" + Constants.SITE_TYPE.name();
    }
}
