/*
 * Shows the full-screen camera-permission prompt for the distance feature as a DialogFragment that
 * cannot be cancelled. The cancel and confirm taps are passed on to a DistanceDialogListener. The
 * question-mark icon and the underlined privacy text each log an analytics event under c024. If a
 * network is present they then open the route /setting/web_view with a title and a URL read from
 * the app config. When the config chain cannot be read, the page opens with an empty URL.
 */
package com.ralbetec.babybus.base.dialog;

import android.graphics.Paint;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralbetec.babybus.base.R;
import com.ralbetec.babybus.core.service.ARouterManager;
import com.ralbetec.babybus.core.service.analysis.AnalysisManager;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.NetworkUtil2;
import com.ralbetec.babybus.core.service.util.ToastUtil;

import java.util.Objects;

public class DistanceDialog extends DialogFragment {

	/**
	 * The listener may be set at any time before a tap. A tap with no listener does nothing.
	 * Neither button dismisses the dialog here, so the listener must do that itself.
	 */
	public void setListener(DistanceDialogListener listener) {
		this.listener = listener;
	}

	public interface DistanceDialogListener {
		void onConfirm();

		void onCancel();
	}

	private DistanceDialogListener listener;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Back presses and taps outside the dialog do not close it, so the user must choose one of
		// the two buttons.
		setCancelable(false);
	}

	@Nullable
	@Override
	public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
		// Inflates with the activity's inflater instead of the one passed in. attachToRoot is
		// false because the fragment attaches the returned view itself.
		final View view = LayoutInflater.from(getActivity()).inflate(R.layout.video_dialog_distance, container, false);
		bindViews(view);
		return view;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// requestFeature has to run before super.onActivityCreated, which sets the dialog's
		// content, because Android rejects feature requests once content is added.
		Objects.requireNonNull(getDialog().getWindow()).requestFeature(Window.FEATURE_NO_TITLE);
		super.onActivityCreated(savedInstanceState);
		// A transparent window background plus a MATCH_PARENT size lets the inflated layout draw
		// the whole screen, with no default dialog frame.
		getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
		getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.MATCH_PARENT);
	}

	private void bindViews(View view) {
		final TextView tvCancel = view.findViewById(R.id.tv_distance_cancel);
		final TextView tvConfirm = view.findViewById(R.id.tv_distance_confirm);
		final TextView tvText2 = view.findViewById(R.id.tv_text_2);
		final TextView tvPrivateInfo = view.findViewById(R.id.tv_private_info);
		final ImageView ivDistanceMark = view.findViewById(R.id.iv_distance_mark);

		// Html.fromHtml renders the b tag, so the permission name appears in bold.
		tvText2.setText(Html.fromHtml("*功能开启需要使用到<b>【摄像头权限】</b> 哦！"));

		// setFlags replaces the paint's whole flag set with only the underline flag, rather than
		// adding it to the existing flags.
		tvPrivateInfo.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

		ivDistanceMark.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openInstructionPage();
			}
		});

		tvPrivateInfo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				openPrivacyPage();
			}
		});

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


	private void openInstructionPage() {
		AnalysisManager.getInstance().onEvent(getActivity(), "c024", "question _mark_click");

		// Stays empty when any link in the config chain throws, for example a NullPointerException
		// before the app config has loaded.
		String distanceInstructionUrl = "";
		try {
			distanceInstructionUrl = AppConfigManager.getInstance().getAppConfig().getOtherConfig().getDistanceConfig().getInstructionUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}

		// Without a network the user only sees a toast, and no navigation happens; the analytics
		// event above was already sent either way.
		if (!NetworkUtil2.isNetworkConnected(getActivity())) {
			ToastUtil.showToast(getActivity(), getActivity().getString(R.string.common_no_net));
		} else {
			// The title and url bundle keys are what the /setting/web_view route receives.
			Bundle bundle = new Bundle();
			bundle.putString("title", getResources().getString(R.string.base_parent_distance_info));
			bundle.putString("url", distanceInstructionUrl);
			ARouterManager.getInstance().build("/setting/web_view").with(bundle).navigation();
		}

	}

	/**
	 * Works the same way as openInstructionPage, but logs a different event label and opens the
	 * privacy URL under the privacy title.
	 */
	private void openPrivacyPage() {
		AnalysisManager.getInstance().onEvent(getActivity(), "c024", "Distance_reminding_entrance");

		String distancePrivacyUrl = "";
		try {
			distancePrivacyUrl = AppConfigManager.getInstance().getAppConfig().getOtherConfig().getDistanceConfig().getPrivacyUrl();
		} catch (Exception e) {
			e.printStackTrace();
		}

		if (!NetworkUtil2.isNetworkConnected(getActivity())) {
			ToastUtil.showToast(getActivity(), getActivity().getString(R.string.common_no_net));
		} else {
			Bundle bundle = new Bundle();
			bundle.putString("title", getResources().getString(R.string.base_parent_private_info));
			bundle.putString("url", distancePrivacyUrl);
			ARouterManager.getInstance().build("/setting/web_view").with(bundle).navigation();
		}

	}
}
