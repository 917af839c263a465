/*
 * Registers one activity route, "/qa/net", in group "qa". It maps to NetErrorFixActivity, its
 * stored path equals the key, and it declares no typed parameters.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.qa.NetErrorFixActivity;

import java.util.Map;

public class ARouter$$Group$$qa implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/qa/net", RouteMeta.build(RouteType.ACTIVITY, NetErrorFixActivity.class, "/qa/net", "qa", null, -1, Integer.MIN_VALUE));
  }
}
