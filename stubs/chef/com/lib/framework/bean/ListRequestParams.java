/** Stand-in for the unavailable chef.com.lib.framework library: request params of one list page (10 rows). */
package chef.com.lib.framework.bean;

import java.util.HashMap;

public class ListRequestParams extends HashMap<String, String> {
    public ListRequestParams(int page) {
        put("pageNumber", String.valueOf(page));
        put("pageSize", "10");
    }
}
