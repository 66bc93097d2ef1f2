/*
 * Renders a user profile as one scrolling lazy list: a header item first, then either route cards
 * or a fixed set of reviews. Which of the two is shown depends on a tab index held in remembered
 * state. That state object is handed to the header, and when its value changes the list below the
 * header recomposes. The avatar is decoded from a content URI when one is set, and otherwise falls
 * back to a lettered circle. Route cards pick a bundled photo by route id, and stat columns become
 * clickable only when given a callback.
 */
package com.example.voyager.view.screens

import android.graphics.BitmapFactory
import android.net.Uri
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.icons.filled.MoreVert
import androidx.compose.material.icons.filled.Settings
import androidx.compose.material.icons.filled.Share
import androidx.compose.material.icons.filled.Star
import androidx.compose.material3.Button
import androidx.compose.material3.Card
import androidx.compose.material3.FilterChip
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.OutlinedButton
import androidx.compose.material3.Text
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clip
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asImageBitmap
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.example.voyager.R
import com.example.voyager.model.RouteData
import com.example.voyager.model.RouteMockData
import com.example.voyager.model.UserData
import com.example.voyager.ui.theme.VoyagerPrimary

/**
 * Each entry is (author, text, rating as a string). ProfileScreen builds lazy keys from author
 * plus text, so no two entries may share both, or the list gets duplicate keys.
 */
private val profileReviews = listOf(
    Triple("Мария", "Очень красивый маршрут, особенно участок у озера. Разметка понятная, виды замечательные!", "5.0"),
    Triple("Дмитрий", "Прошёл маршрут за выходные. Хорошая организация точек интереса и удобный трек.", "4.8"),
    Triple("Анна", "Отличный вариант для прогулки. Советую взять воду и удобную обувь.", "4.9"),
)

@Composable
fun ProfileScreen(
    user: UserData,
    onSettings: () -> Unit,
    onShare: () -> Unit,
    onFollowers: () -> Unit,
    onFollowing: () -> Unit,
    routes: List<RouteData> = RouteMockData.routes,
    showActions: Boolean = true,
    isFollowing: Boolean = false,
    followers: Int = user.followersCount,
    following: Int = user.followingCount,
    onEdit: () -> Unit = {},
    onMore: (() -> Unit)? = null,
    onToggleFollow: () -> Unit = {}
) {
    // A value of 0 shows routes and any other value shows reviews. The header receives the state
    // object itself so it can switch tabs. Plain remember keeps the index across recompositions
    // but not across configuration changes.
    val tab = remember { mutableStateOf(0) }

    LazyColumn(
        modifier = Modifier.fillMaxSize(),
        contentPadding = PaddingValues(start = 18.dp, top = 16.dp, end = 18.dp, bottom = 28.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp),
    ) {
        // The header is the first item and is present on both tabs, so switching tabs only
        // replaces the items after it.
        item {
            // isMe comes from showActions, and routesCount counts the routes list passed in, so a
            // caller supplying another list changes the number shown. Follower counts default to
            // the user's own values unless the caller overrides them.
            ProfileHeader(
                user = user,
                isMe = showActions,
                isFollowing = isFollowing,
                followers = followers,
                following = following,
                routesCount = routes.size,
                selectedTab = tab,
                onEdit = onEdit,
                onSettings = onSettings,
                onShare = onShare,
                onFollowers = onFollowers,
                onFollowing = onFollowing,
                onMore = onMore,
                onToggleFollow = onToggleFollow,
            )
        }
        if (tab.value == 0) {
            // Route ids must be unique within routes, because each id becomes a lazy key such as
            // "route-7".
            items(routes, key = { "route-${it.id}" }, itemContent = { route ->
                ProfileRouteCard(route)
            })
        } else {
            // Each Triple is destructured positionally into name, comment and rating for
            // ReviewCard.
            items(
                profileReviews,
                key = { it.first + it.second },
                itemContent = { (name, comment, rating) ->
                    ReviewCard(name = name, comment = comment, rating = rating)
                },
            )
        }
    }
}

@Composable
private fun UserAvatar(user: UserData, avatarSize: Int) {
    val context = LocalContext.current
    // Keyed on the avatar string, so decoding reruns only when the URI changes, and it runs
    // synchronously during composition. runCatching turns any thrown failure, such as a malformed
    // URI, a missing file or a denied permission, into null. A null stream from openInputStream or
    // an undecodable image also yields null, and every null leads to the placeholder below. use
    // closes the stream after decoding.
    val bitmap = remember(user.avatar) {
        runCatching {
            // A blank avatar skips the URI parse and the stream lookup entirely.
            if (user.avatar.isBlank()) return@runCatching null
            context.contentResolver.openInputStream(Uri.parse(user.avatar))?.use {
                BitmapFactory.decodeStream(it)
            }
        }.getOrNull()
    }

    if (bitmap != null) {
        Image(
            bitmap = bitmap.asImageBitmap(),
            contentDescription = "Аватар профиля",
            modifier = Modifier
                .size(avatarSize.dp)
                .clip(CircleShape),
            contentScale = ContentScale.Crop,
        )
    } else {
        // The placeholder shows the uppercased first character of the name, and an empty name
        // leaves the circle without text.
        Box(
            modifier = Modifier
                .size(avatarSize.dp)
                .clip(CircleShape)
                .background(Color(0xFF5145B8)),
            contentAlignment = Alignment.Center,
        ) {
            Text(
                text = user.name.take(1).uppercase(),
                color = Color.White,
                style = MaterialTheme.typography.headlineLarge,
            )
        }
    }
}

/**
 * Ids 1 and 3 have their own images, and every other id, including 2 and unknown ids, uses
 * onboarding_2.
 */
private fun routePhoto(id: Int): Int = when (id) {
    1 -> R.drawable.onboarding_1
    3 -> R.drawable.onboarding_3
    else -> R.drawable.onboarding_2
}

@Composable
private fun ProfileRouteCard(route: RouteData) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(20.dp)) {
        Column {
            Image(
                painter = painterResource(routePhoto(route.id)),
                contentDescription = "Фото маршрута ${route.title}",
                modifier = Modifier
                    .fillMaxWidth()
                    .height(150.dp),
                contentScale = ContentScale.Crop,
            )
            Column(
                modifier = Modifier.padding(14.dp),
                verticalArrangement = Arrangement.spacedBy(8.dp),
            ) {
                Text(
                    text = route.title,
                    fontWeight = FontWeight.Bold,
                    style = MaterialTheme.typography.titleMedium,
                )

                // Distance and duration are shown as they are stored, elevation gets a metre
                // suffix, and the point count is the size of the points list.
                Text(
                    text = "${route.distance}  •  ${route.duration}  •  ${route.elevationGain} м  •  ${route.points.size} точек",
                    color = MaterialTheme.colorScheme.onSurfaceVariant,
                    style = MaterialTheme.typography.bodySmall,
                )

                Row(verticalAlignment = Alignment.CenterVertically) {
                    // The number of filled stars is rating truncated by toInt, so a 4.8 rating
                    // gives four gold stars and one outlined. Values of 5 or more fill all five,
                    // and values below 1 fill none.
                    repeat(5) { i ->
                        Icon(
                            imageVector = Icons.Default.Star,
                            contentDescription = null,
                            modifier = Modifier.size(17.dp),
                            tint = if (i < route.rating.toInt()) {
                                Color(0xFFFFB547)
                            } else {
                                MaterialTheme.colorScheme.outlineVariant
                            },
                        )
                    }
                    Spacer(Modifier.width(5.dp))
                    Text(
                        text = "${route.rating}",
                        fontWeight = FontWeight.SemiBold,
                    )
                    // The weighted spacer takes the leftover width, pushing the completed count to
                    // the row's right edge.
                    Spacer(Modifier.weight(1f))
                    Text(
                        text = "${route.completedCount} прошли",
                        color = MaterialTheme.colorScheme.onSurfaceVariant,
                        style = MaterialTheme.typography.bodySmall,
                    )
                }
            }
        }
    }
}

/**
 * Without onClick no clickable modifier is attached, so the column has no ripple and no click
 * semantics. clickable comes before padding, so the touch area includes the horizontal padding.
 */
@Composable
private fun ProfileStat(value: String, label: String, onClick: (() -> Unit)? = null) {
    Column(
        modifier = Modifier
            .then(if (onClick != null) Modifier.clickable { onClick() } else Modifier)
            .padding(horizontal = 8.dp),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(
            text = value,
            color = VoyagerPrimary,
            fontWeight = FontWeight.Bold,
            style = MaterialTheme.typography.titleLarge,
        )
        Text(
            text = label,
            color = MaterialTheme.colorScheme.onSurfaceVariant,
            style = MaterialTheme.typography.labelMedium,
        )
    }
}

/**
 * The profile's head: avatar, name, @username and bio, the counts, the actions that fit whose
 * profile it is, and the Routes / Reviews switch.
 */
@Composable
private fun ProfileHeader(
    user: UserData,
    isMe: Boolean,
    isFollowing: Boolean,
    followers: Int,
    following: Int,
    routesCount: Int,
    selectedTab: MutableState<Int>,
    onEdit: () -> Unit,
    onSettings: () -> Unit,
    onShare: () -> Unit,
    onFollowers: () -> Unit,
    onFollowing: () -> Unit,
    onMore: (() -> Unit)?,
    onToggleFollow: () -> Unit,
) {
    Column(
        modifier = Modifier.fillMaxWidth(),
        horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(8.dp),
    ) {
        UserAvatar(user, 88)
        Text(text = user.name, fontWeight = FontWeight.Bold, style = MaterialTheme.typography.headlineSmall)
        Text(text = "@${user.username}", color = MaterialTheme.colorScheme.onSurfaceVariant)
        if (user.bio.isNotBlank()) Text(text = user.bio)
        Row(verticalAlignment = Alignment.CenterVertically) {
            ProfileStat("$routesCount", "маршруты")
            ProfileStat("$followers", "подписчики", onFollowers)
            ProfileStat("$following", "подписки", onFollowing)
        }
        Row(verticalAlignment = Alignment.CenterVertically) {
            if (isMe) {
                IconButton(onClick = onEdit) { Icon(Icons.Default.Edit, contentDescription = "Изменить профиль") }
                IconButton(onClick = onSettings) { Icon(Icons.Default.Settings, contentDescription = "Настройки") }
                IconButton(onClick = onShare) { Icon(Icons.Default.Share, contentDescription = "Поделиться") }
            } else if (isFollowing) {
                OutlinedButton(onClick = onToggleFollow) { Text("Читаете") }
            } else {
                Button(onClick = onToggleFollow) { Text("Читать") }
            }
            if (onMore != null) {
                IconButton(onClick = onMore) { Icon(Icons.Default.MoreVert, contentDescription = "Ещё") }
            }
        }
        Row(horizontalArrangement = Arrangement.spacedBy(8.dp)) {
            listOf("Маршруты", "Отзывы").forEachIndexed { index, label ->
                FilterChip(
                    selected = selectedTab.value == index,
                    onClick = { selectedTab.value = index },
                    label = { Text(label) },
                )
            }
        }
    }
}

/**
 * One review: its author and rating on top, its text below.
 */
@Composable
private fun ReviewCard(name: String, comment: String, rating: String) {
    Card(modifier = Modifier.fillMaxWidth(), shape = RoundedCornerShape(16.dp)) {
        Column(modifier = Modifier.padding(14.dp), verticalArrangement = Arrangement.spacedBy(6.dp)) {
            Row(verticalAlignment = Alignment.CenterVertically) {
                Text(text = name, fontWeight = FontWeight.Bold, modifier = Modifier.weight(1f))
                Icon(Icons.Default.Star, contentDescription = null, tint = Color(0xFFFFB547))
                Text(text = rating, fontWeight = FontWeight.SemiBold)
            }
            Text(text = comment)
        }
    }
}
