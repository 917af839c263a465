/*
 * Hosts one VideoDownloadVideoFragment child in a container and exposes its counts, an edit-mode
 * flag and a refresh hook to the owning screen. Edit-mode changes are broadcast as an
 * EditModeEvent on the default EventBus rather than passed to the child directly. needRefresh
 * compares the child's list size with the download store so the caller can decide whether to call
 * refresh.
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.downloadmanager.event.EditModeEvent;
import com.ralbetec.babybus.core.service.baseview.BaseVisibilityFragment;

import org.greenrobot.eventbus.EventBus;

/**
 * 我的下载：承载下载页（VideoDownloadVideoFragment，列出下载的视频和音频），编辑状态通过EditModeEvent（页面2）交给子页面
 */
public class VideoDownloadFragment extends BaseVisibilityFragment {

    private VideoDownloadVideoFragment videoFragment;
    private boolean editMode;

    @Override
    protected int getLayoutId() {
        return R.layout.download_fragment_container;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // A child already restored by the FragmentManager is reused before a new one is created,
        // so only one list sits in the container.
        Fragment child = getChildFragmentManager().findFragmentById(R.id.download_fl_container);
        if (child instanceof VideoDownloadVideoFragment) {
            videoFragment = (VideoDownloadVideoFragment) child;
        } else {
            videoFragment = new VideoDownloadVideoFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.download_fl_container, videoFragment).commit();
        }
    }

    public boolean isEditMode() {
        return editMode;
    }

    /**
     * 进入/退出编辑：1 进入，2 退出
     */
    public void setEditMode(boolean editMode) {
        this.editMode = editMode;
        // Page 2 marks the download page; true becomes mode 1 and false becomes mode 2.
        EventBus.getDefault().post(new EditModeEvent(2, editMode ? 1 : 2));
    }

    public int getVideoCount() {
        // Returns zero while the child does not exist yet, for example before initView.
        return videoFragment == null ? 0 : videoFragment.getVideoCount();
    }

    public int getSelectedCount() {
        return videoFragment == null ? 0 : videoFragment.getSelectedCount();
    }

    /**
     * 列表条数与下载表中的视频、音频条数不一致时需要刷新
     */
    public boolean needRefresh() {
        // Returns false while the child or its view is absent. Otherwise 4 listed items against 3
        // stored videos plus 2 audios (5) gives true.
        return videoFragment != null && videoFragment.getView() != null
                && videoFragment.getVideoCount() != DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.VIDEO).size()
                + DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.AUDIO).size();
    }

    public void refresh() {
        // Requires initView to have run, because videoFragment is used without a null check.
        // needRefresh returns false in that case, so checking it first keeps this precondition.
        videoFragment.refreshVideoList();
    }
}
