/*
 * Shows a full-window promotional dialog with an optional image, title and message, a main button
 * and a separate close button. Each view is shown, hidden or filled according to which arguments
 * are given. Every click handler records an analytics event when the application context is an
 * AppEnvironment, then dismisses the dialog.
 */
package app.dialogs2

import android.app.Dialog
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.widget.Button
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView
import android.AppEnvironment
import app.analytics.events.GradesScreen
import app.analytics.events.HomeScreen
import app.ui.messages.GlideImageLoader
import app.navigation4.AppIconRes
import app.navigation4.IdRes
import app.navigation4.LayoutIds
import res.StyleIds
import app.navigation4.StringIds

class PromoDialog(context:Context, imageUri:Uri?, title:String?, message:String?, buttonUri:Uri?,buttonText:String?)
    :Dialog(context, StyleIds.promoDialogTheme)
{
    init {
        val root = LayoutInflater.from(getContext()).inflate(LayoutIds.promoDialog, null)
        // The close button tracks a HomeScreen event; with any other application context, tracking
        // is skipped and the dialog still dismisses.
        root.findViewById<ImageButton>(IdRes.actionButton).setOnClickListener{
            val appContext = context.getApplicationContext()
            when(appContext) {
                is AppEnvironment -> appContext.getBackground().getAnalytics().track(HomeScreen(appContext.getBackground()))
            }
            dismiss()
        }

        val imageView = root.findViewById(IdRes.promoImage) as ImageView
        // The placeholder is set first, so a null imageUri leaves it showing. Uri.EMPTY hides the
        // image but keeps its space (INVISIBLE), and any other URI is loaded over the placeholder,
        // which is also handed to the loader.
        imageView.setImageResource(AppIconRes.promoPlaceholder)
        if (imageUri != null) {
            if (imageUri == Uri.EMPTY)
            {
                imageView.setVisibility(View.INVISIBLE)
            }
            else
            {
                GlideImageLoader(root.getContext()).displayImage(imageUri.toString(), AppIconRes.promoPlaceholder, imageView)
            }
        }
        val titleView = root.findViewById(IdRes.promoTitle) as TextView
        // TextUtils.isEmpty is true for both null and "", so either one removes the title from the
        // layout (GONE). The message below follows the same rule.
        if (!TextUtils.isEmpty(title)) {
            titleView.setText(title)
        } else {
            titleView.setVisibility(View.GONE)
        }

        val messageView = root.findViewById(IdRes.promoMessage) as TextView
        if (!TextUtils.isEmpty(message)) {
            messageView.setText(message)
        } else {
            messageView.setVisibility(View.GONE)
        }

        val buttonView = root.findViewById(IdRes.promoButton) as Button
        // With a buttonUri, the button opens it with ACTION_VIEW and its label defaults to
        // promoOpen. Without one, the button only closes the dialog and its label defaults to
        // promoClose. Both paths track a GradesScreen event.
        if (buttonUri != null)
        {
            if (TextUtils.isEmpty(buttonText)) {
                buttonView.setText(StringIds.promoOpen)
            } else {
                buttonView.setText(buttonText)
            }

            buttonView.setOnClickListener{
                val appContext = context.getApplicationContext()
                when(appContext) {
                    is AppEnvironment -> appContext.getBackground().getAnalytics().track(GradesScreen(appContext.getBackground()))
                }

                // If no activity can handle the URI, the exception is swallowed so the dialog
                // still dismisses.
                try {
                    context.startActivity(Intent(Intent.ACTION_VIEW, buttonUri))
                } catch(e:ActivityNotFoundException) {
                    // This is OK
                }

                dismiss()
            }
        }
        else {
            if (TextUtils.isEmpty(buttonText)) {
                buttonView.setText(StringIds.promoClose)
            } else {
                buttonView.setText(buttonText)
            }

            buttonView.setOnClickListener{
                val appContext = context.getApplicationContext()
                when(appContext) {
                    is AppEnvironment -> appContext.getBackground().getAnalytics().track(GradesScreen(appContext.getBackground()))
                }

                dismiss()
            }
        }

        setContentView(root)
        // The window is stretched to match its parent in both directions and its background
        // drawable is removed, leaving only the inflated layout to draw.
        getWindow()?.setLayout(MATCH_PARENT, MATCH_PARENT)
        getWindow()?.setBackgroundDrawable(null)
    }
}
