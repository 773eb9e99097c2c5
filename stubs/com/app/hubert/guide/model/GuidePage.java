/*
 * Stand-in for NewbieGuide (com.app.hubert.guide), written from the app's calls: one page of a guide, a layout
 * shown over the activity, and what closes it.
 */
package com.app.hubert.guide.model;

public class GuidePage {

    private int layoutResId;
    private int[] clickToDismissIds = new int[0];
    private boolean everywhereCancelable = true;

    public static GuidePage newInstance() {
        return new GuidePage();
    }

    /** The page's layout, and the ids of the views in it that close the page when tapped. */
    public GuidePage setLayoutRes(int resId, int... clickToDismissIds) {
        layoutResId = resId;
        this.clickToDismissIds = clickToDismissIds;
        return this;
    }

    /** Whether a tap anywhere closes the page (true unless set), or only on the views given with the layout. */
    public GuidePage setEverywhereCancelable(boolean everywhereCancelable) {
        this.everywhereCancelable = everywhereCancelable;
        return this;
    }

    public int getLayoutResId() {
        return layoutResId;
    }

    public int[] getClickToDismissIds() {
        return clickToDismissIds;
    }

    public boolean isEverywhereCancelable() {
        return everywhereCancelable;
    }
}
