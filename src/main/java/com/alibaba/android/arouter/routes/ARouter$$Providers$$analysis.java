/*
 * Maps the AnalysisService interface name to AnalysisServiceImpl at /analysis/submit in group
 * analysis, so a lookup by that interface finds the implementation.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ralbetec.babybus.android.analysis.AnalysisServiceImpl;
import java.util.Map;

/**
 * Providers of group "analysis", looked up by type (navigation(Interface.class)).
 */
public class ARouter$$Providers$$analysis implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key must equal the interface's fully qualified name, because lookups by type use that
    // name.
    providers.put("com.ralbetec.babybus.android.analysis.AnalysisService", RouteMeta.build(RouteType.PROVIDER, AnalysisServiceImpl.class, "/analysis/submit", "analysis", null, -1, Integer.MIN_VALUE));
  }
}
