/*
 * Reads and selects routes held in AppState, with RouteMockData offering a separate default list.
 */
package com.example.voyager.controller

import com.example.voyager.model.AppState
import com.example.voyager.model.RouteData
import com.example.voyager.model.RouteMockData

class RouteController(private val appState: AppState) {

    fun getRoutes(): List<RouteData> = appState.routes

    /**
     * Returns null when no route has the id, and the first match if ids repeat.
     */
    fun getRouteById(id: Int): RouteData? = appState.routes.find { it.id == id }

    fun selectRoute(route: RouteData) {
        appState.selectedRoute = route
    }

    fun getDefaultRoutes(): List<RouteData> = RouteMockData.routes
}
