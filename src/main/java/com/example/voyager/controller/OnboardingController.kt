/*
 * Serves onboarding pages from MockData by count and index and runs the caller's finish callback.
 */
package com.example.voyager.controller

import com.example.voyager.model.MockData
import com.example.voyager.model.OnboardingPage

class OnboardingController {

    val pages: List<OnboardingPage>
        get() = MockData.onboardingPages

    fun getPageCount(): Int = pages.size

    /**
     * An index outside 0 until getPageCount() throws.
     */
    fun getPage(index: Int): OnboardingPage = pages[index]

    fun finishOnboarding(onFinished: () -> Unit) {
        onFinished()
    }
}
