package gg.galrazo.tropimon.ui.window

import java.awt.Taskbar

object TaskbarHelper {

    // Resolved lazily: getTaskbar() throws where the taskbar is unsupported
    private val taskbar by lazy { Taskbar.getTaskbar() }

    fun requestUserAttention() {
        if(!checkCompatibility(Taskbar.Feature.USER_ATTENTION_WINDOW))
            return

        taskbar.requestWindowUserAttention(ApplicationWindow.windowScope!!.window)
    }

    fun updateProgressValue(downloadedBytes: Long, totalBytes: Long) {
        if(!checkCompatibility(Taskbar.Feature.PROGRESS_VALUE_WINDOW))
            return

        // 512 of 2048 bytes gives 25. A totalBytes of zero gives NaN or infinity, which toInt
        // turns into 0 or Int.MAX_VALUE.
        val percent = ((downloadedBytes / totalBytes.toFloat()) * 100).toInt()

        taskbar.setWindowProgressValue(ApplicationWindow.windowScope!!.window, percent)
    }

    // A supported taskbar may still lack the per-window feature, whose call would then throw
    private fun checkCompatibility(feature: Taskbar.Feature): Boolean {
        return Taskbar.isTaskbarSupported() && taskbar.isSupported(feature)
    }
}
