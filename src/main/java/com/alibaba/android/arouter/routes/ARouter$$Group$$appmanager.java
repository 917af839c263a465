/*
 * Registers a single activity route. The key "/appmanager/main" maps to AppManagerActivity, the
 * stored path equals the key, and the group is "appmanager", the path's first segment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.appmanager.AppManagerActivity;

import java.util.Map;

public class ARouter$$Group$$appmanager implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/appmanager/main", RouteMeta.build(RouteType.ACTIVITY, AppManagerActivity.class, "/appmanager/main", "appmanager", null, -1, Integer.MIN_VALUE));
  }
}
