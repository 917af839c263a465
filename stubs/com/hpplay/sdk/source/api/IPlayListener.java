// Stand-in for the Hpplay cast SDK: told what the cast receiver does with the media it was sent (start, pause, position, seek, stop, completion, error).
package com.hpplay.sdk.source.api;

public interface IPlayListener {

    void onStart();

    void onPause();

    void onPositionUpdate(long duration, long position);

    void onSeekComplete(int position);

    void onStop();

    void onCompletion();

    void onError(int what, int extra);
}
