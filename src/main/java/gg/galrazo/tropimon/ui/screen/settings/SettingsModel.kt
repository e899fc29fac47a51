/*
 * Empty screen model that SettingsScreen keeps alive through Voyager's rememberScreenModel.
 */
package gg.galrazo.tropimon.ui.screen.settings

import cafe.adriel.voyager.core.model.ScreenModel

class SettingsModel: ScreenModel {
}
