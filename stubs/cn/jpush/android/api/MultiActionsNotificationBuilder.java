/** Stand-in for the unavailable JPush SDK: collects the notification actions (icon, text, data) of a builder. */
package cn.jpush.android.api;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

public class MultiActionsNotificationBuilder {
    private final List<String> actions = new ArrayList<>();

    public MultiActionsNotificationBuilder(Context context) {
    }

    public void addJPushAction(int icon, String text, String data) { actions.add(icon + "|" + text + "|" + data); }

    public List<String> getActions() { return actions; }
}
