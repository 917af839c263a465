/*
 * Fills the videoplay group table with one activity route: /videoplay/main opens
 * VideoPlayActivity, with no parameter types, priority -1 and extra Integer.MIN_VALUE.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.videoplay.VideoPlayActivity;
import java.util.Map;

public class ARouter$$Group$$videoplay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/videoplay/main", RouteMeta.build(RouteType.ACTIVITY, VideoPlayActivity.class, "/videoplay/main", "videoplay", null, -1, Integer.MIN_VALUE));
  }
}
