/*
 * Overlays loading, empty and error states on a content View by moving that View into a
 * FrameLayout wrapper. The constructor does the move once. Each show method then builds a fresh
 * layer, puts it on top and hides the content, and showContent removes the layer again. Only one
 * layer exists at a time, held in stateLayer, so switching states never stacks layers.
 */
package com.ralbetec.babybus.core.widget.state;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbetec.babybus.core.mvp.Loadable;

/**
 * 页面状态View：把内容View包进一个FrameLayout，在内容之上切换加载中、空数据、错误状态
 * <p>
 * 内容View有父布局时，包装层替换它在父布局中的位置；没有父布局时由调用方取getLayout()作为页面根View。
 */
public class StateView {

    private final View contentView;
    /**
     * Takes the content's place: the content is its first child, and any state layer is added
     * above it.
     */
    private final FrameLayout layout;
    /**
     * The current overlay, or null while the content is shown.
     */
    private View stateLayer;

    public StateView(View contentView) {
        this.contentView = contentView;
        Context context = contentView.getContext();
        layout = new FrameLayout(context);
        ViewGroup parent = (ViewGroup) contentView.getParent();
        ViewGroup.LayoutParams params = contentView.getLayoutParams();
        if (parent != null) {
            // The index is read before removal so the wrapper lands in the same slot; content at
            // index 2 gives a wrapper at index 2, and the siblings keep their order.
            int index = parent.indexOfChild(contentView);
            // The content must leave its old parent first, because an Android View can have only
            // one parent when it is added to the wrapper below.
            parent.removeView(contentView);
            if (params != null) {
                parent.addView(layout, index, params);
            } else {
                parent.addView(layout, index);
            }
        } else if (params != null) {
            // With no parent, the content's layout params move to the wrapper, so a caller placing
            // getLayout() places it as the content would have been.
            layout.setLayoutParams(params);
        }
        layout.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 包装层，即内容View现在所在的布局
     */
    public View getLayout() {
        return layout;
    }

    /**
     * 显示内容
     */
    public void showContent() {
        removeStateLayer();
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * 显示加载中
     */
    public void showLoading() {
        ProgressBar progressBar = new ProgressBar(layout.getContext());
        showStateLayer(progressBar, null);
    }

    /**
     * 显示空数据，emptyImageRes为空状态图片（0时不显示图片）
     */
    public void showEmpty(Object host, int emptyImageRes) {
        LinearLayout box = newBox();
        // A resource id of 0 adds no image, but the empty layer is still shown and still hides the
        // content.
        if (emptyImageRes != 0) {
            ImageView imageView = new ImageView(layout.getContext());
            imageView.setImageResource(emptyImageRes);
            box.addView(imageView);
        }
        showStateLayer(box, null);
    }

    /**
     * 显示加载失败；host实现Loadable时，点击后重新loadData
     */
    public void showError(final Object host) {
        LinearLayout box = newBox();
        TextView textView = new TextView(layout.getContext());
        textView.setText("加载失败，点击重试");
        box.addView(textView);
        View.OnClickListener retry = null;
        if (host instanceof Loadable) {
            retry = new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The loading layer replaces the error layer before loadData runs, so a second
                    // tap no longer reaches this listener.
                    showLoading();
                    ((Loadable) host).loadData();
                }
            };
        }
        showStateLayer(box, retry);
    }

    private LinearLayout newBox() {
        LinearLayout box = new LinearLayout(layout.getContext());
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        return box;
    }

    private void showStateLayer(View view, View.OnClickListener onClick) {
        removeStateLayer();
        FrameLayout container = new FrameLayout(layout.getContext());
        container.addView(view, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        // Clickable even without a listener, so the layer takes every tap over the wrapper.
        container.setClickable(true);
        if (onClick != null) {
            container.setOnClickListener(onClick);
        }
        stateLayer = container;
        // INVISIBLE rather than GONE keeps the content's measured size while the layer covers it.
        contentView.setVisibility(View.INVISIBLE);
        // Added after the content, so it is drawn on top of it.
        layout.addView(stateLayer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    private void removeStateLayer() {
        // The null check makes repeated calls do nothing, for example showContent while the
        // content is already shown.
        if (stateLayer != null) {
            layout.removeView(stateLayer);
            stateLayer = null;
        }
    }
}
