/*
 * Stand-in for youth banner 1.4 (com.youth.banner), written from the app's calls:
 * told which image was tapped.
 */
package com.youth.banner.listener;

public interface OnBannerListener {
    void OnBannerClick(int position);
}
