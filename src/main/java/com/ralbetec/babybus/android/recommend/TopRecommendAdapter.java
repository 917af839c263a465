/*
 * Pager adapter that serves a prebuilt list of fragments and a parallel list of titles by
 * position. The page count comes from the fragment list, so the title list must hold at least as
 * many entries. createTabView builds a custom tab view that shows the same title getPageTitle
 * returns.
 */
package com.ralbetec.babybus.android.recommend;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import java.util.List;

public class TopRecommendAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private List<String> titles;
    private Context context;

    /**
     * The lists are kept by reference, so changes the caller makes to them later are seen by this
     * adapter.
     */
    public TopRecommendAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }


    public View createTabView(int position) {

        // Inflated with no parent because the view is later handed to a tab as its custom view.
        View tabView = LayoutInflater.from(context).inflate(R.layout.recommend_item_top_tab, null);
        TextView tv = tabView.findViewById(R.id.recommend_tv_tab_title);

        tv.setText(getPageTitle(position));
        return tabView;
    }


}
