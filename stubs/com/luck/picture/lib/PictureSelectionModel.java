/** Stand-in for the unavailable PictureSelector library: the pick options, started as the system picker (ACTION_GET_CONTENT). */
package com.luck.picture.lib;

import android.app.Activity;
import android.content.Intent;

public class PictureSelectionModel {
    private static final String[] TYPES = {"*/*", "image/*", "video/*", "audio/*"};
    private final Activity activity;
    private final Intent intent = new Intent(Intent.ACTION_GET_CONTENT);

    PictureSelectionModel(Activity activity, int mimeType) {
        this.activity = activity;
        intent.setType(mimeType >= 0 && mimeType < TYPES.length ? TYPES[mimeType] : "image/*");
    }

    /** Passes the crop ratio in the extras that gallery apps understand. */
    public PictureSelectionModel cropWH(int width, int height) {
        intent.putExtra("crop", "true").putExtra("aspectX", width).putExtra("aspectY", height);
        return this;
    }

    public PictureSelectionModel maxSelectNum(int max) {
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, max > 1);
        return this;
    }

    public void forResult(int requestCode) {
        activity.startActivityForResult(intent, requestCode);
    }
}
