/*
 * Shows the title, elapsed and total time, a progress bar and play, previous and next buttons for
 * audio controlled through the activity's MediaControllerCompat. onStart calls syncWithController,
 * which applies the current metadata and playback state and registers controllerCallback once;
 * onStop unregisters it. Metadata sets the title, the total length and the bar's maximum in
 * seconds from an AudioDetailBean stored as JSON in the metadata bundle. A PLAYING state starts a
 * one-second scheduled tick that posts progressRunnable to the handler, where the position is
 * estimated from the last reported state; other states stop it. Buttons forward to the
 * controller's transport controls, and playback states are ignored until metadata has set
 * audioDetail.
 */
package com.ralbetec.babybus.android.audio;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.SystemClock;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.LogUtils;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.util.ToastUtil;

import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.lang3.concurrent.BasicThreadFactory;

/**
 * Shows the playback controls and progress of the current audio.
 */
public class PlaybackControlsFragment extends Fragment {

    /**
     * Set only by STATE_ERROR and cleared at every other accepted state; while it is true the
     * button shows the play icon, and a play press replays audioDetail by media id instead of
     * toggling.
     */
    private boolean hasError;
    /**
     * Keeps registerCallback from adding controllerCallback twice when syncWithController runs
     * repeatedly; onStop resets it so the next start registers again.
     */
    private boolean callbackRegistered = false;
    /**
     * Set only in onAttach(Activity) and not cleared on detach; every controller lookup goes
     * through it.
     */
    private Activity activity;
    private TextView titleView;
    private TextView startTimeView, endTimeView;
    private ImageView playPauseButton, prevButton, nextButton;
    private ProgressBar progressBar;

    /**
     * Detail parsed from the latest metadata; while it is null, handlePlaybackState returns early
     * and play2 asks the user to select audio.
     */
    private AudioDetailBean audioDetail;

    /**
     * Last known state, the base that updateProgress extrapolates from and that onResume checks.
     */
    private PlaybackStateCompat playbackState;

    /**
     * Gate read by updateProgress. stopProgressUpdates sets it false so a tick already posted
     * draws nothing; each scheduled tick and onResume set it true again.
     */
    private boolean progressActive = true;

    /**
     * Handle to the current repeating tick, cancelled before a new one is scheduled.
     */
    private ScheduledFuture<?> progressTask;
    /**
     * One daemon thread that only schedules ticks; once onDestroy shuts it down,
     * startProgressUpdates schedules nothing more.
     */
    private final ScheduledExecutorService progressExecutor =
            new ScheduledThreadPoolExecutor(1, new BasicThreadFactory.Builder().daemon(true).build());

    // Receive callbacks from the MediaController. Here we update the current title,
    // the progress and the PlaybackState.
    private final MediaControllerCompat.Callback controllerCallback =
            new MediaControllerCompat.Callback() {
                @Override
                public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
                    handlePlaybackState(state);
                }

                @Override
                public void onMetadataChanged(MediaMetadataCompat metadata) {
                    // A null metadata leaves the current title and times on screen.
                    if (metadata != null) {
                        handleMetadata(metadata);
                    }
                }
            };

    /**
     * Bound to the Looper of the thread that constructs the fragment; ticks post through it so
     * view updates run there, not on the executor thread.
     */
    private final Handler handler = new Handler();
    private final Runnable progressRunnable = new Runnable() {
        @Override
        public void run() {
            updateProgress();
        }
    };

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LogUtils.d("asd", "pcf onCreate state " + savedInstanceState);
        if (savedInstanceState != null) {
            savedInstanceState.remove("android:support:fragments");
        }
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        LogUtils.d("asd", "pcf onCreateView state " + savedInstanceState);
        // attachToRoot is false because the fragment machinery attaches the returned view to the
        // container.
        View rootView = inflater.inflate(R.layout.audio_include_playback_controls, container, false);

        playPauseButton = (ImageView) rootView.findViewById(R.id.audio_control_play_pause);
        prevButton = (ImageView) rootView.findViewById(R.id.audio_control_prev);
        nextButton = (ImageView) rootView.findViewById(R.id.audio_control_next);

        // All three buttons share one listener, which branches on the view id.
        playPauseButton.setOnClickListener(clickListener);
        prevButton.setOnClickListener(clickListener);
        nextButton.setOnClickListener(clickListener);

        titleView = ((TextView) rootView.findViewById(R.id.audio_control_title));
        startTimeView = (TextView) rootView.findViewById(R.id.audio_control_start);
        endTimeView = (TextView) rootView.findViewById(R.id.audio_control_end);
        progressBar = (ProgressBar) rootView.findViewById(R.id.audio_control_progressbar);
        return rootView;
    }

    private void startProgressUpdates() {
        // Cancelling first keeps at most one repeating tick alive; the flag this clears is set
        // back by the first new tick.
        stopProgressUpdates();
        if (!progressExecutor.isShutdown()) {
            // First tick after 300 ms, then every 1000 ms; the tick runs on the executor thread,
            // so it only posts the view work and reopens the gate.
            progressTask = progressExecutor.scheduleAtFixedRate(
                    new Runnable() {
                        @Override
                        public void run() {
                            handler.post(progressRunnable);
                            progressActive = true;
                        }
                    }, 300, 1000, TimeUnit.MILLISECONDS);
        }
    }

    private void stopProgressUpdates() {
        progressActive = false;
        if (progressTask != null) {
            // false lets a tick that is already running finish; a tick already posted to the
            // handler is stopped by progressActive instead.
            progressTask.cancel(false);
        }
    }

    //根据预估时间更新progress
    private void updateProgress() {
        // No state yet, or updates paused or stopped: leave the display untouched.
        if (playbackState == null || !progressActive) {
            return;
        }
        long currentPosition = playbackState.getPosition();
        // Extrapolation runs only while PLAYING. Example: a position of 10000 ms reported at
        // elapsed time 50000, read at 53500 with speed 1.0, gives 13500 ms, then 13 s, so the view
        // shows "00:13" and the bar 13.
        if (playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            long timeDelta =
                    SystemClock.elapsedRealtime() - playbackState.getLastPositionUpdateTime();
            currentPosition += (int) timeDelta * playbackState.getPlaybackSpeed();
            currentPosition = currentPosition / 1000;
            startTimeView.setText(android.text.format.DateUtils.formatElapsedTime(currentPosition));
            progressBar.setProgress((int) currentPosition);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Both onAttach overloads are kept; only the Activity overload stores the activity field.
        LogUtils.d("asd", getParentFragment() + "pcf : onAttach");
    }

    @Override
    public void onStart() {
        super.onStart();
        // Syncing happens only if the activity already has a controller; syncWithController is
        // public so it can be called once a controller exists.
        if (activity != null) {
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
            LogUtils.d("asd", getParentFragment() + "pcf : onStart controller=" + controller);
            if (controller != null) {
                syncWithController();
            }
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        if (activity != null) {
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
            LogUtils.d("asd", getParentFragment() + "pcf : onStop controller=" + controller);
            if (controller != null) {
                // Unregistering stops callbacks from reaching a stopped fragment, and clearing the
                // flag lets the next onStart register again.
                controller.unregisterCallback(controllerCallback);
                callbackRegistered = false;
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        LogUtils.d("asd", getParentFragment() + "pcf : onDetach");
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Fragment is being destroyed, so release the progress executor
        stopProgressUpdates();
        // After shutdown this instance can no longer schedule progress ticks.
        progressExecutor.shutdown();

    }

    /**
     * Order matters: metadata first sets audioDetail, without which handlePlaybackState would
     * return early. The state is then stored directly and the time drawn from its raw position
     * without extrapolation, e.g. 65000 ms shows "01:05" and sets the bar to 65.
     */
    public void syncWithController() {
        if (activity != null) {
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
            if (controller != null) {
                handleMetadata(controller.getMetadata());
                handlePlaybackState(controller.getPlaybackState());
                registerCallback(controller);
                playbackState = controller.getPlaybackState();
                if (playbackState != null) {
                    long currentPosition = playbackState.getPosition();
                    startTimeView.setText(android.text.format.DateUtils.formatElapsedTime(currentPosition / 1000));
                    progressBar.setProgress((int) (currentPosition / 1000));
                }
            }
        }
    }

    /**
     * Registers at most once until onStop resets the flag.
     */
    private void registerCallback(MediaControllerCompat controller) {
        if (!callbackRegistered) {
            LogUtils.d("asd", getParentFragment() + "pcf : regCallback");
            controller.registerCallback(controllerCallback);
            callbackRegistered = true;
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        LogUtils.d("asd", "pcf onSaveInstanceState state " + outState);
    }

    @Override
    public void onResume() {
        super.onResume();
        LogUtils.d("asd", getParentFragment() + "pcf onResume");
        // Ticks restart only when the last known state is PLAYING; the gate is reopened in every
        // case so a pending tick can draw.
        if (playbackState != null && playbackState.getState() == PlaybackStateCompat.STATE_PLAYING) {
            startProgressUpdates();
        }
        progressActive = true;
    }

    @Override
    public void onPause() {
        super.onPause();
        LogUtils.d("asd", getParentFragment() + "pcf onPause");
        // No ticks run while the fragment is paused; onResume decides whether to start them again.
        stopProgressUpdates();
    }

    private void handleMetadata(MediaMetadataCompat metadata) {
        LogUtils.d("asd", getParentFragment() + "pcf onMetadataChanged " + metadata);

        // Metadata arriving without an activity is logged and dropped.
        if (activity == null) {
            LogUtils.d("asd", "pcf  onMetadataChanged called when getActivity null,this should not happen if the callback was properly unregistered. Ignoring.");
            return;
        }

        if (metadata != null) {
            // The detail comes from JSON under "bundle_key_audio_detail", and its play length is a
            // decimal string of seconds. For example "185" shows "03:05" as the end time and sets
            // the bar's maximum to 185, so progress is measured in seconds.
            audioDetail = JsonUtil.fromJson(metadata.getBundle().getString("bundle_key_audio_detail"), AudioDetailBean.class);
            titleView.setText(audioDetail.getAudioName());
            int secondTotal = Integer.parseInt(audioDetail.getAudioPlayLen());
            startTimeView.setText("00:00");
            endTimeView.setText(android.text.format.DateUtils.formatElapsedTime(secondTotal));
            progressBar.setProgress(0);
            progressBar.setMax(Integer.parseInt(audioDetail.getAudioPlayLen()));
        }
    }

    private void handlePlaybackState(PlaybackStateCompat state) {
        // A null state, or one that arrives before any metadata, is dropped without being stored.
        if (state == null || audioDetail == null) {
            return;
        }

        LogUtils.d("asd", getParentFragment() + "pcf onPlaybackStateChanged " + state.getState());
        playbackState = state;
        // Each new state clears the error, so the error icon and the replay-on-press behaviour
        // last only until the next state.
        hasError = false;
        boolean enablePlay = false;

        // NONE, STOPPED and PAUSED show play and stop ticks; PLAYING starts ticks; BUFFERING stops
        // ticks but keeps the pause icon; ERROR pauses, shows a toast and stops ticks; other
        // states, such as CONNECTING, leave ticks as they are and show the pause icon.
        switch (state.getState()) {
            case PlaybackStateCompat.STATE_NONE:
            case PlaybackStateCompat.STATE_STOPPED:
            case PlaybackStateCompat.STATE_PAUSED:
                enablePlay = true;
                stopProgressUpdates();
                break;
            case PlaybackStateCompat.STATE_PLAYING:
                startProgressUpdates();
                break;
            case PlaybackStateCompat.STATE_BUFFERING:
                stopProgressUpdates();
                break;
            case PlaybackStateCompat.STATE_ERROR:
                // 自动暂停
                hasError = true;
                pause2();
                if (activity != null) {
                    ToastUtil.show(activity, "加载失败");
                }
                stopProgressUpdates();
                break;
            default:
                break;
        }

        if (enablePlay || hasError) {
            playPauseButton.setImageResource(R.drawable.audio_ic_white_play);
        } else {
            playPauseButton.setImageResource(R.drawable.audio_ic_white_pause);
        }
    }

    /**
     * Restarts playback from the audio token as media id, passing the detail's queue string in the
     * extras under "bundle_key_queue_type".
     */
    private void playAudioDetail(AudioDetailBean audioDetail) {
        if (audioDetail == null || activity == null) {
            return;
        }

        Bundle bundle = new Bundle();
        bundle.putString("bundle_key_queue_type", audioDetail.getAudioBelongPlayQueueBeanString());
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        if (controller != null) {
            controller.getTransportControls().playFromMediaId(audioDetail.getAudioToken(), bundle);
        }
    }

    private void play2() {
        // The prompt is shown only when nothing is selected and an activity is present.
        if (audioDetail == null && activity != null) {
            ToastUtil.show(activity, "请先选中音频");
            return;
        }

        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        if (controller != null) {
            controller.getTransportControls().play();
        }
    }

    private void pause2() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        if (controller != null) {
            controller.getTransportControls().pause();
        }
    }

    private void skipToPrevious2() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        if (controller != null) {
            controller.getTransportControls().skipToPrevious();
        }
    }

    private void skipToNext2() {
        MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
        if (controller != null) {
            controller.getTransportControls().skipToNext();
        }
    }

    private final View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // Reads the live state from the controller rather than the cached playbackState; a
            // missing controller or state counts as STATE_NONE.
            MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
            PlaybackStateCompat stateObj = controller == null ? null : controller.getPlaybackState();
            final int state = stateObj == null ?
                    PlaybackStateCompat.STATE_NONE : stateObj.getState();
            LogUtils.d("asd", "Button pressed, in state " + state);
            int id = v.getId();
            if (id == R.id.audio_control_play_pause) {
                LogUtils.d("asd", "Play button pressed, in state " + state);
                // After an error, a play press reloads the current detail instead of toggling, and
                // clears the flag first.
                if (hasError) {
                    // 有错误时
                    hasError = false;
                    playAudioDetail(audioDetail);
                    return;
                }
                // PAUSED, STOPPED and NONE play; PLAYING, BUFFERING and CONNECTING pause; any
                // other state, such as ERROR, also plays.
                switch (state) {
                    case PlaybackStateCompat.STATE_PAUSED:
                    case PlaybackStateCompat.STATE_STOPPED:
                    case PlaybackStateCompat.STATE_NONE:
                        play2();
                        break;
                    case PlaybackStateCompat.STATE_PLAYING:
                    case PlaybackStateCompat.STATE_BUFFERING:
                    case PlaybackStateCompat.STATE_CONNECTING:
                        pause2();
                        break;
                    default:
                        play2();
                        break;
                }
            } else if (id == R.id.audio_control_prev) {
                LogUtils.d("asd", "Play button pressed, in state " + state);
                // Both groups skip back; states outside these lists, such as ERROR, do nothing.
                switch (state) {
                    case PlaybackStateCompat.STATE_PAUSED:
                    case PlaybackStateCompat.STATE_STOPPED:
                    case PlaybackStateCompat.STATE_NONE:
                        skipToPrevious2();
                        break;
                    case PlaybackStateCompat.STATE_PLAYING:
                    case PlaybackStateCompat.STATE_BUFFERING:
                    case PlaybackStateCompat.STATE_CONNECTING:
                        skipToPrevious2();
                        break;
                }
            } else if (id == R.id.audio_control_next) {
                LogUtils.d("asd", "Play button pressed, in state " + state);
                // Same as previous: every listed state skips forward, and any other state is
                // ignored.
                switch (state) {
                    case PlaybackStateCompat.STATE_PAUSED:
                    case PlaybackStateCompat.STATE_STOPPED:
                    case PlaybackStateCompat.STATE_NONE:
                        skipToNext2();
                        break;
                    case PlaybackStateCompat.STATE_PLAYING:
                    case PlaybackStateCompat.STATE_BUFFERING:
                    case PlaybackStateCompat.STATE_CONNECTING:
                        skipToNext2();
                        break;
                }
            }
        }
    };
}
