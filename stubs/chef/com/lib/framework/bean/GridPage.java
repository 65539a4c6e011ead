/** Stand-in for the unavailable chef.com.lib.framework library: one page of a paged list. */
package chef.com.lib.framework.bean;

import java.util.ArrayList;
import java.util.List;

public class GridPage<T> {
    private long page;
    private long records;
    private long total;
    private final List<T> rows = new ArrayList<>();

    public long getPage() {
        return page;
    }

    public void setPage(long page) {
        this.page = page;
    }

    public long getRecords() {
        return records;
    }

    public void setRecords(long records) {
        this.records = records;
    }

    public long getTotal() {
        return total;
    }

    public void setTotal(long total) {
        this.total = total;
    }

    public List<T> getRows() {
        return rows;
    }
}
