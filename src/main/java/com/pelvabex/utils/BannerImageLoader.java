package com.pelvabex.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.pelvabex.common.entity.BannersBean;
import com.youth.banner.loader.ImageLoader;

/**
 * Loads a banner page: a BannersBean's imgUrl, or the path itself.
 */
public class BannerImageLoader extends ImageLoader {
    @Override
    public void displayImage(Context context, Object path, ImageView imageView) {
        Object source = path instanceof BannersBean ? ((BannersBean) path).imgUrl : path;
        Glide.with(context).load(source).into(imageView);
    }
}
