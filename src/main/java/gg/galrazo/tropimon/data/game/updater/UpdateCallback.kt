/*
 * Passes each download progress update straight to the lambda supplied by the caller.
 */
package gg.galrazo.tropimon.data.game.updater

import fr.flowarg.flowupdater.download.DownloadList
import fr.flowarg.flowupdater.download.IProgressCallback

internal class UpdateCallback(private val onUpdate: (DownloadList.DownloadInfo) -> Unit) : IProgressCallback {
    override fun update(info: DownloadList.DownloadInfo) {
        onUpdate(info)
    }
}
