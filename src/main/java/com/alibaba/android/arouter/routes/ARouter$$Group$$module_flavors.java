/*
 * Adds three fragment routes of the "module_flavors" group to the caller's map, keyed by path, so
 * a lookup by path can find the fragment class and its route data.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.zm.king.fragment.XcBreathFragment;
import com.zm.king.fragment.XcHomeFragment;
import com.zm.king.fragment.XcPlayFragment;

import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("unchecked")
public class ARouter$$Group$$module_flavors implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key matches the path stored in its RouteMeta, and a key already in the map is replaced.
    atlas.put("/module_flavors/breath", RouteMeta.build(RouteType.FRAGMENT, XcBreathFragment.class, "/module_flavors/breath", "module_flavors", null, -1, Integer.MIN_VALUE));
    atlas.put("/module_flavors/home", RouteMeta.build(RouteType.FRAGMENT, XcHomeFragment.class, "/module_flavors/home", "module_flavors", null, -1, Integer.MIN_VALUE));
    // Only the play route declares a parameter, mapping "cid" to the integer 3; the other two pass
    // null.
    atlas.put("/module_flavors/play", RouteMeta.build(RouteType.FRAGMENT, XcPlayFragment.class, "/module_flavors/play", "module_flavors", new HashMap<String, Integer>() {{put("cid", 3); }}, -1, Integer.MIN_VALUE));
  }
}
