/*
 * Registers the six activity screens of group "setting": about us, feedback, main settings,
 * parental control, sleep and a web view. Each is keyed by the path it stores. These paths use
 * underscores ("about_us", "web_view") where other groups run the words together, so callers must
 * copy them exactly.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.setting.AboutUsActivity;
import com.ralbetec.babybus.android.setting.FeedbackActivity;
import com.ralbetec.babybus.android.setting.ParentControlActivity;
import com.ralbetec.babybus.android.setting.SettingActivity;
import com.ralbetec.babybus.android.setting.SleepActivity;
import com.ralbetec.babybus.android.setting.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$setting implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/setting/about_us", RouteMeta.build(RouteType.ACTIVITY, AboutUsActivity.class, "/setting/about_us", "setting", null, -1, Integer.MIN_VALUE));
    // This FeedbackActivity is the setting package's class. It is distinct from the account
    // group's FeedbackActivity under "/account/feedback".
    atlas.put("/setting/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/setting/feedback", "setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/setting/main", RouteMeta.build(RouteType.ACTIVITY, SettingActivity.class, "/setting/main", "setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/setting/parentcontrol", RouteMeta.build(RouteType.ACTIVITY, ParentControlActivity.class, "/setting/parentcontrol", "setting", null, -1, Integer.MIN_VALUE));
    atlas.put("/setting/sleep", RouteMeta.build(RouteType.ACTIVITY, SleepActivity.class, "/setting/sleep", "setting", null, -1, Integer.MIN_VALUE));
    // This WebViewActivity is likewise the setting package's class. It is not the class routed by
    // "/account/webview" or "/cast/assistant".
    atlas.put("/setting/web_view", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/setting/web_view", "setting", null, -1, Integer.MIN_VALUE));
  }
}
