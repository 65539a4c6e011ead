/** Stand-in for the unavailable com.common.util library: runtime permissions, asked through a headless support Fragment. */
package com.common.util.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

public class RequestPermissionsUtils {
    private static final RequestPermissionsUtils INSTANCE = new RequestPermissionsUtils();
    /** The request an activity is asking; Android asks one set at a time, so later requests wait for its answer. */
    private final Map<Activity, PermissionFragment> asking = new WeakHashMap<>();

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
        PermissionFragment pending = asking.get(activity);
        if (pending != null) {
            pending.waiting.add(new Object[]{result, permissions});
            return;
        }
        PermissionFragment f = new PermissionFragment();
        f.result = result;
        f.permissions = permissions;
        asking.put(activity, f);
        ((FragmentActivity) activity).getSupportFragmentManager().beginTransaction()
                .add(f, "RequestPermissionsUtils").commitAllowingStateLoss();
    }

    /** Asks once when created, reports the answer and removes itself. */
    public static class PermissionFragment extends Fragment {
        PermissionsResult result;
        String[] permissions;
        final List<Object[]> waiting = new ArrayList<>();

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
            INSTANCE.asking.remove(getActivity());
            if (granted) result.onSuccess();
            else result.onFail();
            // a waiting request takes this answer for the permissions it covers, else asks anew
            Map<String, Boolean> answer = new HashMap<>();
            for (int i = 0; i < perms.length && i < grantResults.length; i++)
                answer.put(perms[i], grantResults[i] == PackageManager.PERMISSION_GRANTED);
            for (Object[] w : waiting) {
                PermissionsResult r = (PermissionsResult) w[0];
                String[] ps = (String[]) w[1];
                boolean covered = true, ok = true;
                for (String p : ps) {
                    covered &= answer.containsKey(p);
                    ok &= Boolean.TRUE.equals(answer.get(p));
                }
                if (covered && ok) r.onSuccess();
                else if (covered || answer.isEmpty()) r.onFail();
                else INSTANCE.request(getActivity(), r, ps);
            }
        }
    }
}
