/*
 * Shows the list of the newest audio and drives playback from it. The base fragment calls
 * loadAudioData, which asks the presenter for the list with refresh true. Pull-to-refresh asks
 * again with refresh false. Each result arrives in showRecentList, which fills the shared items
 * list and builds the adapter on first use. Playback-state callbacks rewrite each item's progress
 * so that only the current audio is marked. A tap either reopens the play page for the audio
 * already playing or starts the tapped audio with its play-queue string.
 */
package com.ralbetec.babybus.android.listen.recent;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.audio.AudioPlayViewBinder;
import com.ralbetec.babybus.core.service.audio.AudioPlaybackResumer;
import com.ralbetec.babybus.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.util.AudioStateUtil;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.NetworkUtil2;

import java.util.ArrayList;
import java.util.List;

/**
 * 最新专区
 */
public class RecentFragment extends BaseAudioFragment implements RecentContract.RecentView {

    @BindView(R.id.recent_refreshLayout)
    SmartRefreshLayout refreshLayout;

    @BindView(R.id.recent_recyclerView)
    RecyclerView recyclerView;

    /**
     * The adapter is built over this same list, so clearing and refilling it here changes what the
     * rows show.
     */
    private List<RecentAudioData> items = new ArrayList<>();
    private RecentAdapter adapter;
    @BindView(R.id.common_main_toolbar_tv_left)
    TextView tv_left;
    @BindView(R.id.common_main_toolbar_tv_title)
    TextView tv_title;
    @BindView(R.id.common_main_toolbar_tv_right)
    TextView tv_right;
    @BindView(R.id.common_main_toolbar_iv_play)
    ImageView iv_play;

    /**
     * This goes through the protected createPresenter, so a subclass can swap the presenter. All
     * later casts of mPresenter assume RecentContract.Presenter.
     */
    @Override
    protected IPresenter initPresenter() {
        return createPresenter();
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.recent_fragment_main;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected int setLoadingLayoutId() {
        return R.id.recent_refreshLayout;
    }

    @Override
    protected void bindEventListener() {
        super.bindEventListener();
        // refresh false means no full-screen loading or error view, only the pull-down header.
        // showRecentList closes that header.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                ((RecentContract.Presenter) mPresenter).loadRecent(false, mMediaController);
            }
        });

        setupToolbar();
    }

    private void setupToolbar() {
        // The right toolbar slot is hidden. The left slot becomes a back button that finishes the
        // activity.
        if (tv_right != null) tv_right.setVisibility(View.GONE);
        if (tv_title != null) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title.setText("最新专区");
        }
        if (tv_left != null) {
            tv_left.setVisibility(View.VISIBLE);
            // The word shows beside the back icon.
            tv_left.setText(R.string.common_toolbar_back);
            Drawable drawable = ContextCompat.getDrawable(mActivity, R.drawable.replaceable_drawable_back);
            // setCompoundDrawables draws nothing unless the drawable has bounds, so the drawable's
            // minimum size is given here.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            tv_left.setCompoundDrawables(drawable, null, null, null);

            tv_left.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioStateUtil.onViewClick();
                    mActivity.finish();
                }
            });
        }
        if (iv_play != null) {
            iv_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    AudioStateUtil.onViewClick();
                    // An analytics event is logged before the last played record resumes through
                    // the media controller.
                    AnalysisManager.getInstance().onEventLabel(mActivity, "c018", "enter_into_play", "\u6700\u65b0\u4e13\u533a\u9875_\u97f3\u9891\u5165\u53e3");
                    AudioPlaybackResumer.resumeLastRecord(mMediaController);
                }
            });
        }
    }

    @Override
    protected String getPageTag() {
        return "page_recent";
    }

    @Override
    protected void loadAudioData() {
        // The toolbar cover is updated only once a media controller exists. The list load below
        // runs either way.
        if (mMediaController != null) {
            AudioPlaybackResumer.updateCoverState(iv_play, mMediaController.getPlaybackState());
        }
        ((RecentContract.Presenter) mPresenter).loadRecent(true, mMediaController);
    }

    @Override
    protected void onChildrenLoaded(List list) {

    }

    @Override
    protected void onQueueChanged(List list) {

    }

    @Override
    protected void onPlaybackStateChanged(PlaybackStateCompat state, AudioDetailBean audioDetailBean, boolean isUpdate) {
        // The toolbar icon follows every state change. The list is rewritten only when isUpdate is
        // true.
        AudioPlayViewBinder.updatePlayState(iv_play, state);
        if (isUpdate) {
            // Every item is reset to 0, and only the item whose token matches gets the new state.
            // For three items where the second matches and the state is STATE_PLAYING (3),
            // progress becomes 0, 3, 0.
            for (RecentAudioData audioBaseBean : items) {
                audioBaseBean.setProgress(0);
                // Calling equals on the bean's token requires audioDetailBean and its token to be
                // non-null whenever isUpdate is true.
                if (audioDetailBean.getAudioToken().equals(audioBaseBean.getToken())) {
                    audioBaseBean.setProgress(state.getState());
                }
            }

            if (adapter != null) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    protected void onMetadataChanged(AudioDetailBean audioDetailBean, boolean isPrepared) {

    }

    @Override
    public void onMediaDisconnected() {

    }

    @Override
    public void showRecentList(List<RecentAudioData> recentAudioDataList) {
        // The toast only warns. A list that still arrives is shown anyway.
        if (!NetworkUtil2.isNetworkAvailable(mActivity)) {
            ToastUtil.showToast(mActivity, mActivity.getString(R.string.common_no_net));
        }
        // A null list changes nothing, and the refresh header is not closed.
        if (recentAudioDataList != null) {
            items.clear();
            items.addAll(recentAudioDataList);
            // The first result creates the adapter and layout manager. Later results hand the
            // refreshed items to the existing adapter.
            if (adapter == null) {
                setupAdapter();
                recyclerView.setLayoutManager(new LinearLayoutManager(mActivity));
                recyclerView.setAdapter(adapter);
            } else {
                adapter.setNewData(items);
            }
            // The pull-down header closes after a 200 ms delay.
            refreshLayout.finishRefresh(200);
        }
    }

    private void setupAdapter() {
        adapter = new RecentAdapter(R.layout.recent_item_main, items);
        // position indexes items directly, because the adapter shows that same list.
        adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                AudioStateUtil.onItemClick();
                RecentAudioData item = items.get(position);

                String currentAudioTaken = AudioProviderUtil.getCurrentAudioTaken(mMediaController);
                // If nothing is playing, the token is null and the tap starts playback. A match
                // only reopens the play page, so the audio does not restart.
                if (currentAudioTaken != null && currentAudioTaken.equals(item.getToken())) {
                    // 点击的是正在播放的音频，直接进入播放页继续播放
                    ARouterManager.getInstance().build("/audioplay/main").withBoolean("continue_play", true).navigation();
                } else {
                    // The play-queue string is the key under which RecentPresenter stores this
                    // list's queue in playQueueCache.
                    playAudio(item.getToken(), item.getPlayQueue());
                }
            }
        });
    }

    protected RecentContract.Presenter createPresenter() {
        return new RecentPresenter();
    }
}
