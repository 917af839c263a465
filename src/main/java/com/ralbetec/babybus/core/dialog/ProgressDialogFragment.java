/*
 * Shows a progress dialog as a fragment. newInstance packs the message and cancel flag into the
 * arguments. The two creation callbacks then choose, by the inherited customStyle flag, between a
 * platform ProgressDialog and the base class's dialog filled with the common_progress_dialog
 * layout.
 */
package com.ralbetec.babybus.core.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.ralbetec.babybus.core.R;

/**
 * 进度对话框，可使用自定义布局或系统 ProgressDialog
 */
public class ProgressDialogFragment extends BaseDialogFragment {

    /**
     * The values are kept in the arguments Bundle, which the fragment framework hands back when it
     * recreates the fragment.
     */
    public static ProgressDialogFragment newInstance(String message,boolean cancelable) {
        final ProgressDialogFragment frag = new ProgressDialogFragment();
        Bundle args = new Bundle();
        putMessage(args,message);
        putCancelable(args,cancelable);
        frag.setArguments(args);
        return frag;
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = null;
        // In the default style, the message and cancelability are set directly on a platform
        // ProgressDialog.
        if (!customStyle) {
            dialog = new ProgressDialog(getActivity());
            ((ProgressDialog) dialog).setMessage(getMessage());
            ((ProgressDialog) dialog).setCancelable(cancelable);
        } else {
            dialog = super.onCreateDialog(savedInstanceState);
        }
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = null;
        if (customStyle) {
            view = inflater.inflate(R.layout.common_progress_dialog,container,false);
            // The no-title feature is requested here because onCreateView runs after
            // onCreateDialog but before the view becomes the dialog's content, and a window
            // feature cannot be requested once content is set.
            getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        } else {
            view = super.onCreateView(inflater, container, savedInstanceState);
        }
        return view;

    }

}
