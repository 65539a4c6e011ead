/** Stand-in for the unavailable chef.com.lib.framework library: a plain centred dialog. */
package chef.com.lib.framework.widget;

import android.app.Dialog;
import android.content.Context;

public class CustomViewCenterDialog extends Dialog {
    public CustomViewCenterDialog(Context context) {
        super(context);
    }
}
