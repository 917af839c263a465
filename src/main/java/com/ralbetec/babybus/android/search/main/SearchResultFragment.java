/*
 * Builds the results page as a tab pager that holds a video result fragment and an app result
 * fragment, both given this fragment's own arguments. The "front" argument picks which one comes
 * first, and "column" equal to 1 keeps only that one and hides the tab strip. The chosen title
 * array supplies both the tab names and the page count. Page changes move the tab indicator and
 * log the selected tab's title.
 */
package com.ralbetec.babybus.android.search.main;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.ralbetec.babybus.android.search.R;
import com.ralbetec.babybus.android.search.app.SearchAppResultFragment;
import com.ralbetec.babybus.android.search.video.SearchVideoResultFragment;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.widget.SlidingTabLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * 搜索结果（包含集成的应用和视频）
 */

public class SearchResultFragment extends BaseFragment {

    private SlidingTabLayout tl_search;
    private ViewPager vp_search;
    private SectionsPagerAdapter sectionsPagerAdapter;

    private List<Fragment> fragmentList = new ArrayList<>();
    /**
     * Its length is the pager's page count, so it must match the number of fragments added in the
     * chosen branch.
     */
    private String[] titleArray;

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.search_fragment_search_result;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        tl_search = (SlidingTabLayout) view.findViewById(R.id.search_tl_search);
        vp_search = (ViewPager) view.findViewById(R.id.search_vp_search);
        //视频
        SearchVideoResultFragment searchVideoResultFragment = new SearchVideoResultFragment();
        // Both children share the same argument bundle, so they receive the same search
        // parameters.
        searchVideoResultFragment.setArguments(getArguments());
        //应用
        SearchAppResultFragment searchAppResultFragment = new SearchAppResultFragment();
        searchAppResultFragment.setArguments(getArguments());

        titleArray = getResources().getStringArray(R.array.search_tab_video_app);
        // The arguments and the "front" string must be non-null, because a switch on a null String
        // throws NullPointerException.
        Bundle bundle = getArguments();
        switch (bundle.getString("front")) {//区分配置前面tab
            case "app"://我们的应用
                // getInt returns 0 when "column" is absent, which takes the split branch.
                if (1 == bundle.getInt("column")) {//不拆分栏目
                    titleArray = getResources().getStringArray(R.array.search_tab_app);
                    tl_search.setVisibility(View.GONE);
                    fragmentList.add(searchAppResultFragment);
                } else {//拆分栏目
                    titleArray = getResources().getStringArray(R.array.search_tab_app_video);
                    fragmentList.add(searchAppResultFragment);
                    fragmentList.add(searchVideoResultFragment);
                }
                break;

            case "video"://视频
                if (1 == bundle.getInt("column")) {//不拆分栏目
                    titleArray = getResources().getStringArray(R.array.search_tab_video);
                    tl_search.setVisibility(View.GONE);
                    fragmentList.add(searchVideoResultFragment);
                } else {//拆分栏目
                    // Keeps the video-then-app title array loaded above, which matches this order.
                    fragmentList.add(searchVideoResultFragment);
                    fragmentList.add(searchAppResultFragment);
                }
                break;

            // Any other "front" value gives video first, then app.
            default://全局 视频 应用
                titleArray = getResources().getStringArray(R.array.search_tab_video_app);
                fragmentList.add(searchVideoResultFragment);
                fragmentList.add(searchAppResultFragment);
                break;
        }

        sectionsPagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        tl_search.setupWithViewPager(vp_search);
        vp_search.setAdapter(sectionsPagerAdapter);

        //一个页面全部加载进去，避免再次到此tab重新加载界面
        vp_search.setOffscreenPageLimit(fragmentList.size());
    }

    @Override
    protected void bindEventListener() {
        vp_search.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Keeps the tab indicator in step with the swipe offset.
                tl_search.scrollToTab(position, positionOffset);
            }

            @Override
            public void onPageSelected(int position) {
                // The bounds check protects the title lookup used as the analytics label.
                if (position < titleArray.length) {
                    AnalysisManager.getInstance().onEventLabel(mActivity, mActivity.getResources().getString(R.string.search_analyse_search), "search_tab_switch", titleArray[position]);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalysisManager.getInstance().onPageStart("搜索结果页");
    }

    @Override
    public void onPause() {
        super.onPause();
        AnalysisManager.getInstance().onPageEnd("搜索结果页");
    }

    @Override
    public void loadData() {
        showContentView();
    }


    /**
     * A {@link FragmentPagerAdapter} that returns a fragment corresponding to
     * one of the sections/tabs/pages.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {

        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * Pages come from fragmentList while the count comes from titleArray, so position must
         * stay below fragmentList.size().
         */
        @Override
        public Fragment getItem(int position) {
            //return fragment in the position
            return fragmentList.get(position);
        }


        @Override
        public int getCount() {
            return titleArray.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns null past the end of the title array, though getCount never reaches that
            // far.
            return position < titleArray.length ? titleArray[position] : null;
        }
    }
}
