/*
 * Reuses the whole single-song column screen and only swaps the presenter, so album data reaches
 * the same SongContract view callbacks and grid.
 */
package com.ralbetec.babybus.android.recommend.album;

import com.ralbetec.babybus.android.recommend.album.mvp.AlbumPresenter;
import com.ralbetec.babybus.android.recommend.song.SongFragment;
import com.ralbetec.babybus.android.recommend.song.mvp.SongContract;

/**
 * 专辑栏目：与单曲栏目同样的三列网格，数据为栏目下的专辑
 */
public class AlbumFragment extends SongFragment {

    @Override
    protected SongContract.Presenter createPresenter() {
        return new AlbumPresenter();
    }
}
