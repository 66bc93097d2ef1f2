/*
 * Immutable review record pairing a float rating with comment and date text.
 */
package com.example.voyager.model

data class ReviewData(
    val id: String,
    val userName: String,
    val rating: Float,
    val comment: String,
    val date: String
)
