/*
 * Audio-only variant of VideoPlayControl. setDisplayView ignores the view it is given and builds
 * its own ExoPlayer with a default HTTP data source, adaptive track selection and default
 * extractors. It then hands the player, data source and extractor factory to the parent through
 * setters, so the inherited play, pause, seek and state methods act on this player. Subtitles do
 * nothing here.
 */
package com.ralbetec.babybus.android.videocore.player;

import android.content.Context;
import android.view.View;

import com.google.android.exoplayer2.extractor.ExtractorsFactory;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DefaultDataSourceFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.ralbetec.babybus.android.videocore.R;
import com.ralbetec.babybus.android.videocore.contract.PlayerListener;

import java.io.InputStream;

public class AudioPlayControl extends VideoPlayControl {

    public AudioPlayControl(Context context, PlayerListener callback) {
        super(context, callback);
    }

    /**
     * These private fields are separate from the parent's. Only the setter calls below make the
     * parent use the objects built here.
     */
    private com.google.android.exoplayer2.upstream.DataSource.Factory dataSourceFactory;
    private ExtractorsFactory trackSelector;
    private SimpleExoPlayer player;

    /**
     * 初始化音频播放器，不绑定显示View
     */
    @Override
    public void setDisplayView(View displayView) {

        DataSource.Factory dataSourceF =
                new DefaultDataSourceFactory(context, com.google.android.exoplayer2.util.Util.getUserAgent(context, context.getString(R.string.videocore_application_name)),
                        DEFAULT_BANDWIDTH_METER);
        dataSourceFactory = dataSourceF;
        com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory videoTrackSelectionFactory =
                new com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection.Factory();
        com.google.android.exoplayer2.trackselection.DefaultTrackSelector trackSelectionFactory = new com.google.android.exoplayer2.trackselection.DefaultTrackSelector(videoTrackSelectionFactory);
        trackSelector = new com.google.android.exoplayer2.extractor.DefaultExtractorsFactory();
        player = new SimpleExoPlayer.Builder(context).setTrackSelector(trackSelectionFactory).build();
        // Registering this object as listener sends player events to the inherited callbacks,
        // which forward them to the PlayerListener.
        player.addListener(this);
        setPlayer(player);
        setDataSourceFactory(dataSourceFactory);
        setTrackSelector(trackSelector);
    }

    @Override
    public void setSubtitles(View displayView, InputStream... inputStream) {
    }
}
