/*
 * Takes one run through the app from its launcher start and measures and draws each screen at
 * fixed phone sizes. The main screen is drawn at 1080 by 2340 and the player at 2340 by 1080. The
 * test then checks heights, positions and text colours. draw is called after every change, so each
 * assertion reads a fresh layout. songLists, title and left pull the needed views and coordinates
 * out of the tree. The steps share the main activity and its pager, so their order matters: the
 * Offline tab is opened and left again before the album on the Recommend page is tapped.
 */
package com.ralbetec.babybus.android.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivityTest;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The screens as a phone shows them, drawn from the program's start at a phone's size: the watch tab's
 * pages each fill the page with their own list and its tab titles stand apart, the Offline tab starts
 * without its loading overlay, and the player's bar texts are light on its near-black bars.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ScreensAtPhoneSizeTest {

    @Test
    public void watchPagesOfflineTabAndPlayerShowTheirContent() throws Exception {
        // The main activity as AppStartTest's launcher start leaves it.
        Activity main = AppStartTest.startFromLauncher();
        draw(main, 1080, 2340);
        ViewPager pages = main.findViewById(R.id.recommend_top_viewpager);
        View recommend = main.findViewById(R.id.recommend_srl);
        // Equal heights mean the Recommend page's refresh layout fills the pager rather than being
        // sized by its content.
        assertEquals(pages.getHeight(), recommend.getHeight());

        // the Songs and Albums pages (their own list, recommend_recyclerView) start at the page's top
        pages.setCurrentItem(1);
        // Page content arrives after the page change. runUntil is given a limit of 10000 and a
        // condition that passes once any attached page has a list with items.
        VideoPlayActivityTest.runUntil(() -> !songLists(pages).isEmpty(), 10000);
        draw(main, 1080, 2340);
        // Every filled list the pager has attached is checked, not only the current page's. Each
        // list's parent must sit at top 0 within its page.
        for (RecyclerView songs : songLists(pages)) {
            assertEquals(0, ((View) songs.getParent()).getTop());
        }

        // the tab titles do not run together
        ViewGroup strip = (ViewGroup) ((ViewGroup) main.findViewById(R.id.recommend_top_tabLayout)).getChildAt(0);
        for (int i = 1; i < strip.getChildCount(); i++) {
            // The comparison is strict, so titles that touch fail as well as titles that overlap.
            // For example, a title at 100 with width 200 needs the next title to start at 301 or
            // more. A tab without a shown text view makes title return null and the line throw.
            assertTrue(left(title(strip.getChildAt(i))) > left(title(strip.getChildAt(i - 1))) + title(strip.getChildAt(i - 1)).getWidth());
        }

        // the Offline tab
        LinearLayout tabs = main.findViewById(R.id.main_ll_tab);
        // Clicks the last child of the bottom tab bar. The wait is for the overlay view to exist,
        // meaning the page is inflated, before a layout and the visibility check. Both GONE and
        // INVISIBLE pass the check.
        tabs.getChildAt(tabs.getChildCount() - 1).performClick();
        VideoPlayActivityTest.runUntil(() -> main.findViewById(R.id.download_ll_buffering) != null, 10000);
        draw(main, 1080, 2340);
        assertNotEquals(View.VISIBLE, main.findViewById(R.id.download_ll_buffering).getVisibility());

        // an album of the Recommend page opens the player; its bar texts and episode names are light
        tabs.getChildAt(0).performClick();
        // Returns to the first tab and the first page, so that findViewById, which returns the
        // first match in the tree, finds an album item on the Recommend page.
        pages.setCurrentItem(0);
        draw(main, 1080, 2340);
        main.findViewById(R.id.recommend_album_item).performClick();
        // Runs the click's posted work, so the player intent is recorded before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The network is set to Wi-Fi before the player is built from the recorded intent, so its
        // start sees that network.
        VideoPlayActivityTest.onWifi();
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, started).setup().get();
        // The limit is 30000, longer than the page waits, because playback must actually begin.
        VideoPlayActivityTest.runUntil(player::isPlaying, 30000);
        // Drawn in landscape with width and height swapped, so the bars are laid out before their
        // colours are read.
        draw(player, 2340, 1080);
        // The second episode row (index 1) is checked, so the list must have at least two rows
        // laid out.
        RecyclerView episodes = player.findViewById(R.id.video_rv_video_list);
        for (View text : new View[]{player.findViewById(R.id.video_tv_video_player_name), player.findViewById(R.id.video_tv_video_player_lock),
                player.findViewById(R.id.video_tv_video_player_download), player.findViewById(R.id.video_tv_video_player_album),
                player.findViewById(R.id.video_tv_video_player_screen), episodes.getChildAt(1).findViewById(R.id.video_tv_song_name)}) {
            // Luminance runs from 0 for black to 1 for white, so a value above 0.5 means text on
            // the light half of the scale.
            assertTrue(Color.luminance(((TextView) text).getCurrentTextColor()) > 0.5f);
        }
    }

    /**
     * Only pages the pager has attached are children, so the result is empty until a page with
     * items exists. Lists without an adapter or with zero items are skipped.
     */
    private static List<RecyclerView> songLists(ViewPager pages) {
        List<RecyclerView> lists = new ArrayList<>();
        for (int i = 0; i < pages.getChildCount(); i++) {
            RecyclerView list = pages.getChildAt(i).findViewById(R.id.recommend_recyclerView);
            if (list != null && list.getAdapter() != null && list.getAdapter().getItemCount() > 0) {
                lists.add(list);
            }
        }
        return lists;
    }

    /** The shown title of a tab (its custom view's text). */
    private static TextView title(View view) {
        // Searches depth first. It takes the first text view that is visible and has a nonzero
        // width, so hidden labels and labels not yet laid out are passed over. It returns null
        // when no such view exists.
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE && view.getWidth() > 0) return (TextView) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView title = title(((ViewGroup) view).getChildAt(i));
            if (title != null) return title;
        }
        return null;
    }

    /**
     * Uses window coordinates, so titles inside different tab views are compared on one axis.
     */
    private static int left(View view) {
        int[] at = new int[2];
        view.getLocationInWindow(at);
        return at[0];
    }

    /**
     * Idles the main looper first so that pending work lands in the tree. It then measures the
     * decor view exactly at the given size, lays it out from the origin, and draws it into a
     * throwaway ARGB_8888 bitmap so that draw-time code also runs.
     */
    private static void draw(Activity activity, int width, int height) {
        shadowOf(Looper.getMainLooper()).idle();
        View decor = activity.getWindow().getDecorView();
        decor.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        decor.layout(0, 0, width, height);
        decor.draw(new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
    }
}
