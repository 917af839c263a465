package com.ralbetec.babybus.android.search.video;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralbetec.babybus.android.developer.util.DeveloperHelper;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.android.search.R;
import com.ralbetec.babybus.android.search.Search;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The "more" album list of a search (Index/Search2Topic, backend stand-in) lists the matching albums only. */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class SearchVideoAlbumActivityTest {

    @Test
    public void albumListShowsOnlyTheAlbumsMatchingTheWord() throws Exception {
        // what the search entry (SearchActivity) does before any search request
        Search.init("https://" + DeveloperHelper.getDefault().getAppDomainUrl() + "/",
                "https://" + DeveloperHelper.getDefault().getConfigDomainUrl() + "/");
        Intent intent = new Intent().putExtra("search_word", "garden");
        SearchVideoAlbumActivity activity = Robolectric.buildActivity(SearchVideoAlbumActivity.class, intent).setup().get();

        RecyclerView list = activity.findViewById(R.id.search_rv_search_result);
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        list.layout(0, 0, 1080, 4000);

        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.search_tv_video_name);
            if (name != null) names.add(name.getText().toString());
        }
        assertEquals("[Little Garden]", names.toString());
    }
}
