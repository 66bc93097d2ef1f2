/*
 * Holds the app's screen-level state as Compose snapshot state, so any composable that reads a
 * property recomposes when that property is reassigned. Follow relations live in one map from a
 * user id to the ids that user follows. Follower lists and counts are derived from that map on
 * every call rather than stored. toggleFollow replaces the whole map instead of changing it in
 * place, which is what makes the change observable. Lists combine currentUser with mockUsers, so
 * only those users can appear in follower or following lists.
 */
package com.example.voyager.model

import android.graphics.Bitmap
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue

class AppState {
    var isLoggedIn: Boolean by mutableStateOf(false)
    var isOnboardingCompleted: Boolean by mutableStateOf(false)
    /**
     * Every follow query keys on this user's id, so reassigning it changes which entry of
     * followingRelations isFollowing and toggleFollow read and write.
     */
    var currentUser: UserData by mutableStateOf(UserData.mockUser)
    var selectedTab: Int by mutableStateOf(0)
    var selectedRoute: RouteData? by mutableStateOf(null)
    var selectedUser: UserData? by mutableStateOf(null)
    // For followers/following list
    var selectedListOwner: UserData? by mutableStateOf(null)
    var selectedListIsFollowers: Boolean by mutableStateOf(true)

    var notifications: List<NotificationData> by mutableStateOf(MockData.notifications)
    var routes: List<RouteData> by mutableStateOf(RouteMockData.routes)
    var filteredRoutes: List<RouteData>? by mutableStateOf(null)
    var userKey: String by mutableStateOf("")

    // === Offline mode ===
    var isOffline: Boolean by mutableStateOf(false)
    // Last known location
    var lastKnownLocation: GeoPoint? by mutableStateOf(null)

    // === Route recording ===
    // Photo captured via camera.
    var capturedPhoto: Bitmap? by mutableStateOf(null)
    // Values from the most recent route recording.
    var recordedRouteDistanceMeters: Double by mutableStateOf(0.0)
    var recordedRouteDurationSeconds: Long by mutableStateOf(0L)

    // === Settings ===
    // UI language
    var appLanguage: String by mutableStateOf("Русский")
    // Whether voice navigation is enabled
    var voiceNavigationEnabled: Boolean by mutableStateOf(false)

    // === Following / followers relations ===
    // Map of user id X -> set of user ids that X follows.
    var followingRelations: Map<String, Set<String>> by mutableStateOf(
        mapOf(
            "1" to setOf("2", "4"),
            "2" to setOf("3", "4"),
            "3" to setOf("2"),
            "4" to setOf("2", "3"),
            "5" to setOf("1", "2"),
            "6" to setOf("1", "4"),
            "7" to setOf("2")
        )
    )

    val mockUsers: List<UserData> = listOf(
        UserData(
            id = "2",
            name = "Мария Волкова",
            username = "maria_walks",
            email = "maria@example.com",
            bio = "Люблю пешие маршруты",
            followersCount = 840,
            followingCount = 120
        ),
        UserData(
            id = "3",
            name = "Илья Смирнов",
            username = "ilya_trail",
            email = "ilya@example.com",
            bio = "Горы и леса",
            followersCount = 520,
            followingCount = 90
        ),
        UserData(
            id = "4",
            name = "Анна Ким",
            username = "anna.outdoors",
            email = "anna@example.com",
            bio = "Фотографирую путешествия",
            followersCount = 1200,
            followingCount = 230
        ),
        UserData(
            id = "5",
            name = "Дмитрий Орлов",
            username = "dmitry_orlov",
            email = "dmitry@example.com",
            bio = "Люблю походы",
            followersCount = 340,
            followingCount = 75
        ),
        UserData(
            id = "6",
            name = "Елена Петрова",
            username = "elena_p",
            email = "elena@example.com",
            bio = "Путешествия и природа",
            followersCount = 610,
            followingCount = 140
        ),
        UserData(
            id = "7",
            name = "Сергей Ли",
            username = "sergey_lee",
            email = "sergey@example.com",
            bio = "Исследую новые места",
            followersCount = 280,
            followingCount = 60
        )
    )

    /**
     * currentUser always comes first, and a mockUsers entry with the same id is dropped so nobody
     * is listed twice; if currentUser had id "4", Анна Ким would be removed and six users would
     * remain.
     */
    private fun allKnownUsers(): List<UserData> = listOf(currentUser) + mockUsers.filter { it.id != currentUser.id }

    fun isFollowing(user: UserData): Boolean {
        // Comparing with true turns a missing entry for currentUser into false rather than null.
        return followingRelations[currentUser.id]?.contains(user.id) == true
    }

    fun toggleFollow(user: UserData) {
        // Following yourself is ignored, so this method never puts an id into its own set.
        if (user.id == currentUser.id) return
        // The set is copied so the value stored in the map is never changed in place; orEmpty
        // covers a user who has no entry yet.
        val current = followingRelations[currentUser.id].orEmpty().toMutableSet()
        if (current.contains(user.id)) current.remove(user.id) else current.add(user.id)
        // The mutableStateOf delegate notices a new map being assigned, not edits to the old one,
        // so the copy with the updated set is what triggers recomposition.
        followingRelations = followingRelations.toMutableMap().apply {
            this[currentUser.id] = current
        }
    }

    /**
     * Only known users are checked, so a follower outside allKnownUsers is not returned; with the
     * initial map and owner id "2", users "3", "4", "5" and "7" are returned, plus "1" if that is
     * currentUser's id.
     */
    fun followersOf(owner: UserData): List<UserData> {
        // Users that follow `owner`.
        return allKnownUsers().filter { followingRelations[it.id]?.contains(owner.id) == true }
    }

    /**
     * Ids in owner's set that match no known user are left out of the result.
     */
    fun followingOf(owner: UserData): List<UserData> {
        val ids = followingRelations[owner.id].orEmpty()
        return allKnownUsers().filter { it.id in ids }
    }

    /**
     * Counts every set that contains owner.id, whether or not its key is a known user, and ignores
     * UserData.followersCount; for id "4" the result is 3 (from "1", "2" and "6").
     */
    fun followerCount(owner: UserData): Int {
        return followingRelations.values.count { owner.id in it }
    }

    /**
     * Reads only owner's own set and ignores UserData.followingCount; for id "4" the result is 2.
     */
    fun followingCount(owner: UserData): Int {
        return followingRelations[owner.id]?.size ?: 0
    }
}
