/*
 * Groups the MVP contract for the album detail screen: the presenter loads a brief topic detail
 * from column, topic, screen size, source area and push id, and the view shows either the
 * resulting album detail or a load error.
 */
package com.ralbetec.babybus.android.videoplay.mvp;

import com.ralbetec.babybus.android.videoplay.bean.VideoAlbumDetailBean;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

/**
 * 相关协议列表
 */

public class VideoContract {

    public interface Presenter extends IPresenter<VideoDetailView> {

        void loadBriefTopicDetail(int columnId,
                                  int topicId,
                                  int deviceH,
                                  int deviceW,
                                  String sourceArea,
                                  long pushID);
    }

    public interface VideoDetailView extends MvpView {
        void showLoadError();

        void showAlbumDetail(VideoAlbumDetailBean albumDetail);
    }


}
