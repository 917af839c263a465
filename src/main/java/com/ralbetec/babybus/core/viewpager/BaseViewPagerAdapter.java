package com.ralbetec.babybus.core.viewpager;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * ViewPager适配器基类：每页由mFactory创建的PagerItemHolder生成并绑定数据
 */
public class BaseViewPagerAdapter<T> extends PagerAdapter {

    protected List<T> mData;
    protected PagerItemFactory mFactory;

    public BaseViewPagerAdapter(List<T> data, PagerItemFactory factory) {
        this.mData = data == null ? new ArrayList<T>() : data;
        this.mFactory = factory;
    }

    @Override
    public int getCount() {
        return mData.size();
    }

    @Override
    @SuppressWarnings("unchecked")
    public Object instantiateItem(ViewGroup container, int position) {
        PagerItemHolder<T> holder = mFactory.create();
        View view = holder.createView(container.getContext());
        holder.bind(container.getContext(), position, mData.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
