/*
 * Static helpers that load a URL into an ImageView with Glide, either as a circle-cropped avatar
 * with the default avatar as fallback or as a plain load.
 */
package com.pelvabex.utils;

import android.content.Context;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.pelvabex.R;

public class GlideUtils {

    /**
     * Round avatar; the default avatar shows while loading and when the load fails.
     */
    public static void avatarLoad(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url)
                .apply(new RequestOptions().placeholder(R.drawable.ease_default_avatar)
                        .error(R.drawable.ease_default_avatar).circleCrop())
                .into(imageView);
    }

    /**
     * No placeholder, error image or transformation; WorkAdapter uses this for its row pictures.
     */
    public static void defaultLoad(Context context, String url, ImageView imageView) {
        Glide.with(context).load(url).into(imageView);
    }
}
