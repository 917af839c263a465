/*
 * Registers AppMainFragment under "/appmain/main" as a FRAGMENT route in group "appmain". A lookup
 * of that key yields a fragment class rather than an activity to start.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.study.choice.AppMainFragment;

import java.util.Map;

public class ARouter$$Group$$appmain implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/appmain/main", RouteMeta.build(RouteType.FRAGMENT, AppMainFragment.class, "/appmain/main", "appmain", null, -1, Integer.MIN_VALUE));
  }
}
