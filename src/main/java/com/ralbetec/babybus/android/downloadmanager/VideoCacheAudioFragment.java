/*
 * Lists cached audio from AudioCacheProvider and the parent VideoCacheFragment's cached videos in
 * two RecyclerViews, with one set of action buttons shared by both lists. Selection lives on the
 * items themselves. After a change, the button colours and select-all label are recomputed from
 * getSelectedCount, which adds the parent's own count to the selected audio. The audio list is
 * refilled in place when the tab becomes visible or a move succeeds. The video list is the
 * parent's instance, so deleting here removes entries there too. EventBus carries edit-mode
 * switches, row selections and tab-bar actions; registration happens in initView and ends in
 * onDestroyView.
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.android.downloadmanager.adapter.AudioActionAdapter;
import com.ralbetec.babybus.android.downloadmanager.adapter.VideoActionAdapter;
import com.ralbetec.babybus.android.downloadmanager.event.CacheEditEvent;
import com.ralbetec.babybus.android.downloadmanager.event.CacheStatusEvent;
import com.ralbetec.babybus.android.downloadmanager.event.ItemSelectEvent;
import com.ralbetec.babybus.android.downloadmanager.event.VideoItemSelectEvent;
import com.ralbetec.babybus.android.downloadmanager.model.CacheAudioItem;
import com.ralbetec.babybus.android.downloadmanager.mvp.AudioCacheProvider;
import com.ralbetec.babybus.android.listen.audio.cache.AudioCacheStore;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.audio.AudioDownloadUtil;
import com.ralbetec.babybus.core.service.setting.AudioFlagSetting;
import com.ralbetec.babybus.core.util.DensityUtil;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.audio.basefragment.BaseAudioVisibilityFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.util.AudioStateUtil;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialogListener;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckDialog;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Shows the cached audio, and below it the cached videos of the parent VideoCacheFragment. Tapping
 * an item plays it, and in edit mode items of both lists can be selected, then deleted (audio can
 * also be moved into downloads). The lists are reloaded each time the tab becomes visible.
 */
public class VideoCacheAudioFragment extends BaseAudioVisibilityFragment {

    /**
     * Backs the audio RecyclerView over audioItems. It is created in initView, and the null checks
     * elsewhere guard calls that arrive before that.
     */
    private AudioActionAdapter adapter;
    /**
     * Handed to the adapter once; reloadData clears and refills this same list instead of
     * replacing it, so the adapter keeps reading current data.
     */
    private List<CacheAudioItem> audioItems = new ArrayList<>();
    private AudioCacheProvider cacheProvider;
    /**
     * The parent's list of cached videos (the same instance it moves to my downloads).
     */
    private List<VideoDetailBean> videoList;
    private VideoActionAdapter videoAdapter;
    @BindView(R2.id.download_rv_video_action)
    RecyclerView rv_video_action;
    @BindView(R2.id.download_tv_delete)
    TextView tv_delete;
    @BindView(R2.id.download_ll_action)
    LinearLayout ll_action;
    @BindView(R2.id.download_tv_move_download)
    TextView tv_move_download;
    @BindView(R2.id.download_tv_select)
    TextView tv_selete_all;

    @BindView(R2.id.download_ll_buffering)
    LinearLayout ll_buffering;
    @BindView(R2.id.download_iv_buffering)
    ImageView iv_buffering;
    /**
     * Taken from iv_buffering's drawable, so the layout must give that image an AnimationDrawable
     * or the cast in initView fails. Started and stopped around a move to downloads.
     */
    private AnimationDrawable bufferingAnimation;
    /**
     * Kept so that a confirmation still open is dismissed when the tab comes back into view.
     */
    private ParentCheckDialog deleteDialog;


    @Override
    protected IPresenter initPresenter() {
        // No presenter is used; this page calls the cache provider, stores and EventBus directly.
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.download_fragment_common;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        ((VideoCacheFragment) getParentFragment()).addOnVisibilityChangedListener(this);
        // The parent must be a VideoCacheFragment: this cast, the one above and the one in
        // getSelectedCount throw otherwise.
        videoList = ((VideoCacheFragment) getParentFragment()).getVideoList();
        cacheProvider = new AudioCacheProvider();
        bufferingAnimation = (AnimationDrawable) iv_buffering.getDrawable();
        // Registered before the adapters exist, so the handlers below check for null before
        // touching them.
        registerEventBus();
        initAdapter();
        // The second list is not bound through ButterKnife; it is looked up from the inflated view
        // here.
        initVideoAdapter((RecyclerView) view.findViewById(R.id.download_rv_second_action));
    }

    private void registerEventBus() {
        EventBus.getDefault().register(this);
    }

    private void initAdapter() {
        adapter = new AudioActionAdapter(R.layout.download_item_audio_action, audioItems, 1);
        // A blank 43dp footer adds space below the last audio row; positions passed to the click
        // listener still index audioItems directly.
        View footver = new View(getActivity());
        footver.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dip2px(43)));
        adapter.addFooterView(footver);
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        rv_video_action.setLayoutManager(manager);
        rv_video_action.setAdapter(adapter);
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CacheAudioItem item = audioItems.get(position);
                // In edit mode a tap only flips the item's selected flag and refreshes the
                // controls; nothing is played.
                if (VideoCacheAudioFragment.this.adapter.isSelectMode()) {//编辑模式
                    if (item.isSelected()) {
                        item.setSelected(false);
                    } else {
                        item.setSelected(true);
                    }
                    // Passing a payload lets the adapter rebind just the changed part of the row
                    // instead of the whole item.
                    VideoCacheAudioFragment.this.adapter.notifyItemChanged(position, Integer.valueOf(1));
                    // Both buttons turn gray when nothing is selected across both lists and red
                    // otherwise.
                    tv_move_download.setBackground(getSelectedCount() == 0 ?
                            ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_gray) :
                            ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_red));
                    tv_delete.setBackground(getSelectedCount() == 0 ?
                            ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_gray) :
                            ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_red));
                    // Example: 3 audio and 2 videos with all 5 selected shows the unselect-all
                    // label; 4 of 5 shows select all.
                    if (getSelectedCount() == audioItems.size() + videoList.size()) {
                        tv_selete_all.setText(getString(R.string.downloadmanager_unselect_all));
                    } else {
                        tv_selete_all.setText(getString(R.string.downloadmanager_select_all));
                    }
                } else {
                    // Audio state is stopped before the current token is read for the comparison
                    // below.
                    AudioStateUtil.stop();
                    String currentAudioTaken = AudioProviderUtil.getCurrentAudioTaken(mediaController);
                    // Tapping the audio that is already current reopens the player with
                    // continue_play instead of starting it again.
                    if (currentAudioTaken != null && currentAudioTaken.equals(item.getKey())) {//当前正在播放的就是此音频
                        ARouterManager.getInstance().build("/audioplay/main").withBoolean("continue_play", true)
                                .navigation();
                    } else {
                        // Any other item starts through the base fragment with needResume true,
                        // and the tap is counted for analytics.
                        play(item.getKey(), item.getPrefix(), true);
                        AnalysisManager.getInstance().onEventLabel(mActivity, "c009", "cache_page", "点击音频次数");
                    }
                }
            }
        });
    }

    /**
     * Cached videos: a tap selects in edit mode, otherwise the player opens the list as the auto
     * cache page, which plays each video from its cache.
     */
    private void initVideoAdapter(RecyclerView rv_videos) {
        videoAdapter = new VideoActionAdapter(videoList, "cache");
        rv_videos.setLayoutManager(new LinearLayoutManager(mActivity));
        rv_videos.setAdapter(videoAdapter);
        videoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (videoAdapter.isSelectMode()) {
                    // Flips the flag on the shared bean; the posted event is handled by this
                    // fragment's VideoItemSelectEvent handler, which refreshes the row and
                    // buttons.
                    videoList.get(position).setSelected(!videoList.get(position).isSelected());
                    EventBus.getDefault().post(new VideoItemSelectEvent("item_select", position));
                } else {
                    // Audio is paused before the video player opens.
                    AudioStateUtil.pauseAudio();
                    Bundle bundle = new Bundle();
                    bundle.putString("page", "自动缓存页");
                    bundle.putBoolean("is_off_line_page", true);
                    bundle.putInt("pos", position);
                    bundle.putBoolean("can_play_next", false);
                    // A new ArrayList gives the player a Serializable snapshot, so later deletions
                    // here do not change the list it received.
                    bundle.putSerializable("play_list", (Serializable) new ArrayList<>(videoList));
                    bundle.putBoolean("is_play_local_video", true);
                    ARouterManager.getInstance().build("/videoplay/main").with(bundle).navigation();
                }
            }
        });
    }

    @Override
    protected void play(String audioToken, String prefix, boolean needResume) {
        // Only delegates to the base implementation.
        super.play(audioToken, prefix, needResume);
    }

    @Override
    public String getPageName() {
        return "page_cache";
    }

    @Override
    public void onMediaConnected() {

    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state, AudioDetailBean detailBean, boolean isAudioDetailRefresh) {
        // Only detail-refresh updates rewrite statuses. getAudioToken is then called on
        // detailBean, so it must be non-null when the flag is true.
        if (isAudioDetailRefresh) {
            for (CacheAudioItem item : audioItems) {
                // Each item is reset first, so only items whose key matches the current token keep
                // a playback state.
                item.setStatus(PlaybackStateCompat.STATE_NONE);
                if (detailBean.getAudioToken().equals(item.getKey())) {
                    item.setStatus(state.getState());
                }
            }
            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }

    }

    @Override
    public void onAudioDetailChanged(AudioDetailBean detailBean, boolean isAudioDetailRefresh) {

    }

    @Override
    public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
        // Clears every item's status when the queue changes, but only once the adapter exists.
        if (adapter != null) {
            for (CacheAudioItem item : audioItems) {
                item.setStatus(PlaybackStateCompat.STATE_NONE);
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Subscribe
    public void onEventMgrThread(CacheEditEvent event) {
        // Type 1 is the only type handled here. Action 1 enters edit mode and action 2 leaves it;
        // other actions are ignored.
        if (event.getType() == 1) {
            switch (event.getAction()) {
                case 1:
                    setEditMode(true);
                    break;
                case 2:
                    setEditMode(false);
                    break;
                default:
                    break;
            }
        }
    }

    @Subscribe
    public void onEventMainThread(ItemSelectEvent event) {
        if (adapter != null) {
            switch (event.getAction()) {
                case "item_select":
                    // The position is applied to the audio adapter with the partial-rebind
                    // payload.
                    adapter.notifyItemChanged(event.getPosition(), Integer.valueOf(1));
                    tv_move_download.setBackground(getSelectedCount() == 0 ?
                            ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_gray) :
                            ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_red));
                    tv_delete.setBackground(getSelectedCount() == 0 ?
                            ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_gray) :
                            ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_red));
                    if (getSelectedCount() == audioItems.size()) {
                        tv_selete_all.setText(getString(R.string.downloadmanager_select_all));
                    } else {
                        tv_selete_all.setText(getString(R.string.downloadmanager_unselect_all));
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * A cached video row was selected or unselected.
     */
    @Subscribe
    public void onEventMainThread(VideoItemSelectEvent event) {
        // Uses videoAdapter without a null check, so the event must only follow initView.
        videoAdapter.notifyItemChanged(event.getPosition(), 1);
        tv_move_download.setBackground(getSelectedCount() == 0 ?
                ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_gray) :
                ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_red));
        tv_delete.setBackground(getSelectedCount() == 0 ?
                ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_gray) :
                ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_red));
        // Example: 2 audio and 3 videos with 5 selected shows unselect all; any fewer shows select
        // all.
        tv_selete_all.setText(getString(getSelectedCount() == audioItems.size() + videoList.size() ?
                R.string.downloadmanager_unselect_all : R.string.downloadmanager_select_all));
    }

    /**
     * The tab's action bar (MainFragment) selects all or deletes on this page (tab 0).
     */
    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        // getMessage must be non-null. Any message other than these two is ignored.
        if (msg.getMessage().equals("tv_select_0")) {
            select();
        } else if (msg.getMessage().equals("tv_delete_0")) {
            delete();
        }
    }

    /**
     * Counts only audio items; cached videos are not included.
     */
    public int getItemCount() {
        return audioItems == null ? 0 : audioItems.size();
    }

    private void updateEmptyView() {
        // Content is shown while either list has entries; the empty view appears only when both
        // are empty.
        if (audioItems.size() + videoList.size() > 0) {
            showContentView();
        } else {
            showEmptyViewDefault(getString(R.string.downloadmanager_no_cache_audio), false);
        }
        // adapter and videoAdapter are created together in initView, so this one check guards
        // both.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            videoAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Entering or leaving edit mode clears every selection in both lists, so each edit session
     * starts with nothing selected.
     */
    public void setEditMode(boolean edit) {
        if (adapter != null) {
            adapter.setSelectMode(edit);

            for (int i = 0; i < audioItems.size(); i++) {
                audioItems.get(i).setSelected(false);
            }
            adapter.notifyDataSetChanged();
            videoAdapter.setSelectMode(edit);
            for (VideoDetailBean bean : videoList) {
                bean.setSelected(false);
            }
            videoAdapter.notifyDataSetChanged();
        }

        // The action bar is shown only in edit mode; its buttons are recoloured after the
        // selections were cleared above.
        if (edit) {
            ll_action.setVisibility(View.VISIBLE);
            tv_move_download.setBackground(getSelectedCount() == 0 ?
                    ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_gray) :
                    ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_red));
            tv_delete.setBackground(getSelectedCount() == 0 ?
                    ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_gray) :
                    ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_red));
        } else {
            ll_action.setVisibility(View.GONE);
        }

        // With both lists empty and the parent reporting 0, the sum 0 equals 0, so the label reads
        // unselect all even though nothing is selected.
        if (getSelectedCount() == audioItems.size() + videoList.size()) {
            tv_selete_all.setText(getString(R.string.downloadmanager_unselect_all));
        } else {
            tv_selete_all.setText(getString(R.string.downloadmanager_select_all));
        }
    }

    private int getSelectedCount() {
        int selected = 0;
        for (CacheAudioItem item : audioItems) {
            if (item.isSelected()) {
                selected++;
            }
        }
        // Example: 2 selected audio items plus a parent count of 1 returns 3.
        return selected + ((VideoCacheFragment) getParentFragment()).getSelectedCount();
    }

    private void postCacheStatusEvent() {
        // The status reflects audio only: (1, 1) when any audio item exists, otherwise (1, 0),
        // even while cached videos remain.
        if (getItemCount() > 0) {
            EventBus.getDefault().post(new CacheStatusEvent(1, 1));
        } else {
            EventBus.getDefault().post(new CacheStatusEvent(1, 0));
        }
    }

    @Override
    protected void onVisibilityChanged(boolean visible) {
        super.onVisibilityChanged(visible);
        if (visible) {
            // A dialog left open from an earlier visit is closed before the data underneath it is
            // replaced.
            if (deleteDialog != null && deleteDialog.isShowing()) {
                deleteDialog.dismiss();
            }
            // Reload first so that the status event and the edit-mode reset below work on fresh
            // lists.
            reloadData();
            postCacheStatusEvent();
            setEditMode(false);
        }
        // The flag follows visibility both ways, so it is cleared when the tab is hidden.
        AudioFlagSetting.getInstance().setCacheFlag(visible);
    }

    private void reloadData() {
        //每次显示时重新获取数据
        audioItems.clear();
        // The provider builds the items from the current media controller, so playback status can
        // be set from it.
        audioItems.addAll(cacheProvider.getCacheAudioItems(mediaController));
        updateEmptyView();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @OnClick(R2.id.download_tv_select)
    public void select() {
        // Acts as a toggle: when the selected count equals both lists' total, everything is
        // cleared; otherwise everything is selected.
        if (getSelectedCount() == audioItems.size() + videoList.size()) {//全选状态下，点击为反选
            for (CacheAudioItem item : audioItems) {
                item.setSelected(false);
            }
            for (VideoDetailBean bean : videoList) {
                bean.setSelected(false);
            }
        } else {//全选
            for (CacheAudioItem item : audioItems) {
                item.setSelected(true);
            }
            for (VideoDetailBean bean : videoList) {
                bean.setSelected(true);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
            videoAdapter.notifyDataSetChanged();
        }
        tv_move_download.setBackground(getSelectedCount() == 0 ?
                ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_gray) :
                ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_red));
        tv_delete.setBackground(getSelectedCount() == 0 ?
                ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_gray) :
                ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_red));
        // Example: 3 audio and 2 videos with 4 selected selects all 5, shows unselect all and logs
        // the select-all event.
        if (getSelectedCount() == audioItems.size() + videoList.size()) {
            tv_selete_all.setText(getString(R.string.downloadmanager_unselect_all));
            AnalysisManager.getInstance().onEventLabel(mActivity, "c009", "cache_page", "全选(音频)");
        } else {
            tv_selete_all.setText(getString(R.string.downloadmanager_select_all));
        }
    }

    @OnClick(R2.id.download_tv_move_download)
    public void move_download() {
        // The tap is logged before the empty-selection check, so taps with nothing selected are
        // counted too.
        AnalysisManager.getInstance().onEventLabel(mActivity, "c009", "cache_page", "点击下载按钮（音频）");
        if (getSelectedCount() == 0) {
            ToastUtil.showToast(mActivity, getString(R.string.downloadmanager_please_select_video));
        } else {
            bufferingAnimation.start();
            ll_buffering.setVisibility(View.VISIBLE);

            // subscribeOn and observeOn both use the io scheduler, so the moves run off the main
            // thread; the result is delivered back on the main thread.
            Observable.just(true)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .map(new Function<Boolean, Boolean>() {
                        @Override
                        public Boolean apply(Boolean aBoolean) throws Exception {
                            boolean result = false;
                            // Only audio items are moved. Selected videos count toward the zero
                            // check above but are not moved here.
                            for (CacheAudioItem item : audioItems) {
                                // Unselected items and items whose size equals Long.MIN_VALUE are
                                // skipped.
                                if (item.isSelected() && item.getSize() != Long.MIN_VALUE) {
                                    result = AudioDownloadUtil.moveCachedAudio(item, AudioCacheStore.findByAudioId(item.getIndex()));
                                }
                            }
                            // Holds the result of the last move attempted, and stays false when no
                            // item passed the checks.
                            return result;
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Boolean>() {
                        @Override
                        public void accept(Boolean result) throws Exception {
                            if (result) {
                                // Only a successful result reloads the audio list, so moved items
                                // leave this page.
                                reloadData();
                                ToastUtil.showToast(mActivity, getString(R.string.downloadmanager_move_to_download_succeed));
                            } else {
                                ToastUtil.showToast(mActivity, getString(R.string.downloadmanager_move_to_download_fail));
                            }
                            bufferingAnimation.stop();
                            ll_buffering.setVisibility(View.GONE);
                            postCacheStatusEvent();
                            setEditMode(false);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // The error path ends the same way as the success path: it hides the
                            // buffering view, posts the status and leaves edit mode.
                            Log.i("VideoCacheFragment", "accept = " + throwable.getMessage());
                            ToastUtil.showToast(mActivity, getString(R.string.downloadmanager_move_to_download_fail));
                            bufferingAnimation.stop();
                            ll_buffering.setVisibility(View.GONE);
                            postCacheStatusEvent();
                            setEditMode(false);
                        }
                    });
        }
    }

    @OnClick(R2.id.download_tv_delete)
    public void delete() {
        // One or two selected items are deleted at once; three or more ask for confirmation first.
        int selectCount = getSelectedCount();
        if (selectCount == 0) {
            ToastUtil.showToast(mActivity, getString(R.string.downloadmanager_please_select_audio));
        } else if (selectCount == 1 || selectCount <= 2) {
            deleteSelected();
        } else {
            // Deletion runs only from onConfirm. The other callbacks leave the selection as it
            // was.
            deleteDialog = new ParentCheckDialog(mActivity, new MobileDataDialogListener() {
                @Override
                public void onConfirm() {
                    deleteSelected();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onNeutral() {

                }

                @Override
                public void onDismiss() {

                }
            }, true, "确认删除选中内容？", "");
            deleteDialog.show();
        }
    }

    private void deleteSelected() {
        // Removing through the iterator avoids a ConcurrentModificationException while the list is
        // being walked.
        Iterator<CacheAudioItem> iterator = audioItems.iterator();
        while (iterator.hasNext()) {
            CacheAudioItem audioItem = iterator.next();
            if (audioItem.isSelected()) {
                iterator.remove();
                // The store entry is deleted by the item's index after the item leaves the list.
                AudioCacheStore.deleteByAudioId(audioItem.getIndex());
            }
        }
        // A cached video's file is deleted; listing the caches drops its record (VideoCacheManager.getAllCaches)
        Iterator<VideoDetailBean> videos = videoList.iterator();
        while (videos.hasNext()) {
            VideoDetailBean bean = videos.next();
            if (bean.isSelected()) {
                // The bean is removed from the parent's shared list before its cache file is
                // deleted.
                videos.remove();
                FileUtils.deleteFile(bean.getVideoCachePath());
            }
        }
        // The status is posted after both removals, so it reports the remaining audio count.
        postCacheStatusEvent();
        // Leaving edit mode clears what is left of the selection and refreshes both adapters.
        setEditMode(false);
        ToastUtil.showSuccessToast(mActivity, getString(R.string.downloadmanager_delect_succeed));
        // When both lists end up empty, the empty view is shown without waiting for a reload.
        if (audioItems.size() + videoList.size() <= 0) {
            showEmptyViewDefault(getString(R.string.downloadmanager_no_download_audio), false);
        }
        AnalysisManager.getInstance().onEventLabel(mActivity, "c009", "cache_page", "删除(音频)");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (adapter != null) {
            adapter.unregisterAll();
        }
        // Pairs with registerEventBus in initView, so no events reach a fragment whose views are
        // gone.
        EventBus.getDefault().unregister(this);
    }
}
