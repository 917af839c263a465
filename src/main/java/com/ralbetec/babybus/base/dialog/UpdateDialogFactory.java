/*
 * Builds a CommonDialog for update and comment prompts from a list of ActionButtonBean. It makes
 * one DialogButton per bean, in list order, and styles it by the bean's action code. Every
 * button's click passes the dialog and its bean to the shared DialogActionHandler. The dialog is
 * returned without being shown, so the caller decides when to display it.
 */
package com.ralbetec.babybus.base.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

import com.ralbetec.babybus.core.service.appconfig.ActionButtonBean;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialogButton;

import java.util.ArrayList;
import java.util.List;

public class UpdateDialogFactory {
    public static CommonDialog create(final Context context, String title, String message,
                                      List<ActionButtonBean> actionButtons, final DialogActionHandler handler,
                                      final DialogLogger logger, DialogInterface.OnDismissListener onDismissListener) {

        final CommonDialog dialog = new CommonDialog();
        List<CommonDialogButton> buttonList = new ArrayList<>();

        // A null list throws NullPointerException, and an empty list produces a dialog with no
        // buttons.
        for (final ActionButtonBean actionButton : actionButtons) {
            DialogButton button = createButton(context, dialog, actionButton, handler, logger);
            buttonList.add(button);
        }

        dialog.setOnDismissListener(onDismissListener);
        dialog.setMessage(message);
        dialog.setTitle(title);
        dialog.addButtons(buttonList);
        dialog.setButtonCount(0);
        return dialog;
    }


    private static DialogButton createButton(final Context context, final CommonDialog dialog, final ActionButtonBean actionButton, final DialogActionHandler handler, final DialogLogger logger) {
        DialogButton button;
        // Calling equals on the literal avoids a crash when the action code is null; a null code
        // falls through to the light style. The three known codes get the dark style, and any
        // other code gets the light one.
        if ("softUpdate".equals(actionButton.getActionCode())) {
            button = new DialogButton(context, actionButton.getButtonContent());
        } else if ("MandatoryUpdate".equals(actionButton.getActionCode())) {
            // Any MandatoryUpdate button marks the whole dialog as a forced update, and later
            // buttons never clear that mark.
            dialog.setForceUpdate(true);
            button = new DialogButton(context, actionButton.getButtonContent());
        } else if ("TargetComment".equals(actionButton.getActionCode())) {
            button = new DialogButton(context, actionButton.getButtonContent());
        } else {
            button = new DialogButton(context, actionButton.getButtonContent(), false);
        }

        button.setOnClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The logger is set again on every click before the action runs. A handler shared
                // across dialogs therefore uses the logger passed to this create call, even if
                // another dialog set a different one in between.
                handler.setLogger(logger);
                handler.handleAction(context, dialog, actionButton);

            }
        });

        return button;
    }
}
