/*
 * Registers DownloadServicePresenter as the provider behind "/download/impl" in group "download".
 * Asking the router for that path yields the presenter rather than opening a screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.download.mg.DownloadServicePresenter;

import java.util.Map;

public class ARouter$$Group$$download implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/download/impl", RouteMeta.build(RouteType.PROVIDER, DownloadServicePresenter.class, "/download/impl", "download", null, -1, Integer.MIN_VALUE));
  }
}
