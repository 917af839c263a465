/*
 * Connects the fragment's annotated view fields to views in its inflated layout and wires three
 * buttons to delete, move_download and select through ButterKnife. The constructor runs once the
 * layout exists; it finds each required view by id and casts it to the field's type. unbind may
 * run only once, and it clears the fields and listeners. The second video list is not bound here.
 */
package com.ralbetec.babybus.android.downloadmanager;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

public class VideoCacheAudioFragment_ViewBinding implements Unbinder {
    private VideoCacheAudioFragment target;

    /**
     * The clickable views are kept so unbind can remove their listeners.
     */
    private View deleteView;
    private View moveDownloadView;
    private View selectAllView;

    @UiThread
    public VideoCacheAudioFragment_ViewBinding(final VideoCacheAudioFragment target, View source) {
        // Kept so that unbind can clear the fields; a null target marks the bindings as cleared.
        this.target = target;

        View view;
        // The required lookups fail when the layout lacks a view, naming the field in the message.
        target.rv_video_action = Utils.findRequiredViewAsType(source, R.id.download_rv_video_action, "field 'rv_video_action'", RecyclerView.class);
        view = Utils.findRequiredView(source, R.id.download_tv_delete, "field 'tv_delete' and method 'delete'");
        target.tv_delete = Utils.castView(view, R.id.download_tv_delete, "field 'tv_delete'", TextView.class);
        deleteView = view;
        // The debouncing listener drops rapid repeat taps, so a double tap does not call delete
        // twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.delete();
            }
        });
        target.ll_action = Utils.findRequiredViewAsType(source, R.id.download_ll_action, "field 'll_action'", LinearLayout.class);
        view = Utils.findRequiredView(source, R.id.download_tv_move_download, "field 'tv_move_download' and method 'move_download'");
        target.tv_move_download = Utils.castView(view, R.id.download_tv_move_download, "field 'tv_move_download'", TextView.class);
        moveDownloadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.move_download();
            }
        });
        view = Utils.findRequiredView(source, R.id.download_tv_select, "field 'tv_selete_all' and method 'select'");
        target.tv_selete_all = Utils.castView(view, R.id.download_tv_select, "field 'tv_selete_all'", TextView.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.select();
            }
        });
        target.ll_buffering = Utils.findRequiredViewAsType(source, R.id.download_ll_buffering, "field 'll_buffering'", LinearLayout.class);
        target.iv_buffering = Utils.findRequiredViewAsType(source, R.id.download_iv_buffering, "field 'iv_buffering'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        VideoCacheAudioFragment target = this.target;
        // A second unbind throws instead of clearing already-null fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rv_video_action = null;
        target.tv_delete = null;
        target.ll_action = null;
        target.tv_move_download = null;
        target.tv_selete_all = null;
        target.ll_buffering = null;
        target.iv_buffering = null;

        // Listeners are removed so the views stop holding references to the fragment.
        deleteView.setOnClickListener(null);
        deleteView = null;
        moveDownloadView.setOnClickListener(null);
        moveDownloadView = null;
        selectAllView.setOnClickListener(null);
        selectAllView = null;
    }
}
