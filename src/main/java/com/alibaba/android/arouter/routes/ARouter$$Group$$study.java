/*
 * Adds three routes of group "study": the choice screen, the study fragment and the normal topic
 * detail screen.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.ralbetec.babybus.android.study.choice.AppMainActivity;
import com.ralbetec.babybus.android.study.main.StudyFragment;
import com.ralbetec.babybus.android.study.normaldetail.NormalTopicDetailActivity;

import java.util.Map;

public class ARouter$$Group$$study implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The "/study/choice" key opens AppMainActivity from the study.choice package. The appmain
    // group registers AppMainFragment from that same package under "/appmain/main".
    atlas.put("/study/choice", RouteMeta.build(RouteType.ACTIVITY, AppMainActivity.class, "/study/choice", "study", null, -1, Integer.MIN_VALUE));
    // This is the only FRAGMENT entry here; the other two are activities.
    atlas.put("/study/main", RouteMeta.build(RouteType.FRAGMENT, StudyFragment.class, "/study/main", "study", null, -1, Integer.MIN_VALUE));
    atlas.put("/study/normaldetail", RouteMeta.build(RouteType.ACTIVITY, NormalTopicDetailActivity.class, "/study/normaldetail", "study", null, -1, Integer.MIN_VALUE));
  }
}
