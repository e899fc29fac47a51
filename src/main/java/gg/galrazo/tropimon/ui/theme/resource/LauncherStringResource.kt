/*
 * Resolves each string resource returned by Res.getAllStringResources() during composition and
 * caches the text by resource key, so the getters below can be read from non-composable code.
 * initStringResources must run inside a composition before any getter is read, or the non-null
 * assertion in value throws.
 */
package gg.galrazo.tropimon.ui.theme.resource

import androidx.compose.runtime.Composable
import gg.galrazo.tropimon.ui.Res
import gg.galrazo.tropimon.ui.getAllStringResources
import gg.galrazo.tropimon.ui.launcher_display_name
import gg.galrazo.tropimon.ui.launcher_name
import gg.galrazo.tropimon.ui.title
import gg.galrazo.tropimon.ui.config_url
import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.stringResource

object LauncherStringResource {
    @OptIn(ExperimentalResourceApi::class)
    private val stringResources = Res.getAllStringResources()
    private val resolvedStrings = mutableMapOf<String, String>()

    val launcherName
        get() = value(Res.string.launcher_name)

    val launcherDisplayName
        get() = value(Res.string.launcher_display_name)

    val applicationTitle
        get() = value(Res.string.title)

    val configURL
        get() = value(Res.string.config_url)

    @Composable
    fun initStringResources() {
        stringResources.forEach { (key, value) -> resolvedStrings[key] = stringResource(value) }
    }

    /**
     * A key absent from the cache, such as any key read before initStringResources has run, throws
     * NullPointerException here.
     */
    private fun value(res: StringResource) = resolvedStrings[res.key]!!
}
