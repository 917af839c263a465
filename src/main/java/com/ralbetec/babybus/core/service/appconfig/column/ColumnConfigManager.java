/*
 * Checks the column configuration held by AppConfigManager and answers what the home screen asks
 * about it. That covers whether the config is usable, how many study columns it has, whether a
 * column's tip should show, and which animation pictures and type the BabyStudy column uses. Tip
 * state lives in its own preferences file, keyed by action code and wiped whenever the app version
 * changes. countStudyColumns falls back to one column when isColumnConfigValid fails. The
 * animation getters return null or 0 unless hasAnimationPics passes.
 */
package com.ralbetec.babybus.core.service.appconfig.column;

import com.ralbetec.babybus.core.AppContext;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.AppUtils;
import com.ralbetec.babybus.core.util.PrefsHelper;

import java.util.List;

/**
 * 描述:栏目配置
 */

public class ColumnConfigManager {

    private ColumnConfigManager() {
    }

    private PrefsHelper preferences = new PrefsHelper(AppContext.getContext(), "sp_name_column_config");

    private static class SingletonHolder {
        private static final ColumnConfigManager instance = new ColumnConfigManager();
    }

    public static ColumnConfigManager getInstance() {
        return ColumnConfigManager.SingletonHolder.instance;
    }

    /**
     * 栏目配置是否有效
     *
     * @return
     */
    public boolean isColumnConfigValid() {
        boolean valid = false;
        if (AppConfigManager.getInstance().hasColumnConfig()) {
            List<ColumnConfigBean> columnConfig = AppConfigManager.getInstance().getAppConfig().getColumnConfig();
            // More than four columns makes the whole config invalid.
            if (columnConfig.size() > 4) {
                valid = false;
            } else {
                valid = true;
                for (ColumnConfigBean bean : columnConfig) {
                    // One unknown or null code invalidates the entire config. An empty list
                    // counts as valid.
                    switch (String.valueOf(bean.getColumnActionCode())) {
                        // String.valueOf turns a null code into the text "null", which reaches
                        // this default case instead of throwing.
                        default:
                            //不支持的code
                            return false;
                        case "BabySee":
                        case "BabyStudy":
                        case "OffLine":
                        case "BabyListen":
                        case "Mine":
                            break;
                    }
                }
            }
        }
        return valid;
    }

    /**
     * 获取看与学栏目数量
     *
     * @return
     */
    public int countStudyColumns() {
        int count = 0;
        // A config that passes the check holds only the five known, non-null codes, so the switch
        // below cannot receive null.
        if (!isColumnConfigValid()) {
            //配置无效时，默认是一个栏目
            return 1;
        }

        // Example: BabySee, BabyStudy and Mine give 2, while BabyListen and Mine give 0.
        List<ColumnConfigBean> columnConfig = AppConfigManager.getInstance().getAppConfig().getColumnConfig();
        for (ColumnConfigBean bean : columnConfig) {
            switch (bean.getColumnActionCode()) {
                case "BabySee":
                    count++;
                    break;
                case "BabyStudy":
                    count++;
                    break;
                default:
                    break;
            }
        }
        return count;
    }

    /**
     * 是否需要展示栏目提示
     *
     * @param column
     * @return
     */
    public boolean shouldShowColumnTip(ColumnConfigBean column) {
        boolean show = false;
        if (column != null) {
            int currentAppVersion = AppUtils.getAppVersionCode(AppContext.getContext());
            // A value of -1 means no version has been stored yet.
            int oldVersion = preferences.getInt("sp_key_column_config_current_app_version", -1);
            //新版本存储的内容置空
            if (currentAppVersion != oldVersion) {
                // clear also erases the version key, which lives in the same file, so the version
                // is written back straight after. Every column's shown flag starts over with each
                // new app version.
                preferences.clear();
                preferences.putInt("sp_key_column_config_current_app_version", AppUtils.getAppVersionCode(AppContext.getContext()));
            }
            // Example: a column with IsShowTip 1 shows its tip until markColumnTipShown stores
            // true under its code. A column with IsShowTip 0 never shows it.
            boolean result = preferences.getBoolean(column.getColumnActionCode(), false);
            if (!result) {
                if (column.getIsShowTip() == 1) {
                    show = true;
                } else {
                    show = false;
                }
            } else {
                show = false;
            }
        }
        return show;
    }

    /**
     * 已展示栏目提示
     *
     * @param code
     */
    public void markColumnTipShown(String code) {
        // The flag lasts until shouldShowColumnTip sees a different app version and clears the
        // file.
        preferences.putBoolean(code, true);
    }

    /**
     * 是否含有动画图片
     *
     * @return
     */
    public boolean hasAnimationPics() {
        boolean result = false;
        if (AppConfigManager.getInstance().hasColumnConfig()) {
            List<ColumnConfigBean> columnConfig = AppConfigManager.getInstance().getAppConfig().getColumnConfig();
            ColumnConfigBean babyStudyConfig = null;
            // The break only leaves the switch, not the loop. If several columns carry BabyStudy,
            // the last one wins, and getAnimationPicList and getAnimationType pick that same
            // column.
            for (ColumnConfigBean columnConfigBean : columnConfig) {
                switch (String.valueOf(columnConfigBean.getColumnActionCode())) {
                    case "BabyStudy":
                        babyStudyConfig = columnConfigBean;
                        break;
                    default:
                        break;
                }
            }
            // Example: AnimationType 2 with three pictures gives true. AnimationType 0, or a null
            // or empty list, gives false.
            if (babyStudyConfig != null && babyStudyConfig.getAnimationType() != 0) {
                if (babyStudyConfig.getAnimationPicList() != null) {
                    if (babyStudyConfig.getAnimationPicList().size() != 0) {
                        result = true;
                    }
                }
            }
        }

        return result;
    }

    /**
     * 首页图标切换效果图片
     *
     * @return
     */
    public List<AnimationPicBean> getAnimationPicList() {
        List<AnimationPicBean> animationPicList = null;
        // The result stays null unless hasAnimationPics passes. The same last-BabyStudy lookup is
        // repeated here.
        if (hasAnimationPics()) {
            List<ColumnConfigBean> columnConfig = AppConfigManager.getInstance().getAppConfig().getColumnConfig();
            ColumnConfigBean babyStudyConfig = null;
            for (ColumnConfigBean columnConfigBean : columnConfig) {
                if ("BabyStudy".equals(columnConfigBean.getColumnActionCode())) {
                    babyStudyConfig = columnConfigBean;
                }
            }
            if (babyStudyConfig != null) {
                animationPicList = babyStudyConfig.getAnimationPicList();
            }
        }
        return animationPicList;
    }

    /**
     * 图片切换类型
     *
     * @return
     */
    public int getAnimationType() {
        int animationType = 0;
        // The result stays 0 unless hasAnimationPics passes, so a non-zero type without pictures
        // still reads as 0.
        if (hasAnimationPics()) {
            List<ColumnConfigBean> columnConfig = AppConfigManager.getInstance().getAppConfig().getColumnConfig();
            ColumnConfigBean babyStudyConfig = null;
            for (ColumnConfigBean columnConfigBean : columnConfig) {
                if ("BabyStudy".equals(columnConfigBean.getColumnActionCode())) {
                    babyStudyConfig = columnConfigBean;
                }
            }
            if (babyStudyConfig != null) {
                animationType = babyStudyConfig.getAnimationType();
            }
        }
        return animationType;
    }

}
