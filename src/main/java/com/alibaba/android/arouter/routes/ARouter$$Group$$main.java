/*
 * Adds five activity routes of group "main" to the given map: the main, push, sleep, splash and
 * watch-time screens.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.main.MainActivity;
import com.ralbetec.babybus.android.main.SleepVerticalActivity;
import com.ralbetec.babybus.android.main.SplashActivity;
import com.ralbetec.babybus.android.main.WatchTimeVerticalActivity;
import com.ralbetec.babybus.android.main.push.PushPopupActivity;

import java.util.Map;

/**
 * Activity routes in group "main". Keys must be matched exactly as written.
 */
public class ARouter$$Group$$main implements IRouteGroup {
  /**
   * PushPopupActivity is put here under "/main/push" and again by the push group under
   * "/push/popup". Both keys lead to the same activity class.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/main/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/main/main", "main", null, -1, Integer.MIN_VALUE));
    // Built by the push receivers for the push pop-up.
    atlas.put("/main/push", RouteMeta.build(RouteType.ACTIVITY, PushPopupActivity.class, "/main/push", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/sleep", RouteMeta.build(RouteType.ACTIVITY, SleepVerticalActivity.class, "/main/sleep", "main", null, -1, Integer.MIN_VALUE));
    atlas.put("/main/splash", RouteMeta.build(RouteType.ACTIVITY, SplashActivity.class, "/main/splash", "main", null, -1, Integer.MIN_VALUE));
    // The key "/main/watchTime" keeps its capital T, while the stored path is "/main/watchtime". A
    // lookup must use the mixed-case form of the key.
    atlas.put("/main/watchTime", RouteMeta.build(RouteType.ACTIVITY, WatchTimeVerticalActivity.class, "/main/watchtime", "main", null, -1, Integer.MIN_VALUE));
  }
}
