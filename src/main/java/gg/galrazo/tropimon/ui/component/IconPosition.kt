/*
 * Chooses whether ClickableText draws its icon before or after the text.
 */
package gg.galrazo.tropimon.ui.component

enum class IconPosition {

    Left,
    Right
}
