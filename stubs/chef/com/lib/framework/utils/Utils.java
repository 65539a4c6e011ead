/** Stand-in for the unavailable chef.com.lib.framework library: string and intent helpers. */
package chef.com.lib.framework.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import java.util.List;

public class Utils {
    public static boolean isEmpty(String s) {
        return s == null || s.trim().length() == 0;
    }

    /** Resolves an implicit service intent; one match gives an explicit copy, else null. */
    public static Intent createExplicitFromImplicitIntent(Context context, Intent implicitIntent) {
        List<ResolveInfo> list = context.getPackageManager().queryIntentServices(implicitIntent, 0);
        if (list == null || list.size() != 1) {
            return null;
        }
        ResolveInfo info = list.get(0);
        Intent explicit = new Intent(implicitIntent);
        explicit.setComponent(new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name));
        return explicit;
    }
}
