package com.pelvabex.easyCorrection.onlineEducation;

import android.os.Bundle;

import com.pelvabex.common.Contants;
import com.pelvabex.mine.MyClassActivity;

/**
 * 在线教育: the courses the member can watch; rows and detail as in MyClassActivity.
 */
public class OnlineEducationActivity extends MyClassActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("在线教育");
    }

    @Override
    protected String getListUrl() {
        return Contants.URL_CANLOOK_VIDEO;
    }

    @Override
    public String getEmptyString() {
        return "可观看课程";
    }
}
