/*
 * Sends locally stored play-count and download records to the server on io threads.
 * uploadPlayCounts reads every stored play record. With more than 200 it wipes them all; otherwise
 * it splits them into batches of VideoPlayCountRepository.batchSize. Each batch is serialized to
 * JSON, AES-encrypted and reported, and its rows are deleted only after the server answers with
 * success. uploadDownloadRecords sends all download records in one request and clears that table
 * on success. Errors are ignored, so unsent rows stay in the database for the next call.
 */
package com.ralbetec.babybus.android.videoplay.util;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import com.ralbetec.babybus.android.main.util.AesUtil;
import com.ralbetec.babybus.android.videoplay.bean.VideoPlayCountRepository;
import com.ralbetec.babybus.android.videoplay.mvp.DownloadRecordModel;
import com.ralbetec.babybus.android.videoplay.mvp.PlayRecordModel;
import com.ralbetec.babybus.core.network.ApiObserver;
import com.ralbetec.babybus.core.network.ApiResponse;
import com.ralbetec.babybus.core.network.NetworkError;
import com.ralbetec.babybus.core.service.video.DownloadRecordRepository;
import com.ralbetec.babybus.core.service.video.VideoPlayCountBean;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.LogUtils;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 类描述：视频播放上报
 */

public class PlayCountUploader {
    /**
     * 上传播放记录，超过200条时直接清空本地记录
     */
    public static void uploadPlayCounts(){
        // findAll returns null on a database error, so null and empty both mean there is nothing
        // to send.
        final List<VideoPlayCountBean> list = VideoPlayCountRepository.findAll();
        if (list == null || list.isEmpty()){
            return;
        }
        // With more than 200 rows nothing is uploaded. The whole table is cleared on an io thread
        // and the method returns.
        if (list.size() > 200) {
            Observable.create(new ObservableOnSubscribe<Object>() {
                @Override
                public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                    VideoPlayCountRepository.deleteAll();
                }
            }).delay(4, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .subscribe(new Observer<Object>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(Object o) {

                        }

                        @Override
                        public void onError(Throwable e) {

                        }

                        @Override
                        public void onComplete() {

                        }
                    });
            return;
        }
        uploadInBatches(list);
    }

    /**
     * 分批上传到服务器，每批batchSize条
     */
    private static void uploadInBatches(List<VideoPlayCountBean> list) {
        // Walks the list in strides of batchSize. For example, 120 rows with batchSize 50 give the
        // sublists 0-50, 50-100 and 100-120, and the last one takes whatever is left.
        for (int i = 0; i < list.size(); i += VideoPlayCountRepository.batchSize) {
            if (i + VideoPlayCountRepository.batchSize<list.size()){
                // subList is a view over the list from findAll, so each batch works on the same
                // bean objects that were read from the database.
                uploadBatch(list.subList(i,i+VideoPlayCountRepository.batchSize));
            }else {
                uploadBatch(list.subList(i,list.size()));
            }
        }
    }

    /**
     * 每批次上传
     */
    private static void uploadBatch(final List<VideoPlayCountBean> list) {
        if (list == null || list.isEmpty()){
            return;
        }
        // If JSON conversion or encryption throws, the request still goes out carrying this
        // initial value.
        String encrypt = "";
        try {
            LogUtils.log("cache_json=" +  JsonUtil.toJson(list));
            encrypt = AesUtil.encrypt(JsonUtil.toJson(list).getBytes());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The response is delivered 4 seconds late and handled on an io thread, so the callbacks
        // below never run on the main thread.
        new PlayRecordModel().reportPlayRecord(encrypt, 2)
                .delay(4, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new ApiObserver<String>() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(ApiResponse<String> response) {
                        //只删除仍保存在数据库中的记录
                        for (VideoPlayCountBean bean : list) {
                           // Each bean is checked first because its row may already be gone, for
                           // example if a later uploadPlayCounts call cleared the table before
                           // this callback ran.
                           if (bean.isSaved()){
                               bean.delete();
                           }
                        }
                    }

                    @Override
                    public void onError(NetworkError error) {

                    }
                });

    }

    /**
     * 上传下载记录到服务器
     */
    public static void uploadDownloadRecords(){
        // Download records are sent as one whole list, not in batches.
        List downloadRecordList = DownloadRecordRepository.findAll();
        if (downloadRecordList != null && !downloadRecordList.isEmpty()) {
            String encrypt = "";
            try {
                LogUtils.log("download_json=" +  JsonUtil.toJson(downloadRecordList));
                encrypt = AesUtil.encrypt(JsonUtil.toJson(downloadRecordList).getBytes());
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Uses a 1 second delay instead of 4. On success, deleteAll clears the entire download
            // table rather than only the rows sent.
            new DownloadRecordModel().reportDownloadRecord(encrypt, 2)
                    .delay(1, TimeUnit.SECONDS)
                    .subscribeOn(Schedulers.io())
                    .unsubscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new ApiObserver<String>() {
                        @Override
                        public void onStart() {

                        }

                        @Override
                        public void onSuccess(ApiResponse<String> response) {
                           DownloadRecordRepository.deleteAll();
                        }

                        @Override
                        public void onError(NetworkError error) {

                        }
                    });


        }
    }

}
