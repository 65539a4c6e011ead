/** Stand-in for the unavailable FlycoTabLayout library: tab click callbacks. */
package com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
