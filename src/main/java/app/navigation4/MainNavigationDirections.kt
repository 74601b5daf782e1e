/*
 * Builds navigation requests that pair a fixed action id with one screen-intent object packed into
 * a Bundle. Each private nested class wraps one intent type, reads its action id from IdRes when
 * constructed, and on every read of arguments puts the intent into a new Bundle under the key
 * "fragmentIntent": as a Parcelable if the declared intent type is Parcelable, else as a
 * Serializable, else by throwing UnsupportedOperationException. Callers get instances only from
 * the ActionFactory companion's to… functions, which return plain NavDirections for a navigation
 * controller that then reads actionId and arguments. Equality and hash codes depend only on the
 * wrapped intent, and no state is shared between instances.
 */
package app.navigation4

import android.os.Bundle
import android.os.Parcelable
import java.io.Serializable
import androidx.navigation.NavDirections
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
     * Wraps one AdapterModelBottomSheetFragmentIntent as NavDirections. Being private, it can only
     * be built through toAdapterModelBottomSheetFragment, so callers hold it as a plain
     * NavDirections. The constructor field is the whole state and is never reassigned, and
     * actionId below is the same for every instance of this class.
     */
    private class ActionGlobalAdapterModelBottomSheetFragment(
        private val fragmentIntent: AdapterModelBottomSheetFragmentIntent
    ) : NavDirections {

        /**
         * Set once per instance from IdRes. A navigation controller given these directions looks
         * this id up in its graph, so an id the graph lacks makes that navigate call fail rather
         * than this constructor.
         */
        override val actionId: Int = IdRes.actionGlobalAdapterModelBottomSheetFragment


        /**
         * A custom getter, so a new Bundle is built on every read instead of being cached, and
         * changing a returned Bundle never affects later reads. Any exception from the branch
         * choice appears only when something reads arguments, such as the navigate call, not when
         * the object is created.
         */
        override val arguments: Bundle get() {
            // On success this holds exactly one entry under the key "fragmentIntent". The
            // destination has to read that same key back, so renaming it here without changing the
            // receiver leaves the receiver without its intent.
            val result = Bundle()
            // Branches are tested top to bottom and the first true one wins, so a type that is
            // both Parcelable and Serializable is always stored as Parcelable.
            when {
                // The test uses the declared class, not the runtime class of fragmentIntent, so it
                // gives the same result on every call. When it is true the cast below cannot fail,
                // because every instance of a Parcelable type is Parcelable.
                Parcelable::class.java.isAssignableFrom(AdapterModelBottomSheetFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                // Reached only when the declared type is not Parcelable. Kotlin and Java enums
                // implement Serializable, so an enum intent type that is not Parcelable is stored
                // here, which is how the message's enum case is covered.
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
            // A fresh object on each call. For a Parcelable intent, for example, result.size() is
            // 1 and its only key is "fragmentIntent".
            return result
        }

        /**
         * Two instances are equal when they wrap equal intents. actionId is not compared because
         * every instance of this class carries the same id.
         */
        override fun equals(other: Any?): Boolean {
            // The identity shortcut avoids calling the intent's equals when an object is compared
            // with itself.
            if (this === other) return true
            // The `is` check also rejects instances of the other action classes, even ones
            // wrapping an equal intent, because each class is its own type.
            if (other == null || other !is ActionGlobalAdapterModelBottomSheetFragment) return false

            // Delegates to the intent type's equals, so whether two separately built intents match
            // depends on that type: structural for a Kotlin data class, by identity if equals is
            // not overridden.
            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        /**
         * Uses only the intent's hash, which keeps it consistent with equals: equal instances wrap
         * equal intents and so get equal hashes.
         */
        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        /**
         * Produces "ActionGlobalAdapterModelBottomSheetFragment(fragmentIntent=…)" with the
         * intent's own toString in place of the dots. It is for logs and debugging and plays no
         * part in navigation.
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
     * Same wrapper shape as the bottom-sheet directions above, but bound to
     * AlertDialogFragmentIntent and its own action id. toAlertDialogFragment is the only way to
     * obtain one.
     */
    private class ActionGlobalAlertDialogFragment(
        private val fragmentIntent: AlertDialogFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalAlertDialogFragment


        /**
         * Each read builds and fills a new Bundle. The branch taken depends only on the declared
         * supertypes of AlertDialogFragmentIntent, so either every call stores the intent the same
         * way or every call throws.
         */
        override val arguments: Bundle get() {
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

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // A null argument fails the `is` test, so equals(null) returns false without touching
            // fragmentIntent.
            if (other == null || other !is ActionGlobalAlertDialogFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        /**
         * If the intent's toString gives "X", this returns
         * "ActionGlobalAlertDialogFragment(fragmentIntent=X)".
         */
        override fun toString(): String {
            val result = StringBuilder("ActionGlobalAlertDialogFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Carries an AttendanceFragmentIntent to the destination behind
     * IdRes.actionGlobalAttendanceFragment. The field has a non-null Kotlin type, so no null is
     * placed in the Bundle from here.
     */
    private class ActionGlobalAttendanceFragment(
        private val fragmentIntent: AttendanceFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalAttendanceFragment


        override val arguments: Bundle get() {
            val result = Bundle()
            when {
                // If AttendanceFragmentIntent implements Parcelable, putParcelable stores it and
                // the Serializable test below is never evaluated.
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

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalAttendanceFragment) return false

            // Only the wrapped intent decides equality, so two directions built from equal intents
            // count as the same request for any code that compares them, for example in a set.
            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        override fun hashCode(): Int {
            return fragmentIntent.hashCode()
        }

        /**
         * The StringBuilder is appended in a fixed order (class name, "(", field, ")"), so the
         * output always has one pair of parentheses around the single field.
         */
        override fun toString(): String {
            val result = StringBuilder("ActionGlobalAttendanceFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps an AttendanceLateMinutesAlertDialogFragmentIntent. It is built like the other
     * wrappers; only the intent type, action id and names differ.
     */
    private class ActionGlobalAttendanceLateMinutesAlertDialogFragment(
            private val fragmentIntent: AttendanceLateMinutesAlertDialogFragmentIntent
    ) : NavDirections {

        /**
         * Every instance holds the same IdRes value, which is why equals below can ignore it.
         */
        override val actionId: Int = IdRes.actionGlobalAttendanceLateMinutesAlertDialogFragment


        /**
         * Reading arguments twice gives two distinct Bundles with equal content. The wrapped
         * intent object itself is put into each of them.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(AttendanceLateMinutesAlertDialogFragmentIntent::class.java) -> {
                    result.putParcelable(
                            "fragmentIntent",
                            fragmentIntent as Parcelable
                    )
                }
                // Only checked when the Parcelable test above is false. If both fail, the else
                // branch throws and no Bundle is returned at all.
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

        /**
         * Equal instances wrap equal intents and therefore return the same hash, which hash-based
         * collections need.
         */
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
     * Wrapper for AttendanceRegistersFragmentIntent. Its constructor is private to the outer
     * class's scope, and toAttendanceRegistersFragment creates it.
     */
    private class ActionGlobalAttendanceRegistersFragment(
            private val fragmentIntent: AttendanceRegistersFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalAttendanceRegistersFragment


        /**
         * When the declared type is neither Parcelable nor Serializable, this getter throws
         * UnsupportedOperationException naming AttendanceRegistersFragmentIntent. The throw
         * happens at the first read, usually inside navigate.
         */
        override val arguments: Bundle get() {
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
            // On a successful path the returned Bundle holds the intent under "fragmentIntent" and
            // nothing else.
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            // Rejects null and every type other than this class in one check, so the field
            // comparison below only ever runs against another
            // ActionGlobalAttendanceRegistersFragment.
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
     * Wrapper for AttendanceStatisticsFragmentIntent with the matching global action id from
     * IdRes.
     */
    private class ActionGlobalAttendanceStatisticsFragment(
            private val fragmentIntent: AttendanceStatisticsFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalAttendanceStatisticsFragment


        override val arguments: Bundle get() {
            val result = Bundle()
            when {
                // The isAssignableFrom call is on the Parcelable class object, asking whether the
                // intent type is Parcelable or a subtype of it. Reversing the receiver and
                // argument would ask the opposite question.
                Parcelable::class.java.isAssignableFrom(AttendanceStatisticsFragmentIntent::class.java) -> {
                    result.putParcelable(
                            "fragmentIntent",
                            fragmentIntent as Parcelable
                    )
                }
                Serializable::class.java.isAssignableFrom(AttendanceStatisticsFragmentIntent::class.java) -> {
                    // The intent is cast to Serializable only after the type check has passed, so
                    // this cast cannot throw ClassCastException.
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

        /**
         * hashCode uses only the intent's hash code, matching equals, which also compares nothing
         * else.
         */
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
     * Wraps AttendanceStudentMarkListFragmentIntent. Instances are immutable, so one can be passed
     * to navigate more than once and carries the same intent each time.
     */
    private class ActionGlobalAttendanceStudentMarkListFragment(
            private val fragmentIntent: AttendanceStudentMarkListFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalAttendanceStudentMarkListFragment


        /**
         * A new Bundle is built on each access, so no Bundle is shared between two navigate calls
         * made with the same directions object.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(AttendanceStudentMarkListFragmentIntent::class.java) -> {
                    result.putParcelable(
                            "fragmentIntent",
                            fragmentIntent as Parcelable
                    )
                }
                // Selected when the intent type is Serializable but not Parcelable.
                // putSerializable keeps the object under the same "fragmentIntent" key the
                // Parcelable branch uses, so the receiver reads from one key whichever branch ran.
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

        /**
         * Structural equality on the single field. Two instances built from the same intent
         * reference are always equal.
         */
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
     * Wraps AttendanceTeacherClassesFragmentIntent for the global action id named after it.
     */
    private class ActionGlobalAttendanceTeacherClassesFragment(
            private val fragmentIntent: AttendanceTeacherClassesFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalAttendanceTeacherClassesFragment


        /**
         * The three-way choice depends only on the declared class, so for this type it is settled
         * by AttendanceTeacherClassesFragmentIntent's supertypes and does not vary between calls.
         */
        override val arguments: Bundle get() {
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
            // Returned Bundle, for example {"fragmentIntent" -> intent} when the type is
            // Parcelable or Serializable.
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

        /**
         * Debug text only. It calls the intent's toString, so output length and content follow
         * that type.
         */
        override fun toString(): String {
            val result = StringBuilder("ActionGlobalAttendanceTeacherClassesFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps BottomSheetFragmentIntent. It is separate from the adapter-model bottom-sheet
     * directions at the top, with its own id and intent type, so the two are never equal to each
     * other.
     */
    private class ActionGlobalBottomSheetFragment(
        private val fragmentIntent: BottomSheetFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalBottomSheetFragment


        /**
         * Throws UnsupportedOperationException rather than returning an empty Bundle when the
         * intent type cannot be stored, so a destination never receives a Bundle missing
         * "fragmentIntent" from this class.
         */
        override val arguments: Bundle get() {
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
            // Type check first, so other.fragmentIntent below is reached only through a smart cast
            // to this class.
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
     * Wraps CallAlertFragmentIntent. toCallAlertFragment returns it as NavDirections.
     */
    private class ActionGlobalCallAlertFragment(
        private val fragmentIntent: CallAlertFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalCallAlertFragment


        /**
         * Serialisation of the intent itself is not done here. The Bundle only holds the object
         * until the framework parcels or serialises it, which is when that type's own writing code
         * runs.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(CallAlertFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                // The Parcelable-first order means this branch only decides types that are
                // Serializable without being Parcelable.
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

        /**
         * Keeps the rule that equal objects have equal hashes by using the one field that equals
         * compares.
         */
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
     * Wraps CustomTodoItemFragmentIntent. The stored reference is the caller's object, so later
     * changes to a mutable intent show up in Bundles built after those changes.
     */
    private class ActionGlobalCustomTodoItemFragment(
        private val fragmentIntent: CustomTodoItemFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalCustomTodoItemFragment


        /**
         * For a Serializable intent this produces a Bundle whose getSerializable("fragmentIntent")
         * returns the intent. For an unsupported type it throws before returning.
         */
        override val arguments: Bundle get() {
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
            // The identity check above returns early for the same object, so this line only
            // handles distinct objects.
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
     * Wraps DatePickerDialogFragmentIntent and the action id for that destination.
     */
    private class ActionGlobalDatePickerDialogFragment(
        private val fragmentIntent: DatePickerDialogFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalDatePickerDialogFragment


        /**
         * Built lazily on read: constructing the wrapper does no type checks, so an unsupported
         * intent type is discovered only at the first read.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(DatePickerDialogFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                // Stores the intent as Serializable under "fragmentIntent". A receiver that reads
                // it back as Parcelable would not get this value, so the receiver's argument type
                // has to match the branch chosen here.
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

        /**
         * With an intent whose toString is "D", the output is
         * "ActionGlobalDatePickerDialogFragment(fragmentIntent=D)".
         */
        override fun toString(): String {
            val result = StringBuilder("ActionGlobalDatePickerDialogFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps DetentionDetailsFragmentIntent. Like every class here, it holds no reference to a
     * controller or view, only the intent.
     */
    private class ActionGlobalDetentionDetailsFragment(
        private val fragmentIntent: DetentionDetailsFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalDetentionDetailsFragment


        /**
         * The type test order is Parcelable, then Serializable, then failure. An intent type
         * implementing only Serializable therefore goes through two checks before being stored.
         */
        override val arguments: Bundle get() {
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
            // Instances of this class with different intents are unequal, and instances of any
            // other action class are unequal, however their intents compare.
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
    ) : NavDirections {

        /**
         * Fixed per class, like every actionId in this outer class. The navigation controller uses
         * it to choose the destination and the wrapped intent travels in arguments.
         */
        override val actionId: Int = IdRes.actionGlobalDordenexFragment


        /**
         * Storage form depends only on the declared DordenexFragmentIntent type.
         */
        override val arguments: Bundle get() {
            // One Bundle per access. Whatever the controller does with it cannot alter the intent
            // field of this object.
            val result = Bundle()
            when {
                Parcelable::class.java.isAssignableFrom(DordenexFragmentIntent::class.java) -> {
                    result.putParcelable(
                        "fragmentIntent",
                        fragmentIntent as Parcelable
                    )
                }
                // Reached only if DordenexFragmentIntent is not Parcelable. A subtype that is
                // Parcelable but sits behind a non-Parcelable declared type is still handled here
                // or in the else branch.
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

        /**
         * Compares only the wrapped DordenexFragmentIntent. The action id is the same for every
         * instance.
         */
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

    private class ActionGlobalDocumentDetailsFragment(
        private val fragmentIntent: DocumentDetailsFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalDocumentDetailsFragment


        /**
         * Yields a one-entry Bundle or throws. It never yields an empty Bundle, because every
         * branch that completes has put the intent.
         */
        override val arguments: Bundle get() {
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
            // Checking the class here keeps equals symmetric: an object of another action type
            // cannot be equal to this one whichever side equals is called on.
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
     * Wraps DocumentListFragmentIntent for its global action.
     */
    private class ActionGlobalDocumentListFragment(
        private val fragmentIntent: DocumentListFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalDocumentListFragment


        /**
         * The when has no subject, so its conditions are plain Boolean expressions evaluated in
         * order until one is true.
         */
        override val arguments: Bundle get() {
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
            // Returns the filled Bundle. The throwing branch never gets here.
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

        /**
         * The text names this class, so log output shows which of the many wrapper classes
         * produced an entry.
         */
        override fun toString(): String {
            val result = StringBuilder("ActionGlobalDocumentListFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps EmailVerificationFragmentIntent. Instances are created on demand by the factory, one
     * per call.
     */
    private class ActionGlobalEmailVerificationFragment(
        private val fragmentIntent: EmailVerificationFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalEmailVerificationFragment


        /**
         * Depends only on EmailVerificationFragmentIntent's declared supertypes. Adding or
         * removing Parcelable on that type changes which branch runs here without any edit to this
         * file.
         */
        override val arguments: Bundle get() {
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
            // Null and foreign types are rejected together, so the following comparison never sees
            // a null or a wrong type.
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
     * Wraps FeatureSplashFragmentIntent under its matching action id.
     */
    private class ActionGlobalFeatureSplashFragment(
        private val fragmentIntent: FeatureSplashFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalFeatureSplashFragment


        /**
         * Builds the argument Bundle anew each time. The key string "fragmentIntent" is repeated
         * in each branch and must stay identical in both for the receiver to find the value.
         */
        override val arguments: Bundle get() {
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

            // Reaching this point means the intents compared equal. Nothing else in the instance
            // could make them differ.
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
     * Wraps HomeFragmentIntent. toHomeFragment returns it.
     */
    private class ActionGlobalHomeFragment(
        private val fragmentIntent: HomeFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalHomeFragment


        /**
         * Worked case: if HomeFragmentIntent is a Parcelable data class, the first branch runs and
         * the Bundle maps "fragmentIntent" to that object; if it is only Serializable, the second
         * runs instead; if neither, the read throws.
         */
        override val arguments: Bundle get() {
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

        /**
         * Two toHomeFragment calls with equal intents give objects with equal hashes, so a set
         * keeps only one of them.
         */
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
     * Wraps ImagePreviewAlertDialogFragmentIntent for its dialog action.
     */
    private class ActionGlobalImagePreviewAlertDialogFragment(
        private val fragmentIntent: ImagePreviewAlertDialogFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalImagePreviewAlertDialogFragment


        /**
         * Checks are static on the declared class. The runtime class of fragmentIntent is never
         * inspected, so a subclass adding Parcelable does not change the branch.
         */
        override val arguments: Bundle get() {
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
            // Type and null check in one expression. Any other NavDirections implementation
            // returns false here.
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
     * Wraps InsightDetailsFragmentIntent. It keeps the reference it was given rather than a copy.
     */
    private class ActionGlobalInsightDetailsFragment(
        private val fragmentIntent: InsightDetailsFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalInsightDetailsFragment


        /**
         * If the intent type cannot be stored, the exception message begins with the fully
         * qualified class name of InsightDetailsFragmentIntent, taken from its Java class.
         */
        override val arguments: Bundle get() {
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
            // Instances of the same class with equal intents pass this check and the next, so
            // equals returns true for them.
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
     * Wraps KudosAssignBadgeFragmentIntent with its global action id.
     */
    private class ActionGlobalKudosAssignBadgeFragment(
        private val fragmentIntent: KudosAssignBadgeFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalKudosAssignBadgeFragment


        /**
         * Each access yields a fresh Bundle keyed "fragmentIntent". Building the directions once
         * and navigating twice gives two Bundles with the same intent reference.
         */
        override val arguments: Bundle get() {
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

            // This comparison is the only one that can make equals false for two instances of this
            // class.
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
     * Wraps KudosAssignPointsFragmentIntent. Created only through toKudosAssignPointsFragment.
     */
    private class ActionGlobalKudosAssignPointsFragment(
        private val fragmentIntent: KudosAssignPointsFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalKudosAssignPointsFragment


        /**
         * The else branch throws an UnsupportedOperationException and does not fall back to
         * another storage form, so an unsupported type surfaces at once instead of travelling as a
         * missing argument.
         */
        override val arguments: Bundle get() {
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

        /**
         * Returns the intent's hash unchanged, with no per-class salt, so instances of different
         * action classes wrapping the same intent share a hash but are still unequal under equals.
         */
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
     * Wraps KudosBadgesBreakdownFragmentIntent.
     */
    private class ActionGlobalKudosBadgesBreakdownFragment(
        private val fragmentIntent: KudosBadgesBreakdownFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalKudosBadgesBreakdownFragment


        /**
         * Stored form follows the declared type, Parcelable taking precedence. For a type
         * implementing both interfaces, the receiver must read it as Parcelable.
         */
        override val arguments: Bundle get() {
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

        /**
         * The output has the shape "ActionGlobalKudosBadgesBreakdownFragment(fragmentIntent=…)",
         * built with four appends on one StringBuilder.
         */
        override fun toString(): String {
            val result = StringBuilder("ActionGlobalKudosBadgesBreakdownFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps KudosBadgesFragmentIntent. It is separate from the badges-breakdown wrapper above,
     * with its own intent type and id.
     */
    private class ActionGlobalKudosBadgesFragment(
        private val fragmentIntent: KudosBadgesFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalKudosBadgesFragment


        /**
         * Called when the directions are used. Constructing the object alone never runs this code.
         */
        override val arguments: Bundle get() {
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

        /**
         * Equal only to another ActionGlobalKudosBadgesFragment wrapping an equal
         * KudosBadgesFragmentIntent.
         */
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
     * Wraps KudosClassDetailsFragmentIntent for its global action.
     */
    private class ActionGlobalKudosClassDetailsFragment(
        private val fragmentIntent: KudosClassDetailsFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalKudosClassDetailsFragment


        /**
         * Yields one entry or throws. Both storing branches use the literal key "fragmentIntent",
         * which the receiving screen shares.
         */
        override val arguments: Bundle get() {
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

        /**
         * Follows the intent's hashCode, so with a mutable intent whose hash changes, this
         * object's hash changes with it.
         */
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
     * Wraps KudosClassesFragmentIntent. Returned by the first factory function in ActionFactory.
     */
    private class ActionGlobalKudosClassesFragment(
        private val fragmentIntent: KudosClassesFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalKudosClassesFragment


        /**
         * For this type, as for the others, the branch is fixed by KudosClassesFragmentIntent's
         * declaration, not by which factory or caller built the instance.
         */
        override val arguments: Bundle get() {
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

        /**
         * Log-friendly text naming the class and the intent, with no effect on navigation.
         */
        override fun toString(): String {
            val result = StringBuilder("ActionGlobalKudosClassesFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps KudosEventDetailsFragmentIntent under its matching action id.
     */
    private class ActionGlobalKudosEventDetailsFragment(
        private val fragmentIntent: KudosEventDetailsFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalKudosEventDetailsFragment


        /**
         * Rebuilt on each read. For an unsupported type, every read throws the same
         * UnsupportedOperationException, not only the first.
         */
        override val arguments: Bundle get() {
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
            // One `is` test covers null and wrong types, because `null is T` is false for a
            // non-null T.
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
     * Wraps KudosLeaderboardFragmentIntent.
     */
    private class ActionGlobalKudosLeaderboardFragment(
        private val fragmentIntent: KudosLeaderboardFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalKudosLeaderboardFragment


        /**
         * If KudosLeaderboardFragmentIntent is Serializable but not Parcelable, the first test is
         * false, the second true, and the intent is stored with putSerializable under
         * "fragmentIntent".
         */
        override val arguments: Bundle get() {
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

        /**
         * Consistent with equals because both look only at fragmentIntent.
         */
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
     * Wraps KudosPointsBreakdownDetailsFragmentIntent. It is a different class from the
     * points-breakdown wrapper that follows, so their instances never compare equal.
     */
    private class ActionGlobalKudosPointsBreakdownDetailsFragment(
        private val fragmentIntent: KudosPointsBreakdownDetailsFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalKudosPointsBreakdownDetailsFragment


        /**
         * The Bundle is the only thing handed to the destination. actionId chooses where to go,
         * and this entry carries what to show.
         */
        override val arguments: Bundle get() {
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

        /**
         * Produces the class name, then the intent in parentheses, for debugging output.
         */
        override fun toString(): String {
            val result = StringBuilder("ActionGlobalKudosPointsBreakdownDetailsFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps KudosPointsBreakdownFragmentIntent for its global action.
     */
    private class ActionGlobalKudosPointsBreakdownFragment(
        private val fragmentIntent: KudosPointsBreakdownFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalKudosPointsBreakdownFragment


        /**
         * Parcelable is checked first, so if this type implements both interfaces the receiver
         * must use the Parcelable getter to read it back.
         */
        override val arguments: Bundle get() {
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
            // Rejects a null or differently typed argument before any field access.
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
     * Wraps KudosReasonsFragmentIntent. toKudosReasonsFragment builds one per call.
     */
    private class ActionGlobalKudosReasonsFragment(
        private val fragmentIntent: KudosReasonsFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalKudosReasonsFragment


        /**
         * No caching: the Bundle is created and filled inside the getter every time, so its
         * content always reflects the current intent reference.
         */
        override val arguments: Bundle get() {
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

        /**
         * Uses the intent's hash code directly, matching the field equals compares.
         */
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
     * Wraps KudosStudentProfileFragmentIntent under its action id.
     */
    private class ActionGlobalKudosStudentProfileFragment(
        private val fragmentIntent: KudosStudentProfileFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalKudosStudentProfileFragment


        /**
         * Throws UnsupportedOperationException from the getter when
         * KudosStudentProfileFragmentIntent is neither Parcelable nor Serializable. There is no
         * enum branch, since enums are already Serializable.
         */
        override val arguments: Bundle get() {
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

            // Equal intents mean equal directions. Nothing else is compared.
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
     * Wraps MyClassesFragmentIntent. The class is private, so code outside this file cannot check
     * for it with `is`; it sees only NavDirections.
     */
    private class ActionGlobalMyClassesFragment(
        private val fragmentIntent: MyClassesFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalMyClassesFragment


        /**
         * A new one-entry Bundle per read, keyed "fragmentIntent", or an exception if the intent
         * type supports neither storage interface.
         */
        override val arguments: Bundle get() {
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

        /**
         * Follows the same format as every toString in this file, with this class's name as the
         * prefix.
         */
        override fun toString(): String {
            val result = StringBuilder("ActionGlobalMyClassesFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps NoticeBoardDetailsFragmentIntent for its global action id.
     */
    private class ActionGlobalNoticeBoardDetailsFragment(
        private val fragmentIntent: NoticeBoardDetailsFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalNoticeBoardDetailsFragment


        /**
         * The stored form is decided per type. For this wrapper it depends on
         * NoticeBoardDetailsFragmentIntent, independent of NoticeBoardFragmentIntent used by the
         * next class.
         */
        override val arguments: Bundle get() {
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
            // A NoticeBoardFragment wrapper is rejected here even if both wrap intents that
            // compare equal, because the class check comes first.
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
     * Wraps NoticeBoardFragmentIntent.
     */
    private class ActionGlobalNoticeBoardFragment(
        private val fragmentIntent: NoticeBoardFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalNoticeBoardFragment


        /**
         * The intent is placed into the Bundle as is, with no copy made here. What reaches the
         * destination depends on how the framework later passes the Bundle.
         */
        override val arguments: Bundle get() {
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

        /**
         * Hash follows the intent, so equal intents give equal hashes across instances of this
         * class.
         */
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
     * Wraps NotificationCentreFragmentIntent under its action id.
     */
    private class ActionGlobalNotificationCentreFragment(
        private val fragmentIntent: NotificationCentreFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalNotificationCentreFragment


        /**
         * Both storing branches end by falling out of the when, so control reaches the return line
         * only after a put has run.
         */
        override val arguments: Bundle get() {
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

        /**
         * Text output of the form "ActionGlobalNotificationCentreFragment(fragmentIntent=…)".
         */
        override fun toString(): String {
            val result = StringBuilder("ActionGlobalNotificationCentreFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps ParentDashboardFragmentIntent. It is built through toParentDashboardFragment.
     */
    private class ActionGlobalParentDashboardFragment(
        private val fragmentIntent: ParentDashboardFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalParentDashboardFragment


        /**
         * If ParentDashboardFragmentIntent is Parcelable, for example, the Bundle returned is
         * {"fragmentIntent" -> intent} stored through putParcelable, and the other two branches
         * are skipped.
         */
        override val arguments: Bundle get() {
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
            // Single combined null and type check, so equals never throws for any argument.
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
     * Wraps PremiumDetailsFragmentIntent for its global action.
     */
    private class ActionGlobalPremiumDetailsFragment(
        private val fragmentIntent: PremiumDetailsFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalPremiumDetailsFragment


        /**
         * Evaluated on each access. Two reads produce Bundles that are separate objects holding
         * the same intent reference.
         */
        override val arguments: Bundle get() {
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

        /**
         * Delegates to the only field, keeping hashCode in step with equals.
         */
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
     * Wraps PremiumDetailsListFragmentIntent. It is separate from the premium-details wrapper
     * above.
     */
    private class ActionGlobalPremiumDetailsListFragment(
        private val fragmentIntent: PremiumDetailsListFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalPremiumDetailsListFragment


        /**
         * The order of the when branches is part of the behaviour: swapping them would store types
         * implementing both interfaces as Serializable, and receivers reading them as Parcelable
         * would then miss them.
         */
        override val arguments: Bundle get() {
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
            // Only another ActionGlobalPremiumDetailsListFragment can pass this line.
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
     * Wraps PremiumSubscriptionsFragmentIntent under its action id.
     */
    private class ActionGlobalPremiumSubscriptionsFragment(
        private val fragmentIntent: PremiumSubscriptionsFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalPremiumSubscriptionsFragment


        /**
         * Builds the argument Bundle from scratch on each call. An unsupported intent type makes
         * every call throw.
         */
        override val arguments: Bundle get() {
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

        /**
         * Debug representation naming the class and including the intent's text.
         */
        override fun toString(): String {
            val result = StringBuilder("ActionGlobalPremiumSubscriptionsFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps PromoAlertDialogFragmentIntent for its dialog action.
     */
    private class ActionGlobalPromoAlertDialogFragment(
        private val fragmentIntent: PromoAlertDialogFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalPromoAlertDialogFragment


        /**
         * The type tests use the class literal PromoAlertDialogFragmentIntent::class.java, fixed
         * when the code is compiled, so the same branch runs for every instance.
         */
        override val arguments: Bundle get() {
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

        /**
         * Equal intents give equal hash codes here, as equals requires.
         */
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
     * Wraps QuizQuestionFragmentIntent. It is built through toQuizQuestionFragment.
     */
    private class ActionGlobalQuizQuestionFragment(
            private val fragmentIntent: QuizQuestionFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalQuizQuestionFragment


        /**
         * Returns a Bundle with the intent under "fragmentIntent" or throws. The receiver reads
         * that key back to get its QuizQuestionFragmentIntent.
         */
        override val arguments: Bundle get() {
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
            // Null or other types fail here before the field comparison.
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
     * Wraps QuizResultFragmentIntent for its global action id.
     */
    private class ActionGlobalQuizResultFragment(
            private val fragmentIntent: QuizResultFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalQuizResultFragment


        /**
         * Parcelable is tried before Serializable, and an intent type implementing neither makes
         * this getter throw.
         */
        override val arguments: Bundle get() {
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

        /**
         * Output begins with "ActionGlobalQuizResultFragment(" and ends with ")".
         */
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
    ) : NavDirections {

        /**
         * Read from IdRes when the wrapper is constructed and never changed afterwards, so equals
         * can safely leave it out.
         */
        override val actionId: Int = IdRes.actionGlobalFensaDexFragment


        /**
         * Chooses the storage form from the declared FensaDexFragmentIntent type, Parcelable
         * first, then Serializable, otherwise throwing on this read.
         */
        override val arguments: Bundle get() {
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
            // Rejects null and any other class before comparing intents.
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
     * Wraps SchoolSearchStudentListFragmentIntent under its action id.
     */
    private class ActionGlobalSchoolSearchStudentListFragment(
        private val fragmentIntent: SchoolSearchStudentListFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalSchoolSearchStudentListFragment


        /**
         * For each read, one new Bundle whose single key is "fragmentIntent". The cast in
         * whichever branch runs is guaranteed by the type test before it.
         */
        override val arguments: Bundle get() {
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

        /**
         * Uses only the intent's hash, in line with equals.
         */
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
     * The class, its action id and its factory are named for an activity, while the wrapped type
     * is SettingsFragmentIntent. A search for either name alone will not find the other.
     */
    private class ActionGlobalSettingsActivity(
        private val fragmentIntent: SettingsFragmentIntent
    ) : NavDirections {

        /**
         * Reads IdRes.actionGlobalSettingsActivity. Whatever destination that id leads to in the
         * graph receives the settings intent under "fragmentIntent".
         */
        override val actionId: Int = IdRes.actionGlobalSettingsActivity


        /**
         * Stores SettingsFragmentIntent in the same way as every other wrapper here: Parcelable if
         * it is Parcelable, else Serializable, else throwing.
         */
        override val arguments: Bundle get() {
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

        /**
         * Prints the class name "ActionGlobalSettingsActivity", not the intent type's name, before
         * the intent's own text.
         */
        override fun toString(): String {
            val result = StringBuilder("ActionGlobalSettingsActivity")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps SubmissionEventsFragmentIntent. The constructor is written on fewer lines than its
     * neighbours, but it declares the same single private field.
     */
    private class ActionGlobalSubmissionEventsFragment(
            private val fragmentIntent: SubmissionEventsFragmentIntent) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalSubmissionEventsFragment


        /**
         * Each read builds a new Bundle holding the submission-events intent under
         * "fragmentIntent", or throws for an unsupported type.
         */
        override val arguments: Bundle get() {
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

        /**
         * Hash code of the wrapped intent, matching equals.
         */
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
     * Wraps TimePickerDialogFragmentIntent for its dialog action.
     */
    private class ActionGlobalTimePickerDialogFragment(
        private val fragmentIntent: TimePickerDialogFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalTimePickerDialogFragment


        /**
         * The exception in the else branch carries the intent class name, so a failing navigate
         * call names the type that lacks Parcelable and Serializable.
         */
        override val arguments: Bundle get() {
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

        /**
         * Equal only to another time-picker wrapper holding an equal intent.
         */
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
     * Wraps TimetablesFragmentIntent under its action id.
     */
    private class ActionGlobalTimetablesFragment(
        private val fragmentIntent: TimetablesFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalTimetablesFragment


        /**
         * Same Parcelable, Serializable, throw order as the other wrappers. Only the class literal
         * tested differs.
         */
        override val arguments: Bundle get() {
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

        /**
         * The string follows the same layout as every other wrapper, with this class's name in
         * front.
         */
        override fun toString(): String {
            val result = StringBuilder("ActionGlobalTimetablesFragment")
            result.append("(")
            result.append("fragmentIntent=$fragmentIntent")
            result.append(")")
            return result.toString()
        }
    }

    /**
     * Wraps TutorialAlertDialogFragmentIntent. It is built through toTutorialAlertDialogFragment.
     */
    private class ActionGlobalTutorialAlertDialogFragment(
            private val fragmentIntent: TutorialAlertDialogFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalTutorialAlertDialogFragment


        /**
         * The Bundle is assembled on demand. Creating the wrapper and never navigating with it
         * means this code never runs.
         */
        override val arguments: Bundle get() {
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
     * Wraps WorksetDetailsContentFragmentIntent. The whole header is on one line, but the class
     * declares the same single private field as the others.
     */
    private class ActionGlobalWorksetDetailsContentFragment(private val fragmentIntent: WorksetDetailsContentFragmentIntent) : NavDirections {
        /**
         * Set once from IdRes and identical for every instance.
         */
        override val actionId: Int = IdRes.actionGlobalWorksetDetailsContentFragment


        /**
         * Rebuilt on each read, like the other getters. The single-line branches below behave
         * exactly like the block form used elsewhere.
         */
        override val arguments: Bundle get() {
            val result = Bundle()
            when {
                // Expression-bodied branch: the put returns nothing useful, and the value of the
                // when is discarded, so only the side effect on result matters.
                Parcelable::class.java.isAssignableFrom(WorksetDetailsContentFragmentIntent::class.java) -> result.putParcelable("fragmentIntent", fragmentIntent as Parcelable)
                // Runs only when the declared type is Serializable but not Parcelable. If neither
                // test passes, the next line throws.
                Serializable::class.java.isAssignableFrom(WorksetDetailsContentFragmentIntent::class.java) -> result.putSerializable("fragmentIntent", fragmentIntent as Serializable)
                else -> throw UnsupportedOperationException(WorksetDetailsContentFragmentIntent::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
            }
            // Returned Bundle with one "fragmentIntent" entry.
            return result
        }

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other == null || other !is ActionGlobalWorksetDetailsContentFragment) return false

            if (fragmentIntent != other.fragmentIntent) return false

            return true
        }

        /**
         * Hash of the intent alone, consistent with equals.
         */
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
     * Wraps WorksetFragmentIntent. It is distinct from both workset-details wrappers, so none of
     * the three is ever equal to another.
     */
    private class ActionGlobalWorksetFragment(
        private val fragmentIntent: WorksetFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalWorksetFragment


        /**
         * Stores WorksetFragmentIntent by the declared-type rule used throughout: Parcelable, then
         * Serializable, otherwise the getter throws.
         */
        override val arguments: Bundle get() {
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
            // Rejects null and other classes before the field check.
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
     * Wraps WorksetTeacherDetailsContentFragmentIntent for its global action.
     */
    private class ActionGlobalWorksetTeacherDetailsContentFragment(
        private val fragmentIntent: WorksetTeacherDetailsContentFragmentIntent
    ) : NavDirections {

        override val actionId: Int = IdRes.actionGlobalWorksetTeacherDetailsContentFragment


        /**
         * The getter produces a fresh one-entry Bundle or throws UnsupportedOperationException
         * naming WorksetTeacherDetailsContentFragmentIntent.
         */
        override val arguments: Bundle get() {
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

        /**
         * Hash of the one compared field.
         */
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
     * A named companion, so its functions are called on the outer class, for example
     * MainNavigationDirections.toHomeFragment(intent), or through
     * MainNavigationDirections.ActionFactory. Each function allocates a new wrapper per call, so
     * two calls with equal intents give objects that are equal but not the same instance.
     */
    companion object ActionFactory {

        /**
         * Returns the wrapper typed as NavDirections. Nothing is stored in a Bundle yet, so an
         * unsupported intent type fails only when arguments is read.
         */
        fun toKudosClassesFragment(fragmentIntent: KudosClassesFragmentIntent): NavDirections =
            ActionGlobalKudosClassesFragment(
                fragmentIntent
            )

        /**
         * Builds the event-details directions. The result carries this intent and the matching
         * action id.
         */
        fun toKudosEventDetailsFragment(fragmentIntent: KudosEventDetailsFragmentIntent): NavDirections =
            ActionGlobalKudosEventDetailsFragment(
                fragmentIntent
            )

        /**
         * Wraps the leaderboard intent. The caller passes the result to a navigation controller,
         * which reads actionId and arguments.
         */
        fun toKudosLeaderboardFragment(fragmentIntent: KudosLeaderboardFragmentIntent): NavDirections =
            ActionGlobalKudosLeaderboardFragment(
                fragmentIntent
            )

        /**
         * Returns directions for the points-breakdown details screen, wrapping the given intent
         * without copying it.
         */
        fun toKudosPointsBreakdownDetailsFragment(fragmentIntent: KudosPointsBreakdownDetailsFragmentIntent): NavDirections =
            ActionGlobalKudosPointsBreakdownDetailsFragment(
                fragmentIntent
            )

        /**
         * Directions for the points breakdown. Equal intents passed here give equal results.
         */
        fun toKudosPointsBreakdownFragment(fragmentIntent: KudosPointsBreakdownFragmentIntent): NavDirections =
            ActionGlobalKudosPointsBreakdownFragment(
                fragmentIntent
            )

        /**
         * Wraps the reasons intent in a new directions object on every call.
         */
        fun toKudosReasonsFragment(fragmentIntent: KudosReasonsFragmentIntent): NavDirections =
            ActionGlobalKudosReasonsFragment(
                fragmentIntent
            )

        /**
         * Returns the student-profile directions. The private wrapper type stays hidden behind
         * NavDirections.
         */
        fun toKudosStudentProfileFragment(fragmentIntent: KudosStudentProfileFragmentIntent): NavDirections =
            ActionGlobalKudosStudentProfileFragment(
                fragmentIntent
            )

        /**
         * Wraps the classes intent. Its argument Bundle is built only when arguments is read.
         */
        fun toMyClassesFragment(fragmentIntent: MyClassesFragmentIntent): NavDirections =
            ActionGlobalMyClassesFragment(
                fragmentIntent
            )

        /**
         * Directions for notice-board details, keyed under "fragmentIntent" when read.
         */
        fun toNoticeBoardDetailsFragment(fragmentIntent: NoticeBoardDetailsFragmentIntent): NavDirections =
            ActionGlobalNoticeBoardDetailsFragment(
                fragmentIntent
            )

        /**
         * Directions for the notice board itself. They never compare equal to the details
         * directions above.
         */
        fun toNoticeBoardFragment(fragmentIntent: NoticeBoardFragmentIntent): NavDirections =
            ActionGlobalNoticeBoardFragment(
                fragmentIntent
            )

        /**
         * Wraps the notification-centre intent with its fixed action id.
         */
        fun toNotificationCentreFragment(fragmentIntent: NotificationCentreFragmentIntent): NavDirections =
            ActionGlobalNotificationCentreFragment(
                fragmentIntent
            )

        /**
         * Returns directions for the parent dashboard, holding the given intent reference.
         */
        fun toParentDashboardFragment(fragmentIntent: ParentDashboardFragmentIntent): NavDirections =
            ActionGlobalParentDashboardFragment(
                fragmentIntent
            )

        /**
         * Wraps the premium-details intent. Type support is checked only when arguments is read.
         */
        fun toPremiumDetailsFragment(fragmentIntent: PremiumDetailsFragmentIntent): NavDirections =
            ActionGlobalPremiumDetailsFragment(
                fragmentIntent
            )

        /**
         * Directions for the premium details list, one new object per call.
         */
        fun toPremiumDetailsListFragment(fragmentIntent: PremiumDetailsListFragmentIntent): NavDirections =
            ActionGlobalPremiumDetailsListFragment(
                fragmentIntent
            )

        /**
         * Wraps the subscriptions intent in its directions class.
         */
        fun toPremiumSubscriptionsFragment(fragmentIntent: PremiumSubscriptionsFragmentIntent): NavDirections =
            ActionGlobalPremiumSubscriptionsFragment(
                fragmentIntent
            )

        /**
         * Returns promo dialog directions. The intent is put into a Bundle each time arguments is
         * read.
         */
        fun toPromoAlertDialogFragment(fragmentIntent: PromoAlertDialogFragmentIntent): NavDirections =
            ActionGlobalPromoAlertDialogFragment(
                fragmentIntent
            )

        /**
         * Wraps the quiz-question intent. Calling this twice with one intent gives two equal
         * objects.
         */
        fun toQuizQuestionFragment(fragmentIntent: QuizQuestionFragmentIntent): NavDirections =
                ActionGlobalQuizQuestionFragment(
                        fragmentIntent
                )

        /**
         * Directions for the quiz result, carrying the given intent.
         */
        fun toQuizResultFragment(fragmentIntent: QuizResultFragmentIntent): NavDirections =
                ActionGlobalQuizResultFragment(
                        fragmentIntent
                )

        /**
         * Wraps the FensaDexFragmentIntent in its directions class and returns it as
         * NavDirections.
         */
        fun toFensaDexFragment(fragmentIntent: FensaDexFragmentIntent): NavDirections =
            ActionGlobalFensaDexFragment(
                fragmentIntent
            )

        /**
         * Directions for the student list, built from the supplied intent.
         */
        fun toSchoolSearchStudentListFragment(fragmentIntent: SchoolSearchStudentListFragmentIntent): NavDirections =
            ActionGlobalSchoolSearchStudentListFragment(
                fragmentIntent
            )

        /**
         * Takes a SettingsFragmentIntent even though the function and wrapper are named for an
         * activity.
         */
        fun toSettingsActivity(fragmentIntent: SettingsFragmentIntent): NavDirections =
            ActionGlobalSettingsActivity(
                fragmentIntent
            )

        /**
         * Wraps the submission-events intent. There is no blank line before the next function, but
         * that has no effect.
         */
        fun toSubmissionEventsFragment(fragmentIntent: SubmissionEventsFragmentIntent): NavDirections =
                ActionGlobalSubmissionEventsFragment(
                        fragmentIntent
                )
        /**
         * Returns time-picker directions around the given intent.
         */
        fun toTimePickerDialogFragment(fragmentIntent: TimePickerDialogFragmentIntent): NavDirections =
            ActionGlobalTimePickerDialogFragment(
                fragmentIntent
            )

        /**
         * Wraps the timetables intent with its fixed action id.
         */
        fun toTimetablesFragment(fragmentIntent: TimetablesFragmentIntent): NavDirections =
            ActionGlobalTimetablesFragment(
                fragmentIntent
            )

        /**
         * Directions for the tutorial dialog, one new object per call.
         */
        fun toTutorialAlertDialogFragment(fragmentIntent: TutorialAlertDialogFragmentIntent): NavDirections =
                ActionGlobalTutorialAlertDialogFragment(
                        fragmentIntent
                )

        /**
         * Wraps the workset details-content intent in the single-line wrapper class.
         */
        fun toWorksetDetailsContentFragment(fragmentIntent: WorksetDetailsContentFragmentIntent): NavDirections =
                ActionGlobalWorksetDetailsContentFragment(
                        fragmentIntent
                )

        /**
         * Returns bottom-sheet directions for the adapter-model intent.
         */
        fun toAdapterModelBottomSheetFragment(fragmentIntent: AdapterModelBottomSheetFragmentIntent): NavDirections =
            ActionGlobalAdapterModelBottomSheetFragment(fragmentIntent)

        /**
         * Wraps the workset intent. It never compares equal to the two workset-details directions.
         */
        fun toWorksetFragment(fragmentIntent: WorksetFragmentIntent): NavDirections =
            ActionGlobalWorksetFragment(
                fragmentIntent
            )

        /**
         * Directions for the generic alert dialog around the supplied intent.
         */
        fun toAlertDialogFragment(fragmentIntent: AlertDialogFragmentIntent): NavDirections =
            ActionGlobalAlertDialogFragment(fragmentIntent)

        /**
         * Wraps the teacher details-content intent for worksets.
         */
        fun toWorksetTeacherDetailsContentFragment(
            fragmentIntent: WorksetTeacherDetailsContentFragmentIntent
        ): NavDirections = ActionGlobalWorksetTeacherDetailsContentFragment(
            fragmentIntent
        )

        /**
         * Returns attendance directions. The intent is stored under "fragmentIntent" when
         * arguments is read.
         */
        fun toAttendanceFragment(fragmentIntent: AttendanceFragmentIntent): NavDirections =
            ActionGlobalAttendanceFragment(fragmentIntent)

        /**
         * Wraps the late-minutes dialog intent in its directions class.
         */
        fun toAttendanceLateMinutesAlertDialogFragment(
            fragmentIntent: AttendanceLateMinutesAlertDialogFragmentIntent
        ): NavDirections = ActionGlobalAttendanceLateMinutesAlertDialogFragment(fragmentIntent)

        /**
         * Directions for attendance registers built from the given intent.
         */
        fun toAttendanceRegistersFragment(
            fragmentIntent: AttendanceRegistersFragmentIntent
        ): NavDirections = ActionGlobalAttendanceRegistersFragment(fragmentIntent)

        /**
         * Wraps the attendance-statistics intent with its action id.
         */
        fun toAttendanceStatisticsFragment(
            fragmentIntent: AttendanceStatisticsFragmentIntent
        ): NavDirections = ActionGlobalAttendanceStatisticsFragment(fragmentIntent)

        /**
         * Returns directions for the student mark list around the supplied intent.
         */
        fun toAttendanceStudentMarkListFragment(
            fragmentIntent: AttendanceStudentMarkListFragmentIntent
        ): NavDirections = ActionGlobalAttendanceStudentMarkListFragment(fragmentIntent)

        /**
         * Wraps the teacher-classes attendance intent.
         */
        fun toAttendanceTeacherClassesFragment(
            fragmentIntent: AttendanceTeacherClassesFragmentIntent
        ): NavDirections = ActionGlobalAttendanceTeacherClassesFragment(fragmentIntent)

        /**
         * Directions for the plain bottom sheet, distinct from the adapter-model variant.
         */
        fun toBottomSheetFragment(fragmentIntent: BottomSheetFragmentIntent): NavDirections =
            ActionGlobalBottomSheetFragment(fragmentIntent)

        /**
         * Wraps the call-alert intent in a new directions object.
         */
        fun toCallAlertFragment(fragmentIntent: CallAlertFragmentIntent): NavDirections =
            ActionGlobalCallAlertFragment(fragmentIntent)

        /**
         * Returns custom to-do item directions. The intent reference is kept as given.
         */
        fun toCustomTodoItemFragment(fragmentIntent: CustomTodoItemFragmentIntent): NavDirections =
            ActionGlobalCustomTodoItemFragment(fragmentIntent)

        /**
         * Directions for the date picker dialog around the supplied intent.
         */
        fun toDatePickerDialogFragment(fragmentIntent: DatePickerDialogFragmentIntent): NavDirections =
            ActionGlobalDatePickerDialogFragment(fragmentIntent)

        /**
         * Wraps the detention-details intent with its fixed action id.
         */
        fun toDetentionDetailsFragment(fragmentIntent: DetentionDetailsFragmentIntent): NavDirections =
            ActionGlobalDetentionDetailsFragment(fragmentIntent)

        /**
         * Returns directions wrapping the given DordenexFragmentIntent.
         */
        fun toDordenexFragment(fragmentIntent: DordenexFragmentIntent): NavDirections =
            ActionGlobalDordenexFragment(fragmentIntent)

        /**
         * Directions for document details, separate from the document list below.
         */
        fun toDocumentDetailsFragment(fragmentIntent: DocumentDetailsFragmentIntent): NavDirections =
            ActionGlobalDocumentDetailsFragment(fragmentIntent)

        /**
         * Wraps the document-list intent, one new object per call.
         */
        fun toDocumentListFragment(fragmentIntent: DocumentListFragmentIntent): NavDirections =
            ActionGlobalDocumentListFragment(fragmentIntent)

        /**
         * Returns email-verification directions carrying the given intent.
         */
        fun toEmailVerificationFragment(fragmentIntent: EmailVerificationFragmentIntent): NavDirections =
            ActionGlobalEmailVerificationFragment(fragmentIntent)

        /**
         * Wraps the feature-splash intent for its action.
         */
        fun toFeatureSplashFragment(fragmentIntent: FeatureSplashFragmentIntent): NavDirections =
            ActionGlobalFeatureSplashFragment(fragmentIntent)

        /**
         * Directions for the home screen. The Bundle is built from the given intent only when
         * arguments is read.
         */
        fun toHomeFragment(fragmentIntent: HomeFragmentIntent): NavDirections =
            ActionGlobalHomeFragment(fragmentIntent)

        /**
         * Wraps the image-preview dialog intent.
         */
        fun toImagePreviewAlertDialogFragment(fragmentIntent: ImagePreviewAlertDialogFragmentIntent): NavDirections =
            ActionGlobalImagePreviewAlertDialogFragment(fragmentIntent)

        /**
         * Returns insight-details directions around the supplied intent.
         */
        fun toInsightDetailsFragment(fragmentIntent: InsightDetailsFragmentIntent): NavDirections =
            ActionGlobalInsightDetailsFragment(fragmentIntent)

        /**
         * Wraps the assign-badge intent in its directions class.
         */
        fun toKudosAssignBadgeFragment(fragmentIntent: KudosAssignBadgeFragmentIntent): NavDirections =
            ActionGlobalKudosAssignBadgeFragment(fragmentIntent)

        /**
         * Directions for assigning points, built from the given intent.
         */
        fun toKudosAssignPointsFragment(fragmentIntent: KudosAssignPointsFragmentIntent): NavDirections =
            ActionGlobalKudosAssignPointsFragment(fragmentIntent)

        /**
         * Wraps the badges-breakdown intent with its fixed action id.
         */
        fun toKudosBadgesBreakdownFragment(fragmentIntent: KudosBadgesBreakdownFragmentIntent): NavDirections =
            ActionGlobalKudosBadgesBreakdownFragment(fragmentIntent)

        /**
         * Returns badges directions, distinct from the breakdown directions above.
         */
        fun toKudosBadgesFragment(fragmentIntent: KudosBadgesFragmentIntent): NavDirections =
            ActionGlobalKudosBadgesFragment(fragmentIntent)

        /**
         * Wraps the class-details intent. This is the last factory, and the order of these
         * functions has no effect on behaviour.
         */
        fun toKudosClassDetailsFragment(fragmentIntent: KudosClassDetailsFragmentIntent): NavDirections =
            ActionGlobalKudosClassDetailsFragment(fragmentIntent)
    }
}
