/*
 * Shows the onboarding pages that OnboardingController serves, one at a time: picture, title and
 * description. The button moves to the next page, and on the last page it finishes onboarding.
 */
package com.example.voyager.view.screens

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.example.voyager.R
import com.example.voyager.controller.OnboardingController
import com.example.voyager.view.components.AppButton

/**
 * Which page shows is kept here, in index. The controller only supplies the pages and their count.
 */
@Composable
fun OnboardingScreen(onComplete: () -> Unit) {
    // remember keeps the one controller across recompositions, so it is not rebuilt each time
    // index changes.
    val controller = remember { OnboardingController() }
    // Starts at the first page. The button raises it only while the page is not the last, so it
    // stays between 0 and getPageCount() - 1.
    var index by remember { mutableIntStateOf(0) }
    val page = controller.getPage(index)
    // With three pages, isLast is true at index 2. The label then switches to onboarding_start,
    // and a tap goes to finishOnboarding instead of index++.
    val isLast = index == controller.getPageCount() - 1

    Column(
        modifier = Modifier.fillMaxSize().padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(16.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        Image(painterResource(page.imageRes), null, Modifier.fillMaxWidth().height(220.dp))
        Text(page.title, style = MaterialTheme.typography.headlineMedium, textAlign = TextAlign.Center)
        Text(page.description, textAlign = TextAlign.Center)
        AppButton(stringResource(if (isLast) R.string.onboarding_start else R.string.onboarding_next)) {
            // onComplete is handed to the controller rather than called here, so when it runs
            // depends on finishOnboarding.
            if (isLast) controller.finishOnboarding(onComplete) else index++
        }
    }
}
