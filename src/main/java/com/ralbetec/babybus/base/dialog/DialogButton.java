/*
 * Implements CommonDialogButton as a plain holder of text, background drawable, text color and
 * click listener. Both constructors go through applyStyle, which picks the dark or light drawable
 * and the matching text color once. The click listener is left null until setOnClick is called;
 * UpdateDialogFactory sets it on every button it builds.
 */
package com.ralbetec.babybus.base.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.view.View;

import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialogButton;

public class DialogButton implements CommonDialogButton {
	private String text;
	private Drawable background;
	private View.OnClickListener onClickListener;
	private int textColor;

	/**
	 * Defaults to the dark style, the same as passing true to the other constructor.
	 */
	public DialogButton(Context context, String txt) {
		applyStyle(context, txt, true);
	}

	public DialogButton(Context context, String txt, boolean isDarkButtonStyle) {
		applyStyle(context, txt, isDarkButtonStyle);
	}

	private void applyStyle(Context context, String txt, boolean isDarkButtonStyle) {
		text = txt;
		background = isDarkButtonStyle ?
				ContextCompat.getDrawable(context, R.drawable.replaceable_drawable_dialog_tv_dark_bg) :
				ContextCompat.getDrawable(context, R.drawable.replaceable_drawable_dialog_tv_light_bg);
		// The colors are ARGB ints: the dark style uses opaque white text, and the light style
		// uses the other opaque color.
		textColor = isDarkButtonStyle ? 0xffffffff : 0xFF5F6E92;
	}

	@Override
	public String getText() {
		return text;
	}

	@Override
	public Drawable getBackground() {
		return background;
	}

	@Override
	public void setOnClick(View.OnClickListener onClickListener) {
		this.onClickListener = onClickListener;
	}

	@Override
	public View.OnClickListener getOnClickListener() {
		return onClickListener;
	}

	@Override
	public int getTextColor() {
		return textColor;
	}

}
