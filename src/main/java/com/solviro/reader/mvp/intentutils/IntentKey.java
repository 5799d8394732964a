/*
 * Shared extra keys and result codes let each sender in ActivityUtils and its receiving screen
 * agree on names. A key only works if both sides use the same string, and the sender decides the
 * value type stored under it.
 */
package com.solviro.reader.mvp.intentutils;

/**
 * 跳转传递参数的key;用于跳转后传递参数
 */
public class IntentKey {
    public static final String CHAPTER_ID = "chapterId";
    public static final String COMIC_ID = "comicId";
    public static final String COMIC = "comic";
    public static final String POSITION = "position";
    /**
     * The same string is also written as a literal in ActivityUtils.openBook and
     * goIdeaDetailActivity, so changing this value alone would split senders from readers.
     */
    public static final String BOOK_ID = "bookId";
    public static final String BOOK = "book";
    public static final String BOOK_NAME = "bookName";
    public static final String SORT_ID = "sortId";
    public static final String SORT_NAME = "sortName";
    public static final String SIGN_GIFTS = "signGifts";
    public static final String SIGN_SELECTED_BOOKS = "signSelectedBooks";
    // 签到礼物列表页返回码:已签到
    public static final int RESULT_CODE_SIGNED = 0x106B;
    // 签到页返回码:跳到礼物更多列表页
    public static final int BACK_FROM_MORE_GIFTS = 200;
    //新旧排行榜跳转的key
    public static final String NEW_RANK_TYPE_KEY = "new_rank_type_key";  //排行类型
    public static final String NEW_RANK_LIST_KEY = "new_rank_list_key";//排行List

    /**
     * Sent as an int by goAuthorTaskDetialActivity, so the detail screen must read it with
     * getIntExtra.
     */
    public static final String AUTHOR_MISSION_ID = "missionId";

    /**
     * Sent as an int by goAuthorTaskRankActivity to choose which ranking list to show.
     */
    public static final String AUTHOR_RANK_TYPE = "rankType";

    //跳到充值页面，兼职新手指南时候，使用的key
    public static final String NOVICE_MONEY_KEY = "isNovice";
    public static final String NOVICE_MONEY_COUNT_KEY = "noviceCount";
}
