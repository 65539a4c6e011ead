/*
 * Binds each FriendInfoBean to a list row, showing its name and an avatar loaded through Glide.
 * convert uses setHeadImg when the bean has a non-empty head image path and setDefaultImg
 * otherwise. Any exception during that choice also falls back to the default avatar. Both loaders
 * set the default avatar as the placeholder, so the image view shows it until a remote load
 * finishes.
 */
package com.zenrarel.message.im.adapter;

import android.support.annotation.LayoutRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.zenrarel.message.im.bean.FriendInfoBean;
import com.pelvabex.R;

import java.util.List;

public class FriendsAdapter extends BaseQuickAdapter<FriendInfoBean, BaseViewHolder> {


    public FriendsAdapter(@LayoutRes int layoutResId, @Nullable List<FriendInfoBean> data) {
        super(layoutResId, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, FriendInfoBean item) {
        holder.setText(R.id.tv_name,item.getName());
        try {
            // TextUtils.isEmpty treats null and "" alike, so a bean without a head image never
            // passes a null path to Glide.
            if (TextUtils.isEmpty(item.getSelfHeadImg())) {
                setDefaultImg(holder);
            } else {
                setHeadImg(holder,item.getSelfHeadImg());
            }
        } catch (Exception e) {
            e.printStackTrace();
            setDefaultImg(holder);
        }

    }

    public void setDefaultImg(BaseViewHolder holder) {
        Glide.with(mContext).load(R.drawable.ease_default_avatar)
                .apply(RequestOptions.placeholderOf(R.drawable.ease_default_avatar))
                .into((ImageView) holder.getView(R.id.iv_person_icon));
    }

    public void setHeadImg(BaseViewHolder holder, String path) {
        Glide.with(mContext).load(path)
                .apply(RequestOptions.placeholderOf(R.drawable.ease_default_avatar))
                .into((ImageView) holder.getView(R.id.iv_person_icon));
    }
}
