/*
 * Stores and reads pending download-count rows through LitePal and swallows every exception:
 * findAll returns null on failure, while save and deleteAll fail without telling the caller. save
 * looks up the video's stored policy in VideoDownloadPolicyStore so it can attach the policy id.
 */
package com.ralbetec.babybus.core.service.video;

import org.litepal.crud.DataSupport;

import java.util.List;

/**
 * 下载记录（待上报的下载统计）存取，异常时返回null
 */
public class DownloadRecordRepository {

    public static List<VideoDownloadCountBean> findAll() {
        List<VideoDownloadCountBean> list = null;
        try {
            list = DataSupport.findAll(VideoDownloadCountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 保存一条下载记录（视频下载完成或缓存转入我的下载时）；下载不知道所属专辑，topicId为0
     */
    public static void save(int videoId, String definitionKey, int mediaType) {
        try {
            VideoItemDownloadPolicyBean policyBean = VideoDownloadPolicyStore.getPolicy(videoId);
            // The timestamp is the current time in milliseconds, stored as a string; a video with
            // no stored policy gets an empty policy id.
            new VideoDownloadCountBean(0, videoId, 1, String.valueOf(System.currentTimeMillis()), definitionKey,
                    policyBean == null ? "" : policyBean.getDownloadPolicyId(), mediaType).save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void deleteAll() {
        try {
            DataSupport.deleteAll(VideoDownloadCountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
