/*
 * A RecyclerView ViewHolder with a per-holder cache of child views by id and chainable setters for
 * text, images, backgrounds and visibility. Every setter goes through findView, which looks up a
 * view once and then reuses it. setAdapter must be called before a registered child is clicked.
 * The click handler asks the adapter for the child-click listener and for the header count it
 * needs to work out the data position.
 */
package com.ralbetec.babybus.core.adapter;

import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.HashSet;
import java.util.LinkedHashSet;

@SuppressWarnings("ALL")
public class BaseViewHolder extends RecyclerView.ViewHolder {
    /**
     * A null lookup result is stored but reads back as absent, so an id that is missing from the
     * item view is searched again on every call.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final LinkedHashSet<Integer> clickIds = new LinkedHashSet<>();
    private final LinkedHashSet<Integer> longClickIds = new LinkedHashSet<>();
    private final HashSet<Integer> childIds = new HashSet<>();
    @Deprecated
    public View convertView;
    private BaseQuickAdapter adapter;

    public BaseViewHolder(View view) {
        super(view);
        convertView = view;
    }

    private int getDataPosition() {
        // For example, layout position 5 with 2 headers gives data index 3.
        int currentItemPosition = getLayoutPosition() - adapter.getHeaderLayoutCount();
        return currentItemPosition;
    }

    @Deprecated
    public View getView() {
        return convertView;
    }

    protected BaseViewHolder setAdapter(BaseQuickAdapter adapter){
        this.adapter = adapter;
        return this;
    }


    public BaseViewHolder setText(@IdRes int viewId, CharSequence value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageResId) {
        ImageView view = findView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    /**
     * 获取条目中的View，同findView
     */
    public <T extends View> T getView(@IdRes int viewId) {
        return findView(viewId);
    }

    public BaseViewHolder setText2(@IdRes int viewId, CharSequence value) {
        TextView view = findView(viewId);
        view.setText(value);
        return this;
    }

    public BaseViewHolder setImageResource2(@IdRes int viewId, @DrawableRes int imageResId) {
        ImageView view = findView(viewId);
        view.setImageResource(imageResId);
        return this;
    }

    public BaseViewHolder setBackgroundResource2(@IdRes int viewId, @DrawableRes int backgroundRes) {
        View view = findView(viewId);
        view.setBackgroundResource(backgroundRes);
        return this;
    }

    public BaseViewHolder setVisible(@IdRes int viewId, boolean visible) {
        View view = findView(viewId);
        // Hidden views use GONE, so they also give up their layout space.
        view.setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public BaseViewHolder addOnClickListener(@IdRes final int viewId) {
        clickIds.add(viewId);
        final View view = findView(viewId);
        // An id that is not found in the item view is still recorded, but it gets no listener.
        if (view != null) {
            if (!view.isClickable()) {
                view.setClickable(true);
            }
            // Each call sets a new listener that replaces any earlier one on that view; the data
            // position is worked out at click time, so it stays right after items move.
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (adapter.getOnItemChildClickListener() != null) {
                        adapter.getOnItemChildClickListener().onItemChildClick(adapter, v, getDataPosition());
                    }
                }
            });
        }
        return this;
    }

    /**
     * 获取view，并缓存
     */
    public <T extends View> T findView(@IdRes  int viewId){
        View view = views.get(viewId);
        if (view == null){
            view = itemView.findViewById(viewId);
            views.put(viewId, view);
        }
        return (T)view;
    }
}
