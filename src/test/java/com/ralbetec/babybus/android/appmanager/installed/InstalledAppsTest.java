/*
 * Installs real apps the way a user would. From the study tab's first topic it clicks the download
 * buttons on cards 1 and 2, waits for each download to finish, registers each saved APK with the
 * package manager and broadcasts PACKAGE_ADDED. It then opens the app manager from the study
 * toolbar, finds the installed tab, sorts by size and checks the rows, the Open button and the
 * uninstall intent. Waiting and layout come from AppDetailDownloadTest's helpers.
 */
package com.ralbetec.babybus.android.appmanager.installed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageParser;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ralbetec.babybus.android.appdetail.AppDetailDownloadTest;
import com.ralbetec.babybus.android.appmanager.AppManagerActivity;
import com.ralbetec.babybus.android.appmanager.R;
import com.ralbetec.babybus.android.download.DownloadManager;
import com.ralbetec.babybus.android.download.DownloadState;
import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.study.normaldetail.NormalTopicDetailActivity;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;
import com.ralbetec.babybus.core.service.apk.AppDownloadHelper;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * My apps, installed tab: the two apps of the study tab's first topic, downloaded and installed from their cards,
 * are listed with the stand-in's name, age and size, in the order chosen (size, ascending); a row's button opens
 * its app, and the checked row goes to the system's uninstall (its confirmation).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class InstalledAppsTest {

    /**
     * Order matters: index 1, Count Along, is the smaller app and so becomes the first row once
     * sorted by size.
     */
    private static final String[] KEYS = {"com.ralbetec.babybus.puzzle", "com.ralbetec.babybus.count"};

    @Test
    public void appsInstalledFromTheStudyTabAreListed() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // the download settings the splash writes; Wi-Fi as on a phone
        app.getSharedPreferences("video", Context.MODE_PRIVATE).edit()
                .putString("DB_CONFIG_DB_NAME", "video.db").putInt("DB_CONFIG_DB_VERSION", 20)
                .putString("DB_CONFIG_APK_PATH", AppDownloadHelper.getDownloadPath()).commit();
        // Wi-Fi is set through the shared helper here, where AppDetailDownloadTest sets up the
        // shadow network itself.
        VideoPlayActivityTest.onWifi();
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Study\",\"ColumnActionCode\":\"BabyStudy\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        // study tab -> "Numbers" -> the download buttons of its cards (Puzzle Farm, Count Along)
        RecyclerView topics = main.findViewById(com.ralbetec.babybus.android.study.R.id.study_recyclerView);
        AppDetailDownloadTest.waitFor(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() > 0);
        AppDetailDownloadTest.layOut(topics).getChildAt(0).findViewById(com.ralbetec.babybus.android.study.R.id.study_iv_topic).performClick();
        NormalTopicDetailActivity topic = Robolectric.buildActivity(NormalTopicDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        RecyclerView cards = topic.findViewById(com.ralbetec.babybus.android.study.R.id.study_rv_detail);
        // More than two items are awaited, since the cards at positions 1 and 2 are clicked below.
        AppDetailDownloadTest.waitFor(() -> cards.getAdapter() != null && cards.getAdapter().getItemCount() > 2);
        AppDetailDownloadTest.layOut(cards);
        // Both downloads are started before either is awaited, and the card buttons are clicked
        // directly without opening any detail page.
        for (int i = 1; i <= 2; i++) {
            cards.getChildAt(i).findViewById(com.ralbetec.babybus.android.study.R.id.study_btn_app_uninstall).performClick();
        }
        // each finished APK installed by the system, which then tells the apps
        for (String key : KEYS) {
            // key is a fresh variable in each pass, so the lambda can capture it; each wait lasts
            // up to about 10 seconds.
            AppDetailDownloadTest.waitFor(() -> DownloadManager.getInstance().getDownloadInfo(key) != null
                    && DownloadManager.getInstance().getDownloadInfo(key).getState() == DownloadState.FINISHED);
            shadowOf(app.getPackageManager()).addPackageInternal(new PackageParser().parsePackage(
                    new File(DownloadManager.getInstance().getDownloadInfo(key).getFileSavePath()), 0));
            app.sendBroadcast(new Intent(Intent.ACTION_PACKAGE_ADDED, Uri.parse("package:" + key)));
        }
        // One idle after both broadcasts lets every receiver handle them before the app manager is
        // opened.
        shadowOf(Looper.getMainLooper()).idle();

        // the study tab's "my apps" -> installed tab, sorted by size
        main.findViewById(com.ralbetec.babybus.android.study.R.id.common_main_toolbar_iv_right_download).performClick();
        AppManagerActivity manager = Robolectric.buildActivity(AppManagerActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        // Scans every fragment and keeps the last InstalledFragment found; if there is none, tab
        // stays null and the next line throws.
        InstalledFragment tab = null;
        for (Fragment f : manager.getSupportFragmentManager().getFragments()) {
            tab = f instanceof InstalledFragment ? (InstalledFragment) f : tab;
        }
        RecyclerView rows = tab.rvApp;
        // Exactly two rows, one for each package added above.
        AppDetailDownloadTest.waitFor(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 2);
        // Opens the sort popup, reached below as the latest popup window recorded by the shadow
        // application, and picks the size item.
        tab.tv_check_sort.performClick();
        shadowOf(app).getLatestPopupWindow().getContentView()
                .findViewById(R.id.appmanager_ll_size).performClick();
        // Laid out after sorting, so child 0 is the first row in the new order: Count Along at
        // 8.2MB, ahead of Puzzle Farm.
        View first = AppDetailDownloadTest.layOut(rows).getChildAt(0);
        assertEquals("Count Along", text(first, R.id.appmanager_tv_app_name));
        assertEquals("Ages 3-4  Maths", text(first, R.id.appmanager_tv_app_introduction));
        // startsWith, because the size text may carry more after the figure.
        assertTrue(text(first, R.id.appmanager_tv_app_size).startsWith("8.2MB"));
        assertEquals("Puzzle Farm", text(rows.getChildAt(1), R.id.appmanager_tv_app_name));

        TextView button = first.findViewById(R.id.appmanager_btn_app_uninstall);
        assertEquals("Open", button.getText().toString());
        button.performClick();
        // The Open button launches the row's own package, Count Along's.
        assertEquals(KEYS[1], shadowOf(app).getNextStartedActivity().getComponent().getPackageName());

        // Checking the box selects the row; the tab's uninstall action then starts ACTION_DELETE
        // for that package, which the system shows as its confirmation.
        first.findViewById(R.id.appmanager_iv_check).performClick();
        tab.tvUninstall.performClick();
        Intent uninstall = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_DELETE, uninstall.getAction());
        assertEquals("package:" + KEYS[1], uninstall.getDataString());
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }
}
