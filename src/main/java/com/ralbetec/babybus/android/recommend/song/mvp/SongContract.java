/*
 * Declares the view and presenter pair for the song column screen. The presenter loads one column
 * by id. The view receives a flat list of RecommendBean items to display.
 */
package com.ralbetec.babybus.android.recommend.song.mvp;

import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;

import java.util.List;

public class SongContract  {
    public interface SongView extends MvpView {

        void showSongs(List<RecommendBean> beans);

    }

    public interface Presenter extends IPresenter<SongView> {
        /**
         * 网络加载形式加载歌曲栏目数据
         */
        void loadSongs(boolean refresh, int columId);

    }
}
