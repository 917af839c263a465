/*
 * Pairs the recent-list view with its presenter. The presenter loads the list and hands it to the
 * view through showRecentList.
 */
package com.ralbetec.babybus.android.listen.recent;

import android.support.v4.media.session.MediaControllerCompat;

import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class RecentContract {
    interface RecentView extends MvpView {

        void showRecentList(List<RecentAudioData> recentAudioDataList);

    }

    interface Presenter extends IPresenter<RecentView> {
        /**
         * refresh true means a first load that shows the full loading, content and error views.
         * false is used for pull-to-refresh.
         */
        void loadRecent(boolean refresh, MediaControllerCompat mediaController);
    }
}
