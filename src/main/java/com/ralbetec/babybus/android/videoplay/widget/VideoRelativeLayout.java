/*
 * RelativeLayout that reports each size change to one registered SizeChangedListener before doing
 * the normal handling. It is marked as usable inside RemoteViews.
 */
package com.ralbetec.babybus.android.videoplay.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.RemoteViews;

@RemoteViews.RemoteView
public class VideoRelativeLayout extends RelativeLayout {
    public VideoRelativeLayout(Context context) {
        super(context);
    }

    public VideoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public VideoRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    public interface SizeChangedListener {
        void onSizeChanged2(int w, int h, int oldw, int oldh);
    }

    private SizeChangedListener sizeChangedListener;

    public void setSizeChangedListener(SizeChangedListener sizeChangedListener) {
        this.sizeChangedListener = sizeChangedListener;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        // The listener is called without a null check, so it has to be set before the first layout
        // pass, and it runs before the superclass sees the change.
        sizeChangedListener.onSizeChanged2(w, h, oldw, oldh);
        super.onSizeChanged(w, h, oldw, oldh);
    }
}
