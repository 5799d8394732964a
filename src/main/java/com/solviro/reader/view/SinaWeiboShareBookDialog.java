/*
 * Builds and sends a Weibo status post about one book from an editable text box. The listener,
 * token and book data must be set through the setters before the view is created, because
 * onCreateView reads them once to fill the text box and the cover image. The send button posts the
 * trimmed text as an asynchronous POST with the token and hands the reply to the request listener.
 * The cancel button only dismisses the dialog.
 */
package com.solviro.reader.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.solviro.reader.R;
import com.solviro.reader.util.constant.Constants;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.sina.weibo.sdk.auth.Oauth2AccessToken;
import com.sina.weibo.sdk.net.AsyncWeiboRunner;
import com.sina.weibo.sdk.net.RequestListener;
import com.sina.weibo.sdk.net.WeiboParameters;

/**
 * Lets the user edit a Weibo post about a book (its name, author, introduction and link) and
 * sends it with the access token; the reply goes to the request listener, which closes this
 * dialog.
 */
public class SinaWeiboShareBookDialog extends DialogFragment {
    /**
     * Sent as a POST whose form parameters are access_token and status.
     */
    private static final String URL_STATUS_UPDATE = "https://api.weibo.com/2/statuses/update.json";
    /** A post holds 140 characters at most. */
    private static final int MAX_LENGTH = 140;

    /**
     * These fields are filled only by the setters below and are not kept in the fragment's
     * arguments.
     */
    private RequestListener requestListener;
    private Oauth2AccessToken accessToken;
    private int bookId;
    private String title;
    private String authorName;
    private String intro;
    private String iconUrl;

    public void setRequestListener(RequestListener requestListener) {
        this.requestListener = requestListener;
    }

    public void setOauth2AccessToken(Oauth2AccessToken accessToken) {
        this.accessToken = accessToken;
    }

    /**
     * The values are read in onCreateView, so setting them after the view exists does not change
     * the text or the cover already shown.
     */
    public void setData(int bookId, String title, String authorName, String intro, String iconUrl) {
        this.bookId = bookId;
        this.title = title;
        this.authorName = authorName;
        this.intro = intro;
        this.iconUrl = iconUrl;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_sina_weibo_share, container, false);
        final EditText contentEdit = (EditText) view.findViewById(R.id.et_weibo_content);
        // The user may rewrite this default text before sending, and what is sent is whatever the
        // box holds at the time of the tap.
        contentEdit.setText(getDefaultText());
        // The image loader fetches iconUrl in the background and places it into the cover view
        // when it arrives.
        ImageLoader.getInstance().displayImage(iconUrl, (ImageView) view.findViewById(R.id.img_weibo_cover));
        view.findViewById(R.id.btn_weibo_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        view.findViewById(R.id.btn_weibo_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Blanks at either end are trimmed, so they don't count toward the post.
                String status = contentEdit.getText().toString().trim();
                WeiboParameters params = new WeiboParameters();
                // With no token set, an empty access_token is sent rather than failing here.
                params.put("access_token", accessToken == null ? "" : accessToken.getToken());
                params.put("status", status);
                // Each tap starts a new request.
                AsyncWeiboRunner.requestAsync(URL_STATUS_UPDATE, params, "POST", requestListener);
            }
        });
        return view;
    }

    /**
     * "我正在读《书名》（作者）简介… 链接", the introduction cut so that the post fits.
     */
    private String getDefaultText() {
        // The link is appended after the body, with a leading space that separates it from the
        // text.
        String link = " http://www." + Constants.SITE_DOMAIN + "/book/" + bookId;
        // A null title gives empty book brackets, and a null or empty author leaves out the
        // parentheses.
        String head = "我正在读《" + (title == null ? "" : title) + "》"
                + (TextUtils.isEmpty(authorName) ? "" : "（" + authorName + "）");
        String body = intro == null ? "" : intro.trim();
        // For example, with a 20-character head and a 30-character link, room is 90, so a
        // 200-character intro becomes its first 89 characters plus "…", and the whole text comes
        // to 140.
        int room = MAX_LENGTH - head.length() - link.length();
        if (body.length() > room) {
            // When room is 1 or less there is no space for even one character and the ellipsis, so
            // the intro is dropped.
            body = room > 1 ? body.substring(0, room - 1) + "…" : "";
        }
        return head + body + link;
    }
}
