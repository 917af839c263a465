/*
 * Checks that InstalledFragment's sort direction survives leaving the screen. It flips the
 * direction on one AppManagerActivity, destroys that activity, builds a new one and reads the
 * label again. installed idles the main looper first so the tabs are attached, then returns the
 * first InstalledFragment it finds or fails.
 */
package com.ralbetec.babybus.android.appmanager.installed;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v4.app.Fragment;

import com.ralbetec.babybus.android.appmanager.AppManagerActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** My apps, installed tab: the sort order chosen is kept for the next visit. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class InstalledFragmentTest {

    private InstalledFragment installed(AppManagerActivity activity) {
        shadowOf(Looper.getMainLooper()).idle();
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof InstalledFragment) {
                return (InstalledFragment) f;
            }
        }
        // Fails with a message instead of returning null, so a missing tab is reported here and
        // not as a later NullPointerException.
        throw new AssertionError("no installed tab");
    }

    @Test
    public void sortOrderIsKeptForTheNextVisit() {
        ActivityController<AppManagerActivity> first = Robolectric.buildActivity(AppManagerActivity.class).setup();
        InstalledFragment tab = installed(first.get());
        assertEquals("Ascending", tab.tv_arraymode.getText().toString());
        tab.tv_arraymode.performClick();
        assertEquals("Descending", tab.tv_arraymode.getText().toString());
        // The first activity goes through pause, stop and destroy before the second is built, so
        // the label can only read Descending again if the choice was stored outside the activity.
        first.pause().stop().destroy();

        AppManagerActivity again = Robolectric.buildActivity(AppManagerActivity.class).setup().get();
        assertEquals("Descending", installed(again).tv_arraymode.getText().toString());
    }
}
