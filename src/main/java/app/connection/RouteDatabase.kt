/*
 * Records failed routes in a set; every method locks the same instance, and re-adding a route
 * keeps one entry.
 */
package app.connection

import app.http.Route

class RouteDatabase {
    private val failedRoutes = LinkedHashSet<Route>()

    @Synchronized
    fun removeFailedRoute(route: Route) {
        failedRoutes.remove(route)
    }

    @Synchronized
    fun addFailedRoute(failedRoute: Route) {
        failedRoutes.add(failedRoute)
    }

    @Synchronized
    fun hasFailedRoute(route: Route): Boolean = failedRoutes.contains(route)
}
