/*
 * Shows one album's header and audio list and drives playback from it. After the base fragment
 * connects to the media service, loadAudioData asks the presenter for the album, and
 * showAlbumDetail fills the adapter and the title. A tap on the current track opens the player
 * page; any other tap starts playback of the row's token in its queue. Each playback change
 * rewrites every audio row's state and redraws the list.
 */
package com.ralbetec.babybus.android.listen.albumdetail;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.audio.AudioPlayViewBinder;
import com.ralbetec.babybus.core.service.audio.AudioPlaybackResumer;
import com.ralbetec.babybus.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 专辑详情：专辑头和音频列表，点音频播放（点正在播放的进入播放页）
 */
public class AlbumDetailFragment extends BaseAudioFragment<AlbumDetailContract.Presenter, AlbumDetailContract.AlbumDetailView>
        implements AlbumDetailContract.AlbumDetailView {

    /**
     * These views are never assigned in this class and must be set before initViews uses them.
     */
    RecyclerView recyclerView;
    SmartRefreshLayout refreshLayout;
    TextView tv_left;
    TextView tv_title;
    TextView tv_right;
    ImageView iv_play;
    RelativeLayout toolbarRootRelativeLayout;

    private AlbumDetailAdapter adapter;
    private int albumId;

    @Override
    protected int getLayoutId() {
        return R.layout.audio_fragment_albumdetail;
    }

    @Override
    protected AlbumDetailContract.Presenter createPresenter() {
        return new AlbumDetailPresenter();
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int setLoadingLayoutId() {
        return R.id.albumdetail_refreshLayout;
    }

    @Override
    protected String getPageName() {
        return "page_home_column";
    }

    @Override
    protected void initViews(View view, Bundle savedInstanceState) {
        // Missing arguments fall back to album id 0.
        albumId = getArguments() == null ? 0 : getArguments().getInt("album_id");
        tv_right.setVisibility(View.GONE);
        // setCompoundDrawables draws nothing for a drawable without bounds, so the drawable is
        // first sized to its minimum width and height.
        Drawable back = ContextCompat.getDrawable(mActivity, R.drawable.replaceable_drawable_back);
        back.setBounds(0, 0, back.getMinimumWidth(), back.getMinimumHeight());
        tv_left.setCompoundDrawables(back, null, null, null);
        // Starts empty; showAlbumDetail replaces the data once it is loaded.
        adapter = new AlbumDetailAdapter(new ArrayList<AlbumDetailItem>());
        recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
        recyclerView.setAdapter(adapter);
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        tv_left.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mActivity.finish();
            }
        });
        iv_play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Resumes the last played record through the connected controller.
                AudioPlaybackResumer.resumeLastRecord(mMediaController);
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refresh) {
                // false marks a refresh rather than the first load.
                mPresenter.loadAlbumDetail(false, albumId, mMediaController);
            }
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter a, View view, int position) {
                AlbumDetailItem item = adapter.getItem(position);
                // The token of the audio currently in the controller, compared against the tapped
                // row's token.
                String currentToken = AudioProviderUtil.getCurrentAudioTaken(mMediaController);
                // Only an audio row whose token matches the current one opens the player page;
                // e.g. tapping the row that is already playing continues there instead of
                // restarting it, while the header or any other row starts playback.
                if (item.getItemType() == 1 && item.getAudioToken().equals(currentToken)) {
                    //正在播放的音频，进入播放页
                    ARouterManager.getInstance().build("/audioplay/main").withBoolean("continue_play", true).navigation();
                } else {
                    //专辑头播放第一首
                    playAudio(item.getAudioToken(), item.getBelongPlayQueueString());
                }
            }
        });
    }

    /**
     * 连接播放服务后加载专辑（需要当前播放的音频标出播放状态）
     */
    @Override
    protected void loadAudioData() {
        // The controller may not be connected yet, so the play button's state is synced only when
        // it is.
        if (mMediaController != null) {
            AudioPlaybackResumer.updateCoverState(iv_play, mMediaController.getPlaybackState());
        }
        // Runs even without a controller; the presenter then receives null.
        mPresenter.loadAlbumDetail(true, albumId, mMediaController);
    }

    @Override
    public void showAlbumDetail(List<AlbumDetailItem> items) {
        // Called after both the first load and a refresh, so the refresh spinner is always
        // stopped.
        refreshLayout.finishRefresh();
        if (!items.isEmpty()) {
            // The title takes the first item's album name; an empty list leaves the title
            // unchanged.
            tv_title.setText(items.get(0).getAlbumName());
        }
        adapter.setNewData(items);
    }

    @Override
    protected void onPlaybackStateChanged(PlaybackStateCompat state, AudioDetailBean audioDetail, boolean isBelongPage) {
        AudioPlayViewBinder.updatePlayState(iv_play, state);
        // Only the audio row whose token matches gets the new state; all others are reset to
        // STATE_NONE, so a stale playing icon cannot survive a track change.
        for (AlbumDetailItem item : adapter.getData()) {
            if (item.getItemType() == 1) {
                item.setPlaybackState(audioDetail.getAudioToken().equals(item.getAudioToken())
                        ? state.getState() : PlaybackStateCompat.STATE_NONE);
            }
        }
        // Redraws the whole list because any row may have changed.
        adapter.notifyDataSetChanged();
    }
}
