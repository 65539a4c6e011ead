/*
 * Quick adapter over BannersBean. Each row inflates item_work, and convert sets the title text and
 * loads imgUrl into iv_img through GlideUtils.defaultLoad.
 */
package com.pelvabex.work;

import android.support.annotation.Nullable;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.pelvabex.R;
import com.pelvabex.common.entity.BannersBean;
import com.pelvabex.utils.GlideUtils;

import java.util.List;

/**
 * Rows of the work tab: picture and title of each image item.
 */
public class WorkAdapter extends BaseQuickAdapter<BannersBean, BaseViewHolder> {

    public WorkAdapter(@Nullable List<BannersBean> data) {
        // The row layout is fixed here, and data, which may be null, goes to BaseQuickAdapter as
        // given.
        super(R.layout.item_work, data);
    }

    @Override
    protected void convert(BaseViewHolder holder, BannersBean item) {
        holder.setText(R.id.tv_title, item.title);
        GlideUtils.defaultLoad(mContext, item.imgUrl, (ImageView) holder.getView(R.id.iv_img));
    }
}
