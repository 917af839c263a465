/*
 * Connects the audio player screen to a media session through the MediaControllerCompat attached
 * to the activity. When onConnect runs, syncWithController hands the current metadata and playback
 * state to the view and registers one callback. That callback then forwards later state and
 * metadata changes. The metadata bundle carries an audio detail as JSON, which is parsed into
 * audioDetail and merged with per-audio download states from DownloadManager to build a column
 * item. User actions become transport-control calls, and each one silently does nothing while no
 * controller is attached. unregisterCallback pairs with registration and clears the flag so the
 * next sync registers again.
 */
package com.ralbetec.babybus.android.listen.audio;

import android.app.Activity;
import android.arch.lifecycle.LifecycleOwner;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.support.annotation.NonNull;
import android.support.v4.media.AudioProviderUtil;
import android.support.v4.media.MediaMetadataCompat;
import android.support.v4.media.session.MediaControllerCompat;
import android.support.v4.media.session.PlaybackStateCompat;
import android.util.Log;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.core.mvp.BasePresenter;
import com.ralbetec.babybus.core.service.audio.bean.AudioColumnItemBean;
import com.ralbetec.babybus.core.service.audio.bean.AudioDetailBean;
import com.ralbetec.babybus.core.service.util.ToastUtil;
import com.ralbetec.babybus.core.util.JsonUtil;
import com.ralbetec.babybus.core.util.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PlayAudioPresenter extends BasePresenter<PlayAudioContract.PlayAudioView> implements PlayAudioContract.Presenter {
  private static final String TAG = PlayAudioPresenter.class.getSimpleName();
  /**
   * Set to this in the constructor; the anonymous callback calls handleMetadata through it.
   */
  private PlayAudioPresenter selfPresenter;

  private Activity activity;
  /**
   * Guards registerCallback so repeated syncs add the callback to the controller only once.
   */
  private boolean callbackRegistered = false;
  private AudioDetailBean audioDetail;
  private AudioColumnItemBean audioItem;

  /**
   * Shared by register and unregister; unregistering needs this same instance to take effect.
   */
  private final MediaControllerCompat.Callback controllerCallback =
      new MediaControllerCompat.Callback() {

        @Override
        public void onPlaybackStateChanged(@NonNull PlaybackStateCompat state) {
          // The view may already be detached when the session reports a change, so updates are
          // dropped in that case.
          if (getView() != null) {
            getView().updatePlaybackState(state);
          }
        }

        @Override
        public void onMetadataChanged(final MediaMetadataCompat metadata) {
          // Null metadata is ignored, so a cleared session leaves the last shown detail in place.
          if (metadata != null) {
            selfPresenter.handleMetadata(metadata);
          }
        }
      };
  /**
   * Download state per audio id string. buildColumnItem adds or overwrites entries on each call;
   * nothing shown here removes them.
   */
  private Map<String, DownloadState> downloadStates = new HashMap<>(64);
  private List<DownloadInfo> downloads = new ArrayList<>();

  public PlayAudioPresenter(Activity activityIn) {
    this.activity = activityIn;
    selfPresenter = this;
  }

  @Override
  public AudioDetailBean getAudioDetail() {
    return audioDetail;
  }

  @Override
  public void onStart() {
    super.onStart();
    Log.i(TAG, "onStart: ");
  }

  @Override
  public void onConnect() {
    Log.i(TAG, "onConnect: ");

    // Sync only once the activity actually has a controller; before that, getController returns
    // null.
    if (getController() != null) {
      syncWithController();
    }
  }

  @Override
  public void onStop() {
    super.onStop();
  }

  /**
   * Order matters here: the detail is shown first, then the callback is registered, then the
   * initial state is pushed. The view therefore has its detail before the first state arrives, and
   * later changes come in through the callback.
   */
  public void syncWithController() {
    if (activity == null || getView() == null) {
      return;
    }
    MediaControllerCompat controller = getController();
    if (controller != null) {
      handleMetadata(controller.getMetadata());
      registerCallback(controller);
      getView().initPlaybackState(controller.getPlaybackState());
    }
  }

  private void registerCallback(MediaControllerCompat controller) {
    if (!callbackRegistered) {
      Log.i(TAG, "regCallback");
      controller.registerCallback(controllerCallback);
      callbackRegistered = true;
    }
  }

  /**
   * Parses the JSON detail out of the metadata bundle, rebuilds the column item from it and shows
   * the detail. Nothing happens when the activity or view is gone.
   */
  private void handleMetadata(MediaMetadataCompat metadata) {
    LogUtils.d(TAG, " onMetadataChanged " + metadata);
    if (activity == null || getView() == null) {
      LogUtils.d(
          TAG,
          "pcf  onMetadataChanged called when getActivity null,"
              + "this should not happen if the callback was properly unregistered. Ignoring.");
      return;
    }
    if (metadata != null) {
      // The detail travels as a JSON string under this bundle key and is decoded into an
      // AudioDetailBean.
      audioDetail = JsonUtil
          .fromJson(metadata.getBundle().getString("bundle_key_audio_detail"), AudioDetailBean.class);
      audioItem = buildColumnItem(audioDetail);
      getView().showAudioDetail(audioDetail);
    }
  }

  @Override
  public PlaybackStateCompat getPlaybackState() {
    final MediaControllerCompat controller = getController();
    return controller != null ? controller.getPlaybackState() : null;
  }

  @Override
  public void playNext() {
    skipToNext2();
  }

  @Override
  public void playItem() {
    // Builds a fresh item from the current detail; with no detail yet there is nothing to play.
    AudioColumnItemBean audioColumnItemBean = audioDetail != null ? buildColumnItem(audioDetail) : null;
    if (audioColumnItemBean == null) {
      return;
    }
    String mediaId = audioColumnItemBean.getAudioToken();
    playFromMedia(mediaId, audioColumnItemBean.getAudioBelongPlayQueueBeanString());
  }

  /**
   * Plain play requests always resubmit the queue (retake true).
   */
  protected void playFromMedia(String mediaId, String queueType) {
    playFromMediaWithQueue(mediaId, queueType, true);
  }

  /**
   * 带队列类型的生成,
   *
   * @param retakeQueue 播放是否需要重新提交队列对象给服务端 true 重新提交 否则跟随上次的队列继续播放
   * **/
  protected void playFromMediaWithQueue(String mediaId, String queueType, boolean retakeQueue) {
    final MediaControllerCompat controllerCompat = getController();
    if (controllerCompat != null && controllerCompat.getTransportControls() != null) {
      // Queue type and retake flag reach the session as extras of playFromMediaId, keyed by these
      // strings.
      Bundle bundle = new Bundle();
      bundle.putString("bundle_key_queue_type", queueType);
      bundle.putBoolean("bundle_key_is_retake_queue", retakeQueue);
      controllerCompat.getTransportControls().playFromMediaId(mediaId, bundle);
    }
  }

  /**
   * Copies the detail into a column item, adds its download state, and adds the live playback
   * state only when the detail is the track the session currently holds. For example, if the
   * session's metadata token equals audioDetail's token and the session is playing, the item gets
   * STATE_PLAYING; with a different token the playback state is left unset.
   */
  private AudioColumnItemBean buildColumnItem(AudioDetailBean audioDetail) {
    MediaControllerCompat controller = MediaControllerCompat.getMediaController(activity);
    String audioDetailToken = null;
    if (controller != null && controller.getMetadata() != null) {
      AudioDetailBean bean = AudioProviderUtil.createAudioDetailBean(controller.getMetadata().getBundle());
      audioDetailToken = bean != null ? bean.getAudioToken() : null;
    }
    // Reloads the audio download list on every call, so the state reflects the latest downloads.
    downloads = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.AUDIO);
    for (DownloadInfo download : downloads) {
      downloadStates.put(download.getAudioId(), download.getState());
    }
    AudioColumnItemBean item = new AudioColumnItemBean();
    item.setAudioId(audioDetail.getAudioId());
    item.setAudioName(audioDetail.getAudioName());
    item.setAudioPlayLen(audioDetail.getAudioPlayLen());
    // Keys are audio id strings, so the id is converted before lookup; an audio with no download
    // entry gets a null state.
    item.setState(downloadStates.get(String.valueOf(audioDetail.getAudioId())));
    item.setAudioAlbumId(audioDetail.getAudioAlbumId());
    item.setAudioToken(audioDetail.getAudioToken());
    item.setAudioAlbumName(audioDetail.getAudioAlbumName());
    item.setAudioBelongPlayQueueBeanString(audioDetail.getAudioBelongPlayQueueBeanString());
    if (audioDetailToken != null && audioDetailToken.equals(audioDetail.getAudioToken())) {
      item.setPlaybackState(controller.getPlaybackState().getState());
    }
    return item;
  }

  /**
   * Replays the current detail by its token with only the queue type, without the retake flag that
   * playFromMediaWithQueue adds.
   */
  @Override
  public void playCurrent() {
    if (audioDetail != null && activity != null) {
      Bundle bundle = new Bundle();
      bundle.putString("bundle_key_queue_type", audioDetail.getAudioBelongPlayQueueBeanString());
      MediaControllerCompat controllerCompat = getController();
      if (controllerCompat != null) {
        controllerCompat
            .getTransportControls()
            .playFromMediaId(audioDetail.getAudioToken(), bundle);
      }
    }
  }

  @Override
  public void play2() {
    // When no audio is selected, a toast asks the user to choose one first and play is not sent.
    if (audioDetail == null && activity != null) {
      ToastUtil.showToast(activity, "请先选中音频");
      return;
    }
    MediaControllerCompat controllerCompat = getController();
    if (controllerCompat != null) {
      controllerCompat.getTransportControls().play();
    }
  }

  @Override
  public void pause2() {
    MediaControllerCompat controllerCompat = getController();
    if (controllerCompat != null) {
      controllerCompat.getTransportControls().pause();
    }
  }

  @Override
  public void playPrevious() {
    MediaControllerCompat controllerCompat = getController();
    if (controllerCompat != null) {
      controllerCompat.getTransportControls().skipToPrevious();
    }
  }

  @Override
  public void skipToNext2() {
    MediaControllerCompat controllerCompat = getController();
    if (controllerCompat != null) {
      controllerCompat.getTransportControls().skipToNext();
    }
  }

  /**
   * Repeat-one makes the session loop the current track.
   */
  @Override
  public void setSingleMode() {
    MediaControllerCompat controllerCompat = getController();
    if (controllerCompat != null) {
      Log.i(TAG, "setPlaySingleMode: ");
      controllerCompat
          .getTransportControls()
          .setRepeatMode(PlaybackStateCompat.REPEAT_MODE_ONE);
    }
  }

  /** 跟随模式**/
  @Override
  public void setOrderMode() {
    MediaControllerCompat controllerCompat = getController();
    if (controllerCompat != null) {
      Log.i(TAG, "setPlayOrderMode");
      controllerCompat
          .getTransportControls()
          .setRepeatMode(PlaybackStateCompat.REPEAT_MODE_NONE);
    }
  }

  /** 拖动当前任务的播放实际**/
  @Override
  public void seekTo2(long position) {
    MediaControllerCompat controllerCompat = getController();
    if (controllerCompat != null) {
      Log.i(TAG, "seekTo");
      controllerCompat.getTransportControls().seekTo(position);
    }
  }

  /**
   * The flag is reset only when a controller exists, so a later sync can register again; without a
   * controller the flag keeps its value.
   */
  @Override
  public void unregisterCallback() {
    MediaControllerCompat controller = getController();
    Log.i(TAG, "onStop controller=" + controller);
    if (controller != null) {
      controller.unregisterCallback(controllerCallback);
      callbackRegistered = false;
    }
  }

  /**
   * Passes a custom command and its result receiver straight to the session; nothing is sent
   * without a controller.
   */
  @Override
  public void sendCommand(@NonNull String command, Bundle params, ResultReceiver cb) {
    MediaControllerCompat controllerCompat = getController();
    Log.i(TAG, "sendCommand command = " + command);
    if (controllerCompat != null) {
      controllerCompat.sendCommand(command, params, cb);
    }
  }

  /**
   * Reads the controller attached to the activity, which is null until one has been set on it.
   */
  private MediaControllerCompat getController() {
    return MediaControllerCompat.getMediaController(activity);
  }

  @Override
  public void onDestroy(LifecycleOwner owner) {
    super.onDestroy(owner);
  }

}
