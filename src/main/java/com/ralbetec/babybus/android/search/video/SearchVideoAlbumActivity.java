/*
 * Hosts the video-album search results screen, setting up a toolbar with a back arrow and title.
 * On first creation it places the album fragment in the container and hands it the launching
 * intent's extras as its arguments. It has no presenter of its own and reports page start and end
 * timing on resume and pause.
 */
package com.ralbetec.babybus.android.search.video;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.search.R;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.BaseActivity;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;

/**
 * 搜索结果页-视频专辑
 *
 */

@Route(path = "/search/videoAlbum")
public class SearchVideoAlbumActivity extends BaseActivity {

    private TextView tv_left;
    private TextView tv_title;

    @Override
    protected IPresenter initPresenter() {
        // Returning null leaves this activity without a presenter; loading is done by the
        // fragment.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return  R.layout.search_activity_search_video_album;
    }

    @Override
    protected void initWidget(Bundle savedInstanceState) {
        initToolbar();
        // After a restore the fragment manager brings back the earlier fragment, so adding another
        // here would stack a second copy.
        if (savedInstanceState != null) return;
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        SearchVideoAlbumFragment searchVideoAlbumFragment = new SearchVideoAlbumFragment();
        // The extras carry the search word that the fragment reads in loadData.
        searchVideoAlbumFragment.setArguments(getIntent().getExtras());
        ft.add(R.id.search_fl_container, searchVideoAlbumFragment);
        // Allowing state loss means the add is not rejected if the state has already been saved.
        ft.commitAllowingStateLoss();
    }

    @Override
    public void loadData() {

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Uses the same page name that the hosted fragment also reports.
        AnalysisManager.getInstance().onPageStart("搜索结果页-视频专辑");
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalysisManager.getInstance().onPageEnd("搜索结果页-视频专辑");
    }

    private void initToolbar() {
        tv_left = (TextView) getToolbarLeftView();
        tv_title = (TextView) getToolbarTitleView();
        if(tv_left != null) {
            Drawable left_back = ContextCompat.getDrawable(this, R.drawable.replaceable_drawable_back);
            // setCompoundDrawables draws nothing unless bounds are set, so the drawable is sized
            // to its minimum width and height.
            left_back.setBounds(0, 0, left_back.getMinimumWidth(), left_back.getMinimumHeight());
            tv_left.setCompoundDrawables(left_back, null, null, null);
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
        if(tv_title != null) {
            tv_title.setText(getString(R.string.search_album_list));
        }
    }

}
