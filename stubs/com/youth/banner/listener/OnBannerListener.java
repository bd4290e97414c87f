/* Stand-in for the youth banner's OnBannerListener (not served here): OnBannerClick(position) on a click. */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
