/*
 * Maps "/cast/assistant" to the WebViewActivity of the cast.ui package. Despite the shared simple
 * name, it is a different class from the WebViewActivity classes in the account and setting
 * groups.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.cast.ui.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$cast implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/cast/assistant", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/cast/assistant", "cast", null, -1, Integer.MIN_VALUE));
  }
}
