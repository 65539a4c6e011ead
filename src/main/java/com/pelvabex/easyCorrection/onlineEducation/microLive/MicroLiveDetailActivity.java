package com.pelvabex.easyCorrection.onlineEducation.microLive;

import com.pelvabex.easyCorrection.onlineEducation.onlineCourse.CourseDetailActivity;

/**
 * 直播详情: the course detail screen on a live class's JSON keys.
 */
public class MicroLiveDetailActivity extends CourseDetailActivity {

    @Override
    protected String nameKey() {
        return "liveName";
    }

    @Override
    protected String notesKey() {
        return "liveNotes";
    }

    @Override
    protected String title() {
        return "直播详情";
    }
}
