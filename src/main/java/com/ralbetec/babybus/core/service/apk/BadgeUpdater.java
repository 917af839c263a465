/*
 * Counts the APK records held by the download manager, leaving out those whose package name
 * matches this app, and shows that count on a badge. A count of 0 hides the badge, 1 to 99 shows
 * the number and 100 or more shows "99+".
 */
package com.ralbetec.babybus.core.service.apk;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.util.TypedValue;

import com.ralbetec.babybus.android.download.DownloadInfo;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.core.service.R;
import com.ralbetec.babybus.core.service.widget.BadgeView;
import com.ralbetec.babybus.core.util.DensityUtil;

/**
 * 刷新徽章数字
 */
public class BadgeUpdater {
    public static void updateBadge(Context context, BadgeView badgeView) {
        if (badgeView != null) {
            // The list is fetched a second time for the loop below, so both reads must see the
            // same records for the count to match.
            int badge = DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.APK).size();
            String pkgName = context.getPackageName();
            for (DownloadInfo info : DownloadManager.getInstance().getDownloadInfoList(DownloadInfo.DownloadType.APK)) {
                // Each record for this app lowers the count; for example, 3 records with one of
                // them this app's gives 2.
                if (pkgName.equals(info.getPackageName())) {
                    badge--;//1是自己
                }
            }
            // A negative count leaves the badge untouched. Otherwise the size, margin and color
            // are reapplied before every show or hide.
            if (badge >= 0) {
                badgeView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 10);
                badgeView.setBadgeMargin(DensityUtil.dip2px(5), DensityUtil.dip2px(5));
                badgeView.setBadgeBackgroundColor(ContextCompat.getColor(context,
                        R.color.common_bagde_text_bg_red));
                if (badge == 0) {
                    badgeView.hide();
                } else if (badge < 100) {
                    badgeView.setText(badge + "");
                    badgeView.show();
                } else {
                    badgeView.setText("99+");
                    badgeView.show();
                }
            }
        }
    }
}
