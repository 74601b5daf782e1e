package app.navigation2

import android.os.Bundle
import app.screen.DefaultCustomTodoItemFragmentArgs
import kotlinx.parcelize.Parcelize

@Parcelize
class TodoArgs
    (override val dataAccessId: Long, var todoId: Long = 0L) : FeedItemParcel {
    companion object {
        /**
         * Delegates bundle parsing to the generated args class, so bundle key names are defined
         * there.
         */
        fun fromBundle(bundle: Bundle): TodoArgs {
            return DefaultCustomTodoItemFragmentArgs.fromBundle(bundle).fragmentIntent.navigationArguments
        }
    }
}
