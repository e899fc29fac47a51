package gg.galrazo.tropimon.ui.screen.settings.page

import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle

import gg.galrazo.tropimon.ui.theme.AppTheme

import java.text.DecimalFormat

import kotlin.math.log10
import kotlin.math.pow

/**
 * Draws the label, a space, then the value in grey, all as one Text.
 */
@Composable
private fun MemoryText(
    text: String,
    value: String,
) {
    val string = buildAnnotatedString {
        append("$text ")
        withStyle(SpanStyle(color = AppTheme.colors.grey)) {
            append(value)
        }
    }

    Text(
        text = string,
        color = AppTheme.colors.content,
        style = AppTheme.typography.regular,
    )
}

private fun Long.formatSize(): String {
    val units = arrayOf("B", "KB", "MB", "GB")
    // Counts whole 1024 steps, so 1536 bytes gives 1 and picks "KB".
    val digitGroups = (log10(toDouble()) / log10(1024.0)).toInt()
    // No decimals and no space before the unit: 1536 / 1024 = 1.5 prints as "2KB".
    return DecimalFormat("#,##0").format(this / 1024.0.pow(digitGroups.toDouble())) + units[digitGroups]
}
