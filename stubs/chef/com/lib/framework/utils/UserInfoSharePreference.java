/** Stand-in for the unavailable chef.com.lib.framework library: the logged-in member's session kept in SharedPreferences. */
package chef.com.lib.framework.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class UserInfoSharePreference {
    private final SharedPreferences prefs;

    private UserInfoSharePreference(Context context) {
        Context app = context.getApplicationContext();
        prefs = (app != null ? app : context).getSharedPreferences("user_info", Context.MODE_PRIVATE);
    }

    public static UserInfoSharePreference getInstance(Context context) {
        return new UserInfoSharePreference(context);
    }

    private String get(String key) {
        return prefs.getString(key, "");
    }

    private void put(String key, String value) {
        prefs.edit().putString(key, value).apply();
    }

    public String getMemberId() {
        return get("MemberId");
    }

    public void setMemberId(String id) {
        put("MemberId", id);
    }

    public int getMemberType() {
        return prefs.getInt("MemberType", 0);
    }

    public void setMemberType(int type) {
        prefs.edit().putInt("MemberType", type).apply();
    }

    public String getCountyId() {
        return get("CountyId");
    }

    public void setCountyId(String id) {
        put("CountyId", id);
    }

    public String getCountyName() {
        return get("CountyName");
    }

    public void setCountyName(String name) {
        put("CountyName", name);
    }

    public String getCityId() {
        return get("CityId");
    }

    public void setCityId(String id) {
        put("CityId", id);
    }

    public String getProvId() {
        return get("ProvId");
    }

    public void setProvId(String id) {
        put("ProvId", id);
    }
}
