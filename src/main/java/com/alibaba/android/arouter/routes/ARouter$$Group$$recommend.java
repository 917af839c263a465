/*
 * Adds two routes of group "recommend": TopRecommendFragment as the FRAGMENT route
 * "/recommend/main" and SpringActivity as the ACTIVITY route "/recommend/spring2019". The first
 * yields a fragment class to embed; the second is a screen to start.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.recommend.TopRecommendFragment;
import com.ralbetec.babybus.android.recommend.spring.SpringActivity;

import java.util.Map;

public class ARouter$$Group$$recommend implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/recommend/main", RouteMeta.build(RouteType.FRAGMENT, TopRecommendFragment.class, "/recommend/main", "recommend", null, -1, Integer.MIN_VALUE));
    atlas.put("/recommend/spring2019", RouteMeta.build(RouteType.ACTIVITY, SpringActivity.class, "/recommend/spring2019", "recommend", null, -1, Integer.MIN_VALUE));
  }
}
