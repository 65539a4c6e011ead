/** Stand-in for the unavailable youth Banner library: fills a banner page's ImageView from an item. */
package com.youth.banner.loader;

import android.content.Context;
import android.widget.ImageView;

public abstract class ImageLoader {
    public abstract void displayImage(Context context, Object path, ImageView imageView);
}
