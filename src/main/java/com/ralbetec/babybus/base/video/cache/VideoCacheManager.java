/*
 * Decides which local copy of a video to keep, a finished download, a free cache or the server's
 * download policy, and reconciles storage to match. applyCachePolicy collects one candidate per
 * available source, picks the one with the highest definition through compareDefinition, and then
 * deletes or moves the losing sources. When the cache wins, its files are copied into the download
 * directory and registered with DownloadManager as a finished task. This happens one way for a
 * Youku playlist directory and another way for a single file. The method returns the name of the
 * winning source to the caller.
 */
package com.ralbetec.babybus.base.video.cache;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadPathHelper;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.base.video.VideoDownloadHelper;
import com.ralbetec.babybus.base.video.bean.VideoDetailBean;
import com.ralbetec.babybus.core.service.video.DownloadRecordRepository;
import com.ralbetec.babybus.core.service.video.VideoCacheBean;
import com.ralbetec.babybus.core.service.video.VideoDownloadPolicyStore;
import com.ralbetec.babybus.core.service.video.VideoItemDownloadPolicyBean;
import com.ralbetec.babybus.core.util.FileUtils;
import com.ralbetec.babybus.core.util.StorageUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class VideoCacheManager {


    /**
     * 应用策略：1.下载视频缓存 2.已经缓存的视频更新 3.根据策略判断
     *
     * @param context
     * @param videoDetailBean
     * @return policy 策略：policy 策略，download 下载缓存，cache 自由缓存
     */
    public static String applyCachePolicy(Context context, VideoDetailBean videoDetailBean) {
        // The video ID is used as a string key for DownloadManager and as an int key for the cache
        // and policy stores.
        int videoID = videoDetailBean.getID();
        DownloadInfo downloadInfo = DownloadManager.getInstance().getDownloadInfo(videoID + "");
        // A download counts only once it has reached FINISHED; a paused or failed task is treated
        // as absent.
        boolean isDownload = downloadInfo != null && DownloadState.FINISHED == downloadInfo.getState();

        // The class is fully qualified here because it has the same simple name as this class.
        VideoCacheBean videoCacheBean = com.ralbetec.babybus.core.service.video.VideoCacheManager.findCacheByVideoId(videoID);
        // A cache record without a path is ignored, so later steps never delete or copy an empty
        // path.
        boolean isCache = videoCacheBean != null && !TextUtils.isEmpty(videoCacheBean.getVideoCachePath());
        List<VideoOption2> videoOption2s = new ArrayList<>();
        if (isDownload) {
            // Candidates are added in a fixed order (download, then cache, then policy); the loop
            // below depends on this order to break ties.
            videoOption2s.add(new VideoOption2("download", downloadInfo.getVideoDefinition()));
        }
        if (isCache) {
            videoOption2s.add(new VideoOption2("cache", videoCacheBean.getVideoDefinition()));
        }
        VideoItemDownloadPolicyBean videoItemPolicyBean = VideoDownloadPolicyStore.getPolicy(videoDetailBean.getID());
        if (videoItemPolicyBean != null) {
            videoOption2s.add(new VideoOption2("policy", videoItemPolicyBean.getVideoDefinition()));
        }
        String policy;
        // With no candidate at all the result is "policy"; in the switch both flags are then
        // false, so nothing is removed.
        if (videoOption2s.size() == 0) {
            policy = "policy";
        } else {
            int pos = 0;
            // Definitions are compared by their leading number first, so "1080" ranks above
            // "720". A null definition ranks lowest.
            String definition = videoOption2s.get(0).definition;
            // Only a strictly higher definition replaces the current best, so on a tie the earlier
            // source wins. For example, download "720P" and cache "720P" pick download, while
            // download "720P" and policy "1080P" pick policy.
            for (int i = 1; i < videoOption2s.size(); i++) {
                String b = videoOption2s.get(i).definition;
                if (compareDefinition(definition, b) < 0) {
                    definition = b;
                    pos = i;
                }
            }
            //取最高清晰度对应的来源
            policy = videoOption2s.get(pos).type;
        }
        switch (policy) {
            case "download":
                // When the finished download wins, any cache of the same video is redundant, so
                // its record and directory are dropped.
                if (isCache) {
                    videoCacheBean.delete();
                    FileUtils.deleteDirectory(videoCacheBean.getVideoCachePath());
                }
                break;
            case "cache":
                // Integer division turns free bytes into whole MiB, so at least 201 MiB must be
                // free. Otherwise only the warning is shown, both copies stay, and the method
                // still returns "cache".
                if (StorageUtils.getExternalAvailableBytes() / 1024 / 1024 > 200) {
                    if (isDownload) {
                        // The finished download is removed before the cache is moved in, so the
                        // moved copy can take its place in the download list.
                        DownloadManager.getInstance().removeDownload(downloadInfo);
                    }
                    if (videoCacheBean != null) {
                        //优酷缓存
                        if (videoCacheBean.isYouku()) {
                            // youkuPath ends with a separator, which is why "play.m3u8" is
                            // appended to it directly further down.
                            String youkuPath = VideoDownloadHelper.getDownloadPath() + File.separator + videoCacheBean.getYoukuId() + File.separator;
                            try {
                                //1. 复制mts文件
                                //2. 复制m3u8文件
                                //3. 修改m3u8文件内部文件路径
                                //4. 更新数据库
                                //5. 删除缓存文件
                                String videoCachePathStr = "";
                                Log.i("test", "1. read m3u8 content");
                                String m3u8FilePath = videoCacheBean.getVideoCachePath() + "/" + "play.m3u8";
                                // Any existing target directory for this Youku ID is deleted
                                // first, so files from an earlier copy do not mix with the new
                                // ones.
                                if (FileUtils.exists(VideoDownloadHelper.getDownloadPath() + File.separator + videoCacheBean.getYoukuId())) {
                                    FileUtils.deleteFile(new File(VideoDownloadHelper.getDownloadPath() + File.separator + videoCacheBean.getYoukuId()));
                                }
                                // read video_cache m3u8 content
                                StringBuilder sb = new StringBuilder("");
                                // The whole playlist is read into memory before copying. If the
                                // file is missing, the exception reaches the outer catch and
                                // nothing is moved or deleted.
                                FileInputStream in = new FileInputStream(m3u8FilePath);
                                byte[] b = new byte[1024];
                                int n;
                                while ((n = in.read(b)) > 0) {
                                    sb.append(new String(b, 0, n));
                                }
                                in.close();
                                // If the directory copy fails, the cache record and files are left
                                // untouched.
                                boolean isCopySuccess = FileUtils.copyDirectory(videoCacheBean.getVideoCachePath(), youkuPath);
                                if (isCopySuccess) {
                                    Log.i("test", "2. isCopySuccess change m3u8 path");
                                    // Every "video_cache" in the playlist text becomes
                                    // "video_download", and the result is written to the copy's playlist.
                                    videoCachePathStr = sb.toString().replace("video_cache", "video_download");
                                    // This overwrites the play.m3u8 that copyDirectory just
                                    // copied, so the copied playlist points at the download
                                    // location.
                                    FileOutputStream out = new FileOutputStream(youkuPath + "play.m3u8");
                                    out.write(videoCachePathStr.getBytes());
                                    out.close();
                                    // Registration failures are caught here so that the cache
                                    // record and files are still removed afterwards.
                                    try {
                                        Log.i("test", " 3. add task to download");
                                        DownloadManager.getInstance().addFinishedYoukuTask(
                                                videoID + "",
                                                videoCacheBean.getYoukuId(),
                                                videoDetailBean.getName(),
                                                videoDetailBean.getImg(),
                                                "",
                                                videoDetailBean.getMediaType(),
                                                videoCacheBean.getVideoDefinition(),
                                                youkuPath,
                                                videoCacheBean.getVideoFileLength(),
                                                DownloadState.FINISHED
                                        );
                                        DownloadRecordRepository.save(videoID, videoCacheBean.getVideoDefinition(), videoDetailBean.getMediaType());
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    Log.i("test", " 4. delete cache bean");
                                    videoCacheBean.delete();
                                    // Only the cache's media segments are deleted; entries whose
                                    // names contain "m3u8" and the directory itself stay in place.
                                    File[] files = FileUtils.listFiles(videoCacheBean.getVideoCachePath());
                                    for (int i = 0; i < files.length; i++) {
                                        //删除缓存文件，保留m3u8
                                        Log.i("test", "5. delete cache file = " + files[i].getName());
                                        if (!files[i].getName().contains("m3u8"))
                                            FileUtils.deleteFile(files[i]);
                                    }
                                }
                            } catch (Exception e) {
                                Log.i("test", "exception = " + e.getMessage());
                                e.printStackTrace();
                            }
                        } else {
                            // A non-Youku cache is a single file, copied to the download path
                            // derived from the video ID.
                            String downloadPath = DownloadPathHelper.getFilePath(VideoDownloadHelper.getDownloadPath(), videoID + "");
                            boolean isSuccess = FileUtils.copyFile(videoCacheBean.getVideoCachePath(), downloadPath);
                            // The cache is deleted only after a successful copy, so a failed copy
                            // leaves the cached video usable.
                            if (isSuccess) {
                                videoCacheBean.delete();
                                //删除文件目录
                                FileUtils.deleteDirectory(videoCacheBean.getVideoCachePath());
                                //插入下载表
                                try {
                                    DownloadManager.getInstance().addFinishedTask(
                                            videoDetailBean.getID() + "",
                                            videoDetailBean.getName(),
                                            videoDetailBean.getImg(),
                                            "",
                                            videoDetailBean.getMediaType(),
                                            videoCacheBean.getVideoDefinition(),
                                            downloadPath,
                                            videoCacheBean.getVideoFileLength(),
                                            DownloadState.FINISHED
                                    );
                                    DownloadRecordRepository.save(videoID, videoCacheBean.getVideoDefinition(), videoDetailBean.getMediaType());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                } else {
                    VideoDownloadHelper.showMemoryWarning(context);
                }
                break;
            case "policy":
                // When the policy wins, both local copies are discarded so the video is fetched
                // again under the policy.
                if (isDownload) {
                    DownloadManager.getInstance().removeDownload(downloadInfo);
                }
                if (isCache) {
                    videoCacheBean.delete();
                    FileUtils.deleteDirectory(videoCacheBean.getVideoCachePath());
                }
                break;
        }

        // The returned name is the chosen source, even when a cache move was skipped or failed.
        return policy;
    }

    /**
     * Ranks two definitions. null sorts below any string. If both strings start with digits and
     * the digit runs differ in length, the longer run wins: "1080P" against "720P" gives 4 - 3 =
     * 1. Otherwise plain string order decides: "720P" against "480P" is positive because '7' >
     * '4'.
     */
    private static int compareDefinition(String a, String b) {
        if (a == null || b == null) {
            return a == null ? (b == null ? 0 : -1) : 1;
        }
        int na = 0;
        while (na < a.length() && Character.isDigit(a.charAt(na))) na++;
        int nb = 0;
        while (nb < b.length() && Character.isDigit(b.charAt(nb))) nb++;
        if (na > 0 && nb > 0 && na != nb) {
            return na - nb;
        }
        return a.compareTo(b);
    }

    /**
     * Pairs a source name ("download", "cache" or "policy") with that source's definition, for
     * ranking in applyCachePolicy.
     */
    private static class VideoOption2 {
        private String type;
        private String definition;

        public VideoOption2(String type, String definition) {
            this.type = type;
            this.definition = definition;
        }
    }
}
