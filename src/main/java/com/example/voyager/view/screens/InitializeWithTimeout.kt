/*
 * Runs startup initialization and records each reported step number in completed; after 3400 ms
 * it cancels and returns without throwing.
 */
package com.example.voyager.view.screens

import androidx.compose.runtime.snapshots.SnapshotStateList

import com.example.voyager.controller.StartupInitializer

import kotlinx.coroutines.withTimeoutOrNull

internal suspend fun initializeWithTimeout(
    initializer: StartupInitializer,
    completed: SnapshotStateList<Int>
) {
    withTimeoutOrNull(WorkTimeoutMs) {
        initializer.initialize { step ->
            if (!completed.contains(step)) {
                completed.add(step)
            }
        }
    }
}
