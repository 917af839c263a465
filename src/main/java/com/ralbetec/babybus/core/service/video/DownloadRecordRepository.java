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

    public static void deleteAll() {
        try {
            DataSupport.deleteAll(VideoDownloadCountBean.class);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
