/*
 * Base dialog fragment that keeps its message and cancelable flag in the arguments Bundle, which
 * the framework restores on recreation, and reports dismissal to its parent fragment. Creating
 * code stores values with putMessage and putCancelable into the Bundle it passes to setArguments.
 * onCreate reads the flag back and applies it with setCancelable. onDismiss forwards to the
 * listener that the parent BaseFragment exposes.
 */
package com.ralbetec.babybus.core.dialog;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;

import com.ralbetec.babybus.core.mvp.BaseFragment;

/**
 * DialogFragment基类：消息与是否可取消通过arguments传入，重建后仍然保留
 */
public class BaseDialogFragment extends DialogFragment {

    private static final String ARG_MESSAGE = "dialog_message";
    private static final String ARG_CANCELABLE = "dialog_cancelable";

    /**
     * 是否可取消，onCreate时从arguments读取，默认true
     */
    protected boolean cancelable = true;
    /**
     * 是否使用自定义布局；为false时子类使用系统样式的Dialog
     */
    protected boolean customStyle;

    protected static void putMessage(Bundle args, String message) {
        args.putString(ARG_MESSAGE, message);
    }

    protected static void putCancelable(Bundle args, boolean cancelable) {
        args.putBoolean(ARG_CANCELABLE, cancelable);
    }

    protected String getMessage() {
        Bundle args = getArguments();
        return args == null ? null : args.getString(ARG_MESSAGE);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // A missing key defaults to true, so a dialog built without putCancelable stays
            // cancelable.
            cancelable = args.getBoolean(ARG_CANCELABLE, true);
        }
        setCancelable(cancelable);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // 通知宿主Fragment登记的监听
        Fragment parent = getParentFragment();
        // Only a parent that is a BaseFragment is asked for a listener; a dialog shown from an
        // activity or another fragment type notifies nobody.
        if (parent instanceof BaseFragment) {
            DialogListener listener = ((BaseFragment) parent).getDialogListener();
            if (listener != null) {
                listener.onDialogDismiss(this);
            }
        }
    }

    /**
     * 宿主Fragment实现此接口即可收到其对话框关闭的通知
     */
    public interface DialogListener {
        void onDialogDismiss(DialogFragment dialog);
    }
}
