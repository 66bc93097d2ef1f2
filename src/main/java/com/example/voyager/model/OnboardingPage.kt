/*
 * Holds one onboarding screen's content; imageRes must be a drawable resource ID.
 */
package com.example.voyager.model

data class OnboardingPage(
    @androidx.annotation.DrawableRes val imageRes: Int,
    val title: String,
    val description: String
)
