/*
 * Shows a foreground media-control notification for MusicService, keeps it current, and turns taps
 * on it into transport commands. A MediaControllerCompat bound to the service's session token
 * feeds playback state and metadata into mediaCallback. That callback rebuilds the notification's
 * two RemoteViews layouts and reposts them under one id, with metadata changes debounced by a
 * one-second timer. The buttons fire package-scoped broadcasts that this same object receives once
 * startNotification has registered it, and each maps onto TransportControls plus an analytics
 * report. Cover art loads asynchronously through Glide and is cached in coverBitmap until the
 * track changes; stopNotification undoes what startNotification set up.
 */
package com.ralbetec.babybus.android.audio;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.CountDownTimer;
import android.os.RemoteException;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.MediaSessionCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.View;
import android.widget.RemoteViews;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.ralbetec.babybus.android.listen.audio.AudioEventReporter;
import com.ralbetec.babybus.core.util.ClickGuard;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.audio.AudioSettingStore;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.LogUtils;

import java.lang.reflect.Method;

/**
 * Acts as its own BroadcastReceiver so the PendingIntents it builds come back to onReceive;
 * registration happens in startNotification and is undone in stopNotification.
 */
public class MediaNotificationManager extends BroadcastReceiver {
    private final MusicService service;
    private final NotificationManager notificationManager;
    /**
     * Holds the one-shot flag that makes the next play tap skip to the next track instead of
     * resuming; see ACTION_PLAY in onReceive.
     */
    private AudioSettingStore audioPlayHelper;

    /**
     * All six intents share REQUEST_CODE but carry different actions, so the platform keeps them
     * as separate PendingIntents rather than overwriting one another.
     */
    private final PendingIntent pauseIntent;
    private final PendingIntent playIntent;
    private final PendingIntent prevIntent;
    private final PendingIntent nextIntent;
    private final PendingIntent closeIntent;
    private final PendingIntent mainIntent;

    /**
     * Token, controller and transportControls are replaced together in updateSessionToken;
     * onReceive relies on transportControls having been set there.
     */
    private MediaSessionCompat.Token sessionToken;
    private MediaControllerCompat mediaController;
    private MediaControllerCompat.TransportControls transportControls;

    /**
     * Last state and metadata seen, either read in startNotification or pushed through
     * mediaCallback; createNotification returns null until both are present.
     */
    private PlaybackStateCompat playbackState;
    private MediaMetadataCompat metadata;
    /**
     * Cover for the current track, cleared on every metadata change; while null, the views show
     * the default drawable and loadCover will fetch again.
     */
    private Bitmap coverBitmap;

    /**
     * Debounce timer for metadata changes, cancelled on stop and on each new change.
     */
    private CountDownTimer timer;
    /**
     * Used for startForeground, notify and cancel, and also forms the channel id channel_id_614.
     */
    private static final int NOTIFICATION_ID = 614;
    private static final int REQUEST_CODE = 100;

    private static final String ACTION_PAUSE = "com.ralbetec.babybus.android.audio.pause";
    private static final String ACTION_PLAY = "com.ralbetec.babybus.android.audio.play";
    private static final String ACTION_PREV = "com.ralbetec.babybus.android.audio.prev";
    private static final String ACTION_NEXT = "com.ralbetec.babybus.android.audio.next";
    private static final String ACTION_CLOSE = "com.ralbetec.babybus.android.audio.close";
    private static final String ACTION_MAIN = "com.ralbetec.babybus.android.audio.mian";

    /**
     * RESOURCE keeps the decoded bitmap on disk so a repeated cover skips decoding; placeholder
     * and error use the same default artwork that bindTrackInfo shows before a cover arrives.
     */
    private RequestOptions requestOptions =
            new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                    .placeholder(R.drawable.replaceable_drawable_audio_lock_notify_default)
                    .error(R.drawable.replaceable_drawable_audio_lock_notify_default);

    /**
     * Throws RemoteException when connecting the controller fails in updateSessionToken; if the
     * service has no token yet, mediaController stays null.
     */
    public MediaNotificationManager(MusicService service) throws RemoteException {
        this.service = service;

        // Runs first so a controller can exist before any notification is built.
        updateSessionToken();

        audioPlayHelper = new AudioSettingStore(service);
        notificationManager =
                (NotificationManager) service.getSystemService(Context.NOTIFICATION_SERVICE);

        // setPackage limits each broadcast to this app, matching the receiver registered in
        // startNotification.
        String pkg = service.getPackageName();
        pauseIntent =
                PendingIntent.getBroadcast(
                        service,
                        REQUEST_CODE,
                        new Intent(ACTION_PAUSE).setPackage(pkg),
                        PendingIntent.FLAG_UPDATE_CURRENT);
        playIntent =
                PendingIntent.getBroadcast(
                        service,
                        REQUEST_CODE,
                        new Intent(ACTION_PLAY).setPackage(pkg),
                        PendingIntent.FLAG_UPDATE_CURRENT);
        prevIntent =
                PendingIntent.getBroadcast(
                        service,
                        REQUEST_CODE,
                        new Intent(ACTION_PREV).setPackage(pkg),
                        PendingIntent.FLAG_UPDATE_CURRENT);
        nextIntent =
                PendingIntent.getBroadcast(
                        service,
                        REQUEST_CODE,
                        new Intent(ACTION_NEXT).setPackage(pkg),
                        PendingIntent.FLAG_UPDATE_CURRENT);
        closeIntent =
                PendingIntent.getBroadcast(
                        service,
                        REQUEST_CODE,
                        new Intent(ACTION_CLOSE).setPackage(pkg),
                        PendingIntent.FLAG_UPDATE_CURRENT);
        mainIntent =
                PendingIntent.getBroadcast(
                        service,
                        REQUEST_CODE,
                        new Intent(ACTION_MAIN).setPackage(pkg),
                        PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Order matters: state is captured, the notification built, the callback and receiver
     * registered, and only then is the service promoted to foreground. Nothing is registered or
     * shown while metadata or playback state is still missing.
     */
    public void startNotification() {
        LogUtils.d("notify", "Notification startNotification:");
        metadata = mediaController.getMetadata();
        playbackState = mediaController.getPlaybackState();
        Notification notification = createNotification();
        if (notification != null) {
            // Unregistering before registering keeps a repeated call from adding the callback
            // twice.
            if (mediaController != null) {
                mediaController.unregisterCallback(mediaCallback);
                mediaController.registerCallback(mediaCallback);
            }
            // The receiver may not be registered yet; the exception from unregistering an unknown
            // receiver is ignored so re-registration starts clean.
            try {
                service.unregisterReceiver(this);
            } catch (IllegalArgumentException ex) {
            }
            IntentFilter filter = new IntentFilter();
            filter.addAction(ACTION_NEXT);
            filter.addAction(ACTION_PAUSE);
            filter.addAction(ACTION_PLAY);
            filter.addAction(ACTION_PREV);
            filter.addAction(ACTION_CLOSE);
            filter.addAction(ACTION_MAIN);
            service.registerReceiver(this, filter);

            // startForeground ties the notification to the service; the following notify posts the
            // same notification under the same id.
            service.startForeground(NOTIFICATION_ID, notification);
            notificationManager.notify(NOTIFICATION_ID, notification);

            // Starts the async cover fetch; when it arrives, the bitmap is written into this same
            // notification object and reposted.
            loadCover(notification);
            notificationShown = true;
        }
    }

    /**
     * Removes the notification and stops tracking the session.
     */
    public void stopNotification() {
        LogUtils.d("notify", "Notification stopNotification:  ");
        // Cancelling the timer stops a pending debounced update from reposting the notification
        // after it is removed.
        if (timer != null) {
            timer.cancel();
        }
        mediaController.unregisterCallback(mediaCallback);
        try {
            notificationManager.cancel(NOTIFICATION_ID);
            service.unregisterReceiver(this);
            notificationShown = false;
        } catch (IllegalArgumentException ex) {
            // ignore if the receiver is not registered.
        }
        // true removes the notification along with leaving foreground; this runs even when
        // unregistering failed.
        service.stopForeground(true);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        final String action = intent.getAction();
        LogUtils.d("notify", "Received intent with action " + action);
        // Each action maps to one transport command followed by an analytics report labelled with
        // the button's Chinese name (pause, play, next, previous, close, open player page).
        switch (action) {
            case ACTION_PAUSE:
                // A tap that ClickGuard flags as too fast is dropped before any command or report;
                // only play and pause are guarded this way.
                if (ClickGuard.isFastClick()) {
                    return;
                }
                transportControls.pause();
                AudioEventReporter.submitNoticeBoard(service, "暂停");
                break;
            case ACTION_PLAY:
                if (ClickGuard.isFastClick()) {
                    return;
                }
                // When the stored flag is set, a play tap skips to the next track instead and
                // clears the flag, so only the first play after the flag is set is redirected.
                if (audioPlayHelper.isAudioWatchJumpNextInNotify()) {
                    transportControls.skipToNext();
                    audioPlayHelper.setAudioWatchJumpNextInNotify(false);
                } else {
                    transportControls.play();
                }
                AudioEventReporter.submitNoticeBoard(service, "播放");
                break;
            case ACTION_NEXT:
                transportControls.skipToNext();
                AudioEventReporter.submitNoticeBoard(service, "下一首");
                break;
            case ACTION_PREV:
                transportControls.skipToPrevious();
                AudioEventReporter.submitNoticeBoard(service, "上一首");
                break;
            case ACTION_CLOSE:
                // Pausing first means closing also stops audio; stopNotification then unregisters
                // this receiver and leaves foreground.
                transportControls.pause();
                stopNotification();
                AudioEventReporter.submitNoticeBoard(service, "关闭");
                break;
            case ACTION_MAIN:
                // The activity is addressed by an action made of the package name plus .splash and
                // marked with from-notify; FLAG_ACTIVITY_NEW_TASK is required because
                // startActivity is called from a service context.
                Intent splashIntent = new Intent(service.getPackageName() + ".splash");
                splashIntent.setPackage(service.getPackageName());
                splashIntent.putExtra("from-notify", true);
                splashIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                service.startActivity(splashIntent);
                // Collapsing the shade lets the opened screen be seen.
                collapseStatusBar();
                AudioEventReporter.submitNoticeBoard(service, "进入播放页");
                break;
            default:
                LogUtils.w("notify", "Unknown intent ignored. Action=" + action);
        }
    }

    /**
     * Update the state based on a change on the session token. Called either when we are running for
     * the first time or when the media session owner has destroyed the session (see onSessionDestroyed())
     */
    private void updateSessionToken() throws RemoteException {
        LogUtils.d("notify", "updateSessionToken ");
        MediaSessionCompat.Token freshToken = service.getSessionToken();
        LogUtils.d("asd", "MediaNotificationManager .getSessionToken(): " + freshToken);
        // The controller is rebuilt only when the token changes. For example, with sessionToken
        // null and a fresh token T, the first test passes and a controller is created; a later
        // call that returns T again matches by equals and does nothing.
        if ((sessionToken == null && freshToken != null)
                || (sessionToken != null && !sessionToken.equals(freshToken))) {
            if (mediaController != null) {
                // The old controller's callback is dropped so the stale session no longer drives
                // updates.
                mediaController.unregisterCallback(mediaCallback);
            }
            sessionToken = freshToken;
            if (sessionToken != null) {
                mediaController = new MediaControllerCompat(service, sessionToken);
                transportControls = mediaController.getTransportControls();
                mediaController.registerCallback(mediaCallback);
            }
        }
    }

    /**
     * Set once startNotification has posted and cleared by stopNotification; updateNotification
     * uses it to decide whether it must start first.
     */
    boolean notificationShown = false;

    /**
     * Update the notification based on the current player state.
     */
    public void updateNotification() {
        // On the first call, startNotification already builds and posts, so the notification is
        // built and posted a second time just below.
        if (!notificationShown) {
            startNotification();
        }

        if (notificationManager != null) {
            Notification notification = createNotification();
            if (notification != null) {
                notificationManager.notify(NOTIFICATION_ID, notification);
                // loadCover returns at once when the cover is already cached, so this only fetches
                // after a track change or a failed load.
                loadCover(notification);
            }
        }
    }

    private final MediaControllerCompat.Callback mediaCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
                    LogUtils.d("notify", "Notification onPlaybackStateChanged state" + state.getState());
                    // Every state change rebuilds at once so the play/pause button follows the
                    // player.
                    playbackState = state;
                    updateNotification();
                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat mediaMetadata) {
                    LogUtils.d("notify", "Notification onMetadataChanged " + mediaMetadata);
                    metadata = mediaMetadata;
                    // Clearing the cover makes the next build show the default art and lets
                    // loadCover fetch the new track's image.
                    coverBitmap = null;
                    if (timer != null) {
                        timer.cancel();
                    }
                    // The one-second timer debounces bursts. Changes at 0 ms and 400 ms cancel the
                    // first timer, so a single rebuild happens about 1400 ms in, using the latest
                    // metadata.
                    timer =
                            new CountDownTimer(1000, 1000) {
                                @Override
                                public void onTick(long millisUntilFinished) {
                                }

                                @Override
                                public void onFinish() {
                                    updateNotification();
                                }
                            };
                    timer.start();
                }

                @Override
                public void onSessionDestroyed() {
                    super.onSessionDestroyed();
                    LogUtils.d("notify", "Session was destroyed, resetting to the new session token");
                    try {
                        // A destroyed session is replaced by whatever token the service now
                        // returns; a RemoteException here is only logged.
                        updateSessionToken();
                    } catch (RemoteException e) {
                        LogUtils.d("notify", e + "could not connect media controller");
                    }
                }
            };

    private void loadCover(Notification notification) {
        if (notificationManager == null) {
            return;
        }

        if (notification == null) {
            return;
        }

        if (coverBitmap != null) {
            return;
        }

        // Track details travel as JSON under bundle_key_audio_detail in the metadata bundle; this
        // copy records which track the request was made for.
        AudioDetailBean detail =
                JsonUtil.fromJson(
                        metadata.getBundle().getString("bundle_key_audio_detail"),
                        AudioDetailBean.class);

        SimpleTarget target =
                new SimpleTarget() {
                    @Override
                    public void onResourceReady(@NonNull Object resource, @Nullable Transition transition) {
                        setCover((Bitmap) resource, transition);
                    }

                    public void setCover(@NonNull Bitmap resource, @Nullable Transition transition) {

                        // Re-reads the metadata at delivery time because the load is asynchronous
                        // and the track may have changed since the request.
                        AudioDetailBean currenDetail =
                                JsonUtil.fromJson(
                                        metadata.getBundle().getString("bundle_key_audio_detail"),
                                        AudioDetailBean.class);

                        // Ignore covers that arrive after the track has changed
                        if (currenDetail.getAudioId() != detail.getAudioId()) {
                            return;
                        }

                        // Both layouts of the notification passed in are patched in place and
                        // reposted, so no rebuild is needed; caching the bitmap stops further
                        // fetches for this track.
                        notification.contentView.setImageViewBitmap(R.id.audio_notify_cover, resource);
                        notification.bigContentView.setImageViewBitmap(R.id.audio_notify_cover, resource);
                        coverBitmap = resource;
                        notificationManager.notify(NOTIFICATION_ID, notification);
                    }

                    // On failure coverBitmap stays null, so the default art remains and the next
                    // update tries the load again.
                    @Override
                    public void onLoadFailed(@Nullable Drawable errorDrawable) {
                        super.onLoadFailed(errorDrawable);
                    }
                };
        Glide.with(service.getApplicationContext())
                .asBitmap()
                .load(detail.getAudioImage())
                .apply(requestOptions)
                .into(target);
    }

    /**
     * Creates Notification object, or returns null when metadata or playback state is missing.
     */
    private Notification createNotification() {
        // Building needs both values because the views read the track JSON and the playback state.
        if (metadata == null || playbackState == null) {
            return null;
        }
        LogUtils.d("notify", "Notification createNotification. mPlaybackState=" + playbackState.getState());

        // Channels exist from API 26. The channel is created on every build with the same id and
        // low importance, and the builder below must use the identical id string.
        if (Build.VERSION.SDK_INT >= 26) {
            String CHANNEL_ID = "channel_id_" + NOTIFICATION_ID;
            NotificationChannel channel =
                    new NotificationChannel(CHANNEL_ID, "音频控制栏", NotificationManager.IMPORTANCE_LOW);
            notificationManager.createNotificationChannel(channel);
        }

        NotificationCompat.Builder notificationBuilder =
                new NotificationCompat.Builder(service, "channel_id_" + NOTIFICATION_ID);

        AudioDetailBean detail =
                JsonUtil.fromJson(
                        metadata.getBundle().getString("bundle_key_audio_detail"),
                        AudioDetailBean.class);
        // Both layouts get the same track info and control bindings; they differ only in their
        // layout resource.
        RemoteViews remoteViewsDefault = createContentView(detail);
        RemoteViews remoteViewsBig = createBigContentView(detail);
        notificationBuilder
                .setTicker(service.getString(R.string.app_name))
                .setSmallIcon(R.mipmap.main_notification_ic)
                .setWhen(System.currentTimeMillis())
                .setOngoing(true) // 设置为ture，表示它为一个正在进行的通知。他们通常是用来表示一个后台任务,用户积极参与(如播放音乐)
                .setCustomContentView(remoteViewsDefault)
                .setCustomBigContentView(remoteViewsBig)
                .setPriority(Notification.PRIORITY_HIGH); // Android 7.1以及更低版本控制通知显示顺序的属性，7.1以上已弃用
        Notification notification = notificationBuilder.build();
        return notification;
    }

    private RemoteViews createBigContentView(AudioDetailBean detail) {
        RemoteViews remoteViews =
                new RemoteViews(service.getPackageName(), R.layout.audio_notify_big_view);
        bindTrackInfo(remoteViews, detail);
        bindControls(remoteViews);

        return remoteViews;
    }

    /**
     * Builds the collapsed layout; createBigContentView builds the expanded one the same way.
     */
    private RemoteViews createContentView(AudioDetailBean detail) {
        RemoteViews remoteViews =
                new RemoteViews(service.getPackageName(), R.layout.audio_notify_view);
        bindTrackInfo(remoteViews, detail);
        bindControls(remoteViews);

        return remoteViews;
    }

    /**
     * Fills name, album and cover. Source types page_download, page_recent and page_cache hide the
     * album line; any other type shows it with the album name.
     */
    private void bindTrackInfo(RemoteViews remoteViews, AudioDetailBean detail) {
        remoteViews.setTextViewText(R.id.audio_notify_name, detail.getAudioName());
        switch (detail.getAudioSourceType()) {
            case "page_download":
            case "page_recent":
            case "page_cache":
                remoteViews.setViewVisibility(R.id.audio_notify_album, View.GONE);
                break;
            default:
                remoteViews.setViewVisibility(R.id.audio_notify_album, View.VISIBLE);
                remoteViews.setTextViewText(R.id.audio_notify_album, detail.getAudioAlbumName());
                break;
        }
        // A cached cover is reused so rebuilds between state changes keep the artwork instead of
        // reverting to the default.
        if (coverBitmap != null) {
            remoteViews.setImageViewBitmap(R.id.audio_notify_cover, coverBitmap);
        } else {
            remoteViews.setImageViewResource(
                    R.id.audio_notify_cover,
                    R.drawable.replaceable_drawable_audio_lock_notify_default);
        }
    }

    private void bindControls(RemoteViews remoteViews) {
        // Bind click actions
        boolean isNone = playbackState.getState() == PlaybackStateCompat.STATE_NONE;
        boolean isStopped = playbackState.getState() == PlaybackStateCompat.STATE_STOPPED;
        boolean isPaused = playbackState.getState() == PlaybackStateCompat.STATE_PAUSED;
        boolean isError = playbackState.getState() == PlaybackStateCompat.STATE_ERROR;

        // States NONE, STOPPED, PAUSED and ERROR wire the button to play; any other state, such as
        // playing or buffering, wires it to pause, with the drawable swapped to match.
        if (isNone || isStopped || isPaused || isError) {
            remoteViews.setImageViewResource(
                    R.id.audio_notify_control_play_pause, R.drawable.replaceable_drawable_audio_notify_pause);
            remoteViews.setOnClickPendingIntent(R.id.audio_notify_control_play_pause, playIntent);
        } else {
            remoteViews.setImageViewResource(
                    R.id.audio_notify_control_play_pause, R.drawable.replaceable_drawable_audio_notify_play);
            remoteViews.setOnClickPendingIntent(R.id.audio_notify_control_play_pause, pauseIntent);
        }

        // The other buttons are bound on every build because each build creates fresh RemoteViews.
        remoteViews.setOnClickPendingIntent(R.id.audio_notify_control_prev, prevIntent);
        remoteViews.setOnClickPendingIntent(R.id.audio_notify_control_next, nextIntent);
        remoteViews.setOnClickPendingIntent(R.id.audio_notify_control_close, closeIntent);
        remoteViews.setOnClickPendingIntent(R.id.audio_notify_main, mainIntent);
    }

    /**
     * Collapses the notification shade by reflection on the statusbar system service; the method
     * called is collapse up to API 16 and collapsePanels after. Any failure, including a missing
     * method, is printed and swallowed.
     */
    public static void collapseStatusBar() {
        try {
            Object statusBarService = AppContext.getContext().getSystemService("statusbar");
            Method method = null;
            if (Build.VERSION.SDK_INT <= 16) {
                method = statusBarService.getClass().getMethod("collapse");
            } else {
                method = statusBarService.getClass().getMethod("collapsePanels");
            }
            method.invoke(statusBarService);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
