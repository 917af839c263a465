/*
 * Shows a SimpleExoPlayer's video by filling the frame with one SurfaceView created in the
 * constructor. setPlayer detaches the old player from that surface before attaching the new one.
 */
package com.ralbetec.babybus.android.videocore.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;

/**
 * 播放器显示View：在 SurfaceView 上显示 SimpleExoPlayer 的画面
 */
public class SimpleExoPlayerView extends FrameLayout {

    private final SurfaceView surfaceView;
    private SimpleExoPlayer player;

    public SimpleExoPlayerView(Context context) {
        this(context, null);
    }

    public SimpleExoPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        surfaceView = new SurfaceView(context);
        addView(surfaceView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * 绑定播放器，解绑之前的播放器
     */
    public void setPlayer(SimpleExoPlayer player) {
        // Rebinding the same player is a no-op, so the surface is not cleared and set again.
        if (this.player == player) {
            return;
        }
        if (this.player != null) {
            // Detached first so the old player stops rendering to this surface; passing null only
            // detaches.
            this.player.clearVideoSurfaceView(surfaceView);
        }
        this.player = player;
        if (player != null) {
            player.setVideoSurfaceView(surfaceView);
        }
    }
}
