package app.ui.chart

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.RowScope
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.shape.CircleShape
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.PlayCircleFilled
import androidx.compose.material3.Icon
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.State
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.vector.ImageVector
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import c4.h_2

import java.util.concurrent.TimeUnit

/**
 * Builds a row-scoped composable rather than composing directly, so the caller decides where it
 * runs. A null enabled and a null count together leave the icon with no badge.
 */
fun AdButton(
    icon: ImageVector,
    enabled: Boolean?,
    count: Int?,
    showChart: Boolean,
    widthState: State<Dp>,
): @Composable RowScope.() -> Unit = {

    Box(
        Modifier.padding(2.dp),
        contentAlignment = Alignment.Center
    ) {

        // The content description is the simple name of the ImageVector class, so every icon
        // carries the same text whatever is drawn.
        Icon(
            icon,
            ImageVector::class.simpleName,
            modifier = Modifier.size(24.dp)
        )

        // Badge: the count when one is given, otherwise an ad marker
        if (enabled != null || count != null) {

            // A count takes priority over enabled; the ad marker shows only when count is null and
            // enabled is non-null, whether true or false.
            if (count != null) {

                // Padding of 12dp on each side is applied before the 16dp size, so the circle
                // background keeps that fixed size inside the padding; the offset moves it to the
                // icon's top-right corner, so it leaves the icon in sight.
                Box(
                    Modifier
                        .offset(14.dp, (-10).dp)
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                        .size(16.dp)
                        .background(
                            MaterialTheme.colorScheme.e,
                            CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {

                    Text(
                        count.toString(),
                        modifier = Modifier.padding(0.dp),
                        color = MaterialTheme.colorScheme.z,
                        fontSize = 10.sp,
                        fontFamily = MaterialTheme.typography.k.fontFamily
                    )
                }

            } else {

                // The ad marker circle is sized at 18dp, slightly larger than the 16dp count
                // badge, and sits at the same corner.
                Box(
                    Modifier
                        .offset(14.dp, (-10).dp)
                        .padding(horizontal = 12.dp, vertical = 6.dp)
                        .size(18.dp)
                        .background(
                            MaterialTheme.colorScheme.x,
                            CircleShape
                        ),
                    contentAlignment = Alignment.Center
                ) {

                    Icon(
                        Icons.Filled.PlayCircleFilled,
                        contentDescription = "Ad",
                        tint = MaterialTheme.colorScheme.w
                    )
                }
            }
        }

        // The chart width follows widthState, so reading its value here recomposes the button
        // whenever that state changes.
        if (showChart) {

            // A single series with four gradient colours running along the horizontal, from x 0.0
            // to x 1.0.
            h_2.a(
                Modifier.size(widthState.value, 90.dp),
                listOf(
                    Wb.b_2(
                        0,
                        listOf(0xFCE18A, 0xFF726D, 0xF4306D, 0xB48DEF),
                        Wb.g_2(
                            Wb.f_2(0.0, 0.0),
                            Wb.f_2(1.0, 0.0)
                        ),
                        Xb.b_2(TimeUnit.SECONDS).a()
                    )
                )
            )
        }
    }

}
