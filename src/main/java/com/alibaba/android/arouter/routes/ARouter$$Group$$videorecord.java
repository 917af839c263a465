/*
 * Fills the videorecord group table with two routes: /videorecord/audioprovider resolves to the
 * AudioRecordProvider provider, and /videorecord/main opens the VideoRecordActivity screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.videorecord.AudioRecordProvider;
import com.ralbetec.babybus.android.videorecord.VideoRecordActivity;
import java.util.Map;

public class ARouter$$Group$$videorecord implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // A provider route returns an object from navigation instead of starting a screen. Both
    // entries use no parameter types, priority -1 and extra Integer.MIN_VALUE.
    atlas.put("/videorecord/audioprovider", RouteMeta.build(RouteType.PROVIDER, AudioRecordProvider.class, "/videorecord/audioprovider", "videorecord", null, -1, Integer.MIN_VALUE));
    atlas.put("/videorecord/main", RouteMeta.build(RouteType.ACTIVITY, VideoRecordActivity.class, "/videorecord/main", "videorecord", null, -1, Integer.MIN_VALUE));
  }
}
