/*
 * Lists the settings pages whose option SettingsScreen's side menu can highlight.
 */
package gg.galrazo.tropimon.ui.screen.settings

enum class SettingsPage { Account, Mods, Memory }
