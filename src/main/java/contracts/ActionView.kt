package contracts

import android.net.Uri
import android.view.View
import android.widget.EditText
import androidx.lifecycle.LifecycleOwner
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.SchoolPrivateInfo

/**
 * The settings hub's view as its presenter and fragment use it: the profile shown, the name field,
 * and the avatar actions. The presenter observes the view model with it as the lifecycle owner.
 */
interface ActionView : LifecycleOwner {

    val root: View

    fun getNameEditText(): View?

    /**
     * researchCtaVisible, updating and failed are the presenter's flags at the time; skipAnimation
     * is true when the change should show at once.
     */
    fun showProfile(
        profile: Profile?,
        schoolPrivateInfo: SchoolPrivateInfo?,
        researchCtaVisible: Boolean,
        updating: Boolean,
        failed: Boolean,
        skipAnimation: Boolean
    )

    fun uploadAvatar(imageUri: Uri)

    fun removeAvatar()

    fun takePhoto()
}
