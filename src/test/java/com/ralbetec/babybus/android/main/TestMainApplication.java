/*
 * Sets up the device state the app start needs, hands over to MainApplication.onCreate, and then
 * wires the audio service. The order is fixed. Storage figures, the signing certificate and the
 * download provider are set first. The route cache is seeded and ARouter's init flag is cleared
 * before super.onCreate initialises the router. The MusicService binding is registered only after
 * super.onCreate returns.
 */
package com.ralbetec.babybus.android.main;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Environment;
import android.support.v4.media.MediaBrowserServiceCompat;

import com.ralbetec.babybus.android.audio.MusicService;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;

/**
 * Test support: the app's own MainApplication, with the host's parts that Robolectric leaves out: ARouter's
 * route-map cache seeded first (see RouteMapSeeder), and the audio service that the audio pages bind to
 * (MusicService) started and its binder handed to bindService. ARouter is initialised again for each test.
 * The device has mounted external storage of 32 GiB with 16 GiB free, as a phone has: StatFs figures on the
 * external storage directory (which holds the app's external cache folder here) and on the app's external
 * files folder, the paths StorageUtils reads. A test of a low-space branch registers its own figures. The
 * installed app carries the signing certificate of its updates (ShadowMemoryMappedFileDataSource lets the
 * system check the signature of an APK file). The device has the system's download provider, enabled, as
 * every phone has (the system DownloadManager that ad/util/DownloadUtil asks for).
 */
public class TestMainApplication extends MainApplication {
    @Override
    public void onCreate() {
        // The mounted state is set before the StatFs figures, so storage checks during the start
        // see external storage as present.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        for (File dir : new File[]{Environment.getExternalStorageDirectory(), getExternalFilesDir(null)}) {
            // The arguments are block count, free blocks and available blocks. With Robolectric's
            // 4096-byte blocks, 8 Mi blocks make 32 GiB total, and 4 Mi blocks make 16 GiB free
            // and available.
            ShadowStatFs.registerStats(dir, 8 * 1024 * 1024, 4 * 1024 * 1024, 4 * 1024 * 1024);
        }
        // the app as installed is signed with the key that signs its updates (run.sh: app.crt)
        try {
            // The certificate path comes from the standin.appCertificate system property. If the
            // property is unset, Paths.get throws a NullPointerException. A failed read stops the
            // start as an IllegalStateException.
            shadowOf(getPackageManager()).getInternalMutablePackageInfo(getPackageName()).signatures = new Signature[]{
                    new Signature(Files.readAllBytes(Paths.get(System.getProperty("standin.appCertificate"))))};
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Registered as an enabled system package, so a package lookup of the download provider
        // finds it installed and usable.
        PackageInfo downloads = new PackageInfo();
        downloads.packageName = "com.android.providers.downloads";
        downloads.applicationInfo = new ApplicationInfo();
        downloads.applicationInfo.packageName = downloads.packageName;
        downloads.applicationInfo.flags = ApplicationInfo.FLAG_SYSTEM;
        downloads.applicationInfo.enabled = true;
        shadowOf(getPackageManager()).installPackage(downloads);
        // Runs before super.onCreate, because the router is initialised there and must find the
        // cache already filled.
        RouteMapSeeder.seed(this);
        // ARouter's statics outlive a test: init it again for this test's Application (else navigation()
        // starts activities on the first test's Application)
        try {
            // Clears ARouter's private static hasInit so that the init call in super.onCreate runs
            // again for this Application.
            java.lang.reflect.Field hasInit = com.alibaba.android.arouter.launcher.ARouter.class.getDeclaredField("hasInit");
            hasInit.setAccessible(true);
            hasInit.set(null, false);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // setupService creates the service. Its binder for the MediaBrowserServiceCompat interface
        // is then returned to any bindService call for MusicService's component, so the audio
        // pages connect without a real service start.
        MusicService service = Robolectric.setupService(MusicService.class);
        shadowOf(this).setComponentNameAndServiceForBindService(new ComponentName(this, MusicService.class),
                service.onBind(new Intent(MediaBrowserServiceCompat.SERVICE_INTERFACE)));
    }
}
