/*
 * Immutable holder for where a popup is shown: the view it is anchored to, a Gravity value and x/y
 * offsets in pixels.
 */
package com.ralbetec.babybus.android.videoplay.popup.bean;

import android.view.View;

public class PopupAnchor {
    public final View view;
    public final int gravity;
    public final int xOffset;
    public final int yOffset;

    public PopupAnchor(View view, int gravity, int xOffset, int yOffset) {
        this.view = view;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
    }
}
