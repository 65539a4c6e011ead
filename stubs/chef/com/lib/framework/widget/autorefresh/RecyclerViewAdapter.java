/** Stand-in for the unavailable chef.com.lib.framework library: adapter that loads its rows page by page on a background thread. */
package chef.com.lib.framework.widget.autorefresh;

import android.os.Handler;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;

import chef.com.lib.framework.bean.GridPage;

import java.util.ArrayList;
import java.util.List;

public abstract class RecyclerViewAdapter<VH extends RecyclerViewHolder, T> extends RecyclerView.Adapter<VH> {
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<T> rows = new ArrayList<>();
    private int page;
    private long total;
    private boolean loading;
    private int generation;
    private OnItemClickListener mOnItemClickListener;

    /** Runs on a background thread; page numbers start at 1. */
    public abstract GridPage<T> getNextPage(int currentPage);

    public T getItem(int position) {
        return position >= 0 && position < rows.size() ? rows.get(position) : null;
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public void setmOnItemClickListener(OnItemClickListener listener) {
        mOnItemClickListener = listener;
    }

    public void setDefaultItemClickListener(final VH holder) {
        holder.itemView.setOnClickListener(v -> {
            int position = holder.getAdapterPosition();
            if (mOnItemClickListener != null && position != RecyclerView.NO_POSITION) {
                mOnItemClickListener.onItemClick(v, position);
            }
        });
        holder.itemView.setOnLongClickListener(v -> {
            int position = holder.getAdapterPosition();
            return mOnItemClickListener != null && position != RecyclerView.NO_POSITION
                    && mOnItemClickListener.onItemLongClick(v, position);
        });
    }

    /** Loads the next page while fewer rows than the total are loaded. */
    public void loadMore() {
        if (!loading && rows.size() < total) {
            load(page + 1);
        }
    }

    boolean isLoading() {
        return loading;
    }

    /** Drops the rows and loads page 1 again. */
    void reload() {
        generation++;
        rows.clear();
        page = 0;
        total = 0;
        load(1);
        notifyDataSetChanged();
    }

    private void load(final int number) {
        loading = true;
        final int current = generation;
        new Thread(() -> {
            GridPage<T> result;
            try {
                result = getNextPage(number);
            } catch (Exception e) {
                result = null;
            }
            final GridPage<T> pageResult = result;
            handler.post(() -> {
                if (current != generation) {
                    return;
                }
                loading = false;
                if (pageResult != null) {
                    rows.addAll(pageResult.getRows());
                    page = number;
                    // An empty page ends the paging even if the total claims more rows.
                    total = pageResult.getRows().isEmpty() ? rows.size() : pageResult.getTotal();
                }
                notifyDataSetChanged();
            });
        }).start();
    }
}
