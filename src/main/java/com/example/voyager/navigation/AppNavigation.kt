/*
 * Builds the app's single navigation graph inside a Scaffold and maps each Screen route to its
 * route composable. It shows a bottom bar only on tab destinations. The current route is read from
 * the back stack as Compose state, so every navigation recomposes the scaffold, which then shows,
 * hides or re-highlights the bar. Shared appState and appController are handed down to the route
 * functions, and the splash controller is built once per appState.
 */
package com.example.voyager.navigation

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Scaffold
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.navigation.NavHostController
import androidx.navigation.compose.NavHost
import androidx.navigation.compose.composable
import androidx.navigation.compose.currentBackStackEntryAsState
import androidx.navigation.compose.rememberNavController
import com.example.voyager.controller.AppController
import com.example.voyager.controller.SplashController
import com.example.voyager.model.AppState
import com.example.voyager.view.components.BottomBar

/**
 * navController defaults to a remembered controller, but callers may pass their own to drive or
 * observe navigation from outside.
 */
@Composable
fun AppNavigation(
    appState: AppState,
    appController: AppController,
    navController: NavHostController = rememberNavController(),
) {
    // Keyed on appState, so a new SplashController is built only when a different AppState
    // instance arrives and is kept across ordinary recompositions.
    val splashController = remember(appState) { SplashController(appState) }
    // Reading this delegated state subscribes the composable to back stack changes.
    val backStack by navController.currentBackStackEntryAsState()
    // Null until the NavHost shows its first destination, and null is never in bottomRoutes, so
    // the bar stays hidden then.
    val currentRoute = backStack?.destination?.route
    // List order matches bottomNavigationItems, so positions here are the indices BottomBar
    // selects and reports.
    val bottomRoutes = bottomNavigationItems.map { it.route }

    Scaffold(
        bottomBar = {
            // The bottom bar is shown only on the bottom navigation destinations
            if (currentRoute in bottomRoutes) {
                // indexOfFirst gives -1 on no match, and coerceAtLeast turns that into 0, the
                // first tab.
                BottomBar(
                    selectedItem = bottomNavigationItems.indexOfFirst { it.route == currentRoute }
                        .coerceAtLeast(0),
                    onSelect = { index ->
                        // Tab switch: keep Home as the root and save/restore each tab's state
                        navController.navigate(bottomNavigationItems[index].route) {
                            // Pops everything above Home and saves the popped tab's state, so Back
                            // from any tab lands on Home.
                            popUpTo(Screen.Home.route) { saveState = true }
                            // Re-tapping the current tab does not push a second copy of it.
                            launchSingleTop = true
                            // Brings back the state saved for the target tab when it was last
                            // popped.
                            restoreState = true
                        }
                    },
                )
            }
        },
    ) { padding ->
        NavHost(
            navController = navController,
            startDestination = Screen.Splash.route,
            modifier = Modifier.padding(padding),
        ) {
            // Splash is the start destination and not a bottom route, so the app opens without the
            // bar.
            composable(Screen.Splash.route) { splashRoute(splashController, navController) }
            composable(Screen.Onboarding.route) { onboardingRoute(appController, navController, appState) }
            composable(Screen.Login.route) { loginRoute(appController, navController) }
            composable(Screen.Register.route) { registerRoute(appController, navController) }
            composable(Screen.Home.route) { homeRoute(appState, navController) }
            composable(Screen.Routes.route) { routesRoute(appState, navController) }
            // Each destination is registered only by its route string, and screens get shared data
            // through appState and appController.
            composable(Screen.RouteDetails.route) { routeDetailsRoute(appState, navController) }
            composable(Screen.RouteReviews.route) { routeReviewsRoute(navController) }
            composable(Screen.RouteRating.route) { routeRatingRoute(navController) }
            composable(Screen.RouteTracking.route) { routeTrackingRoute(appState, navController) }
            composable(Screen.AddPoi.route) { addPoiRoute(navController) }
            composable(Screen.SaveRoute.route) { saveRouteRoute(appState, navController) }
            composable(Screen.RouteSummary.route) { routeSummaryRoute(appState, navController) }
            composable(Screen.ShareRoute.route) { shareRouteRoute(navController) }
            composable(Screen.Feed.route) { feedRoute(appState, navController) }
            composable(Screen.Notifications.route) { notificationsRoute(navController) }
            composable(Screen.Search.route) { searchRoute(appState, navController) }
            composable(Screen.SearchFilters.route) { searchFiltersRoute(navController, appState) }
            composable(Screen.Profile.route) { profileRoute(appState, navController) }
            composable(Screen.ProfileShare.route) { profileShareRoute(navController) }
            composable(Screen.Settings.route) { settingsRoute(appState, navController, appController) }
            composable(Screen.Followers.route) { followersRoute(appState, navController) }
            composable(Screen.Following.route) { followingRoute(appState, navController) }
            composable(Screen.OtherProfile.route) { otherProfileRoute(appState, navController) }
            composable(Screen.Camera.route) { cameraRoute(navController, appState) }
            composable(Screen.PhotoPreview.route) { photoPreviewRoute(appState, navController) }
            composable(Screen.PointOfInterest.route) { pointOfInterestRoute(navController) }
            composable(Screen.HeatmapLegend.route) { heatmapLegendRoute(navController) }
        }
    }
}
