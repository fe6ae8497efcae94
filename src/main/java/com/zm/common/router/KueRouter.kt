/*
 * register fills routes from generated route groups; build turns a route into a fragment, push
 * adds it over the whole content and onto a back-stack entry named by its path, and back and
 * getCurrentLocation read that stack. All use BaseActivity.getActivity(), so an activity must
 * already exist.
 */
package com.zm.common.router

import android.os.Bundle
import androidx.fragment.app.Fragment
import com.alibaba.android.arouter.facade.enums.TypeKind
import com.alibaba.android.arouter.facade.model.RouteMeta
import com.alibaba.android.arouter.facade.template.IRouteGroup
import com.zm.common.BaseActivity

/**
 * Pushes the registered routes' pages over the current page of the current activity, pops them, and
 * tells where the user is.
 */
object KueRouter {
    private val routes = HashMap<String, RouteMeta>()

    // The shown tab's path: the location while no page is pushed.
    var tabLocation = ""

    fun register(group: IRouteGroup) = group.loadInto(routes)

    // A new page of the route with params as its arguments, an int where the route declares one.
    fun build(path: String, params: Map<String, Any> = mapOf()): Fragment {
        // getValue throws for an unregistered path.
        val route = routes.getValue(path)
        val arguments = Bundle()
        // Example: cid to 3 on a route declaring cid as int becomes putInt("cid", 3); other keys
        // go in as strings, such as "3".
        params.forEach { (key, value) ->
            if (route.paramsType?.get(key) == TypeKind.INT.ordinal) arguments.putInt(key, value.toString().toInt())
            else arguments.putString(key, value.toString())
        }
        // The destination needs a no-argument constructor.
        return (route.destination.getDeclaredConstructor().newInstance() as Fragment).apply { this.arguments = arguments }
    }

    fun push(path: String, params: Map<String, Any> = mapOf()) {
        BaseActivity.getActivity().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, build(path, params)).addToBackStack(path).commit()
    }

    fun back() {
        val activity = BaseActivity.getActivity()
        val pages = activity.supportFragmentManager
        // With nothing pushed, back closes the activity.
        if (pages.backStackEntryCount > 0) pages.popBackStack() else activity.finish()
    }

    fun getCurrentLocation(): String {
        val pages = BaseActivity.getActivity().supportFragmentManager
        val count = pages.backStackEntryCount
        return if (count > 0) pages.getBackStackEntryAt(count - 1).name ?: "" else tabLocation
    }
}
