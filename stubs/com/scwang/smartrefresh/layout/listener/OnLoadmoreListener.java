// Stand-in for SmartRefreshLayout 1.0.x (listener.OnLoadmoreListener): the 1.0.x spelling of the load-more listener, called when the user pulls the layout up far enough.
package com.scwang.smartrefresh.layout.listener;

import com.scwang.smartrefresh.layout.api.RefreshLayout;

public interface OnLoadmoreListener {
    void onLoadmore(RefreshLayout refreshLayout);
}
