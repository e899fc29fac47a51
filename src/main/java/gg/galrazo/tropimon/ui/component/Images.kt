/*
 * Shows the app's logo and its background image at fixed sizes in dp. Background uses the gradient
 * drawable by default and the plain one when withGradient is false.
 */
package gg.galrazo.tropimon.ui.component

import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.size
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.dp
import gg.galrazo.tropimon.ui.Res
import gg.galrazo.tropimon.ui.background
import gg.galrazo.tropimon.ui.background_gradient
import gg.galrazo.tropimon.ui.logo
import org.jetbrains.compose.resources.painterResource

/**
 * The caller's modifier is applied first, and the fixed size of 475 by 85 dp is added after it.
 */
@Composable
fun Logo(
    modifier: Modifier = Modifier,
) = Image(
    painterResource(Res.drawable.logo), "Logo",
    modifier.size(475.dp, 85.dp)
)

/**
 * ContentScale.Crop scales the image to fill the whole 1263 by 710 dp box while keeping its aspect
 * ratio, and cuts off whatever falls outside the box.
 */
@Composable
fun Background(
    withGradient: Boolean = true,
) = Image(
    if (withGradient) painterResource(Res.drawable.background_gradient)
    else painterResource(Res.drawable.background), "Background",
    Modifier.size(1263.dp, 710.dp),
    contentScale = ContentScale.Crop,
)
