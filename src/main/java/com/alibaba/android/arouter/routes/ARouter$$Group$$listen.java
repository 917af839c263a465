/*
 * Registers ListenFragment as the FRAGMENT route "/listen/main" in group "listen"; it is the only
 * entry this group adds to the map.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.listen.main.ListenFragment;

import java.util.Map;

public class ARouter$$Group$$listen implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/listen/main", RouteMeta.build(RouteType.FRAGMENT, ListenFragment.class, "/listen/main", "listen", null, -1, Integer.MIN_VALUE));
  }
}
