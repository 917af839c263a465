/*
 * Decides whether to show the rating dialog and records the user's choices in the "CommentDialog"
 * preferences. showDialog loads the soft comment config only when the app config has comment
 * buttons, checks the position index, the no_remind flag and the shown count, then raises the
 * count and builds the dialog through UpdateDialogFactory with a CommentActionHandler. The handler
 * writes to the manager's own preferences, so once it sets no_remind, every later showDialog call
 * returns null.
 */
package com.ralbetec.babybus.base.dialog.manager;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.app.FragmentManager;

import com.ralbetec.babybus.base.dialog.DialogActionHandler;
import com.ralbetec.babybus.base.dialog.DialogLogger;
import com.ralbetec.babybus.base.dialog.UpdateDialogFactory;
import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.appconfig.ActionButtonBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.service.appconfig.CommentConfigBean;
import com.ralbetec.babybus.core.service.util.AppChannelUtil;
import com.ralbetec.babybus.core.service.widget.commondialog.CommonDialog;
import com.ralbetec.babybus.core.util.PrefsHelper;

/**
 * 评价弹窗：按配置（SoftCommentConfig）在指定位置显示，最多显示 CommentTimes 次，
 * 选择"不再提醒"或去评价后不再显示。
 */
public class DialogManager {
    private static volatile DialogManager instance;
    private final PrefsHelper preferences;

    private DialogManager() {
        // All state lives in the named "CommentDialog" preferences, so the count and the flag
        // survive restarts.
        preferences = new PrefsHelper(AppContext.getContext(), "CommentDialog");
    }

    public static DialogManager getInstance() {
        if (instance == null) {
            synchronized (DialogManager.class) {
                if (instance == null) {
                    instance = new DialogManager();
                }
            }
        }
        return instance;
    }

    /**
     * 不显示弹窗时的回调
     */
    public interface OnNoShowListener {
        void onNoShow();
    }

    /**
     * 在位置 index 显示评价弹窗
     *
     * @return 显示的弹窗；不满足条件时回调 onNoShow 并返回 null
     */
    public CommonDialog showDialog(Context context, FragmentManager fragmentManager, String index,
                                   OnNoShowListener onNoShowListener, DialogInterface.OnDismissListener onDismissListener) {
        CommentConfigBean config = null;
        if (AppConfigManager.getInstance().hasSoftCommentButtons()) {
            config = AppConfigManager.getInstance().getAppConfig().getSoftCommentConfig();
        }
        // Any failed condition skips the dialog. For example, with CommentTimes 3 and shown_times
        // already 3, onNoShow fires and null is returned; the same happens for index "2" against
        // the list "1,3". A CommentTimes of 0 or less always skips, because shown_times starts at
        // 0.
        if (config == null || !containsIndex(config.getIndexList(), index)
                || preferences.getBoolean("no_remind", false)
                || preferences.getInt("shown_times", 0) >= config.getCommentTimes()) {
            if (onNoShowListener != null) {
                onNoShowListener.onNoShow();
            }
            return null;
        }
        // The count rises before the dialog is shown, so a showing counts even if the user closes
        // the dialog without pressing a button.
        preferences.putInt("shown_times", preferences.getInt("shown_times", 0) + 1);
        CommonDialog dialog = UpdateDialogFactory.create(context, config.getCommentTitle(), config.getCommentContent(),
                config.getButtonList(), new CommentActionHandler(), null, onDismissListener);
        dialog.show(fragmentManager, "comment_dialog");
        return dialog;
    }

    /**
     * Splits on commas and trims each entry, so "1, 2 ,3" matches "2". Matching uses exact
     * strings, so "02" does not match "2", and a null list or index gives false.
     */
    private static boolean containsIndex(String indexList, String index) {
        if (indexList == null || index == null) {
            return false;
        }
        for (String item : indexList.split(",")) {
            if (index.equals(item.trim())) {
                return true;
            }
        }
        return false;
    }

    /**
     * 评价弹窗按钮：去评价打开应用市场，不再提醒记下选择，其余关闭弹窗
     */
    private class CommentActionHandler implements DialogActionHandler {
        /**
         * The logger stays null until setLogger is called; after that, every button press is
         * logged with its action code before the action runs.
         */
        private DialogLogger logger;

        @Override
        public void handleAction(Context context, CommonDialog dialog, ActionButtonBean button) {
            if (button == null) {
                return;
            }
            if (logger != null) {
                logger.log(context, button.getActionCode());
            }
            // Going to rate also sets no_remind, so after the user leaves for the store the dialog
            // never shows again; the store is opened for this app's own package name.
            if ("TargetComment".equals(button.getActionCode())) {
                preferences.putBoolean("no_remind", true);
                AppChannelUtil.openApp(context, context.getPackageName(), true);
            } else if ("NoRemind".equals(button.getActionCode())) {
                preferences.putBoolean("no_remind", true);
            }
            // Every non-null button ends by dismissing the dialog, including buttons with unknown
            // action codes.
            dialog.dismiss();
        }

        @Override
        public void setLogger(DialogLogger logger) {
            this.logger = logger;
        }
    }
}
