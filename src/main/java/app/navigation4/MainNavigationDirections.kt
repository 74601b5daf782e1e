package app.navigation4

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import j5.t_2
import uk.co.pelrevan.android.ui.fragments.intents.AdapterModelBottomSheetFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.AlertDialogFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceLateMinutesAlertDialogFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceRegistersFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceStatisticsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceStudentMarkListFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.AttendanceTeacherClassesFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.BottomSheetFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.CallAlertFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.CustomTodoItemFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.DatePickerDialogFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.DetentionDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.DordenexFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.DocumentDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.DocumentListFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.EmailVerificationFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.FeatureSplashFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.HomeFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.ImagePreviewAlertDialogFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.InsightDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosAssignBadgeFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosAssignPointsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosBadgesBreakdownFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosBadgesFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosClassDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosClassesFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosEventDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosLeaderboardFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosPointsBreakdownDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosPointsBreakdownFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosReasonsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosStudentProfileFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.MyClassesFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.NoticeBoardDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.NoticeBoardFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.NotificationCentreFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.ParentDashboardFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.PremiumDetailsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.PremiumDetailsListFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.PremiumSubscriptionsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.PromoAlertDialogFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.QuizQuestionFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.QuizResultFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.FensaDexFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.SchoolSearchStudentListFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.SettingsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.SubmissionEventsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.TimePickerDialogFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.TimetablesFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.TutorialAlertDialogFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetDetailsContentFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.WorksetTeacherDetailsContentFragmentIntent

/**
 * Directions available from any destination to Fragments
 */
abstract class MainNavigationDirections {

    /**
     * Wraps one AdapterModelBottomSheetFragmentIntent. Two instances are equal exactly when their
     * intents are equal, because the action id is fixed for the class.
     */
    private class ActionGlobalAdapterModelBottomSheetFragment(
        private val fragmentIntent: AdapterModelBottomSheetFragmentIntent
    ) : t_2 {

        /**
         * Taken from IdRes once per instance. Every instance of this class reports the same id, so
         * equals and hashCode can ignore it.
         */
        private val actionId = IdRes.actionGlobalAdapterModelBottomSheetFragment

        /**
         * Returns the IdRes action id unchanged; the intent has no effect on it.
         */
        override fun a(): Int = actionId

        /**
         * Builds a new Bundle on every call, so a caller can change the result without affecting
         * later calls.
         */
        override fun b(): Bundle {
            val result = Bundle()
            // Each test is on the declared intent class, not on the runtime object. The branch
            // taken is therefore fixed for the type, and a subclass that adds an interface does
            // not change it.
            when {
                // Parcelable is checked first. A type that implements both Parcelable and
                // Serializable is always stored as Parcelable.
                Parcelable::class.java.isAssignableFrom(AdapterModelBottomSheetFragmentIntent::class.java) -> {
                    // The key "fragmentIntent" is the only entry in the Bundle. The receiving side
                    // has to read this exact key.
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                // Enum classes implement Serializable in Java, so an enum intent reaches this
                // branch.
                Serializable::class.java.isAssignableFrom(AdapterModelBottomSheetFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    AdapterModelBottomSheetFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            // The Bundle always holds exactly one entry on return. A type that is neither
            // Parcelable nor Serializable throws instead of returning.
            return result
        }

        /**
         * Equality uses only the class and the wrapped intent. Actions of different classes are
         * never equal, even when their intents are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // The `!is` check already rejects null, so the null test does not change the result.
            if (other == null || other !is ActionGlobalAdapterModelBottomSheetFragment) return false

            // Relies on the intent's own equals. If the intent type does not override equals, this
            // compares identity.
            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        /**
         * Matches equals: equal intents give equal hashes, so equal actions hash alike in sets and
         * maps.
         */
        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        /**
         * Produces "ActionGlobalAdapterModelBottomSheetFragment(fragmentIntent=…)", with the
         * intent rendered by its own toString.
         */
        override fun toString(): String {
            val result = StringBuilder("ActionGlobalAdapterModelBottomSheetFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps an AlertDialogFragmentIntent. It follows the same storage and equality rules as the
     * AdapterModelBottomSheet action.
     */
    private class ActionGlobalAlertDialogFragment(
        private val fragmentIntent: AlertDialogFragmentIntent
    ) : t_2 {

        /**
         * Fixed per class, so it plays no part in equals or hashCode.
         */
        private val actionId = IdRes.actionGlobalAlertDialogFragment

        override fun a(): Int = actionId

        /**
         * Parcelable wins over Serializable when the intent type implements both. The key is
         * always "fragmentIntent".
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(AlertDialogFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(AlertDialogFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    AlertDialogFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        /**
         * Intent equality alone decides, because the class check already pins the action id.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalAlertDialogFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalAlertDialogFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps an AttendanceFragmentIntent. It follows the same one-key Bundle and intent-based
     * equality rules.
     */
    private class ActionGlobalAttendanceFragment(
        private val fragmentIntent: AttendanceFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalAttendanceFragment

        override fun a(): Int = actionId

        /**
         * The branch is chosen from AttendanceFragmentIntent's declared interfaces, not from the
         * runtime subclass.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(AttendanceFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(AttendanceFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    AttendanceFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        /**
         * Two actions are equal when their AttendanceFragmentIntent values are equal.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalAttendanceFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalAttendanceFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps an AttendanceLateMinutesAlertDialogFragmentIntent under the key "fragmentIntent".
     */
    private class ActionGlobalAttendanceLateMinutesAlertDialogFragment(
            private val fragmentIntent: AttendanceLateMinutesAlertDialogFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalAttendanceLateMinutesAlertDialogFragment

        override fun a(): Int = actionId

        /**
         * Parcelable is tried first, then Serializable. Anything else throws
         * UnsupportedOperationException.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(AttendanceLateMinutesAlertDialogFragmentIntent::class.java) -> {
                    result.putParcelable(
                            "fragmentIntent",
                            fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(AttendanceLateMinutesAlertDialogFragmentIntent::class.java) -> {
                    result.putSerializable(
                            "fragmentIntent",
                            fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                        AttendanceLateMinutesAlertDialogFragmentIntent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalAttendanceLateMinutesAlertDialogFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalAttendanceLateMinutesAlertDialogFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps an AttendanceRegistersFragmentIntent. Equality follows the intent only.
     */
    private class ActionGlobalAttendanceRegistersFragment(
            private val fragmentIntent: AttendanceRegistersFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalAttendanceRegistersFragment

        override fun a(): Int = actionId

        /**
         * Stores the intent as the single "fragmentIntent" entry. The form is decided by the
         * declared type.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(AttendanceRegistersFragmentIntent::class.java) -> {
                    result.putParcelable(
                            "fragmentIntent",
                            fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(AttendanceRegistersFragmentIntent::class.java) -> {
                    result.putSerializable(
                            "fragmentIntent",
                            fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                        AttendanceRegistersFragmentIntent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalAttendanceRegistersFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalAttendanceRegistersFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps an AttendanceStatisticsFragmentIntent. The action id is constant per class.
     */
    private class ActionGlobalAttendanceStatisticsFragment(
            private val fragmentIntent: AttendanceStatisticsFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalAttendanceStatisticsFragment

        override fun a(): Int = actionId

        /**
         * Builds a fresh single-entry Bundle on every call.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(AttendanceStatisticsFragmentIntent::class.java) -> {
                    result.putParcelable(
                            "fragmentIntent",
                            fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(AttendanceStatisticsFragmentIntent::class.java) -> {
                    result.putSerializable(
                            "fragmentIntent",
                            fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                        AttendanceStatisticsFragmentIntent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalAttendanceStatisticsFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalAttendanceStatisticsFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps an AttendanceStudentMarkListFragmentIntent.
     */
    private class ActionGlobalAttendanceStudentMarkListFragment(
            private val fragmentIntent: AttendanceStudentMarkListFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalAttendanceStudentMarkListFragment

        override fun a(): Int = actionId

        /**
         * Parcelable takes priority when the type implements both interfaces.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(AttendanceStudentMarkListFragmentIntent::class.java) -> {
                    result.putParcelable(
                            "fragmentIntent",
                            fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(AttendanceStudentMarkListFragmentIntent::class.java) -> {
                    result.putSerializable(
                            "fragmentIntent",
                            fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                        AttendanceStudentMarkListFragmentIntent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalAttendanceStudentMarkListFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalAttendanceStudentMarkListFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps an AttendanceTeacherClassesFragmentIntent.
     */
    private class ActionGlobalAttendanceTeacherClassesFragment(
            private val fragmentIntent: AttendanceTeacherClassesFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalAttendanceTeacherClassesFragment

        override fun a(): Int = actionId

        /**
         * Throws when the intent type is neither Parcelable nor Serializable.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(AttendanceTeacherClassesFragmentIntent::class.java) -> {
                    result.putParcelable(
                            "fragmentIntent",
                            fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(AttendanceTeacherClassesFragmentIntent::class.java) -> {
                    result.putSerializable(
                            "fragmentIntent",
                            fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                        AttendanceTeacherClassesFragmentIntent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalAttendanceTeacherClassesFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalAttendanceTeacherClassesFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a BottomSheetFragmentIntent. Equality and hashing use the intent only.
     */
    private class ActionGlobalBottomSheetFragment(
        private val fragmentIntent: BottomSheetFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalBottomSheetFragment

        override fun a(): Int = actionId

        /**
         * Stores the intent under "fragmentIntent", the key the destination reads.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(BottomSheetFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(BottomSheetFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    BottomSheetFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalBottomSheetFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalBottomSheetFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a CallAlertFragmentIntent.
     */
    private class ActionGlobalCallAlertFragment(
        private val fragmentIntent: CallAlertFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalCallAlertFragment

        override fun a(): Int = actionId

        /**
         * The branch is fixed by CallAlertFragmentIntent's declared interfaces.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(CallAlertFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(CallAlertFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    CallAlertFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalCallAlertFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalCallAlertFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a CustomTodoItemFragmentIntent.
     */
    private class ActionGlobalCustomTodoItemFragment(
        private val fragmentIntent: CustomTodoItemFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalCustomTodoItemFragment

        override fun a(): Int = actionId

        /**
         * Puts a single "fragmentIntent" entry into a new Bundle.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(CustomTodoItemFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(CustomTodoItemFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    CustomTodoItemFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalCustomTodoItemFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalCustomTodoItemFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a DatePickerDialogFragmentIntent.
     */
    private class ActionGlobalDatePickerDialogFragment(
        private val fragmentIntent: DatePickerDialogFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalDatePickerDialogFragment

        override fun a(): Int = actionId

        /**
         * Parcelable first, then Serializable. Enum types fall to Serializable.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(DatePickerDialogFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(DatePickerDialogFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    DatePickerDialogFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalDatePickerDialogFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalDatePickerDialogFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a DetentionDetailsFragmentIntent.
     */
    private class ActionGlobalDetentionDetailsFragment(
        private val fragmentIntent: DetentionDetailsFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalDetentionDetailsFragment

        override fun a(): Int = actionId

        /**
         * Builds a new Bundle each time, holding only the intent.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(DetentionDetailsFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(DetentionDetailsFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    DetentionDetailsFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalDetentionDetailsFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalDetentionDetailsFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a DordenexFragmentIntent.
     */
    private class ActionGlobalDordenexFragment(
        private val fragmentIntent: DordenexFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalDordenexFragment

        override fun a(): Int = actionId

        /**
         * Storage form depends only on the declared DordenexFragmentIntent type.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(DordenexFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(DordenexFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    DordenexFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalDordenexFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalDordenexFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a DocumentDetailsFragmentIntent.
     */
    private class ActionGlobalDocumentDetailsFragment(
        private val fragmentIntent: DocumentDetailsFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalDocumentDetailsFragment

        override fun a(): Int = actionId

        /**
         * Uses the key "fragmentIntent", which is shared by every action in this file.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(DocumentDetailsFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(DocumentDetailsFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    DocumentDetailsFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalDocumentDetailsFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalDocumentDetailsFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a DocumentListFragmentIntent.
     */
    private class ActionGlobalDocumentListFragment(
        private val fragmentIntent: DocumentListFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalDocumentListFragment

        override fun a(): Int = actionId

        /**
         * Throws UnsupportedOperationException if the type supports neither interface.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(DocumentListFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(DocumentListFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    DocumentListFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalDocumentListFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalDocumentListFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps an EmailVerificationFragmentIntent.
     */
    private class ActionGlobalEmailVerificationFragment(
        private val fragmentIntent: EmailVerificationFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalEmailVerificationFragment

        override fun a(): Int = actionId

        /**
         * Parcelable is preferred over Serializable.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(EmailVerificationFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(EmailVerificationFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    EmailVerificationFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalEmailVerificationFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalEmailVerificationFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a FeatureSplashFragmentIntent.
     */
    private class ActionGlobalFeatureSplashFragment(
        private val fragmentIntent: FeatureSplashFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalFeatureSplashFragment

        override fun a(): Int = actionId

        /**
         * Returns a new single-entry Bundle.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(FeatureSplashFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(FeatureSplashFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    FeatureSplashFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalFeatureSplashFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalFeatureSplashFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a HomeFragmentIntent. Equal intents make equal actions.
     */
    private class ActionGlobalHomeFragment(
        private val fragmentIntent: HomeFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalHomeFragment

        override fun a(): Int = actionId

        /**
         * The branch is fixed by HomeFragmentIntent's declared interfaces.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(HomeFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(HomeFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    HomeFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalHomeFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalHomeFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps an ImagePreviewAlertDialogFragmentIntent.
     */
    private class ActionGlobalImagePreviewAlertDialogFragment(
        private val fragmentIntent: ImagePreviewAlertDialogFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalImagePreviewAlertDialogFragment

        override fun a(): Int = actionId

        /**
         * Stores the intent under "fragmentIntent".
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(ImagePreviewAlertDialogFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(ImagePreviewAlertDialogFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    ImagePreviewAlertDialogFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalImagePreviewAlertDialogFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalImagePreviewAlertDialogFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps an InsightDetailsFragmentIntent.
     */
    private class ActionGlobalInsightDetailsFragment(
        private val fragmentIntent: InsightDetailsFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalInsightDetailsFragment

        override fun a(): Int = actionId

        /**
         * Parcelable first, then Serializable, otherwise an exception.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(InsightDetailsFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(InsightDetailsFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    InsightDetailsFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalInsightDetailsFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalInsightDetailsFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a KudosAssignBadgeFragmentIntent.
     */
    private class ActionGlobalKudosAssignBadgeFragment(
        private val fragmentIntent: KudosAssignBadgeFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalKudosAssignBadgeFragment

        override fun a(): Int = actionId

        /**
         * Returns a new Bundle containing only the intent.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(KudosAssignBadgeFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(KudosAssignBadgeFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    KudosAssignBadgeFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalKudosAssignBadgeFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalKudosAssignBadgeFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a KudosAssignPointsFragmentIntent.
     */
    private class ActionGlobalKudosAssignPointsFragment(
        private val fragmentIntent: KudosAssignPointsFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalKudosAssignPointsFragment

        override fun a(): Int = actionId

        /**
         * Storage form is chosen from the declared intent type.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(KudosAssignPointsFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(KudosAssignPointsFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    KudosAssignPointsFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalKudosAssignPointsFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalKudosAssignPointsFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a KudosBadgesBreakdownFragmentIntent.
     */
    private class ActionGlobalKudosBadgesBreakdownFragment(
        private val fragmentIntent: KudosBadgesBreakdownFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalKudosBadgesBreakdownFragment

        override fun a(): Int = actionId

        /**
         * Uses the same "fragmentIntent" key as every action here.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(KudosBadgesBreakdownFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(KudosBadgesBreakdownFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    KudosBadgesBreakdownFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalKudosBadgesBreakdownFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalKudosBadgesBreakdownFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a KudosBadgesFragmentIntent.
     */
    private class ActionGlobalKudosBadgesFragment(
        private val fragmentIntent: KudosBadgesFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalKudosBadgesFragment

        override fun a(): Int = actionId

        /**
         * Parcelable takes priority when both interfaces are present.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(KudosBadgesFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(KudosBadgesFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    KudosBadgesFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalKudosBadgesFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalKudosBadgesFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a KudosClassDetailsFragmentIntent.
     */
    private class ActionGlobalKudosClassDetailsFragment(
        private val fragmentIntent: KudosClassDetailsFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalKudosClassDetailsFragment

        override fun a(): Int = actionId

        /**
         * Single-entry Bundle, new on every call.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(KudosClassDetailsFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(KudosClassDetailsFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    KudosClassDetailsFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalKudosClassDetailsFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalKudosClassDetailsFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a KudosClassesFragmentIntent.
     */
    private class ActionGlobalKudosClassesFragment(
        private val fragmentIntent: KudosClassesFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalKudosClassesFragment

        override fun a(): Int = actionId

        /**
         * Throws if the type implements neither Parcelable nor Serializable.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(KudosClassesFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(KudosClassesFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    KudosClassesFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalKudosClassesFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalKudosClassesFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a KudosEventDetailsFragmentIntent.
     */
    private class ActionGlobalKudosEventDetailsFragment(
        private val fragmentIntent: KudosEventDetailsFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalKudosEventDetailsFragment

        override fun a(): Int = actionId

        /**
         * The branch is fixed by the declared type, not by the runtime object.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(KudosEventDetailsFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(KudosEventDetailsFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    KudosEventDetailsFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalKudosEventDetailsFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalKudosEventDetailsFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a KudosLeaderboardFragmentIntent.
     */
    private class ActionGlobalKudosLeaderboardFragment(
        private val fragmentIntent: KudosLeaderboardFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalKudosLeaderboardFragment

        override fun a(): Int = actionId

        /**
         * Stores the intent under "fragmentIntent".
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(KudosLeaderboardFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(KudosLeaderboardFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    KudosLeaderboardFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalKudosLeaderboardFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalKudosLeaderboardFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a KudosPointsBreakdownDetailsFragmentIntent.
     */
    private class ActionGlobalKudosPointsBreakdownDetailsFragment(
        private val fragmentIntent: KudosPointsBreakdownDetailsFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalKudosPointsBreakdownDetailsFragment

        override fun a(): Int = actionId

        /**
         * Parcelable first, then Serializable.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(KudosPointsBreakdownDetailsFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(KudosPointsBreakdownDetailsFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    KudosPointsBreakdownDetailsFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalKudosPointsBreakdownDetailsFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalKudosPointsBreakdownDetailsFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a KudosPointsBreakdownFragmentIntent.
     */
    private class ActionGlobalKudosPointsBreakdownFragment(
        private val fragmentIntent: KudosPointsBreakdownFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalKudosPointsBreakdownFragment

        override fun a(): Int = actionId

        /**
         * Returns a new single-entry Bundle.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(KudosPointsBreakdownFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(KudosPointsBreakdownFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    KudosPointsBreakdownFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalKudosPointsBreakdownFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalKudosPointsBreakdownFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a KudosReasonsFragmentIntent.
     */
    private class ActionGlobalKudosReasonsFragment(
        private val fragmentIntent: KudosReasonsFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalKudosReasonsFragment

        override fun a(): Int = actionId

        /**
         * Storage form depends only on KudosReasonsFragmentIntent's declared interfaces.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(KudosReasonsFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(KudosReasonsFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    KudosReasonsFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalKudosReasonsFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalKudosReasonsFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a KudosStudentProfileFragmentIntent.
     */
    private class ActionGlobalKudosStudentProfileFragment(
        private val fragmentIntent: KudosStudentProfileFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalKudosStudentProfileFragment

        override fun a(): Int = actionId

        /**
         * Uses the "fragmentIntent" key.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(KudosStudentProfileFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(KudosStudentProfileFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    KudosStudentProfileFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalKudosStudentProfileFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalKudosStudentProfileFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a MyClassesFragmentIntent.
     */
    private class ActionGlobalMyClassesFragment(
        private val fragmentIntent: MyClassesFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalMyClassesFragment

        override fun a(): Int = actionId

        /**
         * Parcelable is preferred over Serializable.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(MyClassesFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(MyClassesFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    MyClassesFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalMyClassesFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalMyClassesFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a NoticeBoardDetailsFragmentIntent.
     */
    private class ActionGlobalNoticeBoardDetailsFragment(
        private val fragmentIntent: NoticeBoardDetailsFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalNoticeBoardDetailsFragment

        override fun a(): Int = actionId

        /**
         * Throws for a type that supports neither interface.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(NoticeBoardDetailsFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(NoticeBoardDetailsFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    NoticeBoardDetailsFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalNoticeBoardDetailsFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalNoticeBoardDetailsFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a NoticeBoardFragmentIntent.
     */
    private class ActionGlobalNoticeBoardFragment(
        private val fragmentIntent: NoticeBoardFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalNoticeBoardFragment

        override fun a(): Int = actionId

        /**
         * Builds a fresh Bundle holding only the intent.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(NoticeBoardFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(NoticeBoardFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    NoticeBoardFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalNoticeBoardFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalNoticeBoardFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a NotificationCentreFragmentIntent.
     */
    private class ActionGlobalNotificationCentreFragment(
        private val fragmentIntent: NotificationCentreFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalNotificationCentreFragment

        override fun a(): Int = actionId

        /**
         * The branch is fixed by the declared type.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(NotificationCentreFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(NotificationCentreFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    NotificationCentreFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalNotificationCentreFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalNotificationCentreFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a ParentDashboardFragmentIntent.
     */
    private class ActionGlobalParentDashboardFragment(
        private val fragmentIntent: ParentDashboardFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalParentDashboardFragment

        override fun a(): Int = actionId

        /**
         * Stores the intent under "fragmentIntent".
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(ParentDashboardFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(ParentDashboardFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    ParentDashboardFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalParentDashboardFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalParentDashboardFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a PremiumDetailsFragmentIntent.
     */
    private class ActionGlobalPremiumDetailsFragment(
        private val fragmentIntent: PremiumDetailsFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalPremiumDetailsFragment

        override fun a(): Int = actionId

        /**
         * Parcelable first, then Serializable.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(PremiumDetailsFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(PremiumDetailsFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    PremiumDetailsFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalPremiumDetailsFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalPremiumDetailsFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a PremiumDetailsListFragmentIntent.
     */
    private class ActionGlobalPremiumDetailsListFragment(
        private val fragmentIntent: PremiumDetailsListFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalPremiumDetailsListFragment

        override fun a(): Int = actionId

        /**
         * Returns a single-entry Bundle.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(PremiumDetailsListFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(PremiumDetailsListFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    PremiumDetailsListFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalPremiumDetailsListFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalPremiumDetailsListFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a PremiumSubscriptionsFragmentIntent.
     */
    private class ActionGlobalPremiumSubscriptionsFragment(
        private val fragmentIntent: PremiumSubscriptionsFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalPremiumSubscriptionsFragment

        override fun a(): Int = actionId

        /**
         * Storage form is chosen from the declared intent type.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(PremiumSubscriptionsFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(PremiumSubscriptionsFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    PremiumSubscriptionsFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalPremiumSubscriptionsFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalPremiumSubscriptionsFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a PromoAlertDialogFragmentIntent.
     */
    private class ActionGlobalPromoAlertDialogFragment(
        private val fragmentIntent: PromoAlertDialogFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalPromoAlertDialogFragment

        override fun a(): Int = actionId

        /**
         * Uses the "fragmentIntent" key.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(PromoAlertDialogFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(PromoAlertDialogFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    PromoAlertDialogFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalPromoAlertDialogFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalPromoAlertDialogFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a QuizQuestionFragmentIntent.
     */
    private class ActionGlobalQuizQuestionFragment(
            private val fragmentIntent: QuizQuestionFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalQuizQuestionFragment

        override fun a(): Int = actionId

        /**
         * Parcelable takes priority over Serializable.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(QuizQuestionFragmentIntent::class.java) -> {
                    result.putParcelable(
                            "fragmentIntent",
                            fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(QuizQuestionFragmentIntent::class.java) -> {
                    result.putSerializable(
                            "fragmentIntent",
                            fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                        QuizQuestionFragmentIntent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalQuizQuestionFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalQuizQuestionFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a QuizResultFragmentIntent.
     */
    private class ActionGlobalQuizResultFragment(
            private val fragmentIntent: QuizResultFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalQuizResultFragment

        override fun a(): Int = actionId

        /**
         * Throws if the type supports neither interface.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(QuizResultFragmentIntent::class.java) -> {
                    result.putParcelable(
                            "fragmentIntent",
                            fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(QuizResultFragmentIntent::class.java) -> {
                    result.putSerializable(
                            "fragmentIntent",
                            fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                        QuizResultFragmentIntent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalQuizResultFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalQuizResultFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a FensaDexFragmentIntent.
     */
    private class ActionGlobalFensaDexFragment(
        private val fragmentIntent: FensaDexFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalFensaDexFragment

        override fun a(): Int = actionId

        /**
         * Builds a new Bundle holding only the intent.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(FensaDexFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(FensaDexFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    FensaDexFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalFensaDexFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalFensaDexFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a SchoolSearchStudentListFragmentIntent.
     */
    private class ActionGlobalSchoolSearchStudentListFragment(
        private val fragmentIntent: SchoolSearchStudentListFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalSchoolSearchStudentListFragment

        override fun a(): Int = actionId

        /**
         * The branch is fixed by the declared type.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(SchoolSearchStudentListFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(SchoolSearchStudentListFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    SchoolSearchStudentListFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalSchoolSearchStudentListFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalSchoolSearchStudentListFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Takes a SettingsFragmentIntent and uses IdRes.actionGlobalSettingsActivity as its action id.
     */
    private class ActionGlobalSettingsActivity(
        private val fragmentIntent: SettingsFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalSettingsActivity

        override fun a(): Int = actionId

        /**
         * Stores the SettingsFragmentIntent under "fragmentIntent", the same key as the other
         * actions.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(SettingsFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(SettingsFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    SettingsFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalSettingsActivity) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalSettingsActivity")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a SubmissionEventsFragmentIntent.
     */
    private class ActionGlobalSubmissionEventsFragment(
            private val fragmentIntent: SubmissionEventsFragmentIntent) : t_2 {

        private val actionId = IdRes.actionGlobalSubmissionEventsFragment

        override fun a(): Int = actionId

        /**
         * Parcelable first, then Serializable.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(SubmissionEventsFragmentIntent::class.java) -> {
                    result.putParcelable(
                            "fragmentIntent",
                            fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(SubmissionEventsFragmentIntent::class.java) -> {
                    result.putSerializable(
                            "fragmentIntent",
                            fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                        SubmissionEventsFragmentIntent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalSubmissionEventsFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalSubmissionEventsFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a TimePickerDialogFragmentIntent.
     */
    private class ActionGlobalTimePickerDialogFragment(
        private val fragmentIntent: TimePickerDialogFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalTimePickerDialogFragment

        override fun a(): Int = actionId

        /**
         * Returns a new single-entry Bundle.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(TimePickerDialogFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(TimePickerDialogFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    TimePickerDialogFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalTimePickerDialogFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalTimePickerDialogFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a TimetablesFragmentIntent.
     */
    private class ActionGlobalTimetablesFragment(
        private val fragmentIntent: TimetablesFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalTimetablesFragment

        override fun a(): Int = actionId

        /**
         * Storage form depends on the declared type.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(TimetablesFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(TimetablesFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    TimetablesFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalTimetablesFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalTimetablesFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a TutorialAlertDialogFragmentIntent.
     */
    private class ActionGlobalTutorialAlertDialogFragment(
            private val fragmentIntent: TutorialAlertDialogFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalTutorialAlertDialogFragment

        override fun a(): Int = actionId

        /**
         * Uses the "fragmentIntent" key.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(TutorialAlertDialogFragmentIntent::class.java) -> {
                    result.putParcelable(
                            "fragmentIntent",
                            fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(TutorialAlertDialogFragmentIntent::class.java) -> {
                    result.putSerializable(
                            "fragmentIntent",
                            fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                        TutorialAlertDialogFragmentIntent::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalTutorialAlertDialogFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalTutorialAlertDialogFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a WorksetDetailsContentFragmentIntent. It is laid out compactly but follows the same
     * rules as the other actions.
     */
    private class ActionGlobalWorksetDetailsContentFragment(private val fragmentIntent: WorksetDetailsContentFragmentIntent) : t_2 {
        private val actionId = IdRes.actionGlobalWorksetDetailsContentFragment

        override fun a(): Int = actionId

        override fun b(): Bundle {
            val result = Bundle()
            when {
                // Parcelable is checked first, so it wins when the type implements both
                // interfaces.
                Parcelable::class.java.isAssignableFrom(WorksetDetailsContentFragmentIntent::class.java) -> result.putParcelable("fragmentIntent", fragmentIntent as Parcelable)
                Serializable::class.java.isAssignableFrom(WorksetDetailsContentFragmentIntent::class.java) -> result.putSerializable("fragmentIntent", fragmentIntent as Serializable)
                else -> throw UnsupportedOperationException(WorksetDetailsContentFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalWorksetDetailsContentFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalWorksetDetailsContentFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a WorksetFragmentIntent.
     */
    private class ActionGlobalWorksetFragment(
        private val fragmentIntent: WorksetFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalWorksetFragment

        override fun a(): Int = actionId

        /**
         * Throws if the type supports neither interface.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(WorksetFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(WorksetFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    WorksetFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalWorksetFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalWorksetFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps a WorksetTeacherDetailsContentFragmentIntent.
     */
    private class ActionGlobalWorksetTeacherDetailsContentFragment(
        private val fragmentIntent: WorksetTeacherDetailsContentFragmentIntent
    ) : t_2 {

        private val actionId = IdRes.actionGlobalWorksetTeacherDetailsContentFragment

        override fun a(): Int = actionId

        /**
         * Builds a new Bundle holding only the intent.
         */
        override fun b(): Bundle {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(WorksetTeacherDetailsContentFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(WorksetTeacherDetailsContentFragmentIntent::class.java) -> {
                    result.putSerializable(
                        "fragmentIntent",
                        fragmentIntent as Serializable
                    )
                }
                else -> throw UnsupportedOperationException(
                    WorksetTeacherDetailsContentFragmentIntent::class.java.name +
                            " must implement Parcelable or Serializable or must be an Enum."
                )
            }
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalWorksetTeacherDetailsContentFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        override fun toString(): String {
            val result = StringBuilder("ActionGlobalWorksetTeacherDetailsContentFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * The only way to obtain these actions, since every action class is private. Each method wraps
     * its argument in a new instance and does not validate it. Storage problems surface only when
     * b() is called on the result.
     */
    companion object ActionFactory {

        /**
         * Returns a new action on each call. Two calls with equal intents give equal actions.
         */
        fun toKudosClassesFragment(fragmentIntent: KudosClassesFragmentIntent): t_2 =
            ActionGlobalKudosClassesFragment(
                fragmentIntent
            )

        fun toKudosEventDetailsFragment(fragmentIntent: KudosEventDetailsFragmentIntent): t_2 =
            ActionGlobalKudosEventDetailsFragment(
                fragmentIntent
            )

        fun toKudosLeaderboardFragment(fragmentIntent: KudosLeaderboardFragmentIntent): t_2 =
            ActionGlobalKudosLeaderboardFragment(
                fragmentIntent
            )

        fun toKudosPointsBreakdownDetailsFragment(fragmentIntent: KudosPointsBreakdownDetailsFragmentIntent): t_2 =
            ActionGlobalKudosPointsBreakdownDetailsFragment(
                fragmentIntent
            )

        fun toKudosPointsBreakdownFragment(fragmentIntent: KudosPointsBreakdownFragmentIntent): t_2 =
            ActionGlobalKudosPointsBreakdownFragment(
                fragmentIntent
            )

        fun toKudosReasonsFragment(fragmentIntent: KudosReasonsFragmentIntent): t_2 =
            ActionGlobalKudosReasonsFragment(
                fragmentIntent
            )

        fun toKudosStudentProfileFragment(fragmentIntent: KudosStudentProfileFragmentIntent): t_2 =
            ActionGlobalKudosStudentProfileFragment(
                fragmentIntent
            )

        fun toMyClassesFragment(fragmentIntent: MyClassesFragmentIntent): t_2 =
            ActionGlobalMyClassesFragment(
                fragmentIntent
            )

        fun toNoticeBoardDetailsFragment(fragmentIntent: NoticeBoardDetailsFragmentIntent): t_2 =
            ActionGlobalNoticeBoardDetailsFragment(
                fragmentIntent
            )

        fun toNoticeBoardFragment(fragmentIntent: NoticeBoardFragmentIntent): t_2 =
            ActionGlobalNoticeBoardFragment(
                fragmentIntent
            )

        fun toNotificationCentreFragment(fragmentIntent: NotificationCentreFragmentIntent): t_2 =
            ActionGlobalNotificationCentreFragment(
                fragmentIntent
            )

        fun toParentDashboardFragment(fragmentIntent: ParentDashboardFragmentIntent): t_2 =
            ActionGlobalParentDashboardFragment(
                fragmentIntent
            )

        fun toPremiumDetailsFragment(fragmentIntent: PremiumDetailsFragmentIntent): t_2 =
            ActionGlobalPremiumDetailsFragment(
                fragmentIntent
            )

        fun toPremiumDetailsListFragment(fragmentIntent: PremiumDetailsListFragmentIntent): t_2 =
            ActionGlobalPremiumDetailsListFragment(
                fragmentIntent
            )

        fun toPremiumSubscriptionsFragment(fragmentIntent: PremiumSubscriptionsFragmentIntent): t_2 =
            ActionGlobalPremiumSubscriptionsFragment(
                fragmentIntent
            )

        fun toPromoAlertDialogFragment(fragmentIntent: PromoAlertDialogFragmentIntent): t_2 =
            ActionGlobalPromoAlertDialogFragment(
                fragmentIntent
            )

        fun toQuizQuestionFragment(fragmentIntent: QuizQuestionFragmentIntent): t_2 =
                ActionGlobalQuizQuestionFragment(
                        fragmentIntent
                )

        fun toQuizResultFragment(fragmentIntent: QuizResultFragmentIntent): t_2 =
                ActionGlobalQuizResultFragment(
                        fragmentIntent
                )

        fun toFensaDexFragment(fragmentIntent: FensaDexFragmentIntent): t_2 =
            ActionGlobalFensaDexFragment(
                fragmentIntent
            )

        fun toSchoolSearchStudentListFragment(fragmentIntent: SchoolSearchStudentListFragmentIntent): t_2 =
            ActionGlobalSchoolSearchStudentListFragment(
                fragmentIntent
            )

        /**
         * Builds an ActionGlobalSettingsActivity from a SettingsFragmentIntent.
         */
        fun toSettingsActivity(fragmentIntent: SettingsFragmentIntent): t_2 =
            ActionGlobalSettingsActivity(
                fragmentIntent
            )

        fun toSubmissionEventsFragment(fragmentIntent: SubmissionEventsFragmentIntent): t_2 =
                ActionGlobalSubmissionEventsFragment(
                        fragmentIntent
                )
        fun toTimePickerDialogFragment(fragmentIntent: TimePickerDialogFragmentIntent): t_2 =
            ActionGlobalTimePickerDialogFragment(
                fragmentIntent
            )

        fun toTimetablesFragment(fragmentIntent: TimetablesFragmentIntent): t_2 =
            ActionGlobalTimetablesFragment(
                fragmentIntent
            )

        fun toTutorialAlertDialogFragment(fragmentIntent: TutorialAlertDialogFragmentIntent): t_2 =
                ActionGlobalTutorialAlertDialogFragment(
                        fragmentIntent
                )

        fun toWorksetDetailsContentFragment(fragmentIntent: WorksetDetailsContentFragmentIntent): t_2 =
                ActionGlobalWorksetDetailsContentFragment(
                        fragmentIntent
                )

        /**
         * Like every factory here, this does not check whether the intent type can be stored. That
         * check happens when b() is called.
         */
        fun toAdapterModelBottomSheetFragment(fragmentIntent: AdapterModelBottomSheetFragmentIntent): t_2 =
            ActionGlobalAdapterModelBottomSheetFragment(fragmentIntent)

        fun toWorksetFragment(fragmentIntent: WorksetFragmentIntent): t_2 =
            ActionGlobalWorksetFragment(
                fragmentIntent
            )

        fun toAlertDialogFragment(fragmentIntent: AlertDialogFragmentIntent): t_2 =
            ActionGlobalAlertDialogFragment(fragmentIntent)

        fun toWorksetTeacherDetailsContentFragment(
            fragmentIntent: WorksetTeacherDetailsContentFragmentIntent
        ): t_2 = ActionGlobalWorksetTeacherDetailsContentFragment(
            fragmentIntent
        )

        fun toAttendanceFragment(fragmentIntent: AttendanceFragmentIntent): t_2 =
            ActionGlobalAttendanceFragment(fragmentIntent)

        fun toAttendanceLateMinutesAlertDialogFragment(
            fragmentIntent: AttendanceLateMinutesAlertDialogFragmentIntent
        ): t_2 = ActionGlobalAttendanceLateMinutesAlertDialogFragment(fragmentIntent)

        fun toAttendanceRegistersFragment(
            fragmentIntent: AttendanceRegistersFragmentIntent
        ): t_2 = ActionGlobalAttendanceRegistersFragment(fragmentIntent)

        fun toAttendanceStatisticsFragment(
            fragmentIntent: AttendanceStatisticsFragmentIntent
        ): t_2 = ActionGlobalAttendanceStatisticsFragment(fragmentIntent)

        fun toAttendanceStudentMarkListFragment(
            fragmentIntent: AttendanceStudentMarkListFragmentIntent
        ): t_2 = ActionGlobalAttendanceStudentMarkListFragment(fragmentIntent)

        fun toAttendanceTeacherClassesFragment(
            fragmentIntent: AttendanceTeacherClassesFragmentIntent
        ): t_2 = ActionGlobalAttendanceTeacherClassesFragment(fragmentIntent)

        fun toBottomSheetFragment(fragmentIntent: BottomSheetFragmentIntent): t_2 =
            ActionGlobalBottomSheetFragment(fragmentIntent)

        fun toCallAlertFragment(fragmentIntent: CallAlertFragmentIntent): t_2 =
            ActionGlobalCallAlertFragment(fragmentIntent)

        fun toCustomTodoItemFragment(fragmentIntent: CustomTodoItemFragmentIntent): t_2 =
            ActionGlobalCustomTodoItemFragment(fragmentIntent)

        fun toDatePickerDialogFragment(fragmentIntent: DatePickerDialogFragmentIntent): t_2 =
            ActionGlobalDatePickerDialogFragment(fragmentIntent)

        fun toDetentionDetailsFragment(fragmentIntent: DetentionDetailsFragmentIntent): t_2 =
            ActionGlobalDetentionDetailsFragment(fragmentIntent)

        fun toDordenexFragment(fragmentIntent: DordenexFragmentIntent): t_2 =
            ActionGlobalDordenexFragment(fragmentIntent)

        fun toDocumentDetailsFragment(fragmentIntent: DocumentDetailsFragmentIntent): t_2 =
            ActionGlobalDocumentDetailsFragment(fragmentIntent)

        fun toDocumentListFragment(fragmentIntent: DocumentListFragmentIntent): t_2 =
            ActionGlobalDocumentListFragment(fragmentIntent)

        fun toEmailVerificationFragment(fragmentIntent: EmailVerificationFragmentIntent): t_2 =
            ActionGlobalEmailVerificationFragment(fragmentIntent)

        fun toFeatureSplashFragment(fragmentIntent: FeatureSplashFragmentIntent): t_2 =
            ActionGlobalFeatureSplashFragment(fragmentIntent)

        fun toHomeFragment(fragmentIntent: HomeFragmentIntent): t_2 =
            ActionGlobalHomeFragment(fragmentIntent)

        fun toImagePreviewAlertDialogFragment(fragmentIntent: ImagePreviewAlertDialogFragmentIntent): t_2 =
            ActionGlobalImagePreviewAlertDialogFragment(fragmentIntent)

        fun toInsightDetailsFragment(fragmentIntent: InsightDetailsFragmentIntent): t_2 =
            ActionGlobalInsightDetailsFragment(fragmentIntent)

        fun toKudosAssignBadgeFragment(fragmentIntent: KudosAssignBadgeFragmentIntent): t_2 =
            ActionGlobalKudosAssignBadgeFragment(fragmentIntent)

        fun toKudosAssignPointsFragment(fragmentIntent: KudosAssignPointsFragmentIntent): t_2 =
            ActionGlobalKudosAssignPointsFragment(fragmentIntent)

        fun toKudosBadgesBreakdownFragment(fragmentIntent: KudosBadgesBreakdownFragmentIntent): t_2 =
            ActionGlobalKudosBadgesBreakdownFragment(fragmentIntent)

        fun toKudosBadgesFragment(fragmentIntent: KudosBadgesFragmentIntent): t_2 =
            ActionGlobalKudosBadgesFragment(fragmentIntent)

        fun toKudosClassDetailsFragment(fragmentIntent: KudosClassDetailsFragmentIntent): t_2 =
            ActionGlobalKudosClassDetailsFragment(fragmentIntent)
    }
}
