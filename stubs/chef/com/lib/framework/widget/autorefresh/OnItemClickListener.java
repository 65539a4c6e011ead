/** Stand-in for the unavailable chef.com.lib.framework library: row click and long-click callbacks of the paged list. */
package chef.com.lib.framework.widget.autorefresh;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);

    boolean onItemLongClick(View view, int position);
}
