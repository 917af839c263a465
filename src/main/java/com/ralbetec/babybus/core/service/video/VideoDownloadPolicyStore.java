/*
 * Keeps at most one LitePal policy row per videoId. save deletes any existing rows for that video
 * before inserting, and getPolicy returns the first match or null.
 */
package com.ralbetec.babybus.core.service.video;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 视频下载策略的本地记录（LitePal），每个视频一条
 */
public class VideoDownloadPolicyStore {

    /**
     * @return 该视频保存的下载策略，没有时为null
     */
    public static VideoItemDownloadPolicyBean getPolicy(int videoId) {
        // LitePal exceptions are not caught here; DownloadRecordRepository.save wraps this call in
        // its own try.
        List<VideoItemDownloadPolicyBean> list = DataSupport.where("videoId = ?", String.valueOf(videoId)).find(VideoItemDownloadPolicyBean.class);
        return list == null || list.isEmpty() ? null : list.get(0);
    }

    /**
     * 保存下载策略，同一视频的旧记录被替换
     */
    public static void save(VideoItemDownloadPolicyBean policyBean) {
        if (policyBean == null) {
            return;
        }
        // Runs before the insert, so the new row is the only one stored for its videoId.
        DataSupport.deleteAll(VideoItemDownloadPolicyBean.class, "videoId = ?", String.valueOf(policyBean.getVideoId()));
        policyBean.save();
    }

    /**
     * Alias for save, including the null check.
     */
    public static void savePolicy(VideoItemDownloadPolicyBean policyBean) {
        save(policyBean);
    }
}
