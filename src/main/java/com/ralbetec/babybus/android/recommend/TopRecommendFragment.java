/*
 * Home page fragment that loads the column list and shows one child page per column behind a tab
 * bar, with a toolbar holding search, history, audio and cast entries. loadData asks the presenter
 * for columns, and the presenter answers through showColumns. showColumns drops audio columns,
 * rebuilds the child fragments, the titles and the ID-to-page map, then wires up the adapter, the
 * tabs and the red-dot hints. The page-change listener and selectColumn share pagerState, so each
 * page change is reported as a tab click, a swipe or a programmatic jump. The tab listener and
 * selectColumn read columns and columnIndexes, so they assume showColumns has already run.
 */
package com.ralbetec.babybus.android.recommend;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.ralbetec.babybus.android.castscreen.base.VideoIntentBean;
import com.ralbetec.babybus.android.castscreen.hpplay.CastServiceHolder;
import com.ralbetec.babybus.android.recommend.album.AlbumFragment;
import com.ralbetec.babybus.android.recommend.column.ColumnBean;
import com.ralbetec.babybus.android.recommend.column.ColumnContract;
import com.ralbetec.babybus.android.recommend.column.ColumnPresenter;
import com.ralbetec.babybus.android.recommend.redhint.RedHintManager;
import com.ralbetec.babybus.android.recommend.recommend.RecommendFragment;
import com.ralbetec.babybus.android.recommend.song.SongFragment;
import com.ralbetec.babybus.android.recommend.spring.SpringActivity;
import com.ralbetec.babybus.base.statistics.BabyBusStatisticsOptim;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.audio.AudioPlayViewBinder;
import com.ralbetec.babybus.core.service.audio.AudioPlaybackResumer;
import com.ralbetec.babybus.core.service.appconfig.column.ColumnConfigManager;
import com.ralbetec.babybus.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.util.AudioStateUtil;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.util.ToolbarUtil;
import com.ralbetec.babybus.core.service.widget.CustomIndicatorTabLayout;
import com.ralbetec.babybus.core.service.widget.NoScrollHorizontalViewPager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

@Route(path = "/recommend/main")
public class TopRecommendFragment extends BaseAudioFragment
        implements ColumnContract.ColumnView<List<ColumnBean>> {


    /**
     * Shared with the adapter by reference; showColumns clears and refills this list in place.
     */
    private ArrayList<Fragment> fragments = new ArrayList<>();
    /**
     * Restored from saved state in initView and saved again in onSaveInstanceState; its order
     * matches fragments and columns.
     */
    private ArrayList<String> titles = new ArrayList<>();
    private List<ColumnBean> columns;
    /**
     * Maps column ID to page index; for example, columns with IDs 12, 7 and 30 give 12→0, 7→1 and
     * 30→2.
     */
    private SparseIntArray columnIndexes = new SparseIntArray();


    /**
     * Lets the tab listener skip the analytics event for the first selection it receives.
     */
    private boolean firstTabSelection = true;
    //是否恢复了，旋转屏幕或者从后台切回应用等还原现场的情况
    private boolean restored = false;

    // 页面切换来源：3 为点击 tab，6 为手指拖动，0 为代码切换
    int pagerState = 3;

    @BindView(R.id.common_main_toolbar_tv_left)
    TextView tv_left;
    @BindView(R.id.common_main_toolbar_tv_title)
    TextView tv_title;
    @BindView(R.id.common_main_toolbar_tv_right)
    TextView tv_right;
    @BindView(R.id.common_main_toolbar_iv_play)
    ImageView iv_play;
    @BindView(R.id.common_main_toolbar_iv_cast)
    ImageView iv_cast;

    @BindView(R.id.recommend_toolbar)
    RelativeLayout recommend_toolbar;

    @BindView(R.id.recommend_top_fl)
    View recommend_top_fl;

    @BindView(R.id.recommend_top_divider)
    View recommend_top_divider;


    @BindView(R.id.recommend_top_tabLayout)
    CustomIndicatorTabLayout recommendTopTabLayout;


    @BindView(R.id.recommend_top_viewpager)
    NoScrollHorizontalViewPager recommendTopViewpager;

    /**
     * Set by onPause and cleared by onResume.
     */
    private boolean paused;
    /**
     * Mirrors the last setUserVisibleHint value and is false until the first call.
     */
    private boolean userVisible;

    /**
     * Only set when the activity entry is shown, which is why onDestroy checks it for null.
     */
    private AnimationDrawable activityAnimation;

    @Override
    protected IPresenter initPresenter() {
        // Goes through the overridable factory so a subclass can supply another presenter for the
        // same column contract.
        return createColumnPresenter();
    }

    protected ColumnContract.Presenter<List<ColumnBean>> createColumnPresenter() {
        return new ColumnPresenter();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.recommend_fragment_main;
    }

    @Override
    protected int setLoadingLayoutId() {
        // The view id handed to the base class as the area for its loading layout.
        return R.id.recommend_rl_content;
    }

    @Override
    protected void initView(View rootView, final Bundle savedInstanceState) {
        if (null != savedInstanceState) {
            // On recreation the saved titles replace the empty list; showColumns later clears and
            // refills this list.
            titles = savedInstanceState.getStringArrayList("title");
        }
        restored = !(null == savedInstanceState);
        if (restored) {//如果是恢复现场（旋转屏幕、从后台切回来等等），需要禁止预加载
            recommendTopViewpager.setDisable(true);

        }

        //解析活动配置
        int is_open_active = 0;
        // A missing link anywhere in the config chain throws NullPointerException. It is caught,
        // so the flag stays 0 and the activity icon is hidden.
        try {
            is_open_active = AppConfigManager.getInstance().getAppConfig().getActiveConfig2019().getIsOpenActive();
        } catch (NullPointerException e) {
            e.printStackTrace();
        }
        ImageView ivActivity = this.rootView.findViewById(R.id.iv_activity);

        if (is_open_active == 1) {
            // Assumes the icon's drawable is an animation list; it keeps running until onDestroy
            // stops it.
            activityAnimation = (AnimationDrawable) ivActivity.getDrawable();
            activityAnimation.start();
            ivActivity.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AnalysisManager.getInstance().onEvent(getActivity(), "T001", "activity_botton_click");
                    //点击进入活动页面
                    Intent activityIntent = new Intent(getActivity(), SpringActivity.class);
                    startActivity(activityIntent);
                }
            });

            ivActivity.setVisibility(View.VISIBLE);
        } else {
            ivActivity.setVisibility(View.GONE);
        }

    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tab titles are saved; fragments and columns are rebuilt when the columns load
        // again.
        outState.putStringArrayList("title", titles);
    }

    @Override
    protected void bindEventListener() {
        recommendTopViewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {

                // A tab click keeps the default 3, while a finger drag has already set 6 through
                // onPageScrollStateChanged before the page is selected.
                if (pagerState == 3) {
                    AudioStateUtil.onPageSelectedByTab();
                } else if (pagerState == 6) {
                    AudioStateUtil.onPageSelectedBySwipe();
                } else if (pagerState == 0) {
                    // A jump from selectColumn is reported like a swipe. The state then returns to
                    // 3 so the next tab click is reported as a tab click.
                    pagerState = 3;
                    AudioStateUtil.onPageSelectedBySwipe();
                }

            }

            @Override
            public void onPageScrollStateChanged(int state) {
                // 1 is the ViewPager dragging state and 0 the idle state. Returning to 3 at idle
                // keeps a later tap on a tab from being taken for a swipe.
                if (state == 1) {
                    pagerState = 6;
                } else if (state == 0) {
                    pagerState = 3;
                }
            }
        });

        //tab选中监听
        recommendTopTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Because the first selection is skipped, only later switches are logged, each
                // with a description of the target tab.
                if (!firstTabSelection) {
                    AnalysisManager.getInstance().onEventLabel(mActivity, "c002", "menu_switch", buildSwitchToDesc(tab.getPosition()));
                }
                firstTabSelection = false;
                // Keeps the pager in step when a tab is picked directly.
                recommendTopViewpager.setCurrentItem(tab.getPosition());
                //小红点
                View customView = tab.getCustomView();
                // Tabs without a custom view have no red dot to update.
                if (customView == null) {
                    return;
                }

                ImageView ivRedHint = customView.findViewById(R.id.recommend_iv_tab_red);


                // Tab positions line up with columns because showColumns builds tabs, titles and
                // fragments from the same filtered list in one order. A column is marked read only
                // while its dot is showing, and the dot is then hidden.
                if (!RedHintManager.getInstance().isRead(columns.get(tab.getPosition()).getID())) {
                    if (ivRedHint.getVisibility() == View.VISIBLE) {
                        RedHintManager.getInstance().markRead(columns.get(tab.getPosition()).getID());
                        ivRedHint.setVisibility(View.INVISIBLE);
                    }
                }


            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {


            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // The toolbar is wired here together with the pager and tab listeners.
        setupToolbar();
    }

    private String buildSwitchToDesc(int i) {


        // Returns the prefix plus the title at i, or an empty label while there are no titles.
        return (titles != null && titles.size() > 0) ? ("切换到" + titles.get(i)) : "";
    }

    @Override
    public void onResume() {
        super.onResume();
        AnalysisManager.getInstance().onPageStart("首页-好看");
        paused = false;

        // 刷新投屏按钮状态
        updateCastIcon();
    }

    /**
     * 刷新投屏按钮状态
     */
    private void updateCastIcon() {
        // The cast icon is visible only when a cast service exists and is not connected; it is
        // hidden when there is no service or the connection is active. Running this from onResume
        // lets the icon reflect a connection made or dropped while the page was away.
        if (CastServiceHolder.getInstance().getService() != null) {
            if (CastServiceHolder.getInstance().getService().isConnected()) {
                iv_cast.setVisibility(View.INVISIBLE);
            } else {
                iv_cast.setVisibility(View.VISIBLE);
            }
        } else {
            iv_cast.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with onPageStart in onResume, so the page timing is closed each time the fragment
        // leaves the foreground.
        AnalysisManager.getInstance().onPageEnd("首页-好看");
        paused = true;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            userVisible = true;
        } else {
            userVisible = false;
        }
    }

    public boolean isActivelyVisible() {
        // True only while the user-visible hint is set and the fragment is resumed. For example, a
        // page that is marked visible but paused behind another activity returns false.
        return this.userVisible && !this.paused;
    }

    @Override
    public void loadData() {
        // The presenter delivers the result through showColumns.
        super.loadData();
        ((ColumnContract.Presenter) mPresenter).loadColumns(true);
    }

    @Override
    protected String getPageName() {
        return "page_only_monitor_play";
    }

    @Override
    protected void onMediaControllerConnected() {

        // If the controller is still null, the play icon keeps its current look until
        // onPlaybackStateChanged updates it.
        if (mediaController != null) {
            AudioPlaybackResumer.updateCoverState(iv_play, mediaController.getPlaybackState());
        }
    }


    @Override
    protected void onPlaybackStateChanged(PlaybackStateCompat state, AudioDetailBean audioDetailBean, boolean equals) {

        // Each later playback change updates the same toolbar icon.
        AudioPlayViewBinder.updatePlayState(iv_play, state);
    }

    @Override
    protected void onAudioDetailChanged(AudioDetailBean audioDetailBean, boolean albumContainChanged) {

    }

    @Override
    protected void onAudioListLoaded(List mediaItems) {

    }

    @Override
    protected void onAudioListUpdated(List mediaItems) {

    }

    @Override
    public void showColumns(List<ColumnBean> columns) {

        //在线音频专辑已经跟视频在一起，所以这里需要去掉音频专辑
        if (columns != null) {
            // Removes audio columns in place, so the caller's own list loses them; a null list
            // skips the filter.
            Iterator<ColumnBean> it = columns.iterator();
            while (it.hasNext()) {
                ColumnBean next = it.next();
                if (next.getIsAudioColumn() == 1) {
                    it.remove();
                }
            }
        }


        // The filtered list is kept for the tab listener and for the red-dot loop below.
        this.columns = columns;
        columnIndexes.clear();
        fragments.clear();
        titles.clear();
        // Null columns end the loop at once and leave all three collections empty.
        for (int i = 0; columns != null && i < columns.size(); ++i) {
            ColumnBean column = columns.get(i);
            // If two columns share an ID, the later page index replaces the earlier one.
            columnIndexes.append(column.getID(), i);
            titles.add(column.getName());
            // The recommend flag wins over style: a column with isRecommend 1 and style 2 gets a
            // RecommendFragment. Style 2 alone gives a SongFragment, and anything else gives an
            // AlbumFragment.
            if (column.getIsRecommend() == 1) {
                RecommendFragment fragment = new RecommendFragment();
                Bundle bundle = new Bundle();
                // Uses the same "column-bean" key that BaseColumnFragment reads back in initView.
                bundle.putParcelable("column-bean", column);
                fragment.setArguments(bundle);
                // Lets each child reach this fragment through getTargetFragment.
                fragment.setTargetFragment(this, 0);
                fragments.add(fragment);
            } else if (column.getStyle() == 2) {
                SongFragment fragment = new SongFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("column-bean", column);
                fragment.setArguments(bundle);
                fragment.setTargetFragment(this, 0);
                fragments.add(fragment);
            } else {
                AlbumFragment fragment = new AlbumFragment();
                Bundle bundle = new Bundle();
                bundle.putParcelable("column-bean", column);
                fragment.setArguments(bundle);
                fragment.setTargetFragment(this, 0);
                fragments.add(fragment);
            }
        }

        // A limit equal to the page count keeps every page created; for example, 5 columns give a
        // limit of 5.
        recommendTopViewpager.setOffscreenPageLimit(fragments.size());// 防止切换时刷新
        TopRecommendAdapter adapter = new TopRecommendAdapter(getContext(), getFragmentManager(), fragments, titles);
        recommendTopViewpager.setAdapter(adapter);
        // setupWithViewPager creates one tab per adapter page, so the tab count in the loop below
        // equals the number of columns.
        recommendTopTabLayout.setupWithViewPager(recommendTopViewpager);
        for (int i = 0; i < recommendTopTabLayout.getTabCount(); ++i) {
            View view = adapter.createTabView(i);

            ImageView ivRedHint = view.findViewById(R.id.recommend_iv_tab_red);

            /*
             *  columns.get(i).getIsRedHint4First() == 1 : 表示首次显示红点
             *  !RedHintManager.getInstance().isRead(columns.get(i).getID()) : 表示本地没有数据
             */
            if (columns.get(i).getIsRedHint4First() == 1 && !RedHintManager.getInstance().isRead(columns.get(i).getID())) {
                ivRedHint.setVisibility(View.VISIBLE);
            }

            // Replaces the default tab view with the inflated one that carries the title and the
            // red dot.
            recommendTopTabLayout.getTabAt(i).setCustomView(view);
        }

        // On a fresh load the top area and divider start hidden until showTopArea reveals them;
        // after a restore they are left as they are.
        if (!restored) {
            recommend_top_fl.setVisibility(View.INVISIBLE);
            recommend_top_divider.setVisibility(View.INVISIBLE);
        }

    }

    public void selectColumn(int columnId) {
        // A negative ID selects the first page. An ID missing from the map also selects page 0,
        // since SparseIntArray.get returns 0 for an absent key.
        if (columnId < 0) {
            recommendTopViewpager.setCurrentItem(0);
        } else {
            // Marks the coming page change as programmatic for onPageSelected.
            pagerState = 0;
            recommendTopViewpager.setCurrentItem(columnIndexes.get(columnId));
        }
    }

    public void showTopArea() {
        // The bound view fields are null once the bindings are cleared, so both are checked first.
        if (null != recommend_top_fl
                && null != recommend_top_divider) {
            recommend_top_fl.setVisibility(View.VISIBLE);
            recommend_top_divider.setVisibility(View.VISIBLE);
            // Revealing the top area also calls setDisable(true) on the pager, as the restore path
            // in initView does.
            recommendTopViewpager.setDisable(true);
        }

    }

    @Override
    protected void onVisible() {
        super.onVisible();
    }


    private void setupToolbar() {
        ToolbarUtil.adjustToolbar(recommend_toolbar);

        //最近播放
        if (tv_right != null) {
            tv_right.setVisibility(View.VISIBLE);
            // setCompoundDrawables needs explicit bounds, so each toolbar drawable is sized to its
            // minimum width and height first and placed at the start of its text.
            Drawable drawableRight = ContextCompat.getDrawable(mActivity, R.drawable.replaceable_drawable_history);
            drawableRight.setBounds(0, 0, drawableRight.getMinimumWidth(), drawableRight.getMinimumHeight());
            tv_right.setCompoundDrawables(drawableRight, null, null, null);
            tv_right.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioStateUtil.onToolbarEntryClick();
                    AnalysisManager.getInstance().onEventLabel(mActivity, "c001", "home_page", "最近播放");
                    ARouterManager.getInstance().build("/videorecord/main").navigation();
                }
            });
        }

        //title
        if (tv_title != null) {
            tv_title.setVisibility(View.VISIBLE);
            // The title shows only its drawable, so its text is cleared.
            tv_title.setText("");
            Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.replaceable_drawable_toolbar_title);
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_title.setCompoundDrawables(drawable, null, null, null);
        }

        //搜索
        if (tv_left != null) {
            tv_left.setVisibility(View.VISIBLE);
            tv_left.setText(R.string.recommend_toolbar_search);
            Drawable drawableLeft = ContextCompat.getDrawable(mActivity, R.drawable.replaceable_drawable_search);
            drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
            tv_left.setCompoundDrawables(drawableLeft, null, null, null);
            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioStateUtil.onToolbarEntryClick();
                    //接入新版行为分析
                    AnalysisManager.getInstance().onEventLabel(mActivity, "c018", "entrance_click", "首页");

                    //判断是否有网络
                    if (!NetworkUtil2.isNetworkAvailable(mActivity)) {
                        // With no network the click ends here with a toast, before the second
                        // analytics event and the navigation.
                        ToastUtil.showToast(mActivity, mActivity.getString(R.string.common_no_net));
                        return;
                    }

                    //跳转到搜索页面

                    //接入最新行为分析
                    BabyBusStatisticsOptim.getInstance();

                    AnalysisManager.getInstance().onEventLabel(mActivity, "c001", "home_page", "搜索");
                    Bundle bundle = new Bundle();
                    // The search page receives the number of study columns from the column config
                    // and "video" as the front value.
                    bundle.putInt("column", ColumnConfigManager.getInstance().countStudyColumns());
                    bundle.putString("front", "video");
                    ARouterManager.getInstance().build("/search/main")
                            .with(bundle)
                            .navigation();
                }
            });
        }

        //页面在线音频入口图标
        if (iv_play != null) {
            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioStateUtil.onToolbarEntryClick();
                    //接入新版行为分析
                    AnalysisManager.getInstance().onEventLabel(
                            mActivity,
                            "c001",
                            "home_page",
                            "宝宝看页_音频入口"
                    );

                    // Passes the current media controller to the resumer, which restarts the last
                    // played record.
                    AudioPlaybackResumer.resumeLastRecord(mediaController);

                }
            });
        }

        //页面右上角投屏按钮
        if (iv_cast != null) {
            // Shown here first; updateCastIcon in onResume then applies the connection state.
            iv_cast.setVisibility(View.VISIBLE);

            //加载动画资源
            AnimationDrawable animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.replaceable_drawable_video_player_cast_anim);
            // The isRunning check avoids restarting an animation that is already running before it
            // is set on the icon.
            if (!animationDrawable.isRunning()) {
                animationDrawable.start();
            }
            iv_cast.setImageDrawable(animationDrawable);
            iv_cast.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A click does nothing when no cast service exists.
                    if (CastServiceHolder.getInstance().getService() != null) {
                        AnalysisManager.getInstance().onEventLabel(mActivity, "c032", "projection_click", "首页投屏入口");

                        // Rebuilds the player extras from the cast service's saved intent so the
                        // player reopens the item being cast; cast_screen marks that it was opened
                        // from the cast entry.
                        VideoIntentBean intentBean = CastServiceHolder.getInstance().getService().getVideoIntentBean();
                        Bundle bundle = new Bundle(16);
                        bundle.putString("page", intentBean.getPage());
                        bundle.putBoolean("is_off_line_page", intentBean.getOffLinePage());
                        bundle.putString("tag", intentBean.getTag());
                        bundle.putInt("column_id", intentBean.getColumnId());
                        bundle.putInt("topic_id", intentBean.getTopicId());
                        bundle.putString("album_name", intentBean.getAlbumName());
                        bundle.putInt("pos", intentBean.getCurrentListPosition());
                        bundle.putBoolean("can_play_next", intentBean.isCanPlayNext());
                        bundle.putLong("push_id", intentBean.getPushId());
                        bundle.putInt("no", intentBean.getNo());
                        bundle.putInt("video_id", intentBean.getVideoId());
                        bundle.putBoolean("is_play_local_video", intentBean.isPlaLyLocalVideo());
                        bundle.putBoolean("blue_filter", intentBean.isBlueFilterByIntent());
                        bundle.putBoolean("cast_screen", true);
                        ARouterManager.getInstance().build("/videoplay/main")
                                .with(bundle)
                                .navigation();
                    }
                }
            });
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops the entry animation started in initView; the field is null when the activity entry
        // was hidden.
        if (null != activityAnimation) {
            activityAnimation.stop();
        }
    }
}
