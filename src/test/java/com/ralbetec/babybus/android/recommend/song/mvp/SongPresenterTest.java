package com.ralbetec.babybus.android.recommend.song.mvp;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.recommend.recommend.bean.RecommendBean;
import com.ralbetec.babybus.android.recommend.song.mvp.SongContract;
import com.ralbetec.babybus.core.network.NetworkError;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The song column page (IndexV2/GetBriefColumnDetail_Style2, backend stand-in) lists the column's album and its songs. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class SongPresenterTest {

    @Test
    public void columnPageListsTheItemsOfTheBackend() throws Exception {
        final List<String> shown = new ArrayList<>();
        SongPresenter presenter = new SongPresenter();
        presenter.attachView(new SongContract.SongView() {
            public void showSongs(List<RecommendBean> beans) {
                for (RecommendBean b : beans) {
                    if (b.getItemType() != 15) shown.add(b.getItemType() + ":" + b.getName());
                }
            }
            public void showLoadingDialog(String content) { }
            public void hideLoadingDialog() { }
            public void showErr(NetworkError err) { shown.add("error " + err.code); }
            public void showEmptyView(int showType) { }
            public void showErrorView() { }
            public void showLoadingView() { }
            public void showContentView() { }
        });
        presenter.loadSongs(true, 2);
        for (int i = 0; i < 200 && shown.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("[14:Morning Songs, 6:Wake up song, 6:Brush teeth song]", shown.toString());
    }
}
