/*
 * Static helpers that keep play-count records in the local LitePal database between uploads.
 * saveOrReplace deletes the last stored row with the same video ID and creation time, then saves
 * the new bean, so a repeated pair is replaced rather than added. findAll and deleteAll serve
 * PlayCountUploader. Every method catches and prints its exceptions instead of throwing, so a
 * failed query returns null and a failed save or delete is skipped.
 */
package com.ralbetec.babybus.android.videoplay.bean;

import com.ralbetec.babybus.core.service.video.VideoPlayCountBean;

import java.util.List;

import org.litepal.crud.DataSupport;

public class VideoPlayCountRepository {
    /**
     * 每次上传条数
     */
    public static int batchSize = 50;


    /**
     * 先找到对应videoId的数据，调用{@link #findByVideoAndCreateTime}方法，将该条数据删除，然后重新存储
     */
    public static void saveOrReplace(VideoPlayCountBean newVideoPlayCountBean){
        try {
            // A null result means either no match or a failed query. In both cases the new bean is
            // still saved below.
            VideoPlayCountBean videoPlayCountBean = findByVideoAndCreateTime(newVideoPlayCountBean);
            if (videoPlayCountBean != null){
                videoPlayCountBean.delete();
            }
            newVideoPlayCountBean.save();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * 根据对应的视频ID和创建时间获取本地上报数据
     */
    public static VideoPlayCountBean findByVideoAndCreateTime(VideoPlayCountBean videoPlayCountBean){
        VideoPlayCountBean data = null;
        try {
            // The video ID is turned into a String because the where-clause arguments are strings.
            // findLast picks the last matching row if several exist.
            data = DataSupport.where("videoId = ? and createtime = ?",""+ videoPlayCountBean.getVideoId(),videoPlayCountBean.getCreatetime())
                    .findLast(VideoPlayCountBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return data;
    }

    public static List<VideoPlayCountBean> findAll(){
        List<VideoPlayCountBean> videoPlayCountBeans = null;
        try {
            // Returns null, not an empty list, when the query throws, so callers must check for
            // both.
            videoPlayCountBeans = DataSupport.findAll(VideoPlayCountBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }
        return videoPlayCountBeans;
    }


    public static void deleteAll(){
        try {
            DataSupport.deleteAll(VideoPlayCountBean.class);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

}
