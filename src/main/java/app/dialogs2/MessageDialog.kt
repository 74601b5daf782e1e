/*
 * Builds an alert dialog from an inflated layout with a title, a message and one action button.
 * The button runs the given click listener, or just dismisses the dialog when none is given. The
 * theme is the given id or, if none is given, the one named by the messageDialogTheme attribute.
 */
package app.dialogs2

import android.content.Context
import android.content.res.Resources
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import app.resources2.AttrIds
import app.navigation4.IdRes
import app.navigation4.LayoutIds

class MessageDialog : AlertDialog {
    private val titleView:TextView
    private val messageView:TextView
    private val buttonView:TextView

    constructor(context: Context, themeId : Int, title: String?, message: String?, buttonText:String?,listener:View.OnClickListener?) : super(context, themeResolver.resolveThemeId(context, themeId)) {

        val container = LayoutInflater.from(getContext()).inflate(LayoutIds.messageDialog, null)
        // Zero spacing on all sides, so the inflated layout is not inset by the dialog's default
        // view padding.
        setView(container, 0,0,0,0)

        titleView = container.findViewById(IdRes.title) as TextView
        titleView.setText(title)
        messageView = container.findViewById(IdRes.message) as TextView
        messageView.setText(message)
        buttonView = container.findViewById(IdRes.actionButton) as TextView
        // A null button text leaves the label from the layout in place.
        if (buttonText != null) {
            buttonView.setText(buttonText)
        }
        if (listener != null) {
            buttonView.setOnClickListener(listener)
        }
        else {
            buttonView.setOnClickListener {dismiss()}
        }
    }

    /**
     * Passing Resources.ID_NULL makes the resolver look the theme up from the messageDialogTheme
     * attribute.
     */
    constructor(context: Context,title: String?,message: String?,buttonText:String?,listener:View.OnClickListener?) : this(context, Resources.ID_NULL,title,message,buttonText,listener)

    internal class ThemeResolver {

        fun resolveThemeId(context: Context, themeId: Int): Int {
            var attrThemeId = themeId
            if (attrThemeId == Resources.ID_NULL) {
                val outValue = TypedValue()
                context.getTheme().resolveAttribute(AttrIds.messageDialogTheme, outValue, true)
                attrThemeId = outValue.resourceId
            }

            return attrThemeId
        }
    }

    companion object {
        private val themeResolver = ThemeResolver()
    }
}
