package app.format

import android.content.Context
import android.content.res.Resources
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.util.TypedValue
import androidx.core.content.ContextCompat

/**
 * Falls back to white when the attribute does not resolve in this theme; resolveAttribute follows
 * references, so resourceId names the final color resource, or is 0 for a literal color value.
 */
fun Resources.Theme.resolveColor(context: Context, attr: Int): Int {
    val typedValue = TypedValue()
    return if (resolveAttribute(attr, typedValue, true)) {
        if (typedValue.resourceId != 0) ContextCompat.getColor(context, typedValue.resourceId) else typedValue.data
    } else Color.WHITE
}
/**
 * Returns null when the attribute does not resolve in this theme.
 */
fun Resources.Theme.resolveDrawable(context: Context, attr: Int): Drawable? {
    val typedValue = TypedValue()
    return if (resolveAttribute(attr, typedValue, true)) {
        ContextCompat.getDrawable(context, typedValue.resourceId)
    } else null
}
/**
 * Returns 0, never a valid resource id, when the attribute does not resolve.
 */
fun Resources.Theme.resolveResourceId(context: Context, attr: Int): Int {
    val typedValue = TypedValue()
    return if (resolveAttribute(attr, typedValue, true)) typedValue.resourceId else 0
}

/**
 * The same lookup with the theme passed in, for callers outside an extension scope.
 */
@JvmName("resolveThemeColor")
fun resolveColor(theme: Resources.Theme, context: Context, attr: Int): Int = theme.resolveColor(context, attr)
