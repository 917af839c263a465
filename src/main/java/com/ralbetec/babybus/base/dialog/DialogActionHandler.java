package com.ralbetec.babybus.base.dialog;

import android.content.Context;

import com.ralbetec.babybus.core.service.appconfig.ActionButtonBean;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;

/**
 * Carries out the action of a pressed dialog button; UpdateDialogFactory calls setLogger right
 * before every handleAction.
 */
public interface DialogActionHandler {
    void handleAction(Context context, CommonDialog dialog, ActionButtonBean button);
    void setLogger(DialogLogger logger);
}
