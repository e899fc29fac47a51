/*
 * Shows a launch-options page where the user picks minimum and maximum RAM with two sliders, and
 * shows the machine's total and available physical memory. Content seeds two float states from
 * ConfigManager.internalConfig. The sliders write into those states, and a dispose callback copies
 * the config with the truncated values and saves it. Memory figures come from OSHI's hardware
 * memory object and are turned into short strings by formatSize. MemoryText draws each label with
 * its value in grey.
 */
package gg.galrazo.tropimon.ui.screen.settings.page

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import cafe.adriel.voyager.core.lifecycle.LifecycleEffectOnce
import cafe.adriel.voyager.core.screen.Screen
import gg.galrazo.tropimon.data.config.ConfigManager
import gg.galrazo.tropimon.ui.screen.settings.component.MemorySlider
import gg.galrazo.tropimon.ui.screen.settings.component.SettingsHeader
import gg.galrazo.tropimon.ui.theme.AppTheme
import oshi.SystemInfo
import androidx.compose.material.Text
import androidx.compose.ui.text.SpanStyle
import androidx.compose.ui.text.buildAnnotatedString
import androidx.compose.ui.text.withStyle
import java.text.DecimalFormat
import kotlin.math.log10
import kotlin.math.pow

class MemoryScreen : Screen {

    /**
     * One OSHI SystemInfo is created per MemoryScreen instance, and its memory handle is kept so
     * total and available can be read during composition.
     */
    private val systemInfo = SystemInfo()
    private val hardwareMemory = systemInfo.hardware.memory

    @Composable
    override fun Content() {
        // remember keeps both values across recompositions, so they are read from the config only
        // when the screen first composes, not on every slider move.
        var minMemory by remember { mutableFloatStateOf(ConfigManager.internalConfig.minRam.toFloat()) }
        var maxMemory by remember { mutableFloatStateOf(ConfigManager.internalConfig.maxRam.toFloat()) }

        // Persist the chosen RAM bounds when the screen is disposed
        LifecycleEffectOnce {
            // The closure reads the delegated state when it runs, so the values saved are the
            // latest slider positions. They are passed to copy positionally as min then max, with
            // any fraction dropped by toInt.
            onDispose {
                ConfigManager.internalConfig.copy(
                    minMemory.toInt(),
                    maxMemory.toInt()
                ).save()
            }
        }

        Box(modifier = Modifier.width(590.dp).fillMaxHeight()) {
            Column(
                verticalArrangement = Arrangement.spacedBy(22.dp),
                horizontalAlignment = Alignment.Start
            ) {

                // Header
                SettingsHeader("Options de lancement")

                // Box
                Box(
                    modifier = Modifier
                        .fillMaxWidth()
                        .height(168.dp)
                        .background(AppTheme.colors.black, AppTheme.shapes.component)
                ) {
                    Column(
                        modifier = Modifier
                            .width(504.dp)
                            .align(Alignment.Center),
                        verticalArrangement = Arrangement.spacedBy(24.dp),
                        horizontalAlignment = Alignment.CenterHorizontally
                    ) {
                        Column(
                            verticalArrangement = Arrangement.spacedBy(8.dp),
                            horizontalAlignment = Alignment.Start
                        ) {
                            // Each slider gets the current value and a lambda that replaces the
                            // state, which recomposes the slider with the new position.
                            MemorySlider(
                                "RAM Maximum",
                                maxMemory,
                                { maxMemory = it }
                            )

                            MemorySlider(
                                "RAM Minimum",
                                minMemory,
                                { minMemory = it }
                            )
                        }
                        Row(
                            Modifier.fillMaxWidth(),
                            horizontalArrangement = Arrangement.SpaceBetween,
                            verticalAlignment = Alignment.CenterVertically
                        ) {
                            // formatSize is applied to the raw byte counts that OSHI reports.
                            MemoryText("Total", hardwareMemory.total.formatSize())
                            MemoryText("Disponible", hardwareMemory.available.formatSize())
                            MemoryText("Recommandé", "4G")
                        }
                    }
                }
            }
        }
    }
}

@Composable
private fun MemoryText(
    text: String,
    value: String,
) {
    val string = buildAnnotatedString {
        // The trailing space separates the label from the grey value that follows it.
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
    // The number of whole 1024 steps in the value picks the unit. For example, 8589934592 bytes
    // gives about 3.3, which truncates to 3, so "GB" is used.
    val digitGroups = (log10(toDouble()) / log10(1024.0)).toInt()
    // The value divided by 1024^digitGroups is printed with no decimals and no space before the
    // unit. 8589934592 becomes "8GB", and 1.5 × 1024³ rounds under DecimalFormat's default
    // half-even mode to "2GB".
    return DecimalFormat("#,##0").format(this / 1024.0.pow(digitGroups.toDouble())) + units[digitGroups]
}
