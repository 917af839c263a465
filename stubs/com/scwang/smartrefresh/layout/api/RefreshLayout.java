// Stand-in for SmartRefreshLayout (api.RefreshLayout): the layout as its listeners, header and footer see it.
package com.scwang.smartrefresh.layout.api;

public interface RefreshLayout {

    /** Marks all data as loaded: no more load-more until set back to false. */
    RefreshLayout setNoMoreData(boolean noMoreData);

    /** How far the header can be pulled, as a multiple of its height. */
    RefreshLayout setHeaderMaxDragRate(float rate);
}
