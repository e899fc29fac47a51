package gg.galrazo.tropimon.ui

import org.jetbrains.compose.resources.ExperimentalResourceApi
import org.jetbrains.compose.resources.StringResource
import org.jetbrains.compose.resources.getResourceUri
import org.jetbrains.compose.resources.readResourceBytes

object Res {
    object drawable
    object string
    object array
    object plurals
    object font

    @ExperimentalResourceApi
    suspend fun readBytes(path: String): ByteArray {
        // Paths are relative to this module's resource folder, so "files/a.txt" reads
        // composeResources/gg.galrazo.tropimon.ui/files/a.txt.
        return readResourceBytes("composeResources/gg.galrazo.tropimon.ui/$path")
    }

    @ExperimentalResourceApi
    fun getUri(path: String): String {
        return getResourceUri("composeResources/gg.galrazo.tropimon.ui/$path")
    }
}

/**
 * Every string resource by its key, as _collectMainString0Resources fills it.
 */
@ExperimentalResourceApi
fun Res.getAllStringResources(): Map<String, StringResource> = buildMap { _collectMainString0Resources(this) }
