/*
 * Read-only holder of a contact's name and selfHeadImg, with getters only.
 */
package com.zenrarel.message.im.bean;

/**
 * 通讯录联系人 (TbMailList/findContacts.do), parsed with Gson.
 */
public class FriendInfoBean {
    private String name;
    private String selfHeadImg;

    public String getName() {
        return name;
    }

    public String getSelfHeadImg() {
        return selfHeadImg;
    }
}
