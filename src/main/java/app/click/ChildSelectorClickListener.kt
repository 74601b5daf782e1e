package app.click

import android.net.Uri
import android.view.View
import app.format.UserNameFormatter
import app.navigation2.BottomSheetArgs
import app.presenter.ViewWithPresenter
import app.ui.listeners2.BaseClickListener
import bottomsheet.ProfileBottomSheet
import app.navigation4.StringIds
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.ui.fragments.intents.BottomSheetFragmentIntent

class ChildSelectorClickListener(private val fragment: ViewWithPresenter) : BaseClickListener(),
    View.OnClickListener {
    /**
     * The avatar is set on a new Profile, so child itself keeps its own avatar.
     */
    private fun buildChildItem(
        child: Profile,
        index: Int,
        selectedChild: Profile?
    ): ProfileBottomSheet {
        val copy = Profile()
        copy.consume(child)
        val formatter = UserNameFormatter()
        val parsed: Uri = Uri.parse(
            formatter.getAvatarKey(
                child.userAvatar, child.userForename, child.userSurname, index
            )
        )
        copy.userAvatar = parsed

        return ProfileBottomSheet(
            copy,
            "ALERT_SELECT_CHILD"
        ).apply {
            // Nothing is checked when no child is selected.
            this.isChecked = selectedChild != null && child.id == selectedChild.id
        }
    }

    /**
     * Shows a BottomSheet listing the children linked to the profile,
     * with the currently selected child checked
     */
    private fun showChildSelector() {
        val children: List<Profile>? =
            fragment.schoolView?.viewModel?.children?.value?.data
        val selectedChild: Profile? =
            fragment.schoolView?.viewModel?.selectedChild?.value?.data


        // The list index goes to getAvatarKey along with the child's avatar and names.
        val items: List<ProfileBottomSheet>? = children
            ?.mapIndexed { index: Int, child: Profile ->
                buildChildItem(
                    child,
                    index,
                    selectedChild
                )
            }

        // No sheet is shown when the children are missing or there are none.
        if (items.isNullOrEmpty()) return

        fragment.schoolView?.permissions?.navigateTo(
            BottomSheetFragmentIntent(
                navigationArguments = BottomSheetArgs(
                    dataAccessId = fragment.eventsRepository.dataAccessId,
                    title = fragment.context?.getString(StringIds.selectChildTitle),
                    bottomSheetOptions = items
                )
            )
        )
    }


    /**
     * The clicked view is not used.
     */
    override fun onClick(view: View?) {
        showChildSelector()
    }

}
