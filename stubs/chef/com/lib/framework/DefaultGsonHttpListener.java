/** Stand-in for the unavailable chef.com.lib.framework library: listener that unpacks the {"code","data","msg"} envelope. */
package chef.com.lib.framework;

import android.content.Context;

import chef.com.lib.framework.error.ECOMHttpErrorProcessor;

import com.common.util.Tip;

import org.json.JSONObject;

public class DefaultGsonHttpListener<T> extends DefaultHttpListener {
    protected boolean showLoading;

    public DefaultGsonHttpListener(Context context) {
        this(context, true, true);
    }

    public DefaultGsonHttpListener(Context context, boolean showLoading, boolean showErrorTip) {
        super(context);
        this.showLoading = showLoading;
        this.showErrorTip = showErrorTip;
    }

    @Override
    public void onSuccess(String body) {
        int code;
        String msg;
        String data;
        try {
            JSONObject object = new JSONObject(body);
            code = object.getInt("code");
            msg = object.isNull("msg") ? "" : object.optString("msg");
            data = object.isNull("data") ? "" : object.get("data").toString();
        } catch (Exception e) {
            onFail(-1, "数据解析失败");
            return;
        }
        if (code == 0) {
            onSuccessDataMessage(data, msg);
        } else {
            onFail(code, msg);
        }
    }

    public void onSuccessDataMessage(String data, String message) {
        onSuccessData(data);
    }

    public void onSuccessData(String data) {
    }

    public void onFail(int code, String msg) {
        if (showErrorTip) {
            Tip.show(new ECOMHttpErrorProcessor().message(code, msg));
        }
    }
}
