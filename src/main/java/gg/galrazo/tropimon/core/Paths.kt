/*
 * Resolves the per-OS folder for the launcher's data and the fixed paths inside it.
 */
package gg.galrazo.tropimon.core

import fr.flowarg.flowcompat.Platform

import gg.galrazo.tropimon.ui.theme.resource.LauncherStringResource

import java.nio.file.Path

class Paths {
    companion object {
        /**
         * Recomputed on each read: Windows uses APPDATA with a dot-prefixed name, macOS uses
         * Library/Application Support without a dot, and other systems use a dot folder in home.
         */
        val APP_PATH: Path
            get() {
                val name = LauncherStringResource.launcherName
                return when (Platform.getCurrentPlatform()) {
                    Platform.EnumOS.WINDOWS -> Path.of(System.getenv("APPDATA"), ".$name")
                    Platform.EnumOS.MAC -> Path.of(System.getProperty("user.home"), "Library", "Application Support", name)
                    else -> Path.of(System.getProperty("user.home"), ".$name")
                }.toAbsolutePath()
            }

        /**
         * These three are computed once, when the companion object is first initialized.
         */
        val RUNTIME_PATH = APP_PATH.resolve("runtime")
        val CONFIG_PATH = APP_PATH.resolve("config.json")
        val LOGS_PATH = APP_PATH.resolve("logs")
    }
}
