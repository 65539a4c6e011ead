/*
 * Tests AppContext's session setters and lookups under Robolectric. The first test signs in
 * through AppContext and reads the values back from UserInfoSharePreference, showing that the
 * setters write into preferences. The second fills the province list and the loadAreas map. It
 * then checks hits and misses, including unknown ids, a parent mapped to null and a parent absent
 * from the map.
 */
package com.pelvabex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import chef.com.lib.framework.utils.UserInfoSharePreference;

import com.pelvabex.common.AppContext;
import com.pelvabex.common.entity.JsonBean;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class AppContextTest extends AppTest {

    @Test
    public void sessionSettersKeepTheirValuesInPreferences() {
        signIn("1002", 1, "361102", "3611", "36");
        UserInfoSharePreference stored = UserInfoSharePreference.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("1002", stored.getMemberId());
        assertEquals(1, stored.getMemberType());
        assertEquals("361102", stored.getCountyId());
        // The county name comes from signIn, which sets "信州区" whenever the county id is non-empty.
        assertEquals("信州区", stored.getCountyName());
        assertEquals("3611", stored.getCityId());
        assertEquals("36", stored.getProvId());
        assertEquals("1002", AppContext.getMemberId());
    }

    @Test
    public void provinceAndAreaLookUpsFindAndMiss() {
        JsonBean jiangxi = bean(36);
        JsonBean city = bean(3611);
        // Before setmProvices, the list is the empty one installed before each test, so the lookup
        // misses.
        assertNull(AppContext.getProvinceById(36));
        AppContext.setmProvices(Arrays.asList(bean(11), jiangxi));
        assertSame(jiangxi, AppContext.getProvinceById(36));
        assertNull(AppContext.getProvinceById(-1));
        assertNull(AppContext.getProvinceById(99));

        assertNull(AppContext.getAreaByParentId(36, 3611));
        AppContext.loadAreas.put(36, Arrays.asList(bean(3601), city));
        // A parent whose list is null must give null for any area rather than fail.
        AppContext.loadAreas.put(37, (List<JsonBean>) null);
        assertSame(city, AppContext.getAreaByParentId(36, 3611));
        assertNull(AppContext.getAreaByParentId(36, 3612));
        assertNull(AppContext.getAreaByParentId(37, 3611));
        // Parent 11 was never put in loadAreas, so this covers the absent-key case.
        assertNull(AppContext.getAreaByParentId(11, 3611));
    }

    private static JsonBean bean(int id) {
        JsonBean bean = new JsonBean();
        // Only streetId is set, and the lookups above are expected to match on it alone.
        bean.streetId = id;
        return bean;
    }
}
