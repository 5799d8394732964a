/*
 * Sends WeChat login, payment and web-page share requests through one IWXAPI created with the
 * site's app id. regToWx registers the app and must be called before requests are sent. sendAuth
 * and sendPayReq only send; the replies come back through WeChat's entry activities. Every share
 * overload picks a title, description and link and passes them, with a chat or Moments scene, to
 * sendUrl, which builds and sends the message.
 */
package com.solviro.reader.util;

import android.content.Context;
import android.graphics.Bitmap;

import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.util.constant.Constants;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * 微信登录、支付和分享
 */
public class WeiXinUtil {

    /**
     * Edge length, in pixels, of the square share thumbnail.
     */
    private static final int THUMB_SIZE = 100;

    private IWXAPI api;

    public WeiXinUtil(Context context) {
        // The third argument asks the SDK to check WeChat's signature.
        api = WXAPIFactory.createWXAPI(context, SiteTypeUtil.getWxAppId(), true);
    }

    /**
     * 注册到微信
     */
    public void regToWx() {
        api.registerApp(SiteTypeUtil.getWxAppId());
    }

    public void unRegisterFromWx() {
        api.unregisterApp();
    }

    public boolean isWXAppInstalledAndSupported() {
        return api.isWXAppInstalled();
    }

    /**
     * 微信登录，结果由 wxapi.WXEntryActivity 收到
     */
    public void sendAuth() {
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        // WeChat echoes state back in its response, so the receiver can recognise this login
        // reply.
        req.state = "wx_login";
        api.sendReq(req);
    }

    /**
     * 微信支付，json 为服务器返回的预支付订单；结果由 wxapi.WXPayEntryActivity 收到
     */
    public void sendPayReq(JSONObject json) {
        if (json == null) {
            return;
        }
        PayReq req = new PayReq();
        // The field names are the lowercase keys of the server's prepay order. A missing key
        // leaves the field null, because getString returns null.
        req.appId = JsonUtil.getString(json, "appid");
        req.partnerId = JsonUtil.getString(json, "partnerid");
        req.prepayId = JsonUtil.getString(json, "prepayid");
        req.nonceStr = JsonUtil.getString(json, "noncestr");
        req.timeStamp = JsonUtil.getString(json, "timestamp");
        req.packageValue = JsonUtil.getString(json, "package");
        req.sign = JsonUtil.getString(json, "sign");
        api.sendReq(req);
    }

    // 分享给微信好友

    public void sendUrlToUser(String title, String intro, Bitmap bitmap, String url) {
        sendUrl(title, intro, bitmap, url, SendMessageToWX.Req.WXSceneSession);
    }

    public void sendUrlToUser(String bookId, Bitmap bitmap, Book book) {
        // Book-object shares always link the book page, since dialogue id 0 is passed.
        sendUrl(book.getBookName(), book.getIntroduce(), bitmap, getBookUrl(bookId, 0), SendMessageToWX.Req.WXSceneSession);
    }

    public void sendUrlToUser(String bookId, Bitmap bitmap, JSONObject jsonBook, int chapterId) {
        // A chapterId of 0 links the book page; any other value links that chapter's dialogue
        // page.
        sendUrl(JsonUtil.getString(jsonBook, "name"), JsonUtil.getString(jsonBook, "introduce"), bitmap,
                getBookUrl(bookId, chapterId), SendMessageToWX.Req.WXSceneSession);
    }

    public void sendUrlToUser(String comicId, Bitmap bitmap, Comic comic, int chapterId) {
        // Title and intro come from the Comic object; a chapterId of 0 links the comic page.
        sendUrl(comic.getComicName(), comic.getIntroduce(), bitmap, getComicUrl(comicId, chapterId),
                SendMessageToWX.Req.WXSceneSession);
    }

    // 分享到朋友圈

    public void sendUrlToFriendZone(String title, String intro, Bitmap bitmap, String url) {
        // WXSceneTimeline posts to Moments, while the chat shares above use WXSceneSession.
        sendUrl(title, intro, bitmap, url, SendMessageToWX.Req.WXSceneTimeline);
    }

    public void sendUrlToFriendZone(String bookId, Bitmap bitmap, Book book) {
        sendUrl(book.getBookName(), book.getIntroduce(), bitmap, getBookUrl(bookId, 0), SendMessageToWX.Req.WXSceneTimeline);
    }

    public void sendUrlToFriendZone(String bookId, Bitmap bitmap, JSONObject jsonBook, int chapterId) {
        sendUrl(JsonUtil.getString(jsonBook, "name"), JsonUtil.getString(jsonBook, "introduce"), bitmap,
                getBookUrl(bookId, chapterId), SendMessageToWX.Req.WXSceneTimeline);
    }

    public void sendUrlToFriendZone(String comicId, Bitmap bitmap, Comic comic, int chapterId) {
        sendUrl(comic.getComicName(), comic.getIntroduce(), bitmap, getComicUrl(comicId, chapterId),
                SendMessageToWX.Req.WXSceneTimeline);
    }

    /**
     * 作品页，有对话章节id时为对话页（与QQ分享的链接相同）
     */
    private String getBookUrl(String bookId, int dialogueId) {
        if (dialogueId == 0) {
            // With bookId 12 and dialogueId 0 this gives /book/12 on the www host; dialogueId 5
            // gives /dialogue/book/12/5 on the w host.
            return "http://www." + Constants.SITE_DOMAIN + "/book/" + bookId;
        }
        return "http://w." + Constants.SITE_DOMAIN + "/dialogue/book/" + bookId + "/" + dialogueId;
    }

    private String getComicUrl(String comicId, int dialogueId) {
        if (dialogueId == 0) {
            // Comic links are the constant base followed by the id, with "/" and the chapter id
            // added when the chapter id isn't 0.
            return Constants.SHARE_COMIC_URL_BASE_SOLVIRO + comicId;
        }
        return Constants.SHARE_COMIC_READ_URL_BASE_SOLVIRO + comicId + "/" + dialogueId;
    }

    private void sendUrl(String title, String description, Bitmap bitmap, String url, int scene) {
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = title;
        msg.description = description;
        // The thumbnail is scaled to 100 by 100 whatever its aspect ratio, which keeps it small
        // enough for WeChat's size limit on thumbnail data.
        if (bitmap != null) {
            // 缩略图不能太大
            msg.setThumbImage(Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true));
        }
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.message = msg;
        req.scene = scene;
        api.sendReq(req);
    }
}
