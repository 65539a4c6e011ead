/** Stand-in for the unavailable chef.com.lib.framework library: AppCompat activity with a title bar built in code above its content, set as its action bar. */
package chef.com.lib.framework;

import android.graphics.Color;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ToolBarActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private LinearLayout titleBar;
    private TextView backView;
    private TextView titleView;
    private TextView tabRight;

    /** The bar: back arrow (hidden), title, right text (hidden); the options menu follows it in the toolbar. */
    public LinearLayout getWholeTitle() {
        if (titleBar == null) {
            int pad = dp(12);
            titleBar = new LinearLayout(this);
            titleBar.setOrientation(LinearLayout.HORIZONTAL);
            titleBar.setGravity(Gravity.CENTER_VERTICAL);
            titleBar.setBackgroundColor(Color.WHITE);
            titleBar.setMinimumHeight(dp(48));
            backView = new TextView(this);
            backView.setText("<");
            backView.setTextSize(20);
            backView.setPadding(pad, 0, pad, 0);
            backView.setVisibility(View.GONE);
            backView.setOnClickListener(v -> finish());
            titleView = new TextView(this);
            titleView.setTextSize(18);
            titleView.setTextColor(Color.BLACK);
            titleView.setGravity(Gravity.CENTER);
            titleView.setText(getTitle());
            tabRight = new TextView(this);
            tabRight.setTextSize(15);
            tabRight.setPadding(pad, 0, pad, 0);
            tabRight.setVisibility(View.GONE);
            titleBar.addView(backView);
            titleBar.addView(titleView, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            titleBar.addView(tabRight);
            toolbar = new Toolbar(this);
            toolbar.setContentInsetsAbsolute(0, 0);
            toolbar.setBackgroundColor(Color.WHITE);
            toolbar.addView(titleBar, new Toolbar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        return titleBar;
    }

    @Override
    public void setContentView(int layoutResID) {
        FrameLayout content = new FrameLayout(this);
        getLayoutInflater().inflate(layoutResID, content, true);
        setContentView(content);
    }

    @Override
    public void setContentView(View view) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        getWholeTitle();
        if (toolbar.getParent() != null) {
            ((ViewGroup) toolbar.getParent()).removeView(toolbar);
        }
        root.addView(toolbar, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        root.addView(view, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        super.setContentView(root);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    public void setTitle(CharSequence title) {
        super.setTitle(title);
        getWholeTitle();
        titleView.setText(title);
    }

    public void hideToolBar() {
        getWholeTitle();
        toolbar.setVisibility(View.GONE);
    }

    public void showBackArrow() {
        getWholeTitle();
        backView.setVisibility(View.VISIBLE);
    }

    public TextView getTabRight() {
        getWholeTitle();
        return tabRight;
    }

    public ToolBarActivity getActivity() {
        return this;
    }

    private int dp(int value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
