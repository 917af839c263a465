/*
 * Configures a single listen column, starts the main screen, and waits for the listen fragment's
 * list to fill from the backend. After laying the list out very tall, it gathers the text of each
 * row's name view in display order. The check looks only at the tail of that sequence, where the
 * category titles and album names end.
 */
package com.ralbetec.babybus.android.listen.main;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.ralbetec.babybus.android.listen.R;
import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.TestMainApplication;
import com.ralbetec.babybus.core.service.appconfig.AppConfigBean;
import com.ralbetec.babybus.core.service.appconfig.AppConfigManager;
import com.ralbetec.babybus.core.util.JsonUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/** The listen tab of the main screen shows the albums of Audio/Index_V250 (backend stand-in). */
@RunWith(RobolectricTestRunner.class)
@Config(application = TestMainApplication.class)
public class ListenFragmentTest {

    @Test
    public void listenTabShowsTheAlbumsOfTheBackend() throws Exception {
        // The column's action code BabyListen is also the fragment tag that findFragmentByTag uses
        // below.
        AppConfigManager.getInstance().saveAppConfig(JsonUtil.fromJson(
                "{\"ColumnConfig\":[{\"ColumnName\":\"Listen\",\"ColumnActionCode\":\"BabyListen\"}]}", AppConfigBean.class));
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();

        ListenFragment listen = (ListenFragment) main.getSupportFragmentManager().findFragmentByTag("BabyListen");
        RecyclerView list = listen.recyclerView;
        // Each pass sleeps 50 ms and idles the main looper so that network results reach the
        // adapter, for at most 200 passes.
        for (int i = 0; i < 200 && (list.getAdapter() == null || list.getAdapter().getItemCount() == 0); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        list.measure(0, 0);
        // A height of 20000 pixels lets the RecyclerView bind every row at once, so getChildCount
        // covers the whole list; the endsWith check below allows any rows before the last
        // categories.
        list.layout(0, 0, 1080, 20000);

        // 分类：一个分类标题后跟它的专辑
        List<String> names = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView name = list.getChildAt(i).findViewById(R.id.listen_tv_name);
            if (name != null) names.add(name.getText().toString());
        }
        String shown = names.toString();
        assertEquals(true, shown.endsWith("Stories, Bedtime Stories, Songs, Morning Songs, Counting Rhymes]"));
    }
}
