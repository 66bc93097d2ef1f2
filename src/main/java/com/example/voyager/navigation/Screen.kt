/*
 * Names every destination of the navigation graph by its route string.
 */
package com.example.voyager.navigation

/**
 * None of the route strings holds an argument placeholder, so a destination learns what to show
 * from shared AppState instead. OtherProfileRoute, for one, reads selectedUser and writes
 * selectedListOwner before navigating. Each string is what navigate() is called with, so no two
 * objects may share one.
 */
sealed class Screen(val route: String) {
    data object Splash : Screen("splash")
    data object Onboarding : Screen("onboarding")
    data object Login : Screen("login")
    data object Register : Screen("register")
    data object Home : Screen("home")
    data object Routes : Screen("routes")
    data object RouteDetails : Screen("route_details")
    data object RouteReviews : Screen("route_reviews")
    data object RouteRating : Screen("route_rating")
    data object RouteTracking : Screen("route_tracking")
    data object AddPoi : Screen("add_poi")
    data object SaveRoute : Screen("save_route")
    data object RouteSummary : Screen("route_summary")
    data object ShareRoute : Screen("share_route")
    data object Feed : Screen("feed")
    data object Notifications : Screen("notifications")
    data object Search : Screen("search")
    data object SearchFilters : Screen("search_filters")
    data object Profile : Screen("profile")
    data object ProfileShare : Screen("profile_share")
    data object Settings : Screen("settings")
    /**
     * Followers and Following both show a user's list. OtherProfileRoute sets
     * selectedListIsFollowers to true or false before it opens one of them.
     */
    data object Followers : Screen("followers")
    data object Following : Screen("following")
    data object OtherProfile : Screen("other_profile")
    data object Camera : Screen("camera")
    data object PhotoPreview : Screen("photo_preview")
    data object PointOfInterest : Screen("point_of_interest")
    data object HeatmapLegend : Screen("heatmap_legend")
}
