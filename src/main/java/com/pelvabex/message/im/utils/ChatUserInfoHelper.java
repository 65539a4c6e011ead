package com.pelvabex.message.im.utils;

import com.zenrarel.message.im.bean.FriendInfoBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps the users of the member's chat group; cleared on logout.
 */
public class ChatUserInfoHelper {
    private static final ChatUserInfoHelper INSTANCE = new ChatUserInfoHelper();
    private final List<FriendInfoBean> groupUserList = new ArrayList<>();

    public static ChatUserInfoHelper get() {
        return INSTANCE;
    }

    public void clearGroupUserList() {
        groupUserList.clear();
    }
}
