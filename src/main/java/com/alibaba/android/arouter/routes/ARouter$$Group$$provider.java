/*
 * Registers two provider routes of group "provider": "/provider/push" yields PushProvider and
 * "/provider/pushtoken" yields PushTokenServiceImpl. Both classes come from the main.push package,
 * but the group follows the path's first segment, not the package.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.main.push.PushProvider;
import com.ralbetec.babybus.android.main.push.PushTokenServiceImpl;

import java.util.Map;

public class ARouter$$Group$$provider implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/provider/push", RouteMeta.build(RouteType.PROVIDER, PushProvider.class, "/provider/push", "provider", null, -1, Integer.MIN_VALUE));
    atlas.put("/provider/pushtoken", RouteMeta.build(RouteType.PROVIDER, PushTokenServiceImpl.class, "/provider/pushtoken", "provider", null, -1, Integer.MIN_VALUE));
  }
}
