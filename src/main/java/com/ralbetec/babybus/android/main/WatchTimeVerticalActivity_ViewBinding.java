/*
 * Binds WatchTimeVerticalActivity's layout views. The constructor looks up both views by id,
 * stores them into the activity's fields and points the unlock view's long click at doUnLock.
 * unbind reverses all of this once and throws if it is called a second time.
 */
package com.ralbetec.babybus.android.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

public class WatchTimeVerticalActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind; this is how a repeated unbind is detected.
     */
    private WatchTimeVerticalActivity target;

    /**
     * Kept so unbind can remove the listener even after the activity's field has been cleared.
     */
    private View unlockView;

    @UiThread
    public WatchTimeVerticalActivity_ViewBinding(final WatchTimeVerticalActivity target, View source) {
        this.target = target;

        View view;
        target.rl_video_player_watch_time = Utils.findRequiredViewAsType(source, R.id.main_rl_video_player_watch_time, "field 'rl_video_player_watch_time'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.main_tv_video_player_watch_time_unlock, "field 'tv_video_player_watch_time_unlock' and method 'doUnLock'");
        target.tv_video_player_watch_time_unlock = Utils.castView(view, R.id.main_tv_video_player_watch_time_unlock, "field 'tv_video_player_watch_time_unlock'", TextView.class);
        unlockView = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Passes on doUnLock's result, which tells the view whether the long click was
                // consumed.
                return target.doUnLock();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        WatchTimeVerticalActivity target = this.target;
        // A second unbind finds target already null and fails here rather than clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rl_video_player_watch_time = null;
        target.tv_video_player_watch_time_unlock = null;

        unlockView.setOnLongClickListener(null);
        unlockView = null;
    }
}
