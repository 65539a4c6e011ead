/** Stand-in for the unavailable chef.com.lib.framework library: a dialog showing a given view at the bottom of the screen. */
package chef.com.lib.framework.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

public class CustomViewBottomDialog {
    private final Context context;
    private View view;
    private Dialog dialog;

    public CustomViewBottomDialog(Context context) {
        this.context = context;
    }

    public CustomViewBottomDialog setView(View view) {
        this.view = view;
        return this;
    }

    public CustomViewBottomDialog builder() {
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        return this;
    }

    public CustomViewBottomDialog show() {
        dialog.show();
        return this;
    }

    public void dismiss() {
        dialog.dismiss();
    }
}
