package app

import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import org.robolectric.Shadows.shadowOf

/*
 * The screen tests' shared steps: find a screen's fragment among the activity's (nested hosts included),
 * and wait, for 20 s at most, for the state a screen loads in the background.
 */

fun <T : Fragment> find(manager: FragmentManager, type: Class<T>): T? {
    for (fragment: Fragment in manager.fragments) {
        if (type.isInstance(fragment)) return type.cast(fragment)
        find(fragment.childFragmentManager, type)?.let { return it }
    }
    return null
}

fun waitFor(done: () -> Boolean) {
    val deadline = System.currentTimeMillis() + 20_000
    while (!done() && System.currentTimeMillis() < deadline) {
        shadowOf(Looper.getMainLooper()).idle()
        Thread.sleep(50)
    }
    shadowOf(Looper.getMainLooper()).idle()
}
