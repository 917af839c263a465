/*
 * Adds three routes of group "downloadmanager": two providers, one for audio downloads and one for
 * the audio cache, and MainFragment as the group's fragment.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.downloadmanager.MainFragment;
import com.ralbetec.babybus.android.downloadmanager.mvp.AudioCacheProvider;
import com.ralbetec.babybus.android.downloadmanager.mvp.AudioDownloadProvider;

import java.util.Map;

public class ARouter$$Group$$downloadmanager implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    atlas.put("/downloadmanager/audioprovider", RouteMeta.build(RouteType.PROVIDER, AudioDownloadProvider.class, "/downloadmanager/audioprovider", "downloadmanager", null, -1, Integer.MIN_VALUE));
    // The two provider keys differ only by the "/cache" segment. "/downloadmanager/audioprovider"
    // yields AudioDownloadProvider and "/downloadmanager/cache/audioprovider" yields
    // AudioCacheProvider, so swapping the keys swaps the download and cache providers.
    atlas.put("/downloadmanager/cache/audioprovider", RouteMeta.build(RouteType.PROVIDER, AudioCacheProvider.class, "/downloadmanager/cache/audioprovider", "downloadmanager", null, -1, Integer.MIN_VALUE));
    atlas.put("/downloadmanager/main", RouteMeta.build(RouteType.FRAGMENT, MainFragment.class, "/downloadmanager/main", "downloadmanager", null, -1, Integer.MIN_VALUE));
  }
}
