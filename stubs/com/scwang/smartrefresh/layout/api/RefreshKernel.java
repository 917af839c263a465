// Stand-in for SmartRefreshLayout 1.0.x (api.RefreshKernel): the layout's side handed to header and footer in onInitialized.
package com.scwang.smartrefresh.layout.api;

public interface RefreshKernel {

    /** Paints the area uncovered below the content, behind the footer, with this colour (the SDK's own spelling). */
    RefreshKernel requestDrawBackgoundForFooter(int backgroundColor);
}
