/*
 * Tests the search screen. Before each test, ARouter's static context and the search history are
 * reset. A config with watch and study columns is saved, and MainActivity is built. The search
 * entry of the watch page is clicked, and SearchActivity is built from the started intent. Tests
 * type into the box. search() presses the keyboard's search key and waits for a new
 * SearchResultFragment. last() finds the newest fragment of a class, child fragments included.
 * list() waits for a result page's rows, texts() lays a list out and reads one text view per row,
 * and waitFor polls the main looper.
 */
package com.ralbetec.babybus.android.search.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.search.R;
import com.ralbetec.babybus.android.search.app.SearchAppResultFragment;
import com.ralbetec.babybus.android.search.main.bean.SearchHistoryHelper;
import com.ralbetec.babybus.android.search.video.SearchVideoAlbumActivity;
import com.ralbetec.babybus.android.search.video.SearchVideoResultFragment;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/**
 * The search screen, opened from the watch tab's search entry (watch and study columns: video and app result tabs),
 * answered by the backend stand-in (hot words, suggestions, Search2Media, Search2App, Search2Topic).
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class SearchActivityTest {

    private SearchActivity search;
    private EditText box;

    @Before
    public void openFromTheWatchTab() throws Exception {
        // ARouter and the history helper are static: they keep the application and the words of the test before
        ReflectionHelpers.setStaticField(Class.forName("com.alibaba.android.arouter.launcher._ARouter"), "mContext", RuntimeEnvironment.getApplication());
        // Starts every test with an empty history, so the history test sees only its own words.
        SearchHistoryHelper.getDefault().clearSearchHistoryWord();
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson("{\"ColumnConfig\":[{\"ColumnName\":\"Watch\",\"ColumnActionCode\":\"BabySee\"},"
                + "{\"ColumnName\":\"Study\",\"ColumnActionCode\":\"BabyStudy\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The search entry is the left toolbar text of the BabySee page.
        main.getSupportFragmentManager().findFragmentByTag("BabySee").getView().findViewById(R.id.common_main_toolbar_tv_left).performClick();
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        box = search.findViewById(R.id.search_et_search_word);
        // The hot word page appearing marks the search screen as ready.
        waitFor(() -> last(SearchHotWordFragment.class) != null);
    }

    @Test
    public void typingAWordShowsSuggestions() throws Exception {
        // setText triggers the text watchers; the suggestion list turns visible when the answer
        // arrives.
        box.setText("carr");
        RecyclerView suggestions = search.findViewById(R.id.search_rv_associated_word);
        waitFor(() -> suggestions.getVisibility() == View.VISIBLE);
        assertEquals("[Red carriage, Blue carriage, Yellow carriage]", texts(suggestions, R.id.search_tv_word).toString());
    }

    @Test
    public void searchListsTheMatchingAlbumsVideosAndAppsOnly() throws Exception {
        // "ong" matches one album and two songs in the video tab and one app in the app tab.
        search("ong");
        assertEquals("[Morning Songs, Wake up song, Brush teeth song]", texts(list(SearchVideoResultFragment.class), R.id.search_tv_video_name).toString());
        assertEquals("[Count Along]", texts(list(SearchAppResultFragment.class), R.id.search_tv_app_name).toString());
    }

    @Test
    public void wordWithNoMatchShowsNotFoundWithHotWords() throws Exception {
        search("zebra");
        SearchVideoResultFragment videos = last(SearchVideoResultFragment.class);
        // The not-found page is the first child fragment of the video result page; the test waits
        // until it is added.
        waitFor(() -> videos.getChildFragmentManager().getFragments().size() > 0);
        View notFound = videos.getChildFragmentManager().getFragments().get(0).getView();
        assertEquals(View.VISIBLE, notFound.findViewById(R.id.search_ll_not_find_tip).getVisibility());
        // The not-found page lists six hot words under its tip.
        assertEquals("[Colour Train, Little Garden, Morning Songs, Garden Bugs, Garden Games, Garden Friends]",
                texts((RecyclerView) notFound.findViewById(R.id.search_rv_hot_word), R.id.search_tv_word).toString());
    }

    @Test
    public void historyKeepsTheLastWordsAndClears() throws Exception {
        // Seeds is searched twice. History keeps each word once with the newest first, giving
        // [Seeds, Ladybird].
        search("Seeds");
        search("Ladybird");
        search("Seeds");
        // The clear button empties the box and brings back the hot word page that holds the
        // history.
        search.findViewById(R.id.search_iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        View page = last(SearchHotWordFragment.class).getView();
        List<String> chips = new ArrayList<>();
        ViewGroup rows = page.findViewById(R.id.search_ll_history_word);
        // History is laid out as rows of chip TextViews; they are read row by row, left to right.
        for (int r = 0; r < rows.getChildCount(); r++) {
            for (int i = 0; i < ((ViewGroup) rows.getChildAt(r)).getChildCount(); i++) {
                chips.add(((TextView) ((ViewGroup) rows.getChildAt(r)).getChildAt(i)).getText().toString());
            }
        }
        assertEquals("[Seeds, Ladybird]", chips.toString());

        // History is cleared, then the box again, so a fresh hot word page is built whose history
        // block is GONE.
        page.findViewById(R.id.search_tv_history_clear).performClick();
        search.findViewById(R.id.search_iv_delete).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, last(SearchHotWordFragment.class).getView().findViewById(R.id.search_ll_history_word_parent).getVisibility());
    }

    @Test
    public void moreOpensTheAlbumListOfTheWord() throws Exception {
        search("garden");
        RecyclerView videos = list(SearchVideoResultFragment.class);
        // three of the four matching albums, then the "more" row
        assertEquals("[Little Garden, Garden Bugs, Garden Games]", texts(videos, R.id.search_tv_video_name).toString());
        // Adapter position 4 holds the "more" row. findViewHolderForAdapterPosition finds it only
        // because texts() just laid the list out.
        videos.findViewHolderForAdapterPosition(4).itemView.performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchVideoAlbumActivity albums = Robolectric.buildActivity(SearchVideoAlbumActivity.class, intent).setup().get();
        RecyclerView list = albums.findViewById(R.id.search_rv_search_result);
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The album screen lists all four matching albums.
        assertEquals("[Little Garden, Garden Bugs, Garden Games, Garden Friends]", texts(list, R.id.search_tv_video_name).toString());
    }

    @Test
    public void searchWithAClearedBoxSearchesNothing() throws Exception {
        // the clear button puts the placeholder back as the hint
        search.findViewById(R.id.search_iv_delete).performClick();
        // Presses search with an empty box.
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        shadowOf(Looper.getMainLooper()).idle();

        // Neither a result page nor a history entry may come of it.
        assertEquals(null, last(SearchResultFragment.class));
        assertEquals(null, SearchHistoryHelper.getDefault().getSearchHistoryWord());
    }

    /** Types the word and presses the keyboard's search key. */
    private void search(String word) throws Exception {
        // Keeps the current result page and waits for a different instance, so even a repeated
        // word needs a new page. On timeout, waitFor returns silently after about 10 s.
        SearchResultFragment before = last(SearchResultFragment.class);
        box.setText(word);
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor(() -> last(SearchResultFragment.class) != before);
    }

    private RecyclerView list(Class<? extends Fragment> page) throws Exception {
        // Waits for the page and its view, then for rows in its list's adapter.
        waitFor(() -> last(page) != null && last(page).getView() != null);
        RecyclerView list = last(page).getView().findViewById(R.id.search_rv_search_result);
        waitFor(() -> list.getAdapter().getItemCount() > 0);
        return list;
    }

    /** The page of that class added last, in the activity or in a result page. */
    private <T extends Fragment> T last(Class<T> type) {
        // Later matches overwrite earlier ones, so the last added fragment wins. Child fragments
        // are read only from fragments that are added.
        T found = null;
        for (Fragment f : search.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) found = type.cast(f);
            for (Fragment child : f.isAdded() ? f.getChildFragmentManager().getFragments() : new ArrayList<Fragment>()) {
                if (type.isInstance(child)) found = type.cast(child);
            }
        }
        return found;
    }

    private static List<String> texts(RecyclerView list, int id) {
        // Lays the list out at 1080 × 4000 px, so only rows within that height are read; rows
        // without the text view are skipped.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView text = list.getChildAt(i).findViewById(id);
            if (text != null) texts.add(text.getText().toString());
        }
        return texts;
    }

    private static void waitFor(BooleanSupplier done) throws Exception {
        // Polls at most 200 × 50 ms and never fails by itself; the caller's assertion reports a
        // timeout.
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }
}
