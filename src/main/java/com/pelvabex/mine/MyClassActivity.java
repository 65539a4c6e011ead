/*
 * Lists the current member's course records, fetched page by page from TbMemberVideo/listPage.do
 * and filtered by memberId; it supplies the URLs, request parameters and row binding to
 * BaseListActivity. onCreate also starts a separate label request whose raw response is stored in
 * labelString. When an item is opened, gotoDetailActivity passes the item string and, if present,
 * that label data to CourseDetailActivity.
 */
package com.pelvabex.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import chef.com.lib.framework.DefaultGsonHttpListener;
import chef.com.lib.framework.bean.ListRequestParams;
import chef.com.lib.framework.utils.Utils;

import com.common.httplibrary.http.HttpSender;
import com.pelvabex.R;
import com.pelvabex.common.AppContext;
import com.pelvabex.common.ui.BaseListActivity;
import com.pelvabex.easyCorrection.onlineEducation.onlineCourse.CourseDetailActivity;
import com.pelvabex.utils.GlideUtils;

import java.util.HashMap;

import org.json.JSONObject;

public class MyClassActivity extends BaseListActivity {
    /**
     * Stays empty until the label request succeeds; a detail screen opened before then gets no
     * labelString extra.
     */
    String labelString = "";//获取标签组
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackArrow();
        setTitle("我的历史课程");

        getLabelData();
    }

    private void getLabelData() {

        HashMap<String, String> map = new HashMap<>();
        map.put("labelType", "1");

        // The response is stored as a raw string without parsing and is later forwarded to the
        // detail screen unchanged.
        HttpSender.post("TbLabel/findAll.do", map, new DefaultGsonHttpListener(this, false, false) {
            @Override
            public void onSuccessData(String data) {
                labelString = data;

            }
        });
    }

    @Override
    protected void gotoDetailActivity(String courseItem) {
        super.gotoDetailActivity(courseItem);
        Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
        if (!Utils.isEmpty(courseItem)) {
            intent.putExtra("courseItem", courseItem);
        }
        if (!Utils.isEmpty(labelString)) {
            intent.putExtra("labelString", labelString);
        }
        startActivity(intent);
    }
    @Override
    protected void gotoDetail(int position,JSONObject item) {
        super.gotoDetail(position,item);
    }

    @Override
    protected ViewHolder getViewHolder(ViewGroup parent) {
        return new LiveViewHolder(getLayoutInflater().inflate(R.layout.rv_item_my_class, parent, false));
    }

    @Override
    protected void collectionParams(ListRequestParams params) {
        // Every list request is limited to the logged-in member's id.
        params.put("memberId", AppContext.getMemberId());
    }

    @Override
    protected void bindData(ViewHolder holder, int position) {
        LiveViewHolder viewHolder = (LiveViewHolder) holder;
        JSONObject item = getItem(position);
        String imgurl = "";
        String title = "";
        String readCount = "";
        String score = "";
        try {
            if (item.has("tbVideo")) {
                JSONObject videoObject = item.optJSONObject("tbVideo");
                if (videoObject.has("fmPath")) {
                    imgurl = videoObject.getString("fmPath");
                }
                if (videoObject.has("videoName")) {
                    title = videoObject.getString("videoName");
                }
                if (videoObject.has("readCount")) {
                    readCount = videoObject.getString("readCount");
                }
            }
            if (item.has("score")) {
                score = item.optString("score");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        GlideUtils.defaultLoad(this, imgurl, viewHolder.iv);
        viewHolder.tvTitle.setText(title);
        // With no score key, the integral text is only the suffix.
        viewHolder.tvIntegral.setText(score + "积分");
        viewHolder.tvCount.setText(readCount);
    }

    @Override
    protected String getIdKey() {
        return "videoId";
    }

    @Override
    protected String getListUrl() {
        return "TbMemberVideo/listPage.do";
    }

    @Override
    protected String getDetailUrl() {
        return "TbVideo/findOne.do";
    }

    @Override
    public String getEmptyString() {
        return "我的历史课程";
    }

    /**
     * Looks up its four child views once per inflated row, so bindData can set them without
     * searching the row again.
     */
    class LiveViewHolder extends ViewHolder {

        public TextView tvTitle, tvIntegral, tvCount;
        public ImageView iv;

        public LiveViewHolder(View itemView) {
            super(itemView);
            tvTitle = (TextView) itemView.findViewById(R.id.tv_title);
            tvIntegral = (TextView) itemView.findViewById(R.id.tv_integral);
            tvCount = (TextView) itemView.findViewById(R.id.tv_count);
            iv = (ImageView) itemView.findViewById(R.id.rv_item_iv);
        }
    }
}
