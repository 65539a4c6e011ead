/** Stand-in for the unavailable chef.com.lib.framework library: fragment base giving its ToolBarActivity. */
package chef.com.lib.framework;

import android.support.v4.app.Fragment;

public class ToolBarFragment extends Fragment {
    public ToolBarActivity getToolBarActivity() {
        return (ToolBarActivity) getActivity();
    }
}
