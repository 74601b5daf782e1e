/*
 * Gives bottom sheet items shared defaults: an in-memory checked flag starting false, an enabled
 * flag starting true, no dynamic content, no header, describeContents of 0 and empty display
 * hooks. Subclasses supply only the image, title and action.
 */
package uk.co.pelrevan.android.ui.bottomSheets

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import android.widget.TextView

import app.ui.messages.ActivityLauncher
import app.ui.messages.ContextMessenger
import app.ui.messages.IntentLauncher
import app.ui.messages.ToastPresenter

abstract class BaseBottomSheetItem : BottomSheetItem {
    private var checked: Boolean = false
    private var enabled: Boolean = true
    override fun isChecked(): Boolean = checked
    override fun setChecked(checked: Boolean) { this.checked = checked }
    override fun isDynamicContent(): Boolean = false
    override fun isHeader(): Boolean = false
    override fun isEnabled(): Boolean = enabled
    override fun setEnabled(enabled: Boolean) { this.enabled = enabled }

    /**
     * Public vars that callers may replace; each item gets its own new ActivityLauncher and
     * ToastPresenter by default.
     */
    var appActivityManager: IntentLauncher = ActivityLauncher()
    var appToastManager: ContextMessenger = ToastPresenter()

    abstract override fun getImage(context: Context): Drawable?

    abstract override fun getTitle(context: Context): CharSequence?

    abstract override fun performAction(context: Context)

    override fun describeContents(): Int = 0

    override fun displayImage(imageView: ImageView) {}

    override fun displayText(textView: TextView) {}
}
