/*
 * Shows the distance feature's full-screen confirmation step, a DialogFragment that cannot be
 * cancelled and has only cancel and confirm buttons. Each tap is forwarded to a
 * DistanceOpenTipListener if one is set; otherwise it is ignored. The dialog never dismisses
 * itself, so the listener owns closing it. Its window setup matches DistanceDialog: no title,
 * transparent background, and a layout that fills the screen.
 */
package com.ralbetec.babybus.base.dialog;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.ralbetec.babybus.base.R;

import java.util.Objects;

public class DistanceOpenTipDialog extends DialogFragment {

	public void setListener(DistanceOpenTipListener listener) {
		this.listener = listener;
	}

	public interface DistanceOpenTipListener {
		void onConfirm();

		void onCancel();
	}

	private DistanceOpenTipListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// With cancelling turned off, back presses and outside taps are ignored, so only the two
		// buttons lead anywhere.
		setCancelable(false);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		final View view = LayoutInflater.from(getActivity()).inflate(R.layout.video_dialog_distance_open, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// The no-title feature must be requested before super.onActivityCreated sets the dialog's
		// content, or Android throws.
		Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
		super.onActivityCreated(savedInstanceState);
		// ColorDrawable(0) is fully transparent, so only the inflated layout is visible across the
		// MATCH_PARENT window.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}

	private void bindViews(View view) {
		final TextView tvCancel = view.findViewById(R.id.tv_distance_cancel);
		final TextView tvConfirm = view.findViewById(R.id.tv_distance_confirm);

		tvCancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onCancel();
				}
			}
		});

		tvConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null) {
					listener.onConfirm();
				}
			}
		});
	}
}
