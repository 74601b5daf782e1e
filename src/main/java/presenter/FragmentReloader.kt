package presenter

import androidx.fragment.app.Fragment

/**
 * Reloads a fragment by detaching and attaching it again: its view is made anew and it loads its
 * content again.
 */
class FragmentReloader(private val fragment: Fragment) : Reloader {

    override fun reload() {
        val manager = fragment.parentFragmentManager
        manager.beginTransaction().detach(fragment).commit()
        manager.beginTransaction().attach(fragment).commit()
    }
}
