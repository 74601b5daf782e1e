package ui.material

import androidx.compose.runtime.Composable

/**
 * On Android the platform theme adds nothing and only shows the content.
 */
@Composable
public fun PlatformMaterialTheme(content: @Composable () -> Unit) {
    // Content is shown with no theme applied around it.
    content()
}
