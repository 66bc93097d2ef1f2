/*
 * Immutable notification record; isRead defaults to false, so new instances start unread.
 */
package com.example.voyager.model

data class NotificationData(
    val id: String,
    val title: String,
    val message: String,
    val date: String,
    val isRead: Boolean = false
)
