/** Stand-in for the unavailable chef.com.lib.framework library: HTTP listener that tips on network failure. */
package chef.com.lib.framework;

import android.content.Context;

import com.common.httplibrary.listener.SimpleHttpLoadListener;
import com.common.util.Tip;

import java.io.IOException;

public class DefaultHttpListener extends SimpleHttpLoadListener {
    protected Context context;
    protected boolean showErrorTip = true;

    public DefaultHttpListener(Context context) {
        this.context = context;
    }

    @Override
    public void onFailure(IOException e) {
        if (showErrorTip) {
            Tip.show("网络连接失败");
        }
    }
}
