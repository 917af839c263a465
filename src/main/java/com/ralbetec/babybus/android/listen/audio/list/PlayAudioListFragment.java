/*
 * Shows the media session's play queue as a list and turns taps and next/previous requests into
 * playback. When the browser connects or the queue changes, each QueueItem is converted into an
 * AudioDetailBean on an Rx chain. The chain then rebuilds queueIndexMap, which maps list index to
 * audio id, and calls showAudioList. showAudioList creates the adapter on its first call and
 * refills the shared columnItems list on later calls, then sets the title and highlights the
 * current audio. Playback callbacks reset every row's state, mark the matching audio and refresh
 * the list. The callback relays hide, loading, browser and status events to the host, and every
 * use of it is null-checked.
 */
package com.ralbetec.babybus.android.listen.audio.list;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import butterknife.BindView;
import butterknife.OnClick;

import com.ralbetec.babybus.android.audio.R;
import com.ralbetec.babybus.android.audio.R2;
import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.listen.audio.AudioEventReporter;
import com.ralbetec.babybus.android.listen.audio.view.MultiItemDivider;
import com.ralbetec.babybus.core.adapter.BaseQuickAdapter;
import com.ralbetec.babybus.core.mvp.IPresenter;
import com.ralbetec.babybus.core.mvp.MvpView;
import com.ralbetec.babybus.core.network.interceptor.RxCacheTransformers;
import com.ralbetec.babybus.core.service.audio.basefragment.BaseAudioFragment;
import com.ralbetec.babybus.core.service.audio.bean.AudioColumnItemBean;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayAudioListFragment extends BaseAudioFragment<IPresenter<MvpView>, MvpView> {


    @BindView(R2.id.recommend_recyclerView)
    RecyclerView recyclerView;
    @BindView(R2.id.tv_title)
    TextView tvTitle;
    @BindView(R2.id.audio_list_layout)
    LinearLayout listLayout;
    /**
     * Stays null until setCallback is called, and any event raised before that is silently
     * dropped.
     */
    private PlayAudioCallback callback;

    private PlayAudioAdapter audioAdapter;
    /**
     * position is the row last tapped or stepped to by playNext or playPrevious; playingPosition
     * is the row highlighted as current. Only playingPosition is recalculated from playback
     * callbacks.
     */
    private int position, playingPosition;
    /**
     * Replaced by showAudioList with the same list that queueIndexMap was built from, so the two
     * share indexes.
     */
    private List<AudioDetailBean> detailList = new ArrayList<>();
    /**
     * Set to true by onAudioFinish and cleared by resetAudioFinished.
     */
    private boolean audioFinished;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void initView(View view, Bundle savedInstanceState) {

        LinearLayoutManager layoutManager = new LinearLayoutManager(mActivity);
        recyclerView.setLayoutManager(layoutManager);

        // Tapping the container hides the list, the same as the exit icon does.
        listLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callback != null) {
                    callback.onHide();
                }
            }
        });
    }

    @Override
    public String getPageName() {
        return "";
    }

    @Override
    protected void initialize(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.initialize(inflater, container, savedInstanceState);
    }

    @OnClick(R2.id.iv_exit)
    public void hide() {
        if (callback != null) {
            callback.onHide();
        }
    }

    private void showAudioList(List<AudioDetailBean> datas) {
        if (callback != null) {
            // The host is told about loading before the empty check, so it receives this call even
            // for an empty queue.
            callback.onLoading();
        }

        detailList = datas;
        // columnItems is cleared before the empty-list return, so an empty queue leaves the shared
        // list empty without notifying the adapter.
        columnItems.clear();
        if (datas.size() < 1) {
            return;
        }
        // On the first call, createAdapter fills columnItems and the adapter wraps that same list.
        // The divider's item count is fixed at this first size. Later calls refill the list and
        // hand it back through setNewData.
        if (audioAdapter == null) {
            audioAdapter = createAdapter(datas);
            MultiItemDivider divider = new MultiItemDivider(getContext(), LinearLayoutManager.VERTICAL, R.drawable.common_rv_divider);
            divider.setItemCount(datas.size());
            divider.setStartPosition(0);
            divider.setDrawLast(true);
            recyclerView.addItemDecoration(divider);
            recyclerView.setAdapter(audioAdapter);
        } else {
            fillColumnItems(datas);
            audioAdapter.setNewData(columnItems);
        }

        // The title is taken from the source type of the first item only.
        updateTitle(datas.get(0));
        // Highlights the audio the session is currently playing, matched by its id.
        AudioDetailBean playBean = AudioProviderUtil.getCurrentAudioDetailBean(mediaController);
        if (playBean != null) {
            highlightPosition(playBean.getAudioId());
        }
    }

    private void updateTitle(AudioDetailBean audioBean) {
        // A switch on a null source type throws NullPointerException, and any source type not
        // listed here leaves the title unchanged.
        switch (audioBean.getAudioSourceType()) {
            case "page_home_column":
                tvTitle.setText(audioBean.getAudioAlbumName());
                break;
            case "page_download":
                tvTitle.setText(R.string.audio_list_title_download);
                break;
            case "page_recent":
                tvTitle.setText(R.string.audio_list_title_new);
                break;
            case "page_cache":
                tvTitle.setText(R.string.audio_list_title_cache);
                break;
        }
    }

    /**
     * The list the adapter displays. fillColumnItems appends to it and playback callbacks change
     * its items in place.
     */
    private List<AudioColumnItemBean> columnItems = new ArrayList<>();

    private PlayAudioAdapter createAdapter(final List<AudioDetailBean> datas) {

        fillColumnItems(datas);

        PlayAudioAdapter audioAdapter = new PlayAudioAdapter(R.layout.audio_fragment_item_list, columnItems);
        // Tapping the highlighted row toggles playback only when the host reports it is playing,
        // so tapping it while paused does nothing. For example, with playingPosition 2, tapping
        // row 2 while paused has no effect, and tapping row 4 plays index 4.
        audioAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                PlayAudioListFragment.this.position = position;
                if (PlayAudioListFragment.this.position == playingPosition) {
                    if (callback != null && callback.isPlaying()) {
                        callback.onTogglePlay();
                    }
                } else {
                    playCurrent();
                }
            }
        });
        return audioAdapter;
    }

    private void playCurrent() {
        // Throws IndexOutOfBoundsException if position is not a valid index into columnItems.
        AudioColumnItemBean bean = columnItems.get(position);
        if (bean != null) {
            AudioEventReporter.submitPlayPage(mActivity, "");
            playAudio(bean.getAudioToken(), bean.getAudioBelongPlayQueueBeanString());
        }
    }

    private void fillColumnItems(List<AudioDetailBean> datas) {

        // The current token comes from the controller's metadata and stays null when there is no
        // controller or no metadata. In that case no row receives a playback state here.
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(mActivity);
        String currentToken = null;

        if (controller != null && controller.getMetadata() != null) {
            AudioDetailBean playBean = AudioProviderUtil.createAudioDetailBean(controller.getMetadata().getBundle());
            if (playBean != null) {
                currentToken = playBean.getAudioToken();
            }
        }
        Map<String, DownloadState> downloadMap = new HashMap<>(64);
        List<DownloadInfo> downloadList = DownloadManager.getInstance().getDownloadList(DownloadInfo.DownloadType.AUDIO);
        for (DownloadInfo info : downloadList) {
            downloadMap.put(info.getAudioId(), info.getState());
        }

        // Appends without clearing first, so callers must clear columnItems beforehand, as
        // showAudioList does.
        for (AudioDetailBean bean : datas) {
            AudioColumnItemBean item = new AudioColumnItemBean();
            item.setAudioId(bean.getAudioId());
            item.setAudioName(bean.getAudioName());
            item.setAudioPlayLen(bean.getAudioPlayLen());
            item.setState(downloadMap.get(String.valueOf(bean.getAudioId())));
            item.setAudioAlbumId(bean.getAudioAlbumId());
            item.setAudioToken(bean.getAudioToken());
            item.setAudioAlbumName(bean.getAudioAlbumName());
            item.setAudioBelongPlayQueueBeanString(bean.getAudioBelongPlayQueueBeanString());
            // Only rows whose token equals the current token copy the controller's live playback
            // state; all other rows keep the default.
            if (currentToken != null
                    && currentToken.equals(bean.getAudioToken())) {
                item.setPlaybackState(controller.getPlaybackState().getState());
            }
            columnItems.add(item);
        }
    }

    //补充播放状态
    @Override
    public void onPlaybackStateChanged(PlaybackStateCompat state, AudioDetailBean bean, boolean isNew) {

        // Only paused, playing, error and stopped states redraw the rows. Any other state, such as
        // buffering, leaves the rows as they were.
        if (state.getState() == PlaybackStateCompat.STATE_PAUSED
                || state.getState() == PlaybackStateCompat.STATE_PLAYING
                || state.getState() == PlaybackStateCompat.STATE_ERROR
        || state.getState() == PlaybackStateCompat.STATE_STOPPED) {
            // Every row is reset to STATE_NONE and then each row with the matching id is marked,
            // so a previously playing row loses its indicator.
            for (AudioColumnItemBean item : columnItems) {
                item.setPlaybackState(PlaybackStateCompat.STATE_NONE);
                if (bean.getAudioId() == item.getAudioId()) {
                    item.setPlaybackState(state.getState());
                }
            }
            if (audioAdapter != null) {
                audioAdapter.notifyDataSetChanged();
            }
        }
    }

    @Override
    public void onAudioStart(AudioDetailBean bean, boolean isNew) {
        for (AudioColumnItemBean item : columnItems) {
            item.setPlaybackState(PlaybackStateCompat.STATE_NONE);
            // A newly started audio is marked PAUSED rather than PLAYING, and it shows as playing
            // only after a later playback-state callback.
            if (bean.getAudioId() == item.getAudioId()) {
                item.setPlaybackState(PlaybackStateCompat.STATE_PAUSED);
            }
        }
        if (audioAdapter != null) {
            audioAdapter.notifyDataSetChanged();
        }
        highlightPosition(bean.getAudioId());
    }

    @SuppressLint("CheckResult")
    @Override
    public void onPlayQueueChanged(List<MediaSessionCompat.QueueItem> items) {
        Log.i("Log_PlayAudioList", " onPlayQueueChanged ");
        // A null or empty queue is ignored and the list keeps its old rows, whereas
        // onBrowserConnect reports an empty queue to the host.
        if (items != null && items.size() > 0) {
            Observable.just(items)
                    .map(new Function<List<MediaSessionCompat.QueueItem>, List<AudioDetailBean>>() {
                        @Override
                        public List<AudioDetailBean> apply(List<MediaSessionCompat.QueueItem> queueItems) throws Exception {
                            List<AudioDetailBean> beans = new ArrayList<>();
                            for (MediaSessionCompat.QueueItem item : queueItems) {
                                AudioDetailBean bean = AudioProviderUtil.createAudioDetailBeanFromQueueItem(item);
                                beans.add(bean);
                            }
                            return beans;
                        }
                    })
                    .compose(RxCacheTransformers.<List<AudioDetailBean>>transformer())
                    .subscribe(new Consumer<List<AudioDetailBean>>() {

                        @Override
                        public void accept(List<AudioDetailBean> audioDetailBeans) throws Exception {
                            Log.i("Log_PlayAudioList", "onPlayQueueInit success ");
                            // Rebuilt so that key i holds the id of the i-th audio. For ids [11,
                            // 12, 13] the map becomes {0:11, 1:12, 2:13}, matching the order of
                            // detailList after showAudioList.
                            queueIndexMap.clear();
                            for (int i = 0; i < audioDetailBeans.size(); i++) {
                                queueIndexMap.put(i, audioDetailBeans.get(i).getAudioId());
                            }
                            showAudioList(audioDetailBeans);
                        }
                    }, new Consumer<Throwable>() {
                        @Override
                        public void accept(Throwable throwable) throws Exception {
                            // On failure the error is only logged and the list keeps its previous
                            // content.
                            Log.i("Log_PlayAudioList", "onPlayQueueInit throwable " + throwable.getMessage());
                        }
                    });
        }
    }

    @SuppressLint("CheckResult")
    @Override
    public void onBrowserConnect(List<MediaSessionCompat.QueueItem> queue) {
        LogUtils.log("Log_PlayAudioActivity", " onBrowserConnect = " + callback);
        // The host hears about the connection before the queue is checked, so it is told even when
        // the queue turns out to be empty.
        if (callback != null) {
            callback.onBrowserConnected();
        }

        // With no queue, the host is told the queue is empty and the list is not rebuilt.
        if (queue == null || queue.size() == 0) {
            if (callback != null) {
                callback.onEmptyQueue();
            }
            return;
        }

        // Uses the same conversion and index rebuild as onPlayQueueChanged.
        Observable.just(queue)
                .map(new Function<List<MediaSessionCompat.QueueItem>, List<AudioDetailBean>>() {
                    @Override
                    public List<AudioDetailBean> apply(List<MediaSessionCompat.QueueItem> queueItems) throws Exception {
                        List<AudioDetailBean> beans = new ArrayList<>();
                        for (MediaSessionCompat.QueueItem queueItem : queueItems) {
                            AudioDetailBean bean = AudioProviderUtil.createAudioDetailBeanFromQueueItem(queueItem);
                            beans.add(bean);
                        }
                        return beans;
                    }
                })
                .compose(RxCacheTransformers.<List<AudioDetailBean>>transformer())
                .subscribe(new Consumer<List<AudioDetailBean>>() {

                    @Override
                    public void accept(List<AudioDetailBean> audioDetailBeans) throws Exception {
                        Log.i("Log_PlayAudioList", "onPlayQueueInit success ");
                        queueIndexMap.clear();
                        for (int i = 0; i < audioDetailBeans.size(); i++) {
                            queueIndexMap.put(i, audioDetailBeans.get(i).getAudioId());
                        }
                        showAudioList(audioDetailBeans);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) throws Exception {
                        Log.i("Log_PlayAudioList", "onPlayQueueInit throwable " + throwable.getMessage());
                    }
                });

    }


    @Override
    public void onBrowserDisconnect() {
        if (callback != null) {
            callback.onBrowserDisconnected();
        }
    }

    @Override
    public void onAudioStop() {

    }

    @Override
    protected void onAudioPaused() {
        if (callback != null) {
            callback.onPaused();
        }
    }

    @Override
    protected void onAudioStatus(int status, String message) {
        if (callback != null) {
            callback.onAudioStatusChanged(status, message);
        }
    }

    @Override
    protected void onAudioFinish() {
        LogUtils.log("Log_PlayAudioActivity", " onAudioFinish ");
        // Only records that playback finished; resetAudioFinished clears the flag.
        audioFinished = true;
    }

    @Override
    protected IPresenter initPresenter() {
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.audio_fragment_list;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Keys are inserted as 0 to n-1 in order, so valueAt(i) is the id at list index i.
     */
    private SparseIntArray queueIndexMap = new SparseIntArray();

    /**
     * Returns the item after the one with currentId and wraps around at the end. With ids [11, 12,
     * 13], an id of 12 gives detailList.get(2) and an id of 13 gives detailList.get(0). An unknown
     * id returns null.
     */
    public AudioDetailBean getNextAudio(int currentId) {
        AudioDetailBean currentBean = null;
        for (int i = 0; i < queueIndexMap.size(); i++) {
            if (queueIndexMap.valueAt(i) == currentId) {
                if (i != queueIndexMap.size() - 1) {
                    currentBean = detailList.get(i + 1);
                } else {
                    currentBean = detailList.get(0);
                }
                break;
            }
        }
        return currentBean;
    }

    /**
     * An id that is not found maps to row 0 rather than to a "missing" value.
     */
    public int indexOfAudio(int currentId) {
        for (int i = 0; i < queueIndexMap.size(); i++) {
            if (queueIndexMap.valueAt(i) == currentId) {
                return i;
            }
        }
        return 0;
    }

    /**
     * Until this is called, every host notification is skipped.
     */
    public void setCallback(PlayAudioCallback callback) {
        this.callback = callback;
    }

    @Override
    protected boolean isLazyLoad() {
        return false;
    }

    public void playNext() {
        // Steps from position, not from playingPosition, and wraps past the end. With 3 items,
        // position 2 becomes 3, which is greater than 2, so it wraps to 0.
        position = ++position > detailList.size() - 1 ? 0 : position;
        playCurrent();
        Log.i("Log_PlayAudioList", "playNext2Position: " + position);
    }

    public void playPrevious() {
        // Wraps below zero to the last row. With 3 items, position 0 becomes -1 and is replaced by
        // 2.
        position = --position < 0 ? detailList.size() - 1 : position;
        playCurrent();
        Log.i("Log_PlayAudioList", position + "");
    }

    public void resetAudioFinished() {
        audioFinished = false;
    }

    /**
     * Does nothing before the adapter exists. Otherwise it stores the row index for currentId,
     * redraws that row and scrolls it to the top edge of the list with offset 0.
     */
    public void highlightPosition(int currentId) {
        if (audioAdapter != null) {
            playingPosition = indexOfAudio(currentId);
            audioAdapter.notifyItemChanged(playingPosition);
            if (playingPosition != -1) {
                recyclerView.scrollToPosition(playingPosition);
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                layoutManager.scrollToPositionWithOffset(playingPosition, 0);
            }
        }
    }

}
