/*
 * Registers the ten screens of the account group in a route map that the caller supplies. Each put
 * ties a path key to a RouteMeta that names the activity class, the stored path and the group name
 * "account". The method only writes to the map and never reads from it, so calling it twice leaves
 * the same ten entries.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.account.ui.feedback.FeedbackActivity;
import com.ralbetec.babybus.account.ui.info.PersonInfoActivity;
import com.ralbetec.babybus.account.ui.info.PersonNickActivity;
import com.ralbetec.babybus.account.ui.login.LoginActivity;
import com.ralbetec.babybus.account.ui.login.LoginHsmActivity;
import com.ralbetec.babybus.account.ui.modify.ModifyPasswordActivity;
import com.ralbetec.babybus.account.ui.order.OrderActivity;
import com.ralbetec.babybus.account.ui.verify.SmsVerificationActivity;
import com.ralbetec.babybus.account.ui.vip.VipPayActivity;
import com.ralbetec.babybus.account.ui.webview.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$account implements IRouteGroup {
  /**
   * A null atlas throws NullPointerException at the first put. An entry already in the map under
   * the same key is replaced, because Map.put overwrites.
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/account/feedback", RouteMeta.build(RouteType.ACTIVITY, FeedbackActivity.class, "/account/feedback", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/account/login", "account", null, -1, Integer.MIN_VALUE));
    // Here the key keeps the capital H, while the path stored in the RouteMeta is all lower case.
    // A lookup by key must therefore use "/account/loginHsm" exactly. The other entries in this
    // group use the same text for key and path.
    atlas.put("/account/loginHsm", RouteMeta.build(RouteType.ACTIVITY, LoginHsmActivity.class, "/account/loginhsm", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/order", RouteMeta.build(RouteType.ACTIVITY, OrderActivity.class, "/account/order", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/person", RouteMeta.build(RouteType.ACTIVITY, PersonInfoActivity.class, "/account/person", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/person/nick", RouteMeta.build(RouteType.ACTIVITY, PersonNickActivity.class, "/account/person/nick", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/person/psd", RouteMeta.build(RouteType.ACTIVITY, ModifyPasswordActivity.class, "/account/person/psd", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/person/sms", RouteMeta.build(RouteType.ACTIVITY, SmsVerificationActivity.class, "/account/person/sms", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/vip", RouteMeta.build(RouteType.ACTIVITY, VipPayActivity.class, "/account/vip", "account", null, -1, Integer.MIN_VALUE));
    atlas.put("/account/webview", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/account/webview", "account", null, -1, Integer.MIN_VALUE));
  }
}
