package com.solviro.reader.application.thirdpart;

import com.tencent.tauth.IUiListener;

/**
 * Share targets offered by the share panel. ShareBookListener shares a book, comic or dialogue;
 * ShareListener shares any link.
 */
public interface IShareBookListener {

    void shareToWeiXinUser();

    void shareToWeiXinFriendZone();

    void shareToSinaWeiBo();

    void shareToQqZone();

    void shareToQqFriend();

    void shareToQqFriend(IUiListener qqFriendListener);

    void shareToQqZone(IUiListener qqZoneListener);
}
