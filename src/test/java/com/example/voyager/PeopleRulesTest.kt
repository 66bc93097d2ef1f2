/*
 * Checks AppState's follow rules against the seeded users, the username fallback in
 * AppController.register, and that SessionStore values and the user key outlive the instance that
 * wrote them. The follow test asserts exact id lists and counts taken from the seed graph, so any
 * change to mockUsers or followingRelations changes these expected values.
 */
package com.example.voyager

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import androidx.test.ext.junit.runners.AndroidJUnit4
import com.example.voyager.controller.AppController
import com.example.voyager.controller.SessionStore
import com.example.voyager.model.AppState
import com.example.voyager.model.UserData
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PeopleRulesTest {
    /**
     * Finds a user among the current user and mockUsers by id; first throws if no id matches,
     * which fails the test instead of returning null.
     */
    private fun AppState.user(id: String) = (listOf(currentUser) + mockUsers).first { it.id == id }
    private fun List<UserData>.ids() = map { it.id }

    @Test fun followRules() {
        val s = AppState()
        val me = s.currentUser
        // This snapshot is compared later, to show that toggling yourself changes nothing and that
        // following user 5 leaves user 5's own entry unchanged.
        val before = s.followingRelations
        s.toggleFollow(me)
        assertEquals(before, s.followingRelations)
        // assertEquals on lists also checks order, so followersOf must return followers in this id
        // order.
        assertEquals(listOf("1", "3", "4", "5", "7"), s.followersOf(s.user("2")).ids())
        assertEquals(listOf("2", "4"), s.followingOf(me).ids())
        assertEquals(3, s.followerCount(s.user("4")))
        assertEquals(2, s.followingCount(s.user("4")))

        val dmitry = s.user("5")
        s.toggleFollow(dmitry)
        assertTrue(s.isFollowing(dmitry))
        assertEquals(listOf("2", "4", "5"), s.followingOf(me).ids())
        assertEquals(listOf("1"), s.followersOf(dmitry).ids())
        // Following user 5 raises the current user's following count from 2 to 3 and user 5's
        // follower count from 0 to 1. The second toggle below brings both counts back to 2 and 0.
        assertEquals(3 to 1, s.followingCount(me) to s.followerCount(dmitry))
        assertEquals(before["5"], s.followingRelations["5"])
        s.toggleFollow(dmitry)
        assertFalse(s.isFollowing(dmitry))
        assertEquals(2 to 0, s.followingCount(me) to s.followerCount(dmitry))
    }

    /** SignInTest covers "Ann Lee!" -> @annlee through the UI; this is the fallback it leaves out. */
    @Test fun registerFallsBackToVoyagerWhenNoUsernameCharsRemain() {
        val c = AppController(AppState())
        // A name made only of punctuation leaves no characters to build a username from.
        c.register("!!!", "x@example.com", "")
        assertEquals("voyager", c.appState.currentUser.username)
    }

    @Test fun sessionPersistsToNewInstance() {
        val ctx = ApplicationProvider.getApplicationContext<Context>()
        // Three values are set on one instance and read back from a separate instance, so they
        // must be persisted rather than held only in that object.
        SessionStore(ctx).apply { isLoggedIn = true; isOnboardingCompleted = true; selectedTab = 3 }
        val key = SessionStore(ctx).ensureUserKey()
        val again = SessionStore(ctx)
        assertEquals(Triple(true, true, 3), Triple(again.isLoggedIn, again.isOnboardingCompleted, again.selectedTab))
        assertTrue(key.isNotEmpty())
        // A third instance must return the key created through the second instance, so
        // ensureUserKey reuses a stored key rather than making a new one.
        assertEquals(key, again.ensureUserKey())
    }
}
