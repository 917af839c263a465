/*
 * Reads and writes VideoRecordBean rows keyed by topicId, and catches and prints every exception.
 */
package com.ralbetec.babybus.core.service.video;

import org.litepal.crud.DataSupport;

/**
 * 视频观看记录管理：每个专辑只保留最后一条记录
 */
public class VideoRecordManager {

    /**
     * 保存观看记录，替换该专辑之前的记录
     */
    public static void saveRecord(VideoRecordBean videoRecordBean) {
        try {
            // A null bean throws here and is caught, so nothing is saved and the caller is not
            // told.
            DataSupport.deleteAll(VideoRecordBean.class, "topicId = ?", String.valueOf(videoRecordBean.getTopicId()));
            videoRecordBean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取专辑最后观看的记录，没有时返回null
     */
    public static VideoRecordBean getRecord(int topicId) {
        VideoRecordBean videoRecordBean = null;
        try {
            // findLast picks the row with the highest id, which is the only row when saveRecord is
            // the only writer.
            videoRecordBean = DataSupport.where("topicId = ?", String.valueOf(topicId)).findLast(VideoRecordBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return videoRecordBean;
    }
}
