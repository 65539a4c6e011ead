/** Stand-in for the unavailable FlycoTabLayout library: the small count badge of a tab. */
package com.flyco.tablayout.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

public class MsgView extends TextView {
    public MsgView(Context context) {
        this(context, null);
    }

    /**
     * XML attributes are ignored here. The library's MsgView reads its background, corner radius
     * and stroke from them.
     */
    public MsgView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setTextColor(Color.WHITE);
        setTextSize(10);
        setGravity(Gravity.CENTER);
        int p = (int) (3 * getResources().getDisplayMetrics().density);
        setPadding(p, 0, p, 0);
        setBackgroundColor(Color.RED);
    }
}
