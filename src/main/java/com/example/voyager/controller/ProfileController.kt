/*
 * Reads and replaces the current user held in AppState; the follower and following lists are
 * always empty.
 */
package com.example.voyager.controller

import com.example.voyager.model.AppState
import com.example.voyager.model.UserData

class ProfileController(private val appState: AppState) {

    fun getProfile(): UserData = appState.currentUser

    fun updateProfile(user: UserData) {
        appState.currentUser = user
    }

    fun getFollowers(): List<UserData> = emptyList()
    fun getFollowing(): List<UserData> = emptyList()
}
