/*
 * Describes one bottom dialog button: its label, background, text color and click listener, which
 * setOnClick replaces.
 */
package com.ralbetec.babybus.core.service.widget.commondialog;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * CommonDialog 底部的一个按钮
 */
public interface CommonDialogButton {

    String getText();

    Drawable getBackground();

    int getTextColor();

    View.OnClickListener getOnClickListener();

    void setOnClick(View.OnClickListener onClickListener);
}
