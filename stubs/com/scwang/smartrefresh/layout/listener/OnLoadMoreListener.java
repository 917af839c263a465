// Stand-in for SmartRefreshLayout (listener.OnLoadMoreListener): the later spelling of the load-more listener, called when the user pulls the layout up far enough.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadMoreListener {
    void onLoadMore(RefreshLayout refreshLayout);
}
