/*
 * Shows this page's downloads as two lists: videos in reverse of DownloadManager's order, with
 * audio below. Both lists are rebuilt from DownloadManager each time the parent reports the page
 * visible. Tapping a finished video opens the player on a play list of only the finished videos.
 * Tapping an unfinished one pauses it, resumes it or fetches a download policy, depending on its
 * state and the network. Select and delete act on both lists together. Row selections go out as
 * VideoItemSelectEvent and come back through EventBus to onEventMainThread, which redraws the row
 * and the delete and select-all controls; deletes post DownloadCountEvent.
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.downloadmanager.adapter.AudioActionAdapter;
import com.ralbetec.babybus.android.downloadmanager.adapter.VideoActionAdapter;
import com.ralbetec.babybus.android.downloadmanager.event.DownloadCountEvent;
import com.ralbetec.babybus.android.downloadmanager.event.EditModeEvent;
import com.ralbetec.babybus.android.downloadmanager.event.VideoItemSelectEvent;
import com.ralbetec.babybus.android.downloadmanager.model.CacheAudioItem;
import com.ralbetec.babybus.android.downloadmanager.mvp.VideoPolicyModel;
import com.ralbetec.babybus.base.config.RemoteConfig;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.audio.basefragment.BaseAudioVisibilityFragment;
import com.ralbetec.babybus.core.service.widget.dialog.MobileDataDialogListener;
import com.ralbetec.babybus.core.service.widget.dialog.ParentCheckDialog;
import com.ralbetec.babybus.core.service.setting.SettingManager;
import com.ralbetec.babybus.core.service.util.AudioStateUtil;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.service.video.VideoItemDownloadPolicyBean;
import com.ralbetec.babybus.core.service.video.VideoDownloadPolicyStore;
import com.ralbetec.babybus.core.service.video.callback.VideoCallback;
import com.ralbetec.babybus.core.service.widget.HintDialog;
import com.ralbetec.babybus.core.util.NetworkUtil2;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Lists finished and in-progress video downloads, plays finished ones and handles pause or resume
 * for the rest; below them the audio downloads with their progress, a finished one playing in the
 * queue of this page (page_download). It also runs an edit mode for selecting and deleting items
 * of both lists. Its data is reloaded each time the parent reports this page became visible.
 */
public class VideoDownloadVideoFragment extends BaseAudioVisibilityFragment {

    /**
     * ButterKnife fills these bound views in VideoDownloadVideoFragment_ViewBinding, and unbind
     * sets them back to null.
     */
    @BindView(R2.id.download_rv_video_action)
    RecyclerView rv_video_action;
    @BindView(R2.id.download_tv_move_download)
    TextView tv_move_download;
    @BindView(R2.id.download_tv_select)
    TextView tv_selete_all;
    @BindView(R2.id.download_tv_delete)
    TextView tv_delete;
    @BindView(R2.id.download_ll_action)
    LinearLayout ll_action;

    /**
     * This list is cleared and refilled in place and never reassigned, because it is the list
     * instance handed to VideoActionAdapter.
     */
    private List<VideoDetailBean> videoList = new ArrayList<>();
    private VideoActionAdapter actionAdapter;
    /**
     * This list is likewise refilled in place, because it is the list given to AudioActionAdapter.
     */
    private List<CacheAudioItem> audioItems = new ArrayList<>();
    private AudioActionAdapter audioAdapter;
    /**
     * Holds the last visibility report. The no-network toast from a policy callback is shown only
     * while it is true.
     */
    private boolean isFragmentVisible;
    /**
     * Set true whenever the page becomes visible and false when it is hidden. doStartDownload and
     * the policy error callback show the mobile-data toast only while it is set, then clear it, so
     * that toast appears at most once per visible period from those paths.
     */
    private boolean showFlowToast;
    /**
     * Kept so that onVisibilityChanged can close a delete confirmation that is still open when the
     * page comes back.
     */
    private ParentCheckDialog confirmDialog;


    @Override
    protected int getLayoutId() {
        return R.layout.download_fragment_common;
    }

    @Override
    protected void initView(View rootView, Bundle savedInstanceState) {
        ((VideoDownloadFragment)getParentFragment()).addOnVisibilityChangedListener(this);
        registerEventBus();
        initRecyclerView();
        // The audio list is found directly in the root view. Several methods check only
        // actionAdapter before also using audioAdapter, so both adapters are created here
        // together.
        initAudioAdapter((RecyclerView) rootView.findViewById(R.id.download_rv_second_action));
    }

    private void registerEventBus() {
        // Starts delivery to the @Subscribe methods below; onDestroy undoes it.
        EventBus.getDefault().register(this);
    }

    @Override
    public String getPageName() {
        return "page_download";
    }

    /**
     * Not lazy: loadData connects the audio service as soon as the view is built.
     */
    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected IPresenter initPresenter() {
        // No presenter is used: data comes straight from DownloadManager and from models built in
        // place.
        return null;
    }

    /**
     * 已下载音频：编辑模式下点击为选中，否则下载完成的音频按本页队列（AudioDownloadProvider）播放
     */
    private void initAudioAdapter(RecyclerView rv_audio) {
        audioAdapter = new AudioActionAdapter(R.layout.download_item_audio_action, audioItems, 2);
        rv_audio.setLayoutManager(new LinearLayoutManager(getActivity()));
        rv_audio.setAdapter(audioAdapter);
        audioAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                CacheAudioItem item = audioItems.get(position);
                if (audioAdapter.isSelectMode()) {
                    // Only the item's own flag is toggled here. The posted event makes
                    // onEventMainThread redraw this row and update the delete and select-all
                    // controls.
                    item.setSelected(!item.isSelected());
                    EventBus.getDefault().post(new VideoItemSelectEvent("audio_select", position));
                } else if (item.getDownloadInfo().getState() == DownloadState.FINISHED) {
                    // Stops any current audio before play, inherited from
                    // BaseAudioVisibilityFragment, starts the tapped item using its key and album
                    // prefix.
                    AudioStateUtil.stop();
                    play(item.getKey(), item.getPrefix(), true);
                }
            }
        });
    }

    /**
     * 初始化recyclerview
     */
    private void initRecyclerView() {

        rv_video_action.setLayoutManager(new LinearLayoutManager(getActivity()));

        actionAdapter = new VideoActionAdapter(videoList, "download");
        rv_video_action.setAdapter(actionAdapter);

        rv_video_action.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

        });

        actionAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                final VideoDetailBean bean = videoList.get(position);

                // Edit mode is judged by whether the row's select icon is visible, not by the
                // adapter's select mode, so the row layout decides which branch runs.
                if (view.findViewById(R.id.download_iv_video_select).getVisibility() == View.VISIBLE) {
                    bean.setSelected(!bean.isSelected());
                    EventBus.getDefault().post(new VideoItemSelectEvent("item_select", position));
                } else {
                    // The record is looked up by the video id as a string. A null result, meaning
                    // no record, falls through to handleDownloadState.
                    DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(bean.getID() + "");

                    if (info != null && info.getState() == DownloadState.FINISHED) {
                        // Pauses audio so it does not overlap the video player.
                        AudioStateUtil.pauseAudio();

                        //离线数据统计
                        AnalysisManager.getInstance().onEventLabel(mActivity, "c010", "download_page", "点击单集视频次数");
                        AnalysisManager.getInstance().onEventLabel(mActivity, "c010", "download_play", bean.getID() + "_" + bean.getName());
                        AnalysisManager.getInstance().onEventLabel(mActivity, "p010", "special_click", "离线观看_本地下载");

                        // Builds the play list from finished videos only, in page order, and sets
                        // startPos to the tapped video's index within it. Example: the page holds
                        // [A finished, B downloading, C finished] and the user taps C, giving play
                        // list [A, C] and startPos 1.
                        List<VideoDetailBean> videoPlayList = new ArrayList<>();
                        int startPos = 0;
                        for (int i = 0; i < videoList.size(); i++) {
                            DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(videoList.get(i).getID() + "");
                            if (downloadInfo != null && downloadInfo.getState() == DownloadState.FINISHED) {
                                videoPlayList.add(videoList.get(i));

                                // This is a reference comparison with the info looked up for the
                                // tapped bean. If no entry matches, startPos stays 0.
                                if (info == downloadInfo) {
                                    startPos = videoPlayList.size() - 1;
                                }
                            }
                        }

                        // Clears the switched flag on every entry before the list is handed to the
                        // player.
                        for (VideoDetailBean detailBean : videoPlayList) {
                            detailBean.setSwitched(false);
                        }

                        // Player arguments: local playback on the offline page, a start index, and
                        // no moving on to the next item.
                        Bundle bundle = new Bundle();
                        bundle.putString("page", "本地下载页");
                        bundle.putBoolean("is_off_line_page", true);
                        bundle.putInt("pos", startPos);
                        bundle.putBoolean("can_play_next", false);
                        // The cast needs the list to be Serializable, which ArrayList is.
                        bundle.putSerializable("play_list", (Serializable) videoPlayList);
                        bundle.putBoolean("is_play_local_video",true);
                        ARouterManager.getInstance().build("/videoplay/main").with(bundle).navigation();
                    } else {
                        // Unfinished downloads and ones with no record go to the pause, resume or
                        // retry handling.
                        handleDownloadState(bean);
                    }

                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // Releases what the audio adapter registered and stops EventBus delivery, so no select or
        // edit events reach views that are gone.
        super.onDestroy();
        audioAdapter.unregisterAll();
        EventBus.getDefault().unregister(this);
    }

    /**
     * 刷新下载列表
     */
    void refreshVideoList() {
        // The lists are rebuilt first, so the empty check and the adapter refresh both see the new
        // data.
        loadDownloadedVideos();

        // The count covers videos plus audio, so the content view shows if either list has items.
        if (getVideoCount() > 0) {
            showContentView();
        } else {
            showEmptyViewDefault(getString(R.string.downloadmanager_no_download_video), false);
        }

        // actionAdapter is null only before initView, and audioAdapter is created there as well,
        // so one check covers both.
        if (actionAdapter != null) {
            actionAdapter.notifyDataSetChanged();
            audioAdapter.notifyDataSetChanged();
        }
    }


    /**
     * 列表项选中事件
     */
    @Subscribe
    public void onEventMainThread(VideoItemSelectEvent event) {
        // Both select types share one branch. The ternary picks which adapter redraws the row, and
        // the payload allows a partial row update.
        if (actionAdapter != null) {
            switch (event.getType()) {
                case "item_select":
                case "audio_select":
                    ("audio_select".equals(event.getType()) ? audioAdapter : actionAdapter).notifyItemChanged(event.getPosition(), 1);
                    // The delete button turns red as soon as anything in either list is selected,
                    // and gray when nothing is.
                    tv_delete.setBackground(getSelectedCount() == 0 ?
                            ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_gray) :
                            ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_red));

                    // Example: with 2 videos and 1 audio item all checked, 3 == 3, so the label
                    // offers unselect-all.
                    if (getSelectedCount() == getVideoCount()) {
                        tv_selete_all.setText(getString(R.string.downloadmanager_unselect_all));
                    } else {
                        tv_selete_all.setText(getString(R.string.downloadmanager_select_all));
                        AnalysisManager.getInstance().onEventLabel(mActivity, "c009", "cache_page", "全选");
                    }
                    break;
            }
        }

    }


    /**
     * 获取下载列表
     */
    public void loadDownloadedVideos() {
        // Cleared and refilled in place so both adapters keep seeing the same list objects.
        videoList.clear();

        List<DownloadInfo> downloadInfoList = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.VIDEO);

        VideoDetailBean bean;
        int pos = 0;

        // Walks the manager's list backwards, so its last entry appears first on the page.
        for (int i = downloadInfoList.size() - 1; i >= 0; i--) {
            DownloadInfo info = downloadInfoList.get(i);

            bean = new VideoDetailBean();

            // Integer.valueOf throws NumberFormatException if a source id is not numeric.
            bean.setID(Integer.valueOf(info.getSourceId()));
            bean.setName(info.getVideoName());
            bean.setImg(info.getIconPath());
            bean.setMediaType(info.getVideoType());
            bean.setVideoDefinition(info.getVideoDefinition());

            // pos counts the beans added so far. The first is marked first, the one at count
            // size-1 is marked last, and the rest are middle. With three infos this gives first,
            // middle, last. With a single info, pos 0 is marked first and never last.
            if (pos == 0) {
                bean.setPosition("first");
            } else if (pos == (downloadInfoList.size() - 1)) {
                bean.setPosition("last");
            } else {
                bean.setPosition("middle");
            }

            pos++;
            videoList.add(bean);
        }

        audioItems.clear();
        // Audio keeps the manager's order, unlike the videos above.
        for (DownloadInfo info : DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.AUDIO)) {
            CacheAudioItem item = new CacheAudioItem();
            // parseInt throws if an audio id is not numeric.
            item.setIndex(Integer.parseInt(info.getAudioId()));
            // The prefix is the album id plus an underscore; play receives it together with the
            // item key.
            item.setPrefix(info.getAudioAlbumId() + "_");
            item.setName(info.getAudioName());
            item.setImageUrl(info.getIconPath());
            item.setDownloadInfo(info);
            audioItems.add(item);
        }
    }


    /**
     * 接受编辑状态下的改变
     */
    @Subscribe
    public void onEventMgrThread(EditModeEvent event) {
        // Only page type 2 is handled. Mode 1 turns edit mode on, mode 2 turns it off, and any
        // other mode is ignored.
        if (event.getPageType() == 2) {
            switch (event.getMode()) {
                case 1:
                    updateEditMode(true);
                    break;
                case 2:
                    updateEditMode(false);
                    break;
            }
        }
    }

    /**
     * 更新编辑模式
     */
    public void updateEditMode(boolean flag) {
        if (actionAdapter != null)
            actionAdapter.notifyDataSetChanged();
        if (actionAdapter != null) {
            actionAdapter.setSelectMode(flag);
            // Every selection is reset both on entering and on leaving, so edit mode always starts
            // with nothing selected.
            for (int i = 0; i < videoList.size(); i++) {
                VideoDetailBean bean = videoList.get(i);
                bean.setSelected(false);
            }

            actionAdapter.notifyDataSetChanged();
            audioAdapter.setSelectMode(flag);
            for (CacheAudioItem item : audioItems) {
                item.setSelected(false);
            }
            audioAdapter.notifyDataSetChanged();
        }

        // On entering, the action bar appears with a gray delete button to match the empty
        // selection, and the move-download text is hidden.
        if (flag) {
            ll_action.setVisibility(View.VISIBLE);
            tv_move_download.setVisibility(View.GONE);
            tv_delete.setBackground(ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_gray));
        } else {
            ll_action.setVisibility(View.GONE);
        }

        // After the reset the selected count is 0, so this shows unselect-all only when both lists
        // are empty (0 == 0).
        if (getSelectedCount() == getVideoCount()) {
            tv_selete_all.setText(getString(R.string.downloadmanager_unselect_all));
        } else {
            tv_selete_all.setText(getString(R.string.downloadmanager_select_all));
        }
    }

    /**
     * 获取视频数量
     */
    public int getVideoCount() {
        // Returns the total of both lists, so audio items count here too. The empty checks, the
        // select-all comparison and the count event all use this.
        return videoList == null ? 0 : videoList.size() + audioItems.size();
    }

    /**
     * 获取选中视频数量
     */
    int getSelectedCount() {
        // Counts selected items across both lists.
        int count = 0;
        for (VideoDetailBean bean : videoList) {
            if (bean.isSelected()) {
                count++;
            }
        }
        for (CacheAudioItem item : audioItems) {
            if (item.isSelected()) {
                count++;
            }
        }

        return count;
    }

    /**
     * 删除选中的视频
     */
    private void deleteSelectedVideos() {
        // Removing through the iterator lets items be dropped during the loop. The DownloadManager
        // record of each removed video is looked up by id and deleted.
        Iterator<VideoDetailBean> ite = videoList.iterator();

        while (ite.hasNext()) {
            VideoDetailBean bean = ite.next();

            if (bean.isSelected()) {
                ite.remove();
                DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(bean.getID() + "");
                DownloadManager.getInstance().deleteDownload(info);
            }
        }
        // Audio items carry their own DownloadInfo, so no lookup is needed before deleting.
        Iterator<CacheAudioItem> audios = audioItems.iterator();
        while (audios.hasNext()) {
            CacheAudioItem item = audios.next();
            if (item.isSelected()) {
                audios.remove();
                DownloadManager.getInstance().deleteDownload(item.getDownloadInfo());
            }
        }
        // Leaving edit mode also redraws both adapters with the shortened lists. The count event
        // and the toast follow.
        updateEditMode(false);
        notifyDownloadCount();
        ToastUtil.showTipToast(mActivity, getString(R.string.downloadmanager_delect_succeed));

        // Only the empty state is set here; a page that still has items keeps its current view.
        if (getVideoCount() <= 0) {
            showEmptyViewDefault(getString(R.string.downloadmanager_no_download_video), false);
        }
    }


    /**
     * 处理当前item下载状态
     */
    private void handleDownloadState(VideoDetailBean bean) {
        // State 2 pauses the download. State 3 resumes it, fetching a policy first when the record
        // has no URL. State 4 requests a policy again. Any other value does nothing.
        int videoID = bean.getID();
        switch (bean.getState()) {
            case 2:
                AnalysisManager.getInstance().onEventLabel(mActivity, "c010", "download_page", "下载中状态点击切换成暂停状态");
                DownloadManager.getInstance().pauseDownload(videoID + "");
                break;
            case 3:
                // A network type of "0" leads to the no-network toast instead of any request.
                if ("0".equals(NetworkUtil2.getNetworkType(mActivity))) {
                    ToastUtil.showToast(mActivity, R.string.common_no_net);
                } else {
                    DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(videoID + "");
                    // Without a download URL the record cannot simply be restarted, so the policy
                    // is fetched and the download is started from there.
                    if (info.getDownloadUrl() == null) {
                        fetchDownloadPolicy(bean);
                    } else {
                        startDownloadWithNetworkCheck(videoID);
                    }
                }

                break;
            case 4:
                if ("0".equals(NetworkUtil2.getNetworkType(mActivity))) {
                    ToastUtil.showToast(mActivity, R.string.common_no_net);
                } else {
                    // With a policy id already on the bean, the helper is called directly. The
                    // remote flag video_download_can_try selects series play type 1 instead of 0.
                    if (!TextUtils.isEmpty(bean.getDownloadPolicyId())) {
                        RemoteConfig remoteConfig = RemoteConfig.getInstance();
                        boolean canTry = remoteConfig.getBoolean("video_download_can_try", false);
                        int seriesPlayType = 0;
                        if (canTry) {
                            seriesPlayType = 1;
                        }
                        requestDownloadPolicy(bean, seriesPlayType);
                    } else {
                        fetchDownloadPolicy(bean);
                    }
                }
                break;

        }
    }

    private void startDownloadWithNetworkCheck(final int videoId) {

        // Checks run in order: Wi-Fi starts the download at once; otherwise the flow-hint setting
        // applies, then the stored mobile permission, and finally a parent check dialog.
        if (NetworkUtil2.isWifiConnected(mActivity)) {
            AnalysisManager.getInstance().onEventLabel(mActivity, "c010", "download_page", "暂停状态点击切换成下载中状态");
            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(videoId + "");
            DownloadManager.getInstance().startDownload(info);
        } else if (SettingManager.getInstance().isFlowDownloadHintEnabled()) {

            // Once the hint has been confirmed, later non-Wi-Fi starts skip the dialog.
            if (SettingManager.getInstance().isFlowDownloadHintConfirmed()) {
                AnalysisManager.getInstance().onEventLabel(mActivity, "c010", "download_page", "暂停状态点击切换成下载中状态");
                doStartDownload(videoId);
            } else {
                HintDialog hintDialog = new HintDialog(mActivity, mActivity.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_hint), new HintDialog.HintDialogListener() {
                    @Override
                    public void onConfirm() {
                        AnalysisManager.getInstance().onEventLabel(mActivity, "c010", "download_page", "暂停状态点击切换成下载中状态");
                        // Stores the confirmation so the next non-Wi-Fi start takes the direct
                        // branch above.
                        SettingManager.getInstance().setFlowDownloadHintConfirmed(true);
                        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(videoId + "");
                        DownloadManager.getInstance().startDownload(info);
                        ToastUtil.showToast(mActivity, mActivity.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                        if (showFlowToast) {
                            showFlowToast = false;
                        }
                    }

                    @Override
                    public void onCancel() {

                    }
                });

                hintDialog.show();
            }
        } else if (SettingManager.getInstance().isMobileDownloadAllowed()) {
            AnalysisManager.getInstance().onEventLabel(mActivity, "c010", "download_page", "暂停状态点击切换成下载中状态");
            doStartDownload(videoId);
        } else {

            // Confirming this parent check stores mobile download permission, so later starts take
            // the isMobileDownloadAllowed branch.
            ParentCheckDialog cellularNetDialog = new ParentCheckDialog(mActivity,
                    new MobileDataDialogListener() {
                        @Override
                        public void onConfirm() {
                            AnalysisManager.getInstance().onEventLabel(mActivity, "c010", "download_page", "暂停状态点击切换成下载中状态");
                            SettingManager.getInstance().setMobileDownloadAllowed(true);
                            DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(videoId + "");
                            DownloadManager.getInstance().startDownload(info);
                            ToastUtil.showToast(mActivity, mActivity.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                            if (showFlowToast) {
                                showFlowToast = false;
                            }
                        }

                        @Override
                        public void onCancel() {

                        }

                        @Override
                        public void onClose() {

                        }

                        @Override
                        public void onDismiss() {

                        }
                    }, true, "请家长确认身份哦", "<font color = '#ff6d78'>非wifi</font>环境下载将产生<font color = '#ff6d78'>流量费用</font>");

            cellularNetDialog.show();

        }
    }

    private void doStartDownload(int videoId) {
        // Starts the download, then shows the mobile-data toast only if showFlowToast is still set
        // and clears it.
        DownloadInfo info = DownloadManager.getInstance().getDownloadInfo(videoId + "");
        DownloadManager.getInstance().startDownload(info);
        if (showFlowToast) {
            ToastUtil.showToast(mActivity, mActivity.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
            showFlowToast = false;
        }
    }

    private void requestDownloadPolicy(VideoDetailBean bean, int seriesPlayType) {
        // VideoDownloadHelper starts the download from the bean and the series play type; the
        // callback only surfaces messages.
        VideoDownloadHelper.startVideoDownload(mActivity, bean, new VideoCallback() {
            @Override
            public void onSuccess(String s) {

                // A success message equal to the no-network string is toasted only while this page
                // is visible, so a late callback stays silent on a hidden page.
                if (s != null && s.equals(mActivity.getString(com.ralbetec.babybus.core.service.R.string.common_no_net))) {
                    if (isFragmentVisible) {
                        ToastUtil.showTipToast(mActivity, s);
                    }
                }
            }

            @Override
            public void onError(String e) {
                // On error the mobile-data toast is shown once per visible period, as in
                // doStartDownload.
                if (showFlowToast) {
                    ToastUtil.showToast(mActivity, mActivity.getString(com.ralbetec.babybus.core.service.R.string.common_flow_download_toast));
                    showFlowToast = false;
                }
            }
        }, seriesPlayType);
    }


    /**
     * 获取下载策略
     */
    private void fetchDownloadPolicy(final VideoDetailBean bean) {
        VideoPolicyModel dataModel = new VideoPolicyModel();
        // The request runs on the io scheduler and results arrive on the main thread, because
        // onSuccess touches mActivity and starts UI work.
        dataModel.requestVideoPolicy(bean.getID())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ApiObserver<VideoItemDownloadPolicyBean>() {

                    @Override
                    public void onComplete() {

                    }

                    @Override
                    public void onSuccess(ApiResponse<VideoItemDownloadPolicyBean> response) {
                        VideoItemDownloadPolicyBean policyBean = response.data;
                        // Tags the policy with this video's id and saves it, then starts the
                        // download through requestDownloadPolicy with series play type 0.
                        policyBean.setVideoId(bean.getID());
                        VideoDownloadPolicyStore.save(policyBean);
                        requestDownloadPolicy(bean, 0);
                    }

                    @Override
                    public void onError(NetworkError error) {

                    }
                });
    }

    @OnClick(R2.id.download_tv_select)
    public void select() {
        // If everything is selected, all selections are cleared; otherwise all are selected, even
        // when some already are. Example: with 2 of 3 selected, a tap selects all 3.
        if (getSelectedCount() == getVideoCount()) {
            for (VideoDetailBean bean : videoList) {
                bean.setSelected(false);
            }
            for (CacheAudioItem item : audioItems) {
                item.setSelected(false);
            }
        } else {
            for (VideoDetailBean bean : videoList) {
                bean.setSelected(true);
            }
            for (CacheAudioItem item : audioItems) {
                item.setSelected(true);
            }
        }

        actionAdapter.notifyDataSetChanged();
        audioAdapter.notifyDataSetChanged();

        // The delete color and the select-all label are recomputed the same way as in the
        // select-event handler.
        tv_delete.setBackground(getSelectedCount() == 0 ?
                ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_gray) :
                ContextCompat.getDrawable(mActivity, R.drawable.download_video_delete_selector_red));

        if (getSelectedCount() == getVideoCount()) {
            tv_selete_all.setText(getString(R.string.downloadmanager_unselect_all));
        } else {
            tv_selete_all.setText(getString(R.string.downloadmanager_select_all));
        }
    }

    @OnClick(R2.id.download_tv_delete)
    public void delete() {
        // The count is read once at tap time; deleteSelectedVideos reads the flags again when it
        // runs, including after a confirmed dialog.
        int selectedCount = getSelectedCount();
        if (selectedCount == 0) {
            ToastUtil.showToast(mActivity, getString(R.string.downloadmanager_please_select_video));
            return;
        }

        // 选中超过两个时才弹出确认框
        if (selectedCount == 1) {
            deleteSelectedVideos();
        } else if (selectedCount <= 2) {
            deleteSelectedVideos();
        } else {
            // Stored in confirmDialog so that onVisibilityChanged can dismiss it when the page
            // becomes visible again; deletion runs only on confirm.
            confirmDialog = new ParentCheckDialog(mActivity, new MobileDataDialogListener() {
                @Override
                public void onConfirm() {
                    deleteSelectedVideos();
                }

                @Override
                public void onCancel() {

                }

                @Override
                public void onClose() {

                }

                @Override
                public void onDismiss() {

                }
            }, true, "确认删除选中内容？", "");
            confirmDialog.show();
        }
    }

    /**
     * The tab's action bar (MainFragment) selects all or deletes on this page (tab 1).
     */
    @Subscribe
    public void onEventMainThread(EventMessage msg) {
        // Any other message is ignored. getMessage is dereferenced directly, so it must not be
        // null.
        if (msg.getMessage().equals("tv_select_1")) {
            select();
        } else if (msg.getMessage().equals("tv_delete_1")) {
            delete();
        }
    }

    /**
     * 通知下载数量发生变化
     */
    private void notifyDownloadCount() {
        // Sends a presence flag rather than the count: 1 if any video or audio item remains, 0 if
        // none.
        if (getVideoCount() > 0) {
            EventBus.getDefault().post(new DownloadCountEvent(2, 1));
        } else {
            EventBus.getDefault().post(new DownloadCountEvent(2, 0));
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        super.onVisibilityChanged(isVisibleToUser);
        // Setting showFlowToast to true on each show lets the once-per-visit mobile-data toast
        // appear again.
        showFlowToast = isVisibleToUser;
        isFragmentVisible = isVisibleToUser;

        if (isVisibleToUser) {
            // Closes a leftover delete confirmation before the reload, because the lists it would
            // act on are about to be rebuilt.
            if (confirmDialog != null && confirmDialog.isShowing()) {
                confirmDialog.dismiss();
            }
            // Reloads the lists, posts the count event, then leaves edit mode, which redraws the
            // rebuilt lists with nothing selected.
            refreshVideoList();
            notifyDownloadCount();
            updateEditMode(false);
        } else {
            // Cancels any pending toast when the page is hidden.
            ToastUtil.cancelToast();
        }
    }
}
