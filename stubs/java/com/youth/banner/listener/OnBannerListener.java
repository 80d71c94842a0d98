// Stand-in for the banner's click listener: gets the index of the picture tapped.
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
