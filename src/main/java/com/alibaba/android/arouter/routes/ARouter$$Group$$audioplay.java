/*
 * Registers PlayAudioActivity under "/audioplay/main" in group "audioplay". The class sits in the
 * listen package but has its own group, apart from the "audio" routes.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.listen.audio.PlayAudioActivity;

import java.util.Map;

public class ARouter$$Group$$audioplay implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/audioplay/main", RouteMeta.build(RouteType.ACTIVITY, PlayAudioActivity.class, "/audioplay/main", "audioplay", null, -1, Integer.MIN_VALUE));
  }
}
