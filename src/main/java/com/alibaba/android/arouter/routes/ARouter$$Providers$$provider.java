/*
 * Maps two interface names in group provider to their implementations: IPushProvider to
 * PushProvider at /provider/push, and PushTokenService to PushTokenServiceImpl at
 * /provider/pushtoken.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ralbetec.babybus.android.main.push.PushProvider;
import com.ralbetec.babybus.android.main.push.PushTokenServiceImpl;
import java.util.Map;

/**
 * Providers of group "provider", looked up by type (navigation(Interface.class)).
 */
public class ARouter$$Providers$$provider implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // Both entries share group provider, so one group table serves both lookups. Each key is the
    // interface's full class name.
    providers.put("com.ralbetec.babybus.android.push.provider.IPushProvider", RouteMeta.build(RouteType.PROVIDER, PushProvider.class, "/provider/push", "provider", null, -1, Integer.MIN_VALUE));
    providers.put("com.ralbetec.babybus.core.service.push.PushTokenService", RouteMeta.build(RouteType.PROVIDER, PushTokenServiceImpl.class, "/provider/pushtoken", "provider", null, -1, Integer.MIN_VALUE));
  }
}
