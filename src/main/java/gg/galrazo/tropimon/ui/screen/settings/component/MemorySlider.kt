/*
 * Draws a label with the value in gigabytes beside a slider that holds only whole numbers from 1
 * to 16.
 */
package gg.galrazo.tropimon.ui.screen.settings.component

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.material.Slider
import androidx.compose.material.SliderDefaults
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import gg.galrazo.tropimon.ui.theme.AppTheme
import kotlin.math.roundToInt

/**
 * Bounds of the slider in gigabytes; its step count is derived from them.
 */
private const val MIN_GIGABYTES = 1
private const val MAX_GIGABYTES = 16

/**
 * A labelled slider in whole gigabytes.
 */
@Composable
fun MemorySlider(label: String, value: Float, onValueChange: (Float) -> Unit) {
    Row(
        Modifier.fillMaxWidth(),
        horizontalArrangement = Arrangement.spacedBy(16.dp),
        verticalAlignment = Alignment.CenterVertically
    ) {
        // The label rounds too, so a value passed in between whole numbers still reads as one.
        Text("$label ${value.roundToInt()}G", color = AppTheme.colors.content, style = AppTheme.typography.regular)
        // Rounds each change before passing it on, so a drag to 5.6 reports 6.0; 16 - 1 - 1 = 14
        // steps between the ends give 16 stops, one per gigabyte.
        Slider(
            value = value,
            onValueChange = { onValueChange(it.roundToInt().toFloat()) },
            valueRange = MIN_GIGABYTES.toFloat()..MAX_GIGABYTES.toFloat(),
            steps = MAX_GIGABYTES - MIN_GIGABYTES - 1,
            colors = SliderDefaults.colors(
                thumbColor = AppTheme.colors.blue,
                activeTrackColor = AppTheme.colors.blue,
                inactiveTrackColor = AppTheme.colors.grey
            )
        )
    }
}
