/*
 * Shows the member's course history as a list built on BaseListActivity, which drives loading
 * through the URL, parameter and view-holder hooks overridden here. On create it also requests
 * label data and caches the raw response in labelString. Each row is filled from the item's
 * tbVideo object and its score. Opening an item starts CourseDetailActivity with the item JSON
 * and, once loaded, the label string.
 */
package com.zenrarel.mine;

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
import com.zenrarel.common.AppContext;
import com.pelvabex.common.ui.BaseListActivity;
import com.pelvabex.easyCorrection.onlineEducation.onlineCourse.CourseDetailActivity;
import com.pelvabex.utils.GlideUtils;
import com.pelvabex.R;

import java.util.HashMap;

import org.json.JSONObject;

public class MyClassActivity extends BaseListActivity {
    /**
     * Stays empty until the label request succeeds; gotoDetailActivity forwards it only when
     * non-empty, so a tap before the response arrives opens the detail without labels.
     */
    String labelString = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        showBackArrow();
        setTitle("我的历史课程");
        getLabelData();
    }

    private void getLabelData() {
        HashMap<String, String> params = new HashMap<>();
        params.put("labelType", "1");
        // The response is not parsed, only stored as the raw data string.
        HttpSender.post("TbLabel/findAll.do", params, new DefaultGsonHttpListener(this,false,false) {
            @Override
            public void onSuccessData(String data) {
                labelString = data;
            }
        });

    }

    @Override
    protected void gotoDetailActivity(String item) {
        super.gotoDetailActivity(item);
        Intent intent = new Intent(getActivity(), CourseDetailActivity.class);
        if (!Utils.isEmpty(item)) {
            intent.putExtra("courseItem", item);
        }
        if (!Utils.isEmpty(labelString)) {
            intent.putExtra("labelString", labelString);
        }
        startActivity(intent);
    }

    @Override
    protected void gotoDetail(int position,JSONObject object) {
        super.gotoDetail(position,object);
    }

    @Override
    protected ViewHolder getViewHolder(ViewGroup parent) {
        return new LiveViewHolder(getLayoutInflater().inflate(R.layout.rv_item_my_class, parent, false));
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
    protected void collectionParams(ListRequestParams params) {
        // Adds the member id so the list request covers only the current member.
        params.put("memberId", AppContext.getMemberId());
    }

    @Override
    protected String getIdKey() {
        // Names the item field that the base list uses as the id key.
        return "videoId";
    }

    @Override
    protected void bindData(ViewHolder holder, int position) {
        LiveViewHolder videoHolder = (LiveViewHolder) holder;

        JSONObject object = getItem(position);

        // Each field defaults to an empty string, so a row whose data is missing shows a blank
        // title and count and the score text alone.
        String fmPath= "", videoName = "", readCount = "", score = "";
        try {
            if(object.has("tbVideo")){
                // optJSONObject returns null when tbVideo is not an object; the has call below
                // would then throw a NullPointerException, which the catch absorbs, leaving the
                // defaults.
                JSONObject tbVideo = object.optJSONObject("tbVideo");
                if (tbVideo.has("fmPath"))
                    fmPath = tbVideo.getString("fmPath");
                if (tbVideo.has("videoName"))
                    videoName = tbVideo.getString("videoName");
                if (tbVideo.has("readCount"))
                    readCount = tbVideo.getString("readCount");
            }
            if (object.has("score"))
                score = object.optString("score");
        } catch (Exception e) {
            e.printStackTrace();
        }

        //图片封装
        GlideUtils.defaultLoad(this, fmPath, videoHolder.iv);
        videoHolder.tvTitle.setText(videoName);
        // The score gets the points suffix appended, for example "12" is shown as "12积分".
        videoHolder.tvIntegral.setText(score + "积分");
        videoHolder.tvCount.setText(readCount);
    }

    /**
     * Finds the row's views once when the holder is created, so bindData only sets their content.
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

    @Override
    public String getEmptyString() {
        // Text the base list shows when there are no rows; it equals the screen title.
        return "我的历史课程";
    }
}
