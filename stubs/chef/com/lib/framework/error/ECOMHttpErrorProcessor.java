/** Stand-in for the unavailable chef.com.lib.framework library: turns a server error code into the text shown. */
package chef.com.lib.framework.error;

import android.text.TextUtils;

public class ECOMHttpErrorProcessor {
    public String message(int code, String msg) {
        if (code == 202) {
            return "登录失效，请重新登录";
        }
        return TextUtils.isEmpty(msg) ? "请求失败" : msg;
    }
}
