/*
 * Starts the manifest's launcher activity, follows each activity it starts until the main screen
 * is reached, and prints that screen's fragments and visible texts. The test then measures, lays
 * out and draws the window at 1080 by 1920 with native graphics. It checks the first tab and its
 * fragment and waits for the recommend list to fill. The other start tests also use
 * startFromLauncher, so its loop and waits set their starting conditions.
 */
package com.ralbetec.babybus.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.babybus.account.StandInAccount;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * The start command (README): starts the launcher activity of the manifest as a phone would, with the
 * backend stand-in running (build/test.sh), follows the screens it opens, and prints the screen reached:
 * activity, tab fragments, visible texts. The main screen must show the tabs of the stand-in's column
 * config whose pages are in the build.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStartTest {

    @Test
    public void launcherReachesTheMainScreenWithItsTabs() throws Exception {
        Activity current = startFromLauncher();
        print(current);
        // the main screen draws with its tabs, at a phone's size
        View decor = current.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, 1080, 1920);
        // Drawing into a bitmap runs the views' draw code under native graphics mode, so a
        // rendering failure shows up here.
        decor.draw(new Canvas(Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888)));

        MainActivity main = (MainActivity) current;
        LinearLayout tabs = main.findViewById(R.id.main_ll_tab);
        assertEquals("Watch", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("BabySee"));

        // the Watch tab's Recommend page fills its list (its views were made once at the start)
        StandInAccount.await(() -> main.findViewById(R.id.recommend_irv) != null
                && ((RecyclerView) main.findViewById(R.id.recommend_irv)).getAdapter() != null);
        assertTrue(((RecyclerView) main.findViewById(R.id.recommend_irv)).getAdapter().getItemCount() > 0);
    }

    /** Starts the launcher activity and follows the activities it starts until one stays (splash -> main). */
    public static Activity startFromLauncher() throws Exception {
        Activity current = Robolectric.buildActivity(SplashActivity.class, launcherIntent()).setup().get();
        // follow started activities until one stays (splash -> main)
        for (int i = 0; i < 400 && !(current instanceof MainActivity); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Intent next = shadowOf(current).getNextStartedActivity();
            if (next != null) {
                // The class is loaded by name from the intent's component, so any screen in
                // between, such as the ad screen, is built the same way.
                current = Robolectric.buildActivity(
                        Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        // A final idle runs whatever the new main screen posted during creation before callers
        // inspect it.
        shadowOf(Looper.getMainLooper()).idle();
        return current;
    }

    /** The launcher intent of the manifest (MAIN / LAUNCHER). */
    private static Intent launcherIntent() {
        android.content.Context context = org.robolectric.RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // getLaunchIntentForPackage returns null when no activity is declared with MAIN and
        // LAUNCHER, so this assertion fails with a readable message in that case.
        assertNotNull("no launcher activity in the manifest", intent);
        assertEquals(SplashActivity.class.getName(), intent.getComponent().getClassName());
        return intent;
    }

    private static void print(Activity activity) {
        // The report goes to standard out, so the reached screen appears in the test log.
        StringBuilder out = new StringBuilder("\n=== screen reached: ").append(activity.getClass().getName()).append('\n');
        if (activity instanceof FragmentActivity) {
            for (Fragment f : ((FragmentActivity) activity).getSupportFragmentManager().getFragments()) {
                out.append("fragment: ").append(f.getClass().getName())
                        .append(f.isHidden() ? " (hidden)" : " (shown)").append(" tag=").append(f.getTag()).append('\n');
            }
        }
        List<String> texts = new ArrayList<>();
        collectTexts(activity.getWindow().getDecorView(), texts);
        out.append("visible texts: ").append(texts).append('\n');
        System.out.println(out);
    }

    private static void collectTexts(View view, List<String> texts) {
        // A hidden or gone view is skipped together with its whole subtree, and empty texts are
        // left out, so only text a user could see is collected.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collectTexts(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
