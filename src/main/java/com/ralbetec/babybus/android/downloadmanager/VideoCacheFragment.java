/*
 * Hosts a single VideoCacheAudioFragment child in a container and keeps beside it a list of cached
 * videos, rebuilt from VideoCacheManager each time the page becomes visible. Edit mode is held
 * locally and announced through a CacheEditEvent posted on the default EventBus. The total count
 * combines this fragment's videos with the child's item count, while the selected count looks only
 * at the videos. getVideoList hands out the live list, so callers share the same objects that the
 * next visibility change clears and refills.
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.ralbetec.babybus.android.downloadmanager.event.CacheEditEvent;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.service.baseview.BaseVisibilityFragment;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoCacheManager;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 自动缓存：承载缓存页（VideoCacheAudioFragment，列出缓存音频和这里持有的已缓存视频），编辑状态通过CacheEditEvent（页面1）交给子页面；
 * 已缓存视频的列表也供移动到我的下载
 */
public class VideoCacheFragment extends BaseVisibilityFragment {

    private VideoCacheAudioFragment audioFragment;
    private List<VideoDetailBean> videoList = new ArrayList<>();
    /**
     * Read through isEditMode; change it through setEditMode so subscribers are told as well.
     */
    private boolean editMode;

    @Override
    protected int getLayoutId() {
        return R.layout.download_fragment_container;
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        // An existing child restored by the FragmentManager is reused, and replace is committed
        // only when none is found, so two audio lists never stack in the container.
        Fragment child = getChildFragmentManager().findFragmentById(R.id.download_fl_container);
        if (child instanceof VideoCacheAudioFragment) {
            audioFragment = (VideoCacheAudioFragment) child;
        } else {
            audioFragment = new VideoCacheAudioFragment();
            getChildFragmentManager().beginTransaction().replace(R.id.download_fl_container, audioFragment).commit();
        }
    }

    @Override
    protected void onVisibilityChanged(boolean isVisibleToUser) {
        // 先载入视频，子页面显示时列出的就是新列表
        if (isVisibleToUser) {
            loadCachedVideos();
        }
        super.onVisibilityChanged(isVisibleToUser);
    }

    /**
     * 已缓存视频（缓存表中有文件路径的记录）
     */
    private void loadCachedVideos() {
        // Clearing first means a null result from getAllCaches leaves an empty list rather than
        // stale entries.
        videoList.clear();
        List<VideoCacheBean> caches = VideoCacheManager.getAllCaches();
        if (caches == null) {
            return;
        }
        for (VideoCacheBean cache : caches) {
            VideoDetailBean bean = new VideoDetailBean();
            bean.setID(cache.getVideoId());
            bean.setName(cache.getVideoName());
            bean.setImg(cache.getVideoImg());
            bean.setMediaType(cache.getVideoType());
            bean.setVideoDefinition(cache.getVideoDefinition());
            bean.setVideoFileLength(cache.getVideoFileLength());
            bean.setVideoCachePath(cache.getVideoCachePath());
            // Only the first bean gets the "first" marker; for example, three caches yield
            // "first", "", "".
            bean.setPosition(videoList.isEmpty() ? "first" : "");
            videoList.add(bean);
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
        // Type 1 addresses the audio page; true maps to action 1 and false to action 2.
        EventBus.getDefault().post(new CacheEditEvent(1, editMode ? 1 : 2));
    }

    public int getVideoCount() {
        // Before initView has run, audioFragment is null and only the videos count; 3 cached
        // videos plus 5 audio items give 8.
        return videoList.size() + (audioFragment == null ? 0 : audioFragment.getItemCount());
    }

    public int getSelectedCount() {
        // Only selected videos in videoList are counted; selections in the audio child are not
        // included.
        int count = 0;
        for (VideoDetailBean bean : videoList) {
            if (bean.isSelected()) {
                count++;
            }
        }
        return count;
    }

    public List<VideoDetailBean> getVideoList() {
        return videoList;
    }
}
