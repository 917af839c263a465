/*
 * Contract for a dialog button action. Each implementation receives the context, the dialog, which
 * implementations check for null, and the two string arguments.
 */
package com.ralbetec.babybus.base.dialog.action;

import android.content.Context;

import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;

/**
 * 弹窗按钮的动作，参数取自配置按钮的 Arg1、Arg2
 */
public interface DialogAction {
    void execute(Context context, CommonDialog dialog, String arg1, String arg2);
}
