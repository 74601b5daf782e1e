/*
 * Gives six global navigation actions a shorter call. Each function passes its fragment intent
 * straight to the matching MainNavigationDirections function and returns that call's result, with
 * no other step. The object is a singleton, so callers write actions.documentList(intent) and the
 * like.
 */
package app.navigation4

import uk.co.pelrevan.android.ui.fragments.intents.AttendanceTeacherClassesFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.DocumentListFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosBadgesBreakdownFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.PromoAlertDialogFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetFragmentIntent

/**
 * Short names for the global actions that some destinations take; each one is the matching
 * action of MainNavigationDirections, carrying the fragment intent as its argument.
 */
object actions {
    /**
     * The return type is inferred from the MainNavigationDirections call, so a change there
     * changes what every caller of this function receives.
     */
    fun attendanceTeacherClasses(fragmentIntent: AttendanceTeacherClassesFragmentIntent) =
        MainNavigationDirections.toAttendanceTeacherClassesFragment(fragmentIntent)

    fun documentList(fragmentIntent: DocumentListFragmentIntent) =
        MainNavigationDirections.toDocumentListFragment(fragmentIntent)

    fun kudosBadgesBreakdown(fragmentIntent: KudosBadgesBreakdownFragmentIntent) =
        MainNavigationDirections.toKudosBadgesBreakdownFragment(fragmentIntent)

    /**
     * Same pass-through as the others; only the intent type and the target action differ.
     */
    fun promoAlertDialog(fragmentIntent: PromoAlertDialogFragmentIntent) =
        MainNavigationDirections.toPromoAlertDialogFragment(fragmentIntent)

    fun workset(fragmentIntent: WorksetFragmentIntent) =
        MainNavigationDirections.toWorksetFragment(fragmentIntent)

    fun worksetDetailsContent(fragmentIntent: WorksetDetailsContentFragmentIntent) =
        MainNavigationDirections.toWorksetDetailsContentFragment(fragmentIntent)
}
