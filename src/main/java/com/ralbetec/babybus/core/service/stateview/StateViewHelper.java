/*
 * Stateless singleton that switches a StateView between loading, error and empty states, and
 * ignores a null view in every call. showError wraps a RetryCallback in the Loadable that
 * StateView expects. showEmpty can also append a message below the empty-state image.
 */
package com.ralbetec.babybus.core.service.stateview;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralbetec.babybus.core.mvp.Loadable;
import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.widget.state.StateView;

/**
 * 页面状态切换：加载中、加载失败（点击重试）、空数据（图片与提示语）
 */
public class StateViewHelper {
    /**
     * Created eagerly; the class holds no state, so one shared instance serves every page.
     */
    private static final StateViewHelper INSTANCE = new StateViewHelper();

    private StateViewHelper() {
    }

    public static StateViewHelper getInstance() {
        return INSTANCE;
    }

    public void showLoading(StateView stateView) {
        if (stateView != null) {
            stateView.showLoading();
        }
    }

    /**
     * 显示加载失败，点击后回调 retryCallback
     */
    public void showError(StateView stateView, final RetryCallback retryCallback) {
        if (stateView == null) {
            return;
        }
        // The Loadable adapter checks retryCallback only when a retry happens, so a null callback
        // still shows the error state but a retry then does nothing.
        stateView.showError(new Loadable() {
            @Override
            public void loadData() {
                if (retryCallback != null) {
                    retryCallback.onRetry();
                }
            }
        });
    }

    /**
     * 显示空数据
     *
     * @param message     提示语，空时不显示
     * @param isShowImage 是否显示空数据图片
     */
    public void showEmpty(StateView stateView, String message, boolean isShowImage) {
        if (stateView == null) {
            return;
        }
        // The empty state is shown even when the message is empty; only the text step below is
        // skipped.
        stateView.showEmpty(null, isShowImage ? R.drawable.common_cache_empty : 0);
        if (TextUtils.isEmpty(message)) {
            return;
        }
        // The state layer just added is the last child of the wrapper; its first child holds the
        // image, and the message goes below it.
        ViewGroup layout = (ViewGroup) stateView.getLayout();
        // If the wrapper has no children, getChildAt(-1) returns null and the instanceof check
        // below skips adding the text.
        View layer = layout.getChildAt(layout.getChildCount() - 1);
        if (layer instanceof ViewGroup && ((ViewGroup) layer).getChildAt(0) instanceof ViewGroup) {
            ViewGroup box = (ViewGroup) ((ViewGroup) layer).getChildAt(0);
            TextView textView = new TextView(layout.getContext());
            textView.setText(message);
            box.addView(textView);
        }
    }
}
