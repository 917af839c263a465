/*
 * Dismisses the dialog when present and then hands arg1 to ActionNavigator.openInBrowser; arg2 is
 * ignored, and the browser opens even if dialog is null.
 */
package com.ralbetec.babybus.base.dialog.action;

import android.content.Context;

import com.ralbetec.babybus.core.service.appconfig.action.ActionNavigator;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;

/**
 * 外部浏览器打开 arg1
 */
public class OuterUrlAction implements DialogAction {
    @Override
    public void execute(Context context, CommonDialog dialog, String arg1, String arg2) {
        if (dialog != null) {
            dialog.dismiss();
        }
        ActionNavigator.openInBrowser(arg1);
    }
}
