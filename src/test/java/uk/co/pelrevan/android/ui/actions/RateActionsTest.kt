/*
 * Invokes each rate action against a dynamic proxy that implements both HostFragment and
 * ActionContext. The proxy records the Bundle passed to onDataReceived, and the test reads the
 * string stored under ActionType's class name. The parcel test writes two actions into one Parcel
 * and reads them back in the same order. It then runs the same check on the copies that were read
 * back.
 */
package uk.co.pelrevan.android.ui.actions

import android.os.Bundle
import android.os.Parcel
import fragmentargs.HostFragment
import java.lang.reflect.Proxy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

/**
 * The rate prompt's buttons, pressed on a screen fragment, hand that fragment the chosen action under
 * the ActionType key, the key that the workset list's presenter reads (handleAction).
 */
@RunWith(RobolectricTestRunner::class)
class RateActionsTest {

    private fun actionReceivedBy(action: BaseAction): String? {
        var received: Bundle? = null
        // Every method the action calls on the proxy returns null. If onDataReceived is never
        // called, the helper returns null.
        val host = Proxy.newProxyInstance(
            javaClass.classLoader,
            arrayOf(HostFragment::class.java, ActionContext::class.java)
        ) { _, method, args ->
            if (method.name == "onDataReceived") {
                received = args[0] as Bundle
            }
            null
        }
        action.invoke(host as ActionContext, null)
        return received?.getString(ActionType::class.java.name)
    }

    @Test
    fun eachRateButtonHandsItsActionToTheScreen() {
        assertEquals("ACTION_RATE_REMINDER", actionReceivedBy(RateReminderAction()))
        assertEquals("ACTION_RATE_DISMISS", actionReceivedBy(RateDismissAction(false)))
        assertEquals("ACTION_SHOW_RATE", actionReceivedBy(ShowRateAction(true)))
        assertEquals("ACTION_CONTACT_SUPPORT", actionReceivedBy(ContactSupportAction()))
    }

    @Test
    fun rateButtonsWithoutAFollowingStepSurviveParcelling() {
        val parcel = Parcel.obtain()
        parcel.writeParcelable(RateDismissAction(false), 0)
        parcel.writeParcelable(ShowRateAction(true), 0)
        // The Parcel must be rewound to position 0 before reading, and the parcelables come back
        // in the order they were written.
        parcel.setDataPosition(0)
        assertEquals("ACTION_RATE_DISMISS", actionReceivedBy(parcel.readParcelable<BaseAction>(javaClass.classLoader)!!))
        assertEquals("ACTION_SHOW_RATE", actionReceivedBy(parcel.readParcelable<BaseAction>(javaClass.classLoader)!!))
        parcel.recycle()
    }
}
