/** Stand-in for the unavailable com.common.util library: runtime permissions, asked through a headless support Fragment. */
package com.common.util.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

public class RequestPermissionsUtils {
    private static final RequestPermissionsUtils INSTANCE = new RequestPermissionsUtils();

    public interface PermissionsResult {
        void onSuccess();

        void onFail();
    }

    public static RequestPermissionsUtils getInstance() { return INSTANCE; }

    public void request(Activity activity, PermissionsResult result, String... permissions) {
        boolean granted = true;
        for (String p : permissions)
            granted &= ContextCompat.checkSelfPermission(activity, p) == PackageManager.PERMISSION_GRANTED;
        if (granted) {
            result.onSuccess();
            return;
        }
        PermissionFragment f = new PermissionFragment();
        f.result = result;
        f.permissions = permissions;
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(f, "RequestPermissionsUtils").commitAllowingStateLoss();
    }

    /** Asks once when created, reports the answer and removes itself. */
    public static class PermissionFragment extends Fragment {
        PermissionsResult result;
        String[] permissions;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            if (permissions != null) requestPermissions(permissions, 1);
            else getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] perms, int[] grantResults) {
            boolean granted = grantResults.length > 0;
            for (int g : grantResults) granted &= g == PackageManager.PERMISSION_GRANTED;
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
            if (granted) result.onSuccess();
            else result.onFail();
        }
    }
}
