/*
 * Multi-layout adapter. Subclasses call addItemType to map each type to a layout.
 * getDefItemViewType reads getItemType from items that implement MultiItemEntity and uses 0 for
 * any other item, and onCreateDefViewHolder inflates the layout mapped to that type.
 */
package com.ralbetec.babybus.core.adapter;

import android.support.annotation.LayoutRes;
import android.util.SparseIntArray;
import android.view.ViewGroup;

import com.ralbetec.babybus.core.adapter.entity.MultiItemEntity;

import java.util.List;

/**
 * Description：多布局适配器，条目的getItemType()选择addItemType登记的布局
 */
@SuppressWarnings("ALL")
public abstract class BaseMultiItemQuickAdapter<T, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {

    /**
     * Null until the first addItemType call, so at least one type must be registered before any
     * view holder is created.
     */
    private SparseIntArray layouts;

    public BaseMultiItemQuickAdapter(List<T> data) {
        super(data);
    }

    @Override
    protected int getDefItemViewType(int position) {
        T item = mData.get(position);
        return item instanceof MultiItemEntity ? ((MultiItemEntity) item).getItemType() : 0;
    }

    @Override
    protected K onCreateDefViewHolder(ViewGroup parent, int viewType) {
        // SparseIntArray.get returns 0 for a type that was never registered, so every type the
        // items report must have a layout registered.
        return createBaseViewHolder(parent, layouts.get(viewType));
    }

    /**
     * 登记条目类型对应的布局
     */
    protected void addItemType(int type, @LayoutRes int layoutResId) {
        if (layouts == null) {
            layouts = new SparseIntArray();
        }
        layouts.put(type, layoutResId);
    }
}
