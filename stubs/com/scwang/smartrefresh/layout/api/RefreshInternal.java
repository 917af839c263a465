// Stand-in for SmartRefreshLayout (api.RefreshInternal): what the stand-in layout calls on both its header and its footer.
package com.scwang.smartrefresh.layout.api;

import android.view.View;

import com.scwang.smartrefresh.layout.constant.SpinnerStyle;
import com.scwang.smartrefresh.layout.listener.OnStateChangedListener;

public interface RefreshInternal extends OnStateChangedListener {

    /** The view the layout places above (header) or below (footer) the content. */
    View getView();

    SpinnerStyle getSpinnerStyle();

    /** Colours the layout asks for: [0] background, [1] accent. */
    void setPrimaryColors(int... colors);

    /** Called once the view is measured: its height and the farthest it can be pulled. */
    void onInitialized(RefreshKernel kernel, int height, int extendHeight);

    void onHorizontalDrag(float percentX, int offsetX, int offsetMax);

    /** The refresh (or load) has started and the view is held open. */
    void onStartAnimator(RefreshLayout layout, int height, int extendHeight);

    /**
     * The refresh (or load) is over.
     *
     * @return milliseconds the view stays open to show the result before it slides away
     */
    int onFinish(RefreshLayout layout, boolean success);

    boolean isSupportHorizontalDrag();
}
