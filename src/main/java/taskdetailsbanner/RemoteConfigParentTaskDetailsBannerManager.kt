package taskdetailsbanner

import app.navigation5.Presenter
import app.receivers.ReceiverDetailsState

/**
 * The remote-config manager of the banner on a parent's task details (InjectionTarget.injectPresenter);
 * the activity and fragments hold it, and the task details fragment shows its banner while it is
 * available.
 */
interface RemoteConfigParentTaskDetailsBannerManager : Presenter {

    fun isAvailable(): Boolean

    fun getBanner(): Banner?

    /**
     * The banner: the task details state holds it (FragmentState.setStrategy) and binds the view with
     * it; a dismissible banner counts as dismissed up to the version the parent dismissed.
     */
    interface Banner : ReceiverDetailsState {

        fun isDismissible(): Boolean

        fun getVersionId(): Long

        fun setDismissed(dismissed: Boolean)
    }
}
