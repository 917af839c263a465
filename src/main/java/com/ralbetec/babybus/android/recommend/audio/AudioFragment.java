/*
 * Shows one recommended audio column as a refreshable list and mirrors the media player's state
 * into it. initialize reads the column from the fragment arguments before the base class sets up.
 * getAudioPage derives the page tag from the column's album id. The playback, queue and
 * audio-change callbacks rewrite each item's playbackState in audioItems, then refresh the whole
 * adapter when one exists. onDestroy detaches the adapter's EventBus listeners.
 */
package com.ralbetec.babybus.android.recommend.audio;

import android.os.Bundle;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;
import com.ralbetec.babybus.android.recommend.R;
import com.ralbetec.babybus.android.recommend.column.ColumnBean;
import com.ralbetec.babybus.core.image.option.DisplayOptions;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.IView;
import com.ralbetec.babybus.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.util.DensityUtil;

import java.util.ArrayList;
import java.util.List;

public class AudioFragment extends BaseAudioFragment<IPresenter<IView>, IView> {

    @BindView(R.id.recommend_recyclerView)
    RecyclerView recyclerView;

    @BindView(R.id.recommend_refreshLayout)
    SmartRefreshLayout refreshLayout;

    //ui
    private AudioAdapter adapter;

    // data
    private ColumnBean columnBean;
    /**
     * The media callbacks rewrite the playbackState of the items in this list, and they loop over
     * this list rather than the adapter's own data.
     */
    private List<AudioColumnItemBean> audioItems = new ArrayList<AudioColumnItemBean>();
    private RequestOptions requestOptions;
    private DisplayOptions albumImageOptions;


    public ColumnBean getColumnBean() {
        return columnBean;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.recommend_fragment_audio;
    }


    @Override
    protected void initView(View view, Bundle savedInstanceState) {
        LinearLayoutManager manager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(manager);

        // Both option sets use a fixed default image as placeholder and error. The header options
        // also round the corners by 15 dp, converted to pixels for the screen density.
        albumImageOptions = new DisplayOptions.Builder()
                .placeholder(R.drawable.recommend_drawable_audio_album_default)
                .error(R.drawable.recommend_drawable_audio_album_default)
                .build();
        requestOptions = new RequestOptions()
                .placeholder(R.drawable.recommend_audio_header_bg_default)
                .error(R.drawable.recommend_audio_header_bg_default)
                .transform(new RoundedCorners(DensityUtil.dp2px(15)));
    }

    @Override
    protected void bindEventListener() {
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
            }
        });
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    @Override
    protected void initialize(LayoutInflater inflater, ViewGroup container, Bundle args) {
        Bundle bundle = getArguments();
        if (bundle != null) {
            columnBean = bundle.getParcelable("column-bean");
        }
        // Falls back to an empty ColumnBean, so once initialize has run, getColumnBean,
        // getAudioPage and the album checks always have a column.
        if (columnBean == null) {
            columnBean = new ColumnBean();
        }
        // The column is resolved before delegating, so it is already set when the base class's
        // setup runs.
        super.initialize(inflater, container, args);
    }

    @Override
    public String getAudioPage() {
        // For album id 42 this gives "page_home_column42". onQueueChanged compares the page that a
        // queue item belongs to against this string.
        return "page_home_column" + getColumnBean().getAudioAlbumID();
    }

    @Override
    public void onMediaConnected() {
    }

    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state, AudioDetailBean audioDetailBean, boolean isSetPlayList) {
        // Events for other albums are ignored, so playback from another column leaves this list
        // untouched.
        if (audioDetailBean.getAudioAlbumId() == getColumnBean().getAudioAlbumID()) {
            int stateInt = state.getState();
            // Only the paused, playing, error and stopped states update the list; others such as
            // buffering are ignored. Every item is reset to STATE_NONE, and only the item with the
            // event's audio id gets the new state.
            switch (state.getState()) {
                case PlaybackStateCompat.STATE_PAUSED:
                case PlaybackStateCompat.STATE_PLAYING:
                case PlaybackStateCompat.STATE_ERROR:
                case PlaybackStateCompat.STATE_STOPPED:
                    for (AudioColumnItemBean itemBean : audioItems) {
                        itemBean.setPlaybackState(PlaybackStateCompat.STATE_NONE);
                        if (audioDetailBean.getAudioId() == itemBean.getAudioId()) {
                            itemBean.setPlaybackState(stateInt);
                        }
                    }
                    if (adapter != null) {
                        adapter.notifyDataSetChanged();
                    }
                    break;
            }
        }
    }

    @Override
    public void onQueueChanged(List<MediaSessionCompat.QueueItem> queue) {
        if (adapter != null) {
            // If the first queue item belongs to this same page, the current highlight is kept.
            // Otherwise, including for an empty or null queue, all items are cleared to
            // STATE_NONE.
            if (queue != null && queue.size() > 0) {
                AudioDetailBean audioDetailBean = AudioProviderUtil.createAudioDetailBeanFromQueueItem(queue.get(0));
                if (audioDetailBean != null && audioDetailBean.getAudioBelongPage() != null) {
                    if (audioDetailBean.getAudioBelongPage().equals(getAudioPage())) {//当前切过去的页面内容属于相同的页面结构
                        return;
                    }
                }
            }
            for (AudioColumnItemBean itemBean : audioItems) {
                itemBean.setPlaybackState(PlaybackStateCompat.STATE_NONE);
            }
            adapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onQueueLoaded(List<MediaSessionCompat.QueueItem> queue) {

    }

    @Override
    public void onMediaDisconnected() {

    }

    @Override
    public void onAudioChanged(AudioDetailBean audioDetailBean, boolean isSetPlayList) {
        // Unlike onPlaybackStateChanged, this does not check the album. The item matching the new
        // audio id is set to STATE_PAUSED and every other item to STATE_NONE.
        for (AudioColumnItemBean itemBean : audioItems) {
            itemBean.setPlaybackState(PlaybackStateCompat.STATE_NONE);
            if (audioDetailBean.getAudioId() == itemBean.getAudioId()) {
                itemBean.setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
            }
        }
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters every row listener from EventBus, so none of them outlives the fragment.
        if (adapter != null) {
            adapter.unregisterListeners();
        }

    }
}
