/*
 * Lists the bottom navigation tabs, each a label, Screen route and icon.
 */
package com.example.voyager.navigation

import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Home
import androidx.compose.material.icons.filled.Notifications
import androidx.compose.material.icons.filled.Person
import androidx.compose.material.icons.filled.Place
import androidx.compose.material.icons.outlined.Add

/**
 * Built once as a top-level read-only list; routes are taken from Screen rather than written out,
 * so a tab follows any change to a destination's route string.
 */
val bottomNavigationItems = listOf(
    BottomNavigationItem("Обзор", Screen.Home.route, Icons.Filled.Home),
    BottomNavigationItem("Маршруты", Screen.Routes.route, Icons.Filled.Place),
    BottomNavigationItem("Лента", Screen.Feed.route, Icons.Outlined.Add),
    BottomNavigationItem("Уведомления", Screen.Notifications.route, Icons.Filled.Notifications),
    BottomNavigationItem("Профиль", Screen.Profile.route, Icons.Filled.Person),
)
