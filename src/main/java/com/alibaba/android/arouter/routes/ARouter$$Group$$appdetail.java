/*
 * Adds the three activity routes of group "appdetail" to the given map: the main detail screen,
 * its video screen and its product-image screen. Each is keyed by the same path that its RouteMeta
 * stores.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.appdetail.AppDetailActivity;
import com.ralbetec.babybus.android.appdetail.detailvideo.DetailVideoActivity;
import com.ralbetec.babybus.android.appdetail.productimage.ProductImageActivity;

import java.util.Map;

public class ARouter$$Group$$appdetail implements IRouteGroup {
  /**
   * Every entry passes null for the parameter-type map and the same priority and extra values. So
   * none of them declares typed parameters.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/appdetail/detailvideo", RouteMeta.build(RouteType.ACTIVITY, DetailVideoActivity.class, "/appdetail/detailvideo", "appdetail", null, -1, Integer.MIN_VALUE));
    atlas.put("/appdetail/main", RouteMeta.build(RouteType.ACTIVITY, AppDetailActivity.class, "/appdetail/main", "appdetail", null, -1, Integer.MIN_VALUE));
    atlas.put("/appdetail/productimage", RouteMeta.build(RouteType.ACTIVITY, ProductImageActivity.class, "/appdetail/productimage", "appdetail", null, -1, Integer.MIN_VALUE));
  }
}
