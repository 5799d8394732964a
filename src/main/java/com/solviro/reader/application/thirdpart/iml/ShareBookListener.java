/*
 * Shares one book, comic or JSON-described book to WeChat, QQ and Sina Weibo. A constructor
 * records the item and the activity, then init builds the platform helpers and copies the id,
 * cover URL, title, author and intro into common fields. This lets the share methods mostly ignore
 * which source was given. WeChat shares first load the cover through Universal Image Loader and
 * send it with the bitmap, or with null if loading fails. Weibo sharing opens a dialog when a
 * stored token is valid and otherwise starts authorization. QQ shares report back through one
 * shared listener.
 */
package com.solviro.reader.application.thirdpart.iml;

import android.app.Activity;
import android.graphics.Bitmap;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Toast;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;
import com.solviro.reader.model.domain.Book;
import com.solviro.reader.model.domain.Comic;
import com.solviro.reader.util.AccessTokenKeeper;
import com.solviro.reader.util.JsonUtil;
import com.solviro.reader.util.LogUtil;
import com.solviro.reader.util.TencentUtil;
import com.solviro.reader.util.WeiXinUtil;
import com.solviro.reader.util.WeiboUtil;
import com.solviro.reader.view.SinaWeiboShareBookDialog;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.auth.WeiboAuth;
import com.sina.weibo.sdk.exception.WeiboException;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.openapi.models.Status;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.json.JSONObject;

/**
 * Each constructor sets exactly one of book, comic and jsonBook. The share methods test them in
 * differing orders, which changes nothing while only one is non-null.
 */
public class ShareBookListener implements IShareBookListener {

    String TAG = ShareBookListener.class.getSimpleName();

    String TAG_QQ = "分享到QQ";
    private String TAG_WEIXIN = "分享到微信";
    String TAG_SINA = "分享到新浪微博";

    private WeiboAuth weiboAuth;
    SinaWeiboShareBookDialog sinaWeiboShareBookDialog;
    private Oauth2AccessToken mAccessToken;
    private TencentUtil tencentUtil;
    private IUiListener uiListener;
    WeiXinUtil weiXinUtil;

    /**
     * Stays 0 for the Book constructor and the two-argument JSON constructor. It is passed to
     * comic and JSON shares and, in shareToSinaWeiBo, to MyWeiboAuthListener as its mode argument.
     */
    int chapterId;
    Book book;
    Comic comic;
    JSONObject jsonBook;

    /**
     * Holds the book id or the comic id. It is turned into a string with "" + bookId before the
     * WeChat calls, so 42 becomes "42".
     */
    int bookId;
    private String iconUrl;
    private String title;
    private String authorName;
    private String intro;
    private String reDirectUrl;

    Activity mActivity;


    /**
     * init must run after book and mActivity are assigned, because it reads both to pick the
     * source and build the helpers.
     */
    public ShareBookListener(Activity activity, Book book) {
        LogUtil.logd(TAG, "分享初始化 ShareBookListener(Activity activity, Book book)");
        this.book = book;
        this.mActivity = activity;
        init(mActivity);
    }

    public ShareBookListener(Activity activity, Comic comic, int chapterId) {
        LogUtil.logd(TAG, "分享初始化 ShareBookListener(Activity activity, Book book)");
        this.comic = comic;
        this.mActivity = activity;
        this.chapterId = chapterId;
        init(mActivity);
    }

    public ShareBookListener(Activity activity, JSONObject jsonBook) {
        LogUtil.logd(TAG, "分享初始化 ShareBookListener(Activity activity,JSONObject jsonBook)");
        this.jsonBook = jsonBook;
        this.mActivity = activity;
        init(mActivity);
    }


    /**
     * Unlike the two-argument JSON constructor, this one gives JSON shares a real chapterId.
     */
    public ShareBookListener(Activity activity, JSONObject jsonBook, int chapterId) {
        LogUtil.logd(TAG, "分享初始化 ShareBookListener(Activity activity,JSONObject jsonBook,int chapterId)");
        this.jsonBook = jsonBook;
        this.mActivity = activity;
        this.chapterId = chapterId;
        init(mActivity);
    }


    /**
     * Creates the Tencent and WeChat helpers and registers with WeChat, so every share method
     * finds them ready.
     */
    private void init(Activity context) {
        tencentUtil = new TencentUtil(context);
        weiXinUtil = new WeiXinUtil(context);
        weiXinUtil.regToWx();

        // Built with an empty scope. It is used only by shareToSinaWeiBo when no valid token is
        // stored.
        if (weiboAuth == null) {
            weiboAuth = new WeiboAuth(mActivity, WeiboUtil.getAppKey(),
                    WeiboUtil.getRedirectUrl(), "");
        }
        uiListener = new IUiListener() {
            @Override
            public void onComplete(Object o) {
                LogUtil.logd(TAG_QQ, "onComplete");
                // The name is chosen when the callback fires, checking book, then the JSON object,
                // then the comic.
                String bookName = "";
                if (book != null) {
                    bookName = book.getBookName();
                } else if (jsonBook != null) {
                    bookName = JsonUtil.getString(jsonBook, "name");
                } else if (comic != null) {
                    bookName = comic.getComicName();
                }
                Toast.makeText(mActivity, "分享" + bookName + "到Qzone成功", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onError(UiError uiError) {
                LogUtil.logd(TAG_QQ, "uiError=" + uiError.errorMessage);
            }

            @Override
            public void onCancel() {
                LogUtil.logd(TAG_QQ, "onCancel");
            }
        };

        // Copies the three sources into common fields. From JSON it reads the keys bookId,
        // iconUrlSmall, name, authorName and introduce. If no source is set, the fields keep their
        // defaults of 0 and null.
        if (book != null) {
            bookId = book.getBookId();
            iconUrl = book.getIconUrlSmall();
            title = book.getBookName();
            authorName = book.getAuthorName();
            intro = book.getIntroduce();
        } else if (jsonBook != null) {
            bookId = JsonUtil.getInt(jsonBook, "bookId");
            iconUrl = JsonUtil.getString(jsonBook, "iconUrlSmall");
            title = JsonUtil.getString(jsonBook, "name");
            authorName = JsonUtil.getString(jsonBook, "authorName");
            intro = JsonUtil.getString(jsonBook, "introduce");
        } else if (comic != null) {
            bookId = comic.getComicId();
            iconUrl = comic.getIconUrlSmall();
            title = comic.getComicName();
            authorName = comic.getAuthorName();
            intro = comic.getIntroduce();
        }
    }

    @Override
    public void shareToWeiXinUser() {
        // The cover is fetched first so the WeChat message can carry a thumbnail. A failed load
        // still shares, with a null bitmap, while a cancelled load sends nothing.
        ImageLoader.getInstance().loadImage(
                iconUrl,
                getImageLoaderOtion(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        if (book != null) {
                            // The Book overload takes no chapterId, but the JSON and comic
                            // overloads do.
                            weiXinUtil.sendUrlToUser("" + bookId, null, book);
                        } else if (jsonBook != null) {
                            weiXinUtil.sendUrlToUser("" + bookId, null, jsonBook, chapterId);
                        } else if (comic != null) {
                            weiXinUtil.sendUrlToUser("" + bookId, null, comic, chapterId);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (book != null) {
                            weiXinUtil.sendUrlToUser("" + bookId, bitmap, book);
                        } else if (comic != null) {
                            weiXinUtil.sendUrlToUser("" + bookId, bitmap, comic, chapterId);
                        } else if (jsonBook != null) {
                            weiXinUtil.sendUrlToUser("" + bookId, bitmap, jsonBook, chapterId);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                }
        );


    }

    @Override
    public void shareToWeiXinFriendZone() {

        // Follows the same load-then-send flow as shareToWeiXinUser but posts to the WeChat
        // timeline.
        ImageLoader.getInstance().loadImage(
                iconUrl,
                getImageLoaderOtion(),
                new ImageLoadingListener() {
                    @Override
                    public void onLoadingStarted(String s, View view) {

                    }

                    @Override
                    public void onLoadingFailed(String s, View view, FailReason failReason) {
                        if (book != null) {
                            weiXinUtil.sendUrlToFriendZone("" + bookId, null, book);
                        } else if (comic != null) {
                            weiXinUtil.sendUrlToFriendZone("" + bookId, null, comic, chapterId);
                        } else if (jsonBook != null) {
                            weiXinUtil.sendUrlToFriendZone("" + bookId, null, jsonBook, chapterId);
                        }
                    }

                    @Override
                    public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                        if (book != null) {
                            weiXinUtil.sendUrlToFriendZone("" + bookId, bitmap, book);
                        } else if (comic != null) {
                            weiXinUtil.sendUrlToFriendZone("" + bookId, bitmap, comic, chapterId);
                        } else if (jsonBook != null) {
                            weiXinUtil.sendUrlToFriendZone("" + bookId, bitmap, jsonBook, chapterId);
                        }
                    }

                    @Override
                    public void onLoadingCancelled(String s, View view) {

                    }
                }
        );


    }

    @Override
    public void shareToSinaWeiBo() {
        // The dialog is built and filled once per listener and then reused. Its data comes from
        // the fields that init copied.
        if (sinaWeiboShareBookDialog == null) {
            sinaWeiboShareBookDialog = new SinaWeiboShareBookDialog();
            sinaWeiboShareBookDialog.setRequestListener(mListener);
            sinaWeiboShareBookDialog.setData(bookId, title, authorName, intro, iconUrl);
        }

        // The token is read again on every call, so a token stored by an earlier authorization is
        // picked up here.
        mAccessToken = AccessTokenKeeper.readAccessToken(mActivity.getApplicationContext());
        if (mAccessToken != null && mAccessToken.isSessionValid()) {
            sinaWeiboShareBookDialog.setOauth2AccessToken(mAccessToken);
            // The cast requires the activity to be a FragmentActivity, because the dialog is shown
            // through the support fragment manager.
            FragmentActivity fragmentActivity = (FragmentActivity) mActivity;
            sinaWeiboShareBookDialog.show(fragmentActivity.getSupportFragmentManager(), "shareBook");
        } else {
            // Without a valid token, this call only authorizes and no dialog is shown. The next
            // call finds the token that MyWeiboAuthListener stored. With chapterId 0 the auth
            // listener loads the redirect URL, and any other id makes it set the scope instead.
            weiboAuth.authorize(new MyWeiboAuthListener(mActivity, chapterId), 0);
        }
    }



    /**
     * Every QQ share passes the shared uiListener, whose onComplete shows the Qzone success toast.
     */
    @Override
    public void shareToQqZone() {
        if (book != null) {
            tencentUtil.shareToQqZone(mActivity, book, uiListener, chapterId);
        } else if (comic != null) {
            tencentUtil.shareToQqZone(mActivity, comic, uiListener, chapterId);
        } else if (jsonBook != null) {
            tencentUtil.shareToQqZone(mActivity, jsonBook, uiListener, chapterId);
        }
    }

    @Override
    public void shareToQqFriend() {
        if (book != null) {
            tencentUtil.shareToQqFriend(mActivity, book, uiListener, chapterId);
        } else if (jsonBook != null) {
            tencentUtil.shareToQqFriend(mActivity, jsonBook, uiListener, chapterId);
        } else if (comic != null) {
            tencentUtil.shareToQqFriend(mActivity, comic, uiListener, chapterId);
        }
    }

    /**
     * The listener-taking overloads do nothing in this class.
     */
    @Override
    public void shareToQqFriend(IUiListener qqFriendListener) {

    }

    @Override
    public void shareToQqZone(IUiListener qqZoneListener) {

    }

    /**
     * Handles the response to the Weibo dialog's request. A body starting with {"created_at" is
     * parsed as a Status and then toasted. Any other non-empty body dismisses the dialog before
     * the same toast, and an empty body is only logged.
     */
    private RequestListener mListener = new RequestListener() {
        @Override
        public void onComplete(String response) {
            LogUtil.logd(TAG, "response=" + response);
            if (!TextUtils.isEmpty(response)) {
                LogUtil.logd("BookDetailActivity", response);
                if (response.startsWith("{\"created_at\"")) {
                    Status.parse(response);
                    Toast.makeText(mActivity, "发送微博成功", Toast.LENGTH_SHORT).show();
                } else {
                    if (sinaWeiboShareBookDialog != null) {
                        sinaWeiboShareBookDialog.dismiss();
                    }
                    Toast.makeText(mActivity, "发送微博成功", Toast.LENGTH_SHORT).show();
                }
            }
        }

        @Override
        public void onWeiboException(WeiboException e) {
            LogUtil.logd(TAG_SINA, "分享异常" + e.getMessage());
        }
    };


    private DisplayImageOptions imageLoaderOption;

    /**
     * Built lazily once and then cached. It shows the default cover as the stub, for an empty URI
     * and on failure, and applies no scaling. It caches in memory and on disk and uses RGB_565,
     * which takes 2 bytes per pixel, so a 100x100 cover needs 20,000 bytes instead of 40,000 with
     * ARGB_8888.
     */
    private DisplayImageOptions getImageLoaderOtion() {
        if (null == imageLoaderOption) {
            imageLoaderOption = new DisplayImageOptions.Builder()
                    .showStubImage(R.drawable.default_cover)
                    .showImageForEmptyUri(R.drawable.default_cover)
                    .imageScaleType(ImageScaleType.NONE)
                    .showImageOnFail(R.drawable.default_cover)
                    .displayer(new SimpleBitmapDisplayer())
                    .cacheOnDisc(true)
                    .bitmapConfig(Bitmap.Config.RGB_565)
                    .cacheInMemory(true)
                    .build();
        }
        return imageLoaderOption;
    }


}
