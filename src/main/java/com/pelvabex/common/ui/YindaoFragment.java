/*
 * Shows one drawable, passed in as a fragment argument, in a full-size center-cropped ImageView
 * for one page of the guide.
 */
package com.pelvabex.common.ui;

import android.os.Bundle;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class YindaoFragment extends Fragment {
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Needs the "imageRes" argument set by getInstance. A fragment made with the plain
        // constructor has null arguments and fails here.
        int imgRes = getArguments().getInt("imageRes");
        ImageView imageView = new ImageView(getContext());
        imageView.setLayoutParams(
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.setImageResource(imgRes);
        return imageView;
    }

    /**
     * The id goes into the arguments Bundle rather than a field, so the fragment can rebuild its
     * image when the system recreates it.
     */
    public static YindaoFragment getInstance(@DrawableRes int imageRes) {
        YindaoFragment fragment = new YindaoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("imageRes", imageRes);
        fragment.setArguments(bundle);
        return fragment;
    }
}
