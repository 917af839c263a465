/*
 * Adds two routes of group "search": the search screen and the video-album search screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.search.main.SearchActivity;
import com.ralbetec.babybus.android.search.video.SearchVideoAlbumActivity;

import java.util.Map;

public class ARouter$$Group$$search implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/search/main", RouteMeta.build(RouteType.ACTIVITY, SearchActivity.class, "/search/main", "search", null, -1, Integer.MIN_VALUE));
    // The key keeps the capital A of "videoAlbum", while the stored path is "/search/videoalbum".
    // The key must be used with its exact casing.
    atlas.put("/search/videoAlbum", RouteMeta.build(RouteType.ACTIVITY, SearchVideoAlbumActivity.class, "/search/videoalbum", "search", null, -1, Integer.MIN_VALUE));
  }
}
