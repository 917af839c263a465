// Stand-in for SmartRefreshLayout 1.0.x (api.RefreshHeader): a header view; told how far it is pulled down and when it is released to refresh.
package com.scwang.smartrefresh.layout.api;

public interface RefreshHeader extends RefreshInternal {

    /** The finger pulls the content down: percent is offset / height (above 1 past the height). */
    void onPullingDown(float percent, int offset, int headerHeight, int extendHeight);

    /** The content springs back after the finger left. */
    void onReleasing(float percent, int offset, int headerHeight, int extendHeight);

    /** The finger left past the header's height: a refresh starts. */
    default void onRefreshReleased(RefreshLayout layout, int headerHeight, int extendHeight) {
    }
}
