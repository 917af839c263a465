/*
 * Maps the DownloadService interface name to DownloadServicePresenter, registered as a provider at
 * /download/impl in group download.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IProviderGroup;
import com.ralbetec.babybus.android.download.mg.DownloadServicePresenter;
import java.util.Map;

/**
 * Providers of group "download", looked up by type (navigation(Interface.class)).
 */
public class ARouter$$Providers$$download implements IProviderGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> providers) {
    // The key is the interface's full class name written as a string. Renaming or moving the
    // interface without updating this key breaks the lookup.
    providers.put("com.ralbetec.babybus.android.download.DownloadService", RouteMeta.build(RouteType.PROVIDER, DownloadServicePresenter.class, "/download/impl", "download", null, -1, Integer.MIN_VALUE));
  }
}
