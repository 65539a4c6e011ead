package com.pelvabex.common.entity;

/**
 * 轮播图/列表图片 (TbImgs/findImgs.do), parsed with Gson.
 */
public class BannersBean {
    public String imgUrl;
    public String title;
    public String linkUrl;
}
