package uk.co.pelrevan.android.ui.fragments.intents

import kotlinx.parcelize.parcelableCreator
import android.os.Parcel
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.CustomTodoItemNavDestination
import app.navigation2.FeedHeader
import app.navigation2.FeedUpdateMode
import app.navigation2.ResourceIdTitle
import app.navigation2.SizedFeedItem
import app.navigation2.TodoArgs
import app.navigation4.StringIds

@Keep
class CustomTodoItemFragmentIntent(

    override val navigationArguments: TodoArgs,

    override var parentLevelFragmentIntent: JetpackFragmentIntent? = null

) : JetpackFragmentIntentBase(), Parcelable {

    /**
     * A new destination is built on each read, with the mode fixed to ADD.
     */
    override val destinationArguments: SizedFeedItem
        get() = CustomTodoItemNavDestination(this, FeedUpdateMode.ADD)

    // An existing todo (non-zero id) gets the edit title, a new one the create title
    override val toolbarArguments: FeedHeader
        get() = ResourceIdTitle(
            if (navigationArguments.todoId != 0L) StringIds.editTodoTitle else StringIds.newTodoTitle
        )

    // Boilerplate

    override fun describeContents(): Int = 0

    /**
     * The order must match createFromParcel: arguments, then parent.
     */
    override fun writeToParcel(out: Parcel, flags: Int) {
        navigationArguments.writeToParcel(out, flags)
        out.writeParcelable(parentLevelFragmentIntent, flags)
    }

    companion object {
        @JvmField val CREATOR: android.os.Parcelable.Creator<CustomTodoItemFragmentIntent> = ParcelCreator()
    }

    private class ParcelCreator : android.os.Parcelable.Creator<CustomTodoItemFragmentIntent> {
        override fun createFromParcel(p: Parcel): CustomTodoItemFragmentIntent = CustomTodoItemFragmentIntent(
            parcelableCreator<TodoArgs>().createFromParcel(p),
            p.readParcelable(CustomTodoItemFragmentIntent::class.java.classLoader)
        )

        override fun newArray(size: Int): Array<CustomTodoItemFragmentIntent?> = arrayOfNulls(size)
    }
}
