/*
 * Shows one course: its name, HTML notes and cover from the "courseItem" JSON, plus labels joined
 * from the "labelString" JSON array. nameKey, notesKey and title are hooks that subclasses such as
 * MicroLiveDetailActivity override to read a live class's fields with the same layout. A missing
 * or unparsable extra shows blank fields instead of failing.
 */
package com.pelvabex.easyCorrection.onlineEducation.onlineCourse;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvabex.R;
import com.pelvabex.common.ui.EventBusActivity;
import com.pelvabex.utils.GlideUtils;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 课程详情: shows the "courseItem" JSON (name, cover, notes) and the "labelString" labels. Either
 * extra may be absent.
 */
public class CourseDetailActivity extends EventBusActivity {

    protected String nameKey() {
        return "videoName";
    }

    protected String notesKey() {
        return "videoNotes";
    }

    protected String title() {
        return "课程详情";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_course_detail);
        showBackArrow();
        setTitle(title());
        // parseObject gives an empty object for a missing or bad extra, so every optString below
        // yields "".
        JSONObject item = parseObject(getIntent().getStringExtra("courseItem"));
        ((TextView) findViewById(R.id.tv_name)).setText(item.optString(nameKey()));
        ((TextView) findViewById(R.id.tv_notes)).setText(Html.fromHtml(item.optString(notesKey())));
        // The cover key "fmPath" is fixed, unlike the name and notes keys, so every subclass's
        // JSON must use it.
        GlideUtils.defaultLoad(this, item.optString("fmPath"), (ImageView) findViewById(R.id.iv_cover));
        ((TextView) findViewById(R.id.tv_labels)).setText(labels(getIntent().getStringExtra("labelString")));
    }

    private static JSONObject parseObject(String text) {
        try {
            return new JSONObject(text);
        } catch (Exception e) {
            return new JSONObject();
        }
    }

    /**
     * Joins the labelName of each array element with single spaces, skipping non-objects and empty
     * names. For example [{"labelName":"A"},{},{"labelName":"B"}] gives "A B".
     */
    private static String labels(String text) {
        if (TextUtils.isEmpty(text)) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        try {
            JSONArray array = new JSONArray(text);
            for (int i = 0; i < array.length(); i++) {
                JSONObject label = array.optJSONObject(i);
                if (label != null && !TextUtils.isEmpty(label.optString("labelName"))) {
                    // The space goes in only once something has been added, so the result never
                    // starts with a space.
                    sb.append(sb.length() > 0 ? " " : "").append(label.optString("labelName"));
                }
            }
        } catch (Exception e) {
            // Only the JSONArray constructor can throw here. Invalid text therefore leaves the
            // builder empty and returns "".
            e.printStackTrace();
        }
        return sb.toString();
    }
}
