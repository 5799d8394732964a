/*
 * Builds share requests for QQ friends and QQ Zone and sends them through a Tencent SDK instance
 * created once in the constructor. Each public share method turns its input into a Bundle through
 * a matching pack method. The input is a JSON object, a Book, a Comic, or an explicit title,
 * summary, icon and link. When the pack method returns null, the share method reports a UiError
 * with code -1 to the listener. Otherwise it hands the bundle to shareToQQ or shareToQzone. Zone
 * bundles carry the image as a string list, while friend bundles carry a single image string plus
 * an app name.
 */
package com.solviro.reader.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.util.constant.Constants;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import java.util.ArrayList;

import org.json.JSONObject;

public class TencentUtil {

    private static final String TAG = "TencentUtil";

    /**
     * A single SDK handle per instance, created with the site's QQ app id; every share call in
     * this class goes through it.
     */
    private Tencent mTencent;
    private Context mContext;

    public TencentUtil(Context context) {
        this.mContext = context;
        mTencent = Tencent.createInstance(SiteTypeUtil.getQQAppId(), mContext);
    }

    /**
     * Reads bookId, name, introduce and iconUrlSmall from the JSON. A null JSON object returns
     * silently without calling the listener at all.
     */
    public void shareToQqFriend(Activity activity, JSONObject jsonObject,
                                IUiListener listener, int dialogueId) {
        if (jsonObject != null) {
            Bundle bundle = packShareQQFrindInfo(JsonUtil.getInt(jsonObject, "bookId"),
                    JsonUtil.getString(jsonObject, "name"), JsonUtil.getString(jsonObject, "introduce"),
                    JsonUtil.getString(jsonObject, "iconUrlSmall"), dialogueId);
            // A null bundle means the pack method rejected the input, so the error is reported
            // straight to the listener and the SDK is never called.
            if (bundle == null) {
                listener.onError(new UiError(-1, "分享参数有误", "分享参数有误"));
                return;
            }
            mTencent.shareToQQ(activity, bundle, listener);
        }
    }

    /**
     * Same fields as the friend variant, but it is packed in the Zone format, with the image
     * inside a list.
     */
    public void shareToQqZone(Activity activity, JSONObject jsonObject,
                              IUiListener listener, int dialogueId) {
        if (jsonObject != null) {
            Bundle bundle = packShareInfo(JsonUtil.getInt(jsonObject, "bookId"),
                    JsonUtil.getString(jsonObject, "name"), JsonUtil.getString(jsonObject, "introduce"),
                    JsonUtil.getString(jsonObject, "iconUrlSmall"), dialogueId);
            if (bundle == null) {
                listener.onError(new UiError(-1, "分享参数有误", "分享参数有误"));
                return;
            }
            mTencent.shareToQzone(activity, bundle, listener);
        }
    }

    /**
     * Book-based friend share: it takes the id, name, introduction and small icon from the Book. A
     * null Book is ignored without a callback.
     */
    public void shareToQqFriend(Activity activity, Book book,
                                IUiListener listener, int dialogueId) {
        if (book != null) {
            Bundle bundle = packShareQQFrindInfo(book.getBookId(),
                    book.getBookName(), book.getIntroduce(),
                    book.getIconUrlSmall(), dialogueId);
            if (bundle == null) {
                listener.onError(new UiError(-1, "分享参数有误", "分享参数有误"));
                return;
            }
            mTencent.shareToQQ(activity, bundle, listener);
        }
    }

    /**
     * Book-based Zone share, using the same fields and the same rejection path as the friend
     * variant.
     */
    public void shareToQqZone(Activity activity, Book book,
                              IUiListener listener, int dialogueId) {
        if (book != null) {
            Bundle bundle = packShareInfo(book.getBookId(),
                    book.getBookName(), book.getIntroduce(),
                    book.getIconUrlSmall(), dialogueId);
            if (bundle == null) {
                listener.onError(new UiError(-1, "分享参数有误", "分享参数有误"));
                return;
            }
            mTencent.shareToQzone(activity, bundle, listener);
        }
    }

    /**
     * Explicit-field variant: there is no object to null-check, and the caller's targetUrl is used
     * as the link unchanged.
     */
    public void shareToQQFriend(Activity activity, IUiListener listener,
                                String title, String summary, String iconUrlSmall, String targetUrl) {
        Bundle bundle = packShareQQFriendInfo(title, summary, iconUrlSmall, targetUrl);
        if (bundle == null) {
            listener.onError(new UiError(-1, "分享参数有误", "分享参数有误"));
            return;
        }
        mTencent.shareToQQ(activity, bundle, listener);
    }

    public void shareToQQZone(Activity activity, IUiListener listener,
                              String title, String summary, String iconUrlSmall, String targetUrl) {
        Bundle bundle = packShareQQZoneInfo(title, summary, iconUrlSmall, targetUrl);
        if (bundle == null) {
            listener.onError(new UiError(-1, "分享参数有误", "分享参数有误"));
            return;
        }
        mTencent.shareToQzone(activity, bundle, listener);
    }

    /**
     * 包装qq空间的分享数据
     *
     * @param bookId      小说ID
     * @param bookName    小说名称
     * @param introduce   小说简介
     * @param iconUrlSmall 小说小图片地址
     */
    public Bundle packShareInfo(int bookId, String bookName, String introduce, String iconUrlSmall,
                                int dialogueId) {
        System.out.println("bookId = [" + bookId + "], bookName = [" +
                bookName + "], introduce = [" + introduce + "], iconUrl = [" + iconUrlSmall + "]");
        // Any field that StringUtil.strIsNull flags, or a bookId of 0, rejects the whole share
        // with null. The calling share method then turns that null into a UiError.
        if (StringUtil.strIsNull(bookName)
                || StringUtil.strIsNull(introduce)
                || StringUtil.strIsNull(iconUrlSmall)
                || bookId == 0) {
            return null;
        }

        // Long text is cut rather than rejected. For example, a 250-character name keeps its first
        // 200 characters, and a 700-character introduction keeps its first 600.
        if (bookName.length() > 200) {
            bookName = bookName.substring(0, 200);
        }
        if (introduce.length() > 600) {
            introduce = introduce.substring(0, 600);
        }

        String targetUrl;
        if (dialogueId == 0) {
            targetUrl = "http://www." + Constants.SITE_DOMAIN + "/book/" + bookId;
        } else {
            targetUrl = "http://w." +
                    Constants.SITE_DOMAIN +
                    "/dialogue/book/" +
                    bookId + "/" + dialogueId;
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", bookName);
        params.putString("summary", introduce);
        params.putString("targetUrl", targetUrl);
        // The Zone bundle stores the image as an ArrayList, even though it holds only the one icon
        // URL.
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(iconUrlSmall);
        params.putStringArrayList("imageUrl", imageUrls);
        return params;
    }

    /**
     * 包装qq好友的分享数据
     *
     * @param bookId      小说ID
     * @param bookName    小说名称
     * @param introduce   小说简介
     * @param iconUrlSmall 小说小图片地址
     */

    private Bundle packShareQQFrindInfo(int bookId, String bookName, String introduce,
                                        String iconUrlSmall, int dialogueId) {
        // Friend-share counterpart of packShareInfo, with identical validation, truncation and URL
        // rules and without the stdout logging.
        if (StringUtil.strIsNull(bookName)
                || StringUtil.strIsNull(introduce)
                || StringUtil.strIsNull(iconUrlSmall)
                || bookId == 0) {
            return null;
        }

        if (bookName.length() > 200) {
            bookName = bookName.substring(0, 200);
        }
        if (introduce.length() > 600) {
            introduce = introduce.substring(0, 600);
        }
        String targetUrl;
        if (dialogueId == 0) {
            targetUrl = "http://www." + Constants.SITE_DOMAIN + "/book/" + bookId;
        } else {
            targetUrl = "http://w." +
                    Constants.SITE_DOMAIN +
                    "/dialogue/book/" +
                    bookId + "/" + dialogueId;
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", bookName);
        params.putString("summary", introduce);
        params.putString("targetUrl", targetUrl);
        // Friend bundles take the image as a single string. The appName is the site description
        // followed by the suffix "阅读".
        params.putString("imageUrl", iconUrlSmall);
        params.putString("appName", Constants.SITE_TYPE.getDesc() + "阅读");
        return params;
    }

    /**
     * 包装QQ空间的分享数据
     * @param title 标题
     * @param intro 简介
     * @param iconUrl 图片地址
     * @param url 链接
     * @return bundle 参数
     */
    public Bundle packShareQQZoneInfo(String title, String intro, String iconUrl, String url) {
        System.out.println("title = [" + title + "], intro = [" + intro +
                "], iconUrl = [" + iconUrl + "], url = [" + url + "]");
        // All four fields must pass strIsNull. There is no id check here, since the link is
        // supplied ready-made.
        if (StringUtil.strIsNull(iconUrl)
                || StringUtil.strIsNull(url)
                || StringUtil.strIsNull(title)
                || StringUtil.strIsNull(intro)) {
            return null;
        }

        if (title.length() > 200) {
            title = title.substring(0, 200);
        }
        if (intro.length() > 600) {
            intro = intro.substring(0, 600);
        }

        String targetUrl = url;

        // Apart from the link source, the bundle layout matches packShareInfo, including the
        // single-element image list.
        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", intro);
        params.putString("targetUrl", targetUrl);
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(iconUrl);
        params.putStringArrayList("imageUrl", imageUrls);
        return params;
    }

    /**
     * 包装QQ好友的分享数据
     * @param title 标题
     * @param intro 简介
     * @param iconUrl 图片地址
     * @param url 链接
     * @return bundle 参数
     */

    private Bundle packShareQQFriendInfo(String title, String intro, String iconUrl, String url) {
        System.out.println("title = [" + title + "], intro = [" + intro +
                "], iconUrl = [" + iconUrl + "], url = [" + url + "]");
        // Validation and truncation are the same as in packShareQQZoneInfo; only the bundle layout
        // differs.
        if (StringUtil.strIsNull(iconUrl)
                || StringUtil.strIsNull(url)
                || StringUtil.strIsNull(title)
                || StringUtil.strIsNull(intro)) {
            return null;
        }

        if (title.length() > 200) {
            title = title.substring(0, 200);
        }
        if (intro.length() > 600) {
            intro = intro.substring(0, 600);
        }

        String targetUrl = url;

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", title);
        params.putString("summary", intro);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", iconUrl);
        // Unlike the book friend bundle, the appName here is the bare site description with no
        // suffix.
        params.putString("appName", Constants.SITE_TYPE.getDesc());
        return params;
    }

    /**
     * Comic-based friend share, which validates through the comic pack method and ignores a null
     * Comic without a callback.
     */
    public void shareToQqFriend(Activity activity, Comic comic,
                                IUiListener listener, int dialogueId) {
        if (comic != null) {
            Bundle bundle = packComicShareQQFrindInfo(comic.getComicId(),
                    comic.getComicName(), comic.getIntroduce(),
                    comic.getIconUrlSmall(), dialogueId);
            if (bundle == null) {
                listener.onError(new UiError(-1, "分享参数有误", "分享参数有误"));
                return;
            }
            mTencent.shareToQQ(activity, bundle, listener);
        }
    }

    /**
     * Comic-based Zone share, sending the comic bundle through shareToQzone.
     */
    public void shareToQqZone(Activity activity, Comic comic,
                              IUiListener listener, int dialogueId) {
        if (comic != null) {
            Bundle bundle = packComicShareInfo(comic.getComicId(),
                    comic.getComicName(), comic.getIntroduce(),
                    comic.getIconUrlSmall(), dialogueId);
            if (bundle == null) {
                listener.onError(new UiError(-1, "分享参数有误", "分享参数有误"));
                return;
            }
            mTencent.shareToQzone(activity, bundle, listener);
        }
    }

    private Bundle packComicShareQQFrindInfo(int comicId, String comicName, String introduce,
                                             String iconUrlSmall, int dialogueId) {
        // Same rejection rules as the book packers, applied to the comic fields, with a comicId of
        // 0 rejected.
        if (StringUtil.strIsNull(comicName)
                || StringUtil.strIsNull(introduce)
                || StringUtil.strIsNull(iconUrlSmall)
                || comicId == 0) {
            return null;
        }

        if (comicName.length() > 200) {
            comicName = comicName.substring(0, 200);
        }
        if (introduce.length() > 600) {
            introduce = introduce.substring(0, 600);
        }
        String targetUrl;
        if (dialogueId == 0) {
            // Comic links come from constant URL bases instead of SITE_DOMAIN. For example,
            // comicId 15 with dialogueId 3 gives SHARE_COMIC_READ_URL_BASE_SOLVIRO + "15/3", and
            // dialogueId 0 gives SHARE_COMIC_URL_BASE_SOLVIRO + "15".
            targetUrl = Constants.SHARE_COMIC_URL_BASE_SOLVIRO + comicId;
        } else {
            targetUrl = Constants.SHARE_COMIC_READ_URL_BASE_SOLVIRO + comicId + "/" + dialogueId;
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", comicName);
        params.putString("summary", introduce);
        params.putString("targetUrl", targetUrl);
        params.putString("imageUrl", iconUrlSmall);
        // The comic friend bundle names the app with the "漫画" suffix instead of "阅读".
        params.putString("appName", Constants.SITE_TYPE.getDesc() + "漫画");
        return params;
    }

    /**
     * 包装qq空间的分享数据
     *
     * @param comicId      漫画ID
     * @param comicName    漫画名称
     * @param introduce    漫画简介
     * @param iconUrlSmall 漫画小图片地址
     */
    public Bundle packComicShareInfo(int comicId, String comicName, String introduce, String iconUrlSmall,
                                     int dialogueId) {
        System.out.println("bookId = [" + comicId + "], bookName = [" +
                comicName + "], introduce = [" + introduce + "], iconUrl = [" + iconUrlSmall + "]");
        // Zone counterpart of packComicShareQQFrindInfo, with the same validation, truncation and
        // link rules.
        if (StringUtil.strIsNull(comicName)
                || StringUtil.strIsNull(introduce)
                || StringUtil.strIsNull(iconUrlSmall)
                || comicId == 0) {
            return null;
        }

        if (comicName.length() > 200) {
            comicName = comicName.substring(0, 200);
        }
        if (introduce.length() > 600) {
            introduce = introduce.substring(0, 600);
        }

        String targetUrl;
        if (dialogueId == 0) {
            targetUrl = Constants.SHARE_COMIC_URL_BASE_SOLVIRO + comicId;
        } else {
            targetUrl = Constants.SHARE_COMIC_READ_URL_BASE_SOLVIRO + comicId + "/" + dialogueId;
        }

        final Bundle params = new Bundle();
        params.putInt("req_type", 1);
        params.putString("title", comicName);
        params.putString("summary", introduce);
        params.putString("targetUrl", targetUrl);
        // As with the book Zone bundle, the single icon URL is wrapped in a list under "imageUrl".
        ArrayList<String> imageUrls = new ArrayList<String>();
        imageUrls.add(iconUrlSmall);
        params.putStringArrayList("imageUrl", imageUrls);
        return params;
    }
}
