/** Stand-in for the unavailable chef.com.lib.framework library: base row holder of the paged list. */
package chef.com.lib.framework.widget.autorefresh;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public class RecyclerViewHolder extends RecyclerView.ViewHolder {
    public RecyclerViewHolder(View itemView) {
        super(itemView);
    }
}
