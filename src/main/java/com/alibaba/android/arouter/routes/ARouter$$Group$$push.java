/*
 * Registers PushPopupActivity under "/push/popup" in group "push". The main group registers the
 * same class under "/main/push", so either key reaches it.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.main.push.PushPopupActivity;

import java.util.Map;

public class ARouter$$Group$$push implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/push/popup", RouteMeta.build(RouteType.ACTIVITY, PushPopupActivity.class, "/push/popup", "push", null, -1, Integer.MIN_VALUE));
  }
}
