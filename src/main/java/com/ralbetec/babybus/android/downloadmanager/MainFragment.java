/*
 * Offline-viewing page that shows the cache and download tabs in a ViewPager and drives the
 * activity's shared toolbar and a bottom action bar for them. refreshActionBar recomputes the
 * toolbar from the selected child when the tab changes, the page becomes visible, or an
 * EventMessage, count or cache event arrives. Edit-mode changes and the select and delete clicks
 * reach the children as EventBus messages tagged with the tab index. Moving cached videos to
 * downloads runs here on an IO thread, with a buffering overlay shown until it ends. A storage bar
 * shows used and free external space.
 */
package com.ralbetec.babybus.android.downloadmanager;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.Observable;

import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.format.Formatter;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadEvent;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.downloadmanager.event.CacheStatusEvent;
import com.ralbetec.babybus.android.downloadmanager.event.DownloadCountEvent;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.BaseFragment;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.base.video.cache.VideoCacheManager;
import com.ralbetec.babybus.core.service.widget.SlidingTabLayout;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckCallback;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckDialog;
import com.ralbetec.babybus.core.util.StorageUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Two tabs share one toolbar owned by the activity: index 0 is auto cache (VideoCacheFragment) and
 * index 1 is my downloads (VideoDownloadFragment). Messages to the children carry the tab index as
 * a suffix.
 */
public class MainFragment extends BaseFragment {
    /**
     * Toolbar views borrowed from the activity. Any of them may be null, which initToolbarViews
     * checks before using each one.
     */
    private TextView tvSettingButton,tvToolbarTitle,tvManage;
    /**
     * Started and stopped around the move-to-downloads work, together with the ll_buffering
     * overlay.
     */
    private AnimationDrawable bufferingAnimation;
    private SectionsPagerAdapter pagerAdapter;
    /**
     * getCount reads titles.length while getItem indexes fragments, so both must keep the same
     * number of entries in the same order.
     */
    private String[] titles = new String[]{"自动缓存", "我的下载"};
    /**
     * Filled in initView after the adapter is set. getItem reads it on demand, and
     * getCurrentFragment indexes it by tab position.
     */
    private List<Fragment> fragments = new ArrayList<>();
    @BindView(R2.id.download_tl_video_download_cache)
    SlidingTabLayout tl_video_download_cache;
    @BindView(R2.id.download_vp_video_download_cache)
    ViewPager vp_video_download_cache;
    @BindView(R2.id.download_pb_memory)
    ProgressBar pb_memory;
    @BindView(R2.id.download_tv_memory)
    TextView tv_memory;
    @BindView(R2.id.download_ll_action)
    LinearLayout ll_action;
    @BindView(R2.id.download_tv_select)
    TextView tv_select;
    @BindView(R2.id.download_tv_delete)
    TextView tv_delete;
    @BindView(R2.id.download_tv_move_download)
    TextView tv_move_download;
    @BindView(R2.id.download_ll_buffering)
    LinearLayout ll_buffering;
    @BindView(R2.id.download_iv_buffering)
    ImageView iv_buffering;

    @Override
    protected BasePresenter createPresenter() {
        // No presenter; this page works only through the child fragments and EventBus.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_fragment_main;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // Paired with the b(this) call in onDestroy.
        EventBus.getDefault().register(this);
        // Each cast assumes the activity's toolbar views are TextViews.
        tvSettingButton=(TextView) mActivity.getToolbarLeftView();
        tvToolbarTitle=(TextView) mActivity.getToolbarTitleView();
        tvManage = (TextView) mActivity.getToolbarRightView();
        // The cast requires the buffering image's drawable to be an AnimationDrawable; anything
        // else throws ClassCastException here.
        bufferingAnimation = (AnimationDrawable) iv_buffering.getDrawable();
        // Uses the child fragment manager, so the tab fragments belong to this fragment.
        pagerAdapter = new SectionsPagerAdapter(getChildFragmentManager());
        tl_video_download_cache.setupWithViewPager(vp_video_download_cache);
        vp_video_download_cache.setAdapter(pagerAdapter);
        // Add order fixes the tab index: 0 is the cache list and 1 is the download list. Every
        // switch on getSelectedTabPosition below relies on this.
        fragments.add(new VideoCacheFragment());
        fragments.add(new VideoDownloadFragment());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void bindEventListener() {
        tl_video_download_cache.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Reads the position from the tab layout rather than the tab argument. Each known
                // tab records an analytics event with fixed codes before the toolbar refresh.
                switch (tl_video_download_cache.getSelectedTabPosition()) {
                    case 0:
                        AnalysisManager.getInstance().recordEvent(activity, "c010", "download_page", "点击/切换头部自动缓存");
                        break;
                    case 1:
                        AnalysisManager.getInstance().recordEvent(activity, "c009", "cache_page", "点击/切换头部本地下载");
                        break;
                    default:
                        break;
                }
                // Recomputes the manage text and action bar from the newly selected child, whose
                // count and edit mode may differ from the previous tab's.
                refreshActionBar();
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        vp_video_download_cache.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                // Moves the tab indicator with the swipe offset rather than only after the page
                // settles.
                tl_video_download_cache.scrollToPosition(position, positionOffset);
            }

            // Left empty because the tab listener above already reacts to the selection.
            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        });
    }

    /**
     * Nothing is loaded here; the children load their own lists and report their counts through
     * events.
     */
    @Override
    public void loadData() {
    }
    @Override
    protected void onVisible() {
        super.onVisible();
        // The toolbar views come from the activity, so their drawables and listeners are applied
        // each time this fragment becomes visible, not once in initView. The main screen hides its
        // toolbar for the other tabs, so this tab shows it while visible.
        mActivity.getToolbar().setVisibility(View.VISIBLE);
        // initToolbarViews installs drawables and listeners first, then refreshActionBar sets the
        // manage text and action bar for the current tab.
        initToolbarViews();
        refreshActionBar();
        refreshFragmentState();
    }

    @Override
    protected void onInvisible() {
        super.onInvisible();
        // Hides the shared toolbar on leaving; the null check skips this when mActivity is absent.
        if (mActivity != null) {
            mActivity.getToolbar().setVisibility(View.GONE);
        }
    }

    private void initToolbarViews() {
        if(tvSettingButton!=null) {
            Drawable defaultDrawable = ContextCompat.getDrawable(activity, R.drawable.replaceable_drawable_setting);
            // setCompoundDrawables draws nothing without bounds, so the intrinsic minimum size is
            // set first.
            defaultDrawable.setBounds(0, 0, defaultDrawable.getMinimumWidth(), defaultDrawable.getMinimumHeight());
            tvSettingButton.setCompoundDrawables(defaultDrawable, null, null, null);
            tvSettingButton.setText(R.string.download_toolbar_setting);

            tvSettingButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Logged on every click, before the parent check and whatever its result.
                    AnalysisManager.getInstance().recordEvent(activity, "c006", "click_setting", "离线观看");
                    // Settings open only after the parent check succeeds. Failure, cancel and
                    // dismiss do nothing.
                    new ParentCheckDialog(activity, new ParentCheckCallback() {
                        @Override
                        public void onSuccess() {
                            ARouterManager.getInstance().build("/setting/main").navigation();
                        }

                        @Override
                        public void onFailure() {
                        }

                        @Override
                        public void onCancel() {
                        }

                        @Override
                        public void onDismiss() {
                        }
                    }, true, "请家长确认身份哦", "").show();
                }
            });
        }

        if (tvToolbarTitle!=null) {
            // Needs the same bounds as the settings drawable, or nothing is drawn.
            Drawable titleDrawable = ContextCompat.getDrawable(activity, R.drawable.replaceable_drawable_toolbar_title);
            titleDrawable.setBounds(0,0,titleDrawable.getMinimumWidth(),titleDrawable.getMinimumHeight());
            tvToolbarTitle.setCompoundDrawables(titleDrawable,null,null,null);
        }

        if(tvManage!=null) {
            // Clears any drawable left on the shared right toolbar view.
            tvManage.setCompoundDrawables(null,null,null,null);
            tvManage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Empty text marks the no-videos state set by updateDownloadActions and
                    // updateCacheActions, so the click is ignored then.
                    if(!tvManage.getText().toString().isEmpty()){
                        // Returns the edit mode from before the flip. True means editing was on
                        // and has now been turned off.
                        boolean isSelectAll = toggleSelectAll();
                        if (isSelectAll) {
                            tvManage.setText(getResources().getString(R.string.common_manager_clear));
                            ll_action.setVisibility(View.GONE);
                        } else {
                            // Analytics is recorded only when entering edit mode, tagged with the
                            // current tab.
                            switch (tl_video_download_cache.getSelectedTabPosition()) {
                                case 0:
                                    AnalysisManager.getInstance().recordEvent(activity, "c009", "cache_page", "点击头部删除按钮");
                                    break;
                                case 1:
                                    AnalysisManager.getInstance().recordEvent(activity, "c010", "download_page", "点击头部删除按钮");
                                    break;
                                default:
                                    break;
                            }
                            tvManage.setText("取消");
                            ll_action.setVisibility(View.VISIBLE);
                        }
                        // Broadcasts the new edit state for the current tab. For example, entering
                        // edit mode on tab 1 posts "title_delete_1" with true.
                        EventBus.getDefault().post(new EventMessage("title_delete_" + tl_video_download_cache.getSelectedTabPosition(), !isSelectAll));
                    }

                }
            });
        }
    }

    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        // The toolbar views are shared through the activity, so they are only rewritten while this
        // fragment is visible.
        if (mIsVisible) {
            refreshActionBar();
        }
        // Toggles edit mode like the manage button does. The reposted "title_delete_" message does
        // not match this check, so it triggers no second toggle.
        if(msg.getMessage().equals("tv_delete_all")){
            boolean isSelectAll = toggleSelectAll();
            EventBus.getDefault().post(new EventMessage("title_delete_" + tl_video_download_cache.getSelectedTabPosition(), !isSelectAll));
        }
    }

    /**
     * The child pages report their count once their list is loaded, so the manage button follows it.
     */
    @Subscribe
    public void onEventMainThread(DownloadCountEvent event) {
        if (mIsVisible) {
            refreshActionBar();
        }
    }

    @Subscribe
    public void onEventMainThread(CacheStatusEvent event) {
        // Cache status changes refresh the toolbar the same way download counts do.
        if (mIsVisible) {
            refreshActionBar();
        }
    }

    @Subscribe
    public void onEventMainThread(DownloadEvent downloadStateEvent) {
        DownloadInfo downloadInfo=downloadStateEvent.downloadInfo;
        // Only finished video downloads are recorded. Video type 1 is logged as song and 2 as
        // animation; other types are not logged.
        if(downloadInfo.getType() == DownloadInfo.DownloadType.VIDEO){
            if(downloadInfo.getState() == DownloadState.FINISHED){
                switch (downloadInfo.getVideoType()) {
                    case 1:
                        // The event label is the source id joined directly to the video name.
                        AnalysisManager.getInstance().recordEvent(activity, "p012", "song_download", downloadInfo.getSourceId()+downloadInfo.getVideoName());
                        break;
                    case 2:
                        AnalysisManager.getInstance().recordEvent(activity, "p012", "animation_download", downloadInfo.getSourceId()+downloadInfo.getVideoName());
                        break;
                    default:
                        break;
                }
            }

        }
    }
    private Fragment getCurrentFragment() {
        // The selected tab position indexes fragments directly. Returns null once the tab layout
        // has been unbound.
        return tl_video_download_cache == null ? null : fragments.get(tl_video_download_cache.getSelectedTabPosition());
    }
    /**
     * Flips the current child's edit mode and returns its previous value. Returns false when there
     * is no current fragment or it is of another type.
     */
    private boolean toggleSelectAll() {
        boolean isSelectAll = false;
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof VideoDownloadFragment) {
                isSelectAll = ((VideoDownloadFragment) fragment).isEditMode();
                ((VideoDownloadFragment) fragment).setEditMode(!isSelectAll);
            } else if (fragment instanceof VideoCacheFragment) {
                isSelectAll = ((VideoCacheFragment) fragment).isEditMode();
                ((VideoCacheFragment) fragment).setEditMode(!isSelectAll);
            }
        }
        return isSelectAll;
    }

    /**
     * 更新ActionBar的视图
     */
    private void refreshActionBar() {
        // Only the two known child types update the toolbar; any other fragment leaves it as it
        // was.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof VideoDownloadFragment) {
                updateDownloadActions((VideoDownloadFragment) fragment);
            } else if (fragment instanceof VideoCacheFragment) {
                updateCacheActions((VideoCacheFragment) fragment);
            }
        }
        // Storage info is refreshed on every action bar refresh, whichever tab is current.
        updateMemoryInfo();
    }

    /**
     * 刷新Fragment的状态
     */
    private void refreshFragmentState() {
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            // Only the download tab reloads on becoming visible, and only when it reports
            // needRefresh.
            if (fragment instanceof VideoDownloadFragment && ((VideoDownloadFragment) fragment).needRefresh()) {
                ((VideoDownloadFragment) fragment).refresh();
            }
        }
    }

    /**
     * Download tab: with videos and not editing, it shows the clear text and hides the action bar;
     * while editing, it shows "取消" and the action bar. For example, 4 videos in edit mode with 0
     * selected give "取消", a visible bar and a gray delete button.
     */
    private void updateDownloadActions(VideoDownloadFragment fragment) {
        if (fragment.getVideoCount() > 0) { // 有下载记录的情况下
            if (!fragment.isEditMode()) { // 非编辑状态下
                tvManage.setText(getResources().getString(R.string.common_manager_clear));
                ll_action.setVisibility(View.GONE);
            } else {
                // Moving applies only to cached videos (see doChangeMoveDownload), so the move
                // button is hidden on the download tab.
                tv_move_download.setVisibility(View.GONE);
                tvManage.setText("取消");
                ll_action.setVisibility(View.VISIBLE);
                // Only the background changes with the selection. The button's click handler still
                // fires with nothing selected.
                if (fragment.getSelectedCount() == 0) { // 没有选中任何视频
                    tv_delete.setBackground(ContextCompat.getDrawable(activity, R.drawable.download_video_delete_selector_gray));
                } else { // 已选中视频
                    tv_delete.setBackground(ContextCompat.getDrawable(activity, R.drawable.download_video_delete_selector_red));
                }
            }
        } else { // 没有下载记录
            // Empty text disables the manage button through the isEmpty check in its click
            // listener.
            tvManage.setText("");
            ll_action.setVisibility(View.GONE);
        }

    }

    /**
     * Cache-tab version of updateDownloadActions. The move button is shown here and colored with
     * delete by the same selection count.
     */
    private void updateCacheActions(VideoCacheFragment fragment) {
        if (fragment.getVideoCount() > 0) {
            if (!fragment.isEditMode()) { // 非编辑状态下
                tvManage.setText(getResources().getString(R.string.common_manager_clear));
                ll_action.setVisibility(View.GONE);
            } else {
                // Set visible explicitly because updateDownloadActions hides it in the same shared
                // action bar.
                tv_move_download.setVisibility(View.VISIBLE);
                tvManage.setText("取消");
                ll_action.setVisibility(View.VISIBLE);
                if (fragment.getSelectedCount() == 0) { // 没有选中任何视频
                    tv_move_download.setBackground(ContextCompat.getDrawable(activity, R.drawable.download_video_delete_selector_gray));
                    tv_delete.setBackground(ContextCompat.getDrawable(activity, R.drawable.download_video_delete_selector_gray));
                } else { // 已选中视频
                    tv_move_download.setBackground(ContextCompat.getDrawable(activity, R.drawable.download_video_delete_selector_red));
                    tv_delete.setBackground(ContextCompat.getDrawable(activity, R.drawable.download_video_delete_selector_red));
                }
            }
        } else { // 没有缓存记录
            // Empty text blocks the manage click, as on the download tab.
            tvManage.setText("");
            ll_action.setVisibility(View.GONE);
        }
    }

    private void updateMemoryInfo() {
        // Both values are read from external storage in bytes.
        long free = StorageUtils.getExternalAvailableBytes();
        long total = StorageUtils.getExternalTotalBytes();
        // progress is the free percentage and the bar shows the used share. For example, 16 GB
        // free of 64 GB gives progress 25 and a bar of 75. When total is 0, the bar shows 100.
        int progress = 0;
        if (total > 0) {
            // Integer division truncates: 1 free of 3 gives 33, so the bar shows 67.
            progress = (int) (100 * free / total);
        }
        pb_memory.setProgress(100 - progress);
        // Used space is total minus free, so the text and the bar rest on the same two readings.
        tv_memory.setText("已用" + Formatter.formatFileSize(activity, total - free)
                + " / " + "剩余" + Formatter.formatFileSize(activity, free));
    }

    @OnClick(R2.id.download_tv_select)
    void doChangeSelect() {
        // Tagged with the current tab index, e.g. "tv_select_0" on the cache tab.
        EventBus.getDefault().post(new EventMessage("tv_select_" + tl_video_download_cache.getSelectedTabPosition()));
    }

    @OnClick(R2.id.download_tv_delete)
    void doChangeDelete() {
        // Posts "tv_delete_" plus the tab index, e.g. "tv_delete_1" on the download tab; this
        // fragment does no deleting itself.
        EventBus.getDefault().post(new EventMessage("tv_delete_" + tl_video_download_cache.getSelectedTabPosition()));
    }

    @OnClick(R2.id.download_tv_move_download)
    public void doChangeMoveDownload() {
        // Acts only when the cache tab is current. On the download tab the click does nothing, and
        // the button is hidden there anyway.
        Fragment fragment = getCurrentFragment();
        if (fragment != null) {
            if (fragment instanceof VideoCacheFragment) {
                final VideoCacheFragment cacheFragment = (VideoCacheFragment) fragment;
                // Counted on the main thread before the work starts, then compared with the list
                // size afterwards to decide whether to leave edit mode.
                final int selectNum = cacheFragment.getSelectedCount();
                // With nothing selected the user gets a toast and no work or overlay starts.
                if (selectNum == 0) {
                    ToastUtil.showToast(activity, "请先选中视频");
                    return;
                }
                // The list the IO step walks. Only entries still marked selected when that step
                // runs are moved.
                final List<VideoDetailBean> videoDetailBeanList = cacheFragment.getVideoList();
                // The animation starts on the main thread before the background work is
                // subscribed.
                bufferingAnimation.start();
                // The overlay stays up until the subscriber below hides it.
                ll_buffering.setVisibility(View.VISIBLE);

                // copy the selected cached videos off the main thread, then report on the main thread
                Observable.just(true)
                        .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                        .observeOn(io.reactivex.schedulers.Schedulers.io())
                        .map(new Function<Boolean, Boolean>() {
                            @Override
                            public Boolean apply(Boolean b) throws Exception {
                                // The single true from just only triggers this map. Its value is
                                // ignored, and the result says whether anything was moved.
                                boolean isSuccess = false;
                                for (final VideoDetailBean videoDetailBean : videoDetailBeanList) {
                                    // Only selected entries whose length is not Long.MIN_VALUE are
                                    // moved. isSuccess turns true if at least one is moved, not
                                    // when all are.
                                    if (videoDetailBean.isSelected()&&videoDetailBean.getVideoFileLength()!=Long.MIN_VALUE) {
                                        isSuccess = true;
                                        // Runs on an IO thread for each qualifying entry. An
                                        // exception here skips the remaining entries and reaches
                                        // the error consumer below.
                                        VideoCacheManager.applyCachePolicy(activity, videoDetailBean);
                                    }
                                }
                                return isSuccess;
                            }
                        })
                        .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(new Consumer<Boolean>() {
                            @Override
                            public void accept(Boolean isSuccess) throws Exception {
                                if (isSuccess) {
                                    // selectNum was captured before the move. Edit mode ends only
                                    // if every listed video was selected; for example, 3 of 5
                                    // selected keeps editing on.
                                    if (selectNum == videoDetailBeanList.size()) {
                                        cacheFragment.setEditMode(false);
                                    }
                                    // This fragment's own EventMessage subscriber also receives
                                    // "video_copy" and refreshes the toolbar when visible.
                                    EventBus.getDefault().post(new EventMessage("video_copy"));
                                    ToastUtil.showToast(activity, "已移动到我的下载");
                                } else {
                                    // Reached when no selected entry qualified, for example when
                                    // every selected video has length Long.MIN_VALUE. Edit mode is
                                    // left unchanged.
                                    ToastUtil.showToast(activity, "缓存文件错误");
                                }
                                // The overlay is stopped and hidden on both the success and the
                                // error toast.
                                bufferingAnimation.stop();
                                ll_buffering.setVisibility(View.GONE);
                            }
                        }, new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) throws Exception {
                                // Any exception from the IO step lands here, with the same toast
                                // as an empty move and the overlay removed.
                                ToastUtil.showToast(activity, "缓存文件错误");
                                bufferingAnimation.stop();
                                ll_buffering.setVisibility(View.GONE);
                            }
                        });
            }
        }
    }

    /**
     * Inner, not static, so it reads the enclosing fragment's fragments and titles.
     */
    public class SectionsPagerAdapter extends FragmentPagerAdapter {
        public SectionsPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions come from getCount, which uses titles.length, so fragments must hold at
            // least that many entries.
            return fragments.get(position);
        }

        @Override
        public int getCount() {
            // The page count follows titles, so a new tab needs both a title here and a fragment
            // added in initView.
            return titles.length;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            // Returns null for positions beyond the titles array instead of throwing.
            return position < titles.length ? titles[position] : null;
        }
    }

}
