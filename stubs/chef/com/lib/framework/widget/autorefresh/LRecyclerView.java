/** Stand-in for the unavailable chef.com.lib.framework library: paged list view with an empty-message text. */
package chef.com.lib.framework.widget.autorefresh;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class LRecyclerView extends FrameLayout {
    private final AutoLoadRecyclerView recyclerView;
    private final TextView emptyView;
    private final List<AutoLoadRecyclerView.SearchParamsResetListener> resetListeners = new ArrayList<>();
    private RecyclerViewAdapter<?, ?> adapter;

    public LRecyclerView(Context context) {
        this(context, null);
    }

    public LRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new AutoLoadRecyclerView(context);
        recyclerView.setId(View.generateViewId());
        emptyView = new TextView(context);
        emptyView.setId(View.generateViewId());
        emptyView.setGravity(Gravity.CENTER);
        emptyView.setTextSize(15);
        emptyView.setVisibility(GONE);
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        addView(emptyView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /** Shows the adapter and loads its first page once the current main-thread work is done. */
    public void setAdapter(final RecyclerViewAdapter<?, ?> adapter) {
        this.adapter = adapter;
        recyclerView.setAdapter(adapter);
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                boolean empty = adapter.getItemCount() == 0 && !adapter.isLoading();
                emptyView.setVisibility(empty ? VISIBLE : GONE);
                recyclerView.setVisibility(empty ? GONE : VISIBLE);
            }
        });
        new Handler(Looper.getMainLooper()).post(adapter::reload);
    }

    public void setEmptyMessage(String message) {
        emptyView.setText(message);
    }

    public void addSearchParamsResetListener(AutoLoadRecyclerView.SearchParamsResetListener listener) {
        resetListeners.add(listener);
    }

    /** Resets the search params, clears the rows and loads page 1 again. */
    public void refreshAndClear() {
        for (AutoLoadRecyclerView.SearchParamsResetListener listener : resetListeners) {
            listener.resetSearchParam(false);
        }
        if (adapter != null) {
            adapter.reload();
        }
    }

    public RecyclerView getRecyclerView() {
        return recyclerView;
    }

    public TextView getEmptyView() {
        return emptyView;
    }
}
