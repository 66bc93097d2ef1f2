/*
 * Immutable user profile record whose bio, avatar and follower counts default to empty or zero,
 * plus one shared sample user, built once in the companion, that leaves avatar empty.
 */
package com.example.voyager.model

data class UserData(
    val id: String,
    val name: String,
    val username: String,
    val email: String,
    val bio: String = "",
    val avatar: String = "",
    val followersCount: Int = 0,
    val followingCount: Int = 0
) {
    companion object {
        // Mock user
        val mockUser = UserData(
            id = "1",
            name = "Alex Morgan",
            username = "alexmorgan",
            email = "alex@example.com",
            bio = "Exploring the world one route at a time.",
            followersCount = 1250,
            followingCount = 340
        )
    }
}
