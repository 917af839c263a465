/*
 * Records tag flags for videos within a topic in a LitePal table, in two steps. addTag only queues
 * a bean in a static in-memory list; flushPendingTags later writes each queued bean through
 * saveTag and empties the list. saveTag inserts a new row or, when one exists for the same topic
 * and video, writes only the flags that are false, so a stored false is never reset to true.
 */
package com.ralbetec.babybus.core.service.video;

import android.content.ContentValues;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * （标记视频相关）
 */
public class VideoTagManager {
    //用于统一存储,未保存到数据库的视频标签数据，最后统一保存
    private static List<VideoTagBean> pendingTagList = new ArrayList<>();

    /**
     * 获取对应的视频标记
     *
     * @param topicId     主题id
     * @param childrenID  视频id
     * @return 对应的视频标记
     */
    public static VideoTagBean findTag(int topicId, int childrenID) {
        // Returns the last matching row, or null when none match or the query throws.
        VideoTagBean videoTagBean = null;
        try {
            videoTagBean =
                    DataSupport.where("topicId = ? and videoId = ?", topicId + "",
                            childrenID + "").findLast(VideoTagBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoTagBean;
    }

    /**
     * 刷新新的视频标签状态到数据库里
     */
    public static void flushPendingTags() {
        // saveTag catches its own errors, so one failing tag does not stop the rest, and the list
        // is cleared even for tags that failed.
        for (VideoTagBean videoTag : pendingTagList) {
            saveTag(videoTag);
        }
        pendingTagList.clear();
    }

    /**
     * 添加NEW,HOT标签
     *
     * @param tagType     标签类型
     *                    0:无标签，然后1：new  2：hot 3：recommend
     * @param childrenID  视频id
     * @param topicId 主题id
     */
    public static void addTag(int tagType, int childrenID, int topicId) {
        // Type 0 queues nothing; an unknown type such as 4 queues a bean with all three flags
        // true.
        if (tagType == 0) {
            return;
        }
        final VideoTagBean videoTagBean = new VideoTagBean();
        videoTagBean.setTopicId(topicId);
        videoTagBean.setVideoId(childrenID);
        videoTagBean.setVideoFlagNew(true);//默认true
        videoTagBean.setVideoFlagHot(true);//默认true
        videoTagBean.setVideoFlagRecommend(true);//默认true
        // Example: type 2 yields new true, hot false, recommend true.
        if (tagType == 1) {
            videoTagBean.setVideoFlagNew(false);
        } else if (tagType == 2) {
            videoTagBean.setVideoFlagHot(false);
        } else if (tagType == 3) {
            videoTagBean.setVideoFlagRecommend(false);
        }
        // Duplicates are allowed; each is applied in queue order on flush.
        pendingTagList.add(videoTagBean);//存储,最后统一保存
    }


    /**
     * 保存标签,已存在时只更新为false的标记
     *
     * @param videoTagBean 要保存的标签
     */
    private static void saveTag(VideoTagBean videoTagBean) {
        try {
            VideoTagBean oldTag = findTag(videoTagBean.getTopicId(), videoTagBean.getVideoId());
            // Example: a stored row with hot false, updated by a type 1 tag, receives only
            // videoFlagNew false, so hot stays false.
            if (oldTag != null) {
                ContentValues values = new ContentValues();
                if (!videoTagBean.isVideoFlagNew()) {
                    values.put("videoFlagNew", videoTagBean.isVideoFlagNew());
                }
                if (!videoTagBean.isVideoFlagHot()) {
                    values.put("videoFlagHot", videoTagBean.isVideoFlagHot());
                }
                if (!videoTagBean.isVideoFlagRecommend()) {
                    values.put("videoFlagRecommend", videoTagBean.isVideoFlagRecommend());
                }
                DataSupport.updateAll(VideoTagBean.class, values, "topicId = ? and videoId = ?",
                        videoTagBean.getTopicId() + "", videoTagBean.getVideoId() + "");
            } else {
                // No row yet, so all three flags are written as built by addTag.
                videoTagBean.save();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
