/** Stand-in for the unavailable chef.com.lib.framework library: vertical RecyclerView that asks its paged adapter for more at the end. */
package chef.com.lib.framework.widget.autorefresh;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class AutoLoadRecyclerView extends RecyclerView {
    public interface SearchParamsResetListener {
        void resetSearchParam(boolean isRetry);
    }

    public AutoLoadRecyclerView(Context context) {
        super(context);
        setLayoutManager(new LinearLayoutManager(context));
        addOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView view, int dx, int dy) {
                if (dy > 0 && !canScrollVertically(1) && getAdapter() instanceof RecyclerViewAdapter) {
                    ((RecyclerViewAdapter<?, ?>) getAdapter()).loadMore();
                }
            }
        });
    }
}
