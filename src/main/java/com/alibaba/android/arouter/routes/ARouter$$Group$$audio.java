/*
 * Fills the given map with six routes of group "audio": four activity screens and two providers.
 * Each provider key extends an activity key with "/audioprovider" and maps to the presenter class
 * from that activity's package. So "/audio/albumdetail" opens the screen and
 * "/audio/albumdetail/audioprovider" yields AlbumDetailPresenter; the "/audio/recent" pair works
 * the same way.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.audio.parentcheck.ParentCheckDialogActivity;
import com.ralbetec.babybus.android.listen.albumdetail.AlbumDetailActivity;
import com.ralbetec.babybus.android.listen.albumdetail.AlbumDetailPresenter;
import com.ralbetec.babybus.android.listen.moduledetail.ModuleDetailActivity;
import com.ralbetec.babybus.android.listen.recent.RecentActivity;
import com.ralbetec.babybus.android.listen.recent.RecentPresenter;

import java.util.Map;

public class ARouter$$Group$$audio implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/audio/albumdetail", RouteMeta.build(RouteType.ACTIVITY, AlbumDetailActivity.class, "/audio/albumdetail", "audio", null, -1, Integer.MIN_VALUE));
    atlas.put("/audio/albumdetail/audioprovider", RouteMeta.build(RouteType.PROVIDER, AlbumDetailPresenter.class, "/audio/albumdetail/audioprovider", "audio", null, -1, Integer.MIN_VALUE));
    atlas.put("/audio/moduledetail", RouteMeta.build(RouteType.ACTIVITY, ModuleDetailActivity.class, "/audio/moduledetail", "audio", null, -1, Integer.MIN_VALUE));
    // ParentCheckDialogActivity comes from the audio.parentcheck package, not the listen packages,
    // yet it shares this group. The group name matches the path's first segment, not the class's
    // package.
    atlas.put("/audio/parentcheck", RouteMeta.build(RouteType.ACTIVITY, ParentCheckDialogActivity.class, "/audio/parentcheck", "audio", null, -1, Integer.MIN_VALUE));
    atlas.put("/audio/recent", RouteMeta.build(RouteType.ACTIVITY, RecentActivity.class, "/audio/recent", "audio", null, -1, Integer.MIN_VALUE));
    atlas.put("/audio/recent/audioprovider", RouteMeta.build(RouteType.PROVIDER, RecentPresenter.class, "/audio/recent/audioprovider", "audio", null, -1, Integer.MIN_VALUE));
  }
}
