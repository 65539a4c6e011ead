/** Stand-in for the unavailable chef.com.lib.framework library: drop-down with a parent list and a child list side by side. */
package chef.com.lib.framework.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DownSelectPopupWindow extends android.widget.PopupWindow {
    public interface CompleteClickListener {
        void onClick(int position);
    }

    private final Context context;
    private final List<String> parents = new ArrayList<>();
    private final List<String> children = new ArrayList<>();
    private final ListView parentList;
    private final ListView childList;
    private final NameAdapter parentAdapter;
    private final NameAdapter childAdapter;
    private int selected;
    private boolean showPoint;
    private CompleteClickListener completeClickListener;

    public DownSelectPopupWindow(Context context, List<String> parents, int selected) {
        this(context, parents, selected, 0);
    }

    /** type names the caller's area mode; both lists are shown for every type. */
    public DownSelectPopupWindow(Context context, List<String> parents, int selected, int type) {
        super(context);
        this.context = context;
        if (parents != null) {
            this.parents.addAll(parents);
        }
        this.selected = selected;
        parentList = new ListView(context);
        childList = new ListView(context);
        parentAdapter = new NameAdapter(this.parents, true);
        childAdapter = new NameAdapter(children, false);
        parentList.setAdapter(parentAdapter);
        childList.setAdapter(childAdapter);
        parentList.setOnItemClickListener((parent, view, position, id) -> {
            DownSelectPopupWindow.this.selected = position;
            parentAdapter.notifyDataSetChanged();
            if (completeClickListener != null) {
                completeClickListener.onClick(position);
            }
        });
        LinearLayout root = new LinearLayout(context);
        root.setBackgroundColor(Color.WHITE);
        root.addView(parentList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        root.addView(childList, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        setContentView(root);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        setFocusable(true);
        setOutsideTouchable(true);
    }

    public void setShowPoint(boolean showPoint) {
        this.showPoint = showPoint;
        parentAdapter.notifyDataSetChanged();
    }

    public void setCompleteClickListener(CompleteClickListener listener) {
        completeClickListener = listener;
    }

    /** Child row taps go to this listener. */
    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        childList.setOnItemClickListener(listener);
    }

    public void setmChildData(List<String> data) {
        children.clear();
        if (data != null) {
            children.addAll(data);
        }
        childAdapter.notifyDataSetChanged();
    }

    /** Shows below the view with this id in the activity, else at the top of the window. */
    public void showUnderView(int viewId) {
        if (!(context instanceof Activity)) {
            return;
        }
        Activity activity = (Activity) context;
        View anchor = activity.findViewById(viewId);
        if (anchor != null) {
            showAsDropDown(anchor);
        } else {
            showAtLocation(activity.getWindow().getDecorView(), Gravity.TOP, 0, 0);
        }
    }

    public boolean isShow() {
        return isShowing();
    }

    public ListView getParentList() {
        return parentList;
    }

    public ListView getChildList() {
        return childList;
    }

    private class NameAdapter extends BaseAdapter {
        private final List<String> names;
        private final boolean isParent;

        NameAdapter(List<String> names, boolean isParent) {
            this.names = names;
            this.isParent = isParent;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            return names.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            TextView view = convertView instanceof TextView ? (TextView) convertView : new TextView(context);
            int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
            view.setPadding(pad, pad, pad, pad);
            view.setTextSize(15);
            view.setText(names.get(position));
            boolean current = isParent && position == selected;
            view.setBackgroundColor(current ? Color.parseColor("#f0f0f0") : Color.WHITE);
            GradientDrawable dot = null;
            if (current && showPoint) {
                dot = new GradientDrawable();
                dot.setShape(GradientDrawable.OVAL);
                dot.setColor(Color.parseColor("#F51A1A"));
                dot.setSize(pad / 2, pad / 2);
            }
            view.setCompoundDrawablesWithIntrinsicBounds(null, null, dot, null);
            return view;
        }
    }
}
