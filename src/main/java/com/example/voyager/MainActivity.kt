/*
 * Builds the Compose UI for the activity, creating one AppState and one AppController backed by
 * the application context and passing both to AppNavigation inside the app theme.
 */
package com.example.voyager

import android.os.Bundle
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.runtime.remember
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import com.example.voyager.controller.AppController
import com.example.voyager.model.AppState
import com.example.voyager.navigation.AppNavigation
import com.example.voyager.ui.theme.VoyagerTheme

class MainActivity : ComponentActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContent {
            val context = LocalContext.current.applicationContext
            // remember keeps the same AppState and controller across recompositions, so state
            // changes are not lost each time the content redraws.
            val appState = remember { AppState() }
            val appController = remember { AppController(appState, context) }
            VoyagerTheme {
                Surface(modifier = Modifier.fillMaxSize()) {
                    AppNavigation(appState, appController)
                }
            }
        }
    }
}
