/*
 * Turns the error inside an action's Result into text and shows it in the default alert. An
 * ErrorMessage gives its text directly. An ErrorKeysList is mapped key by key to string resources
 * named error_ plus the key, and keys with no such resource are skipped. When no text comes out,
 * the defaultError string is shown instead. A missing holder or result ends the call with nothing
 * shown.
 */
package uk.co.pelrevan.android.ui.actions

import android.os.Parcel
import android.os.Parcelable
import android.text.TextUtils
import app.base2.SchoolView
import app.navigation4.StringIds
import uk.co.pelrevan.android.errors.ErrorKeysList
import uk.co.pelrevan.android.errors.ErrorMessage

class ShowErrorAction : BaseAction {

    constructor() : super()

    private constructor(parcel: Parcel) : super(parcel)

    override fun copy(): ExecutableAction {
        return ShowErrorAction()
    }

    override fun execute(client: SchoolView, resultHolder: ResultHolder?) {
        // no result available
        if (resultHolder == null) {
            return
        }
        val result = resultHolder.result
        // no result available
        if (result == null) {
            return
        }

        // Stays null for any other error type, which then falls through to the default message
        // below.
        var error: String? = null
        if (result.error != null) {
            if (result.error is ErrorMessage) {
                error = (result.error as ErrorMessage).error
            }
            else if (result.error is ErrorKeysList) {
                val keys = (result.error as ErrorKeysList).errorKeys
                if (keys != null) {
                    val stringBuilder = StringBuilder()
                    var numErrors = 0

                    for (key in keys) {
                        // getIdentifier returns 0 when the app package has no string resource with
                        // that name; for the key "timeout" it looks up error_timeout.
                        val resource = client.getContext()
                                .getResources()
                                .getIdentifier("error_$key", "string",
                                        client.getContext().packageName)
                        if (resource != 0) {
                            numErrors++
                            if (stringBuilder.isNotEmpty()) {
                                stringBuilder.append(".\\n")
                            }
                            stringBuilder.append(client.getContext().getResources().getString(resource))
                        }
                    }
                    // With two or more matched keys, a final full stop is added unless the last
                    // message already ends in one. A single message is left as written.
                    if (numErrors > 1 && stringBuilder[stringBuilder.length - 1] != '.') {
                        stringBuilder.append('.')
                    }
                    // If keys were present but none matched a resource, the builder is empty and
                    // the default text is used.
                    error = if (stringBuilder.isNotEmpty()) stringBuilder.toString()
                            else client.getContext().getString(StringIds.defaultError)
                }
            }
        }
        // Also covers an ErrorMessage whose text is null or empty, and any error type not handled
        // above.
        val message = if (TextUtils.isEmpty(error))
                            client.getContext().getResources().getString(StringIds.defaultError)
                        else error

        client.navigateTo(ActionType.ALERT_DEFAULT,
                0, message, StringIds.alertButton, 0, 0,
                null)
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<ShowErrorAction> {
            override fun createFromParcel(source: Parcel): ShowErrorAction
                    = ShowErrorAction(source)

            override fun newArray(size: Int): Array<ShowErrorAction?>
                    = arrayOfNulls(size)
        }
    }
}
