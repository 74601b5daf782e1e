/*
 * Builds a two-button sign-in choice bar inside a DetailView host and passes each button's click
 * on to that host. inflateLayout must run first: it creates root, looks up both buttons and wires
 * their listeners. tintButtons only recolors whichever buttons that lookup found.
 */
package app.auth.views

import android.content.res.ColorStateList
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.core.view.ViewCompat
import app.onboarding.contracts.AuthSelectUi
import app.presenter3.DetailView
import app.base.ExtendedStateView
import app.ids2.ColorIds
import app.ids2.ViewIds

class ButtonBarView(partial: DetailView, inflater: LayoutInflater, group: ViewGroup?) : ExtendedStateView<DetailView>(partial, inflater, group), AuthSelectUi {

    var positiveButton: Button? = null
    var negativeButton: Button? = null

    /**
     * Assigned only by a successful inflateLayout. Reading it earlier, or after inflateLayout
     * returned early for a null context, throws because it is lateinit.
     */
    override lateinit var root: View

    private fun attachListeners(fragment: DetailView) {
        // Clicks are handed to the host: the positive button calls hideProgress and the negative
        // button calls refreshView.
        this.positiveButton?.setOnClickListener { handlePositiveClick(fragment, it) }
        this.negativeButton?.setOnClickListener { handleNegativeClick(fragment, it) }
    }

    private fun handleNegativeClick(fragment: DetailView, view: View) {
        fragment.refreshView()
    }

    private fun handlePositiveClick(fragment: DetailView, view: View) {
        fragment.hideProgress()
    }

    override fun inflateLayout() {
        if (fragment.context == null) {
            return
        }
        this.root = layoutInflater.inflate(ColorIds.authSelectLayout, container, false)
        this.positiveButton = this.root.findViewById(ViewIds.signInWithPinButton)
        this.negativeButton = this.root.findViewById(ViewIds.signInWithUsernameButton)
        attachListeners(fragment)
    }

    override fun tintButtons(color: Int, animate: Boolean) {
        // A color of 0 counts as unset and leaves the current tint in place. So does a missing
        // schoolHost.
        if (fragment.schoolHost != null && color != 0) {
            this.positiveButton?.let {
                ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(color))
            }
            this.negativeButton?.let {
                ViewCompat.setBackgroundTintList(it, ColorStateList.valueOf(color))
            }
        }
    }

}
