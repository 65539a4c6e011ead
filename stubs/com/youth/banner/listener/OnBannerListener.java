/** Stand-in for the unavailable youth Banner library: click on a banner page. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
