/*
 * Draws the bottom navigation bar from the shared bottomNavigationItems list and marks the entry
 * at selectedIndex as selected. The bar keeps no selection state of its own: a tap reports the
 * item's index through onItemSelected, and the caller must pass the new index back for the
 * highlight to move. Labels always show on a single line, with a font size picked from the title
 * length and any overflow clipped.
 */
package com.example.voyager.view.components

import androidx.compose.material3.Icon
import androidx.compose.material3.NavigationBar
import androidx.compose.material3.NavigationBarItem
import androidx.compose.material3.NavigationBarItemDefaults
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.sp

import com.example.voyager.navigation.bottomNavigationItems
import com.example.voyager.ui.theme.VoyagerPrimaryLight
import com.example.voyager.ui.theme.VoyagerSurface
import com.example.voyager.ui.theme.VoyagerTextPrimary

@Composable
fun BottomBar(
    selectedIndex: Int,
    onItemSelected: (Int) -> Unit,
) {

    NavigationBar(
        containerColor = VoyagerSurface,
        contentColor = VoyagerTextPrimary
    ) {
        bottomNavigationItems.forEachIndexed { index, item ->
            // Longer titles get a smaller label font.
            val labelSize = if (item.title.length >= 10) {
                9.sp
            } else if (item.title.length >= 8) {
                10.sp
            } else {
                11.sp
            }
            NavigationBarItem(
                selected = selectedIndex == index,
                onClick = { onItemSelected(index) },
                icon = { Icon(imageVector = item.icon, contentDescription = item.title) },
                label = {
                    Text(
                        text = item.title,
                        fontSize = labelSize,
                        overflow = TextOverflow.Clip,
                        softWrap = false,
                        maxLines = 1
                    )
                },
                alwaysShowLabel = true,
                colors = NavigationBarItemDefaults.colors(
                    selectedIconColor = VoyagerPrimaryLight,
                    selectedTextColor = VoyagerPrimaryLight,
                    indicatorColor = Color(0xFF403A70),
                    unselectedIconColor = Color(0xFFAAA6C3),
                    unselectedTextColor = Color(0xFFAAA6C3),
                )
            )
        }
    }
}
