/*
 * Draws a settings section header: a row with the title and an optional tappable action, then a
 * thin full-width grey divider 12 dp below it.
 */
package gg.galrazo.tropimon.ui.screen.settings.component

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gg.galrazo.tropimon.ui.component.ClickableText
import gg.galrazo.tropimon.ui.theme.AppTheme

@Composable
fun SettingsHeader(
    title: String,
    actionText: String? = null,
    action: (() -> Unit)? = null
) {
    Column(
        verticalArrangement = Arrangement.spacedBy(22.dp),
        horizontalAlignment = Alignment.Start
    ) {
        Column(
            verticalArrangement = Arrangement.spacedBy(12.dp),
            horizontalAlignment = Alignment.Start
        ) {
            // SpaceBetween puts the title at the start and the action at the far end, and Top
            // aligns their upper edges when their heights differ.
            Row(
                modifier = Modifier.fillMaxWidth(),
                horizontalArrangement = Arrangement.SpaceBetween,
                verticalAlignment = Alignment.Top
            ) {
                Text(
                    text = title,
                    color = AppTheme.colors.content,
                    style = AppTheme.typography.regular
                )

                // Only actionText decides whether the action appears: with text but a null action,
                // the text is still drawn and taps do nothing.
                if (actionText != null) {
                    ClickableText(
                        text = actionText,
                        onClick = {
                            if (action != null) {
                                action()
                            }
                        }
                    )
                }
            }

            // This empty Box draws the divider as a solid grey strip 1.2 dp high across the full
            // width.
            Box(
                modifier = Modifier
                    .fillMaxWidth()
                    .height(1.2.dp)
                    .background(
                        color = AppTheme.colors.grey
                    )
            )
        }
    }
}
