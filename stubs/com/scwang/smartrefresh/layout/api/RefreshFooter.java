// Stand-in for SmartRefreshLayout 1.0.x (api.RefreshFooter): a footer view; told how far it is pulled up and whether more data follows.
package com.scwang.smartrefresh.layout.api;

public interface RefreshFooter extends RefreshInternal {

    /** The finger pulls the content up: percent is offset / height (above 1 past the height). */
    void onPullingUp(float percent, int offset, int footerHeight, int extendHeight);

    /** The content springs back after the finger left. */
    void onPullReleasing(float percent, int offset, int footerHeight, int extendHeight);

    /**
     * Whether all data is loaded (no more load-more); the footer shows it.
     *
     * @return true when the footer shows the state itself
     */
    boolean setLoadmoreFinished(boolean finished);
}
