/*
 * Fills ARouter's route-map cache so the router can load its route tables on the JVM. seed asks
 * the class loader for every class path entry holding the routes package, whether a directory or a
 * folder inside a jar. addClass filters each file name and turns it into a full class name. The
 * collected names are written with the app's version name and code in one commit.
 * TestMainApplication calls seed first in onCreate, before ARouter is initialised.
 */
package com.ralbetec.babybus.android.main;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

/**
 * Test support: plays the host's part for ARouter under Robolectric. ARouter cannot scan a dex here, so
 * before ARouter.init the route-map cache (SharedPreferences SP_AROUTER_CACHE / ROUTER_MAP) is filled
 * with every class of package com.alibaba.android.arouter.routes on the class path, with the app's
 * version, so LogisticsCenter loads the tables from the cache.
 */
public final class RouteMapSeeder {

    /**
     * Turned into a resource path by replacing dots with slashes, and used as the prefix of every
     * stored class name.
     */
    private static final String ROUTES_PACKAGE = "com.alibaba.android.arouter.routes";

    private RouteMapSeeder() {
    }

    public static void seed(Context context) {
        try {
            // A set, so a table that appears both as a directory file and as a jar entry is stored
            // only once.
            Set<String> classes = new HashSet<>();
            String dir = ROUTES_PACKAGE.replace('.', '/');
            // getResources yields one URL per class path entry that has this folder, so tables
            // from several modules are all collected.
            Enumeration<URL> urls = RouteMapSeeder.class.getClassLoader().getResources(dir);
            while (urls.hasMoreElements()) {
                URL url = urls.nextElement();
                // For a directory, list gives only its direct file names and returns null when the
                // directory cannot be read; the null case is skipped.
                if ("file".equals(url.getProtocol())) {
                    String[] names = new File(url.toURI()).list();
                    if (names != null) {
                        for (String name : names) {
                            addClass(classes, name);
                        }
                    }
                } else if ("jar".equals(url.getProtocol())) {
                    // For a jar, every entry is scanned and only entries directly in the folder
                    // are kept. For example, "com/alibaba/android/arouter/routes/A.class" passes,
                    // while an entry in a subfolder has another '/' after dir.length() + 1 and is
                    // dropped.
                    try (JarFile jar = ((JarURLConnection) url.openConnection()).getJarFile()) {
                        Enumeration<JarEntry> entries = jar.entries();
                        while (entries.hasMoreElements()) {
                            String name = entries.nextElement().getName();
                            if (name.startsWith(dir + "/") && name.indexOf('/', dir.length() + 1) < 0) {
                                addClass(classes, name.substring(dir.length() + 1));
                            }
                        }
                    }
                }
            }
            // commit writes synchronously, so the list and version are stored when seed returns
            // and the router initialisation that follows can read them.
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            context.getSharedPreferences("SP_AROUTER_CACHE", Context.MODE_PRIVATE).edit()
                    .putStringSet("ROUTER_MAP", classes)
                    .putString("LAST_VERSION_NAME", info.versionName)
                    .putInt("LAST_VERSION_CODE", info.versionCode)
                    .commit();
        } catch (Exception e) {
            // Any failure, from the class path scan to the package lookup, stops the application
            // start with this message instead of leaving an empty route map.
            throw new IllegalStateException("cannot seed the ARouter route map", e);
        }
    }

    /**
     * Turns a file name into a full class name. For example, "ARouter$$X.class" becomes
     * ROUTES_PACKAGE + ".ARouter$$X". A name that does not end in ".class" or does not start with
     * "ARouter$$" is ignored.
     */
    private static void addClass(Set<String> classes, String fileName) {
        // Only top-level route tables; nested classes have a '$' after the table name's own ones
        if (fileName.endsWith(".class") && (fileName.startsWith("ARouter$$"))) {
            // Drops the six characters of ".class" from the end of the file name.
            classes.add(ROUTES_PACKAGE + "." + fileName.substring(0, fileName.length() - ".class".length()));
        }
    }
}
