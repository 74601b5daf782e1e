/*
 * Provides the shared navigation base that swaps the fragment in the content container and
 * rebuilds statistics after recreation. restoreState hands the saved selection to the controller
 * and then calls the subclass's showStatistics without animation. replaceFragment is the one path
 * for changing content, and it keeps the controller's action-context registrations in step with
 * each swap.
 */
package app.navigation

import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.fragment.app.Fragment
import app.R
import app.assignments.AssignmentRow
import fragmentargs.SyncableFragment
import res.AnimIds
import res.ColorIds
import app.navigation4.StringIds
import routing.ActionRouter
import uk.co.pelrevan.android.models.AppEntity
import uk.co.pelrevan.android.ui.actions.ActionContext
import uk.co.pelrevan.android.ui.fragments.SimpleAppFragment

abstract class AbstractNavigator(controller: AssignmentRow) : ActionRouter(controller), SnackbarPresenter {

    abstract val controller: AssignmentRow

    @Suppress("DEPRECATION")
    override fun restoreState(savedInstanceState: Bundle?) {
        // The selection is keyed by the entity class's fully qualified name. On API 33 and later
        // the type-checked overload is used; earlier, a safe cast yields null on a type mismatch.
        val selection = savedInstanceState?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelable(
                    AppEntity::class.java.name,
                    AppEntity::class.java
                )
            } else {
                it.getParcelable<Parcelable>(AppEntity::class.java.name) as? AppEntity
            }
        }
        // A missing Bundle or a missing "statistics" key both yield null here.
        val list = savedInstanceState?.let {
            if (Build.VERSION.SDK_INT >= 33) {
                it.getParcelableArrayList(
                    "statistics",
                    AppEntity::class.java
                )
            } else {
                it.getParcelableArrayList<AppEntity>("statistics")
            }
        }
        // A null list becomes an empty one, so showStatistics receives a non-null list in both
        // branches, with animate set to false.
        if (list == null) {
            val items = ArrayList<AppEntity>()
            controller.setEntity(selection)
            showStatistics(items, false)
        } else {
            controller.setEntity(selection)
            showStatistics(list, false)
        }
    }

    protected fun replaceFragment(fragment: Fragment?, animate: Boolean = true) {
        // Returns silently when the controller is not ready or no fragment is given, so callers
        // may pass null.
        if (!controller.isReady() || fragment == null)
            return
        // don't replace if we're already displaying this fragment or a copy of it
        with(controller.getSupportFragmentManager()) {
            val old = findFragmentById(R.id.content)
            // When the contents are judged the same, the existing fragment stays and no
            // transaction is committed.
            if (!isSameContent(fragment, old)) {
                // The outgoing fragment is unregistered as an action context before the replace,
                // and the incoming one is registered after the commit.
                if (old is ActionContext)
                    controller.removeActionContext(old)
                val transaction =
                    beginTransaction()
                if (animate)
                    // Animations are set before replace, on the same transaction, before commit.
                    transaction.setCustomAnimations(AnimIds.enter, AnimIds.exit)
                transaction.replace(R.id.content, fragment)
                transaction.commit()
                if (fragment is ActionContext)
                    controller.addActionContext(fragment)
            }
        }
    }

    /**
     * True only when both fragments are SyncableFragment and the old one's syncWithFragment
     * returns true for the new one; any other pair counts as different.
     */
    private fun isSameContent(fragment: Fragment?, old: Fragment?): Boolean {
        return fragment is SyncableFragment && old is SyncableFragment && old.syncWithFragment(fragment)
    }

    fun showSimpleFragment() {
        val fragment = SimpleAppFragment()
        // The placeholder has a fixed background colour, text from the controller's context and
        // white text, and it is swapped in with the default animation.
        fragment.setBackgroundColor(ColorIds.placeholderBackground)
        val text = controller.getContext().getString(StringIds.placeholderText)
        fragment.setText(text)
        fragment.setTextColor(android.R.color.white)
        replaceFragment(fragment)
    }
}
