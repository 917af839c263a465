/*
 * Declares the album detail view, which receives the built item list, and its presenter, which
 * loads that list for an album id.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import android.support.v4.media.session.MediaControllerCompat;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

/**
 * 专辑详情契约类
 */
public class AlbumDetailContract {

    interface AlbumDetailView extends MvpView {
        void showAlbumDetail(List<AlbumDetailItem> items);
    }

    interface Presenter extends IPresenter<AlbumDetailView> {
        /**
         * The fragment passes true on the first load and false on pull-to-refresh; the controller
         * lets play states be marked on the items.
         */
        void loadAlbumDetail(boolean isLoad, int albumID, MediaControllerCompat mediaController);
    }
}
