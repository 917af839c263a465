/*
 * Turns a tapped update-dialog button into an action. The button's action code selects a
 * DialogAction. The optional logger records the code, and the action then runs with the button's
 * two arguments. Codes that match no case do nothing and are not logged.
 */
package com.ralbetec.babybus.base.dialog.update;

import android.content.Context;

import com.ralbetec.babybus.base.dialog.DialogActionHandler;
import com.ralbetec.babybus.base.dialog.DialogLogger;
import com.ralbetec.babybus.base.dialog.action.CloseDialogAction;
import com.ralbetec.babybus.base.dialog.action.DialogAction;
import com.ralbetec.babybus.base.dialog.action.InnerUrlAction;
import com.ralbetec.babybus.base.dialog.action.MandatoryUpdateAction;
import com.ralbetec.babybus.base.dialog.action.OuterUrlAction;
import com.ralbetec.babybus.base.dialog.action.SoftUpdateAction;
import com.ralbetec.babybus.core.service.appconfig.ActionButtonBean;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;

public class UpdateActionHandler implements DialogActionHandler {
    /**
     * Set through setLogger. While it stays null, actions still run but nothing is recorded.
     */
    private DialogLogger logger;

    @Override
    public void handleAction(Context context, CommonDialog dialog, ActionButtonBean item) {
        if (item != null && item.getActionCode() != null) {
            DialogAction action = null;
            //更新弹窗逻辑
            switch (item.getActionCode()) {
                // Matching is exact and case-sensitive, so "softUpdate", "TargertInnerURL" and
                // "TargertOutURl" must match the configured codes character for character.
                case "CloseDialog":
                case "NoRemind":
                    action = new CloseDialogAction();
                    break;
                case "MandatoryUpdate":
                    action = new MandatoryUpdateAction();
                    break;
                case "softUpdate":
                    action = new SoftUpdateAction();
                    break;
                case "TargertInnerURL":
                    action = new InnerUrlAction();
                    break;
                case "TargertOutURl":
                    action = new OuterUrlAction();
                    break;
            }

            // Logging runs before execute. The statistic, and in UpdateStatListener the clearing
            // of the remind flag for "NoRemind", is therefore recorded even if the action itself
            // fails.
            if (action != null) {

                //添加统计
                if (logger != null) {
                    logger.log(context, item.getActionCode());
                }

                action.execute(context, dialog, item.getArg1(), item.getArg2());
            }
        }
    }

    @Override
    public void setLogger(DialogLogger logger) {
        this.logger = logger;
    }
}
