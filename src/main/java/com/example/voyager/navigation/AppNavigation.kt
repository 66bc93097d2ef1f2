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
                    selectedIndex = bottomNavigationItems.indexOfFirst { it.route == currentRoute }
                        .coerceAtLeast(0),
                    onItemSelected = { index ->
                        // Tab switch: keep Home as the root and save/restore each tab's state
                        appController.selectTab(index)
                        navController.navigate(bottomNavigationItems[index].route) {
                            // Pops everything above Home and saves the popped tab's state, so Back
                            // from any tab lands on Home.
                            popUpTo(Screen.Home.route) { saveState = true }
                            // Re-tapping the current tab does not push a second copy of it.
                            launchSingleTop = true
                            // Brings back the state saved for the target tab when it was last
                            // popped. Home is the root and never popped: what is saved under it is
                            // the stack that stood above it, so Home restores nothing.
                            restoreState = bottomNavigationItems[index].route != Screen.Home.route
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
            composable(Screen.Splash.route) { SplashRoute(splashController, navController)() }
            composable(Screen.Onboarding.route) { OnboardingRoute(appController, navController, appState)(this, it) }
            composable(Screen.Login.route) { LoginDestination(appController, navController)(this, it) }
            composable(Screen.Register.route) { RegisterDestination(appController, navController)(this, it) }
            composable(Screen.Home.route) { HomeDestination(appState, navController)(this, it) }
            composable(Screen.Routes.route) { RoutesDestination(appState, navController)(this, it) }
            // Each destination is registered only by its route string, and screens get shared data
            // through appState and appController.
            composable(Screen.RouteDetails.route) { RouteDetailDestination(appState, navController)(this, it) }
            composable(Screen.RouteReviews.route) { RouteReviewsDestination(navController)(this, it) }
            composable(Screen.RouteRating.route) { RouteRatingDestination(navController)(this, it) }
            composable(Screen.RouteTracking.route) { RouteTrackingRoute(appState, navController)() }
            composable(Screen.AddPoi.route) { AddPoiRoute(navController)() }
            composable(Screen.SaveRoute.route) { SaveRouteRoute(appState, navController)() }
            composable(Screen.RouteSummary.route) { RouteSummaryRoute(appState, navController)() }
            composable(Screen.ShareRoute.route) { ShareRouteRoute(navController)() }
            composable(Screen.Feed.route) { FeedRoute(appState, navController)() }
            composable(Screen.Notifications.route) { NotificationsRoute(navController)(this, it) }
            composable(Screen.Search.route) { SearchPeopleRoute(appState, navController)(this, it) }
            composable(Screen.SearchFilters.route) { SearchFiltersRoute(navController, appState)(this, it) }
            composable(Screen.Profile.route) { ProfileRoute(appState, navController)(this, it) }
            composable(Screen.ProfileShare.route) { ProfileShareRoute(navController)(this, it) }
            composable(Screen.Settings.route) { SettingsRoute(appState, navController, appController)(this, it) }
            composable(Screen.Followers.route) { FollowersRoute(appState, navController)(this, it) }
            composable(Screen.Following.route) { FollowingRoute(appState, navController)(this, it) }
            composable(Screen.OtherProfile.route) { OtherProfileRoute(appState, navController)(this, it) }
            composable(Screen.Camera.route) { CameraDestination(navController, appState)(this, it) }
            composable(Screen.PhotoPreview.route) { PhotoPreviewDestination(appState, navController)(this, it) }
            composable(Screen.PointOfInterest.route) { PoiDestination(navController)(this, it) }
            composable(Screen.HeatmapLegend.route) { HeatmapDestination(navController)(this, it) }
        }
    }
}
