package ui.material

import androidx.compose.foundation.LocalIndication
import androidx.compose.foundation.text.selection.LocalTextSelectionColors
import androidx.compose.material.ripple.LocalRippleTheme
import androidx.compose.material.ripple.rememberRipple
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember

/**
 * Application of a set of [Colors], a [Typography] and a set of [Shapes] to [content].
 *
 * Values that are not given are taken from the enclosing [MaterialTheme].
 *
 * @param colors a complete definition of the colors provided to [content].
 * @param typography a definition of the typographical styles provided to [content].
 * @param shapes a definition of the shapes provided to [content].
 * @param content The widget content that can access the current theme configuration.
 */
@Composable
fun MaterialTheme(
    colors: Colors = MaterialTheme.colors,
    typography: Typography = MaterialTheme.typography,
    shapes: Shapes = MaterialTheme.shapes,
    content: @Composable() () -> Unit
) {
    // Keep one Colors instance across recompositions and update its values from [colors].
    val rememberedColors = remember { colors.copy() }.apply { updateColorsFrom(colors) }
    val rippleIndication = rememberRipple()
    // Built from rememberedColors, so the selection colors follow the instance that is updated in
    // place on each recomposition.
    val selectionColors = rememberTextSelectionColors(rememberedColors)

    // Content alpha is reset to high in every theme scope, whatever the enclosing scope provided.
    CompositionLocalProvider(
        LocalColors provides rememberedColors,
        LocalContentAlpha provides ContentAlpha.high,
        LocalIndication provides rippleIndication,
        LocalRippleTheme provides MaterialRippleTheme,
        LocalShapes provides shapes,
        LocalTextSelectionColors provides selectionColors,
        LocalTypography provides typography
    ) {
        // body1 becomes the default text style, so text in [content] without an explicit style
        // uses it.
        ProvideTextStyle(
            typography.body1
        ) {
            PlatformMaterialTheme(content)
        }
    }
}
