/*
 * Turns clicks on the share buttons into calls on an IShareBookListener. The constructor inflates
 * the layout and registers this view as the click handler for the five share buttons, and onClick
 * maps each button id to one listener method. Clicks do nothing until setListener has been called.
 * The two QQ buttons choose between the overloads with and without an IUiListener.
 */
package com.solviro.reader.view;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import com.solviro.reader.R;
import com.solviro.reader.application.thirdpart.IShareBookListener;
import com.tencent.tauth.IUiListener;

/**
 * The share bar: WeChat friend, WeChat moments, Sina Weibo, QQ friend, QQ zone, and a cancel
 * button (R.id.btn_share_cancel) whose click the holder sets. With an IUiListener set, the QQ
 * shares report to it.
 */
public class ShareBookView extends LinearLayout implements View.OnClickListener {
    private IShareBookListener listener;
    private IUiListener iUiListener;

    public ShareBookView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        LayoutInflater.from(context).inflate(R.layout.view_share_book, this);
        findViewById(R.id.btn_share_weixin_user).setOnClickListener(this);
        findViewById(R.id.btn_share_weixin_zone).setOnClickListener(this);
        findViewById(R.id.btn_share_sina).setOnClickListener(this);
        findViewById(R.id.btn_share_qq_friend).setOnClickListener(this);
        findViewById(R.id.btn_share_qq_zone).setOnClickListener(this);
    }

    public void setListener(IShareBookListener listener) {
        this.listener = listener;
    }

    public void setIUiListener(IUiListener iUiListener) {
        this.iUiListener = iUiListener;
    }

    @Override
    public void onClick(View v) {
        // Without a listener the click is dropped, not queued, so setting one later does not
        // replay it.
        if (listener == null) {
            return;
        }
        // Any id not listed falls through the switch with no effect.
        switch (v.getId()) {
            case R.id.btn_share_weixin_user:
                listener.shareToWeiXinUser();
                break;
            case R.id.btn_share_weixin_zone:
                listener.shareToWeiXinFriendZone();
                break;
            case R.id.btn_share_sina:
                listener.shareToSinaWeiBo();
                break;
            case R.id.btn_share_qq_friend:
                // Read at click time, so an IUiListener set after construction is still used.
                // Without one, the plain overload is called.
                if (iUiListener != null) {
                    listener.shareToQqFriend(iUiListener);
                } else {
                    listener.shareToQqFriend();
                }
                break;
            case R.id.btn_share_qq_zone:
                if (iUiListener != null) {
                    listener.shareToQqZone(iUiListener);
                } else {
                    listener.shareToQqZone();
                }
                break;
        }
    }
}
