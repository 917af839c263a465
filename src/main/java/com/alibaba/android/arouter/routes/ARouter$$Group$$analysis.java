/*
 * Registers one provider route, "/analysis/submit", in group "analysis". That key maps to
 * AnalysisServiceImpl, so the router hands out the service instead of starting a screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.analysis.AnalysisServiceImpl;

import java.util.Map;

public class ARouter$$Group$$analysis implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/analysis/submit", RouteMeta.build(RouteType.PROVIDER, AnalysisServiceImpl.class, "/analysis/submit", "analysis", null, -1, Integer.MIN_VALUE));
  }
}
