/*
 * Adds navigation to the shared student-list loading: the page hands over the students to load and
 * asks for the screens that act on a selection. Each navigate method wraps its arguments in an
 * intent and posts it on destinations, which the page's navigator observes; nothing here changes
 * data for those screens. The user ids set here are the inherited ids that the next retry loads.
 */
package com.priritec.kudos.ui.fragments.viewModels

import android.AppEnvironment
import android.os.Parcelable
import androidx.annotation.Keep
import app.navigation2.BehaviourPointsNavArgs
import app.navigation2.StudentsArguments
import app.navigation2.AssignmentStudentsArgs
import com.priritec.kudos.ui.fragments.contracts.KudosClassStudentsFragmentContract
import com.priritec.kudos.ui.fragments.models.data.KudosClassStudent
import uk.co.pelrevan.android.db.entities.ClassGroup
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.ui.fragments.intents.KudosBadgesFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosReasonsFragmentIntent
import uk.co.pelrevan.android.ui.fragments.intents.KudosStudentProfileFragmentIntent
import uk.co.pelrevan.android.ui.viewModels.SingleLiveEvent

/**
 * Loads a class's students and their praise summaries (as [KudosStudentListViewModel] does); it names the screens that give the selected
 * students points or a badge, or that show one student's card, for the page to open.
 */
@Keep
class DefaultKudosClassStudentsFragmentViewModel(app: AppEnvironment) :
    KudosStudentListViewModel(app), KudosClassStudentsFragmentContract.ViewModel {

    /**
     * The navigate methods take their own dataAccessId argument and do not read this field.
     */
    override var dataAccessId: Long = 0

    /** The screens the page asks to open, each delivered once to the page's navigator. */
    val destinations = SingleLiveEvent()

    /**
     * Only stores the ids; the list does not reload until retry is called.
     */
    override fun setUserIds(ids: List<Long>) {
        this.ids = ids
    }

    override fun getUserIds(): List<Long> = ids

    /**
     * Opens the reasons screen for the selected students; the two trailing flags are false here,
     * while navigateToDeductPoints passes true in the first of them.
     */
    override fun navigateToGivePoints(dataAccessId: Long, studentIds: List<Long>, students: List<Parcelable>, reasonId: Long) {
        destinations.postValue(KudosReasonsFragmentIntent(
            AssignmentStudentsArgs(dataAccessId, studentIds, students, reasonId, false, false)))
    }

    override fun navigateToDeductPoints(dataAccessId: Long, studentIds: List<Long>, students: List<Parcelable>, reasonId: Long) {
        destinations.postValue(KudosReasonsFragmentIntent(
            AssignmentStudentsArgs(dataAccessId, studentIds, students, reasonId, true, false)))
    }

    /**
     * Badges go to their own screen, through StudentsArguments with no extra flags; reasonId is
     * passed through unchanged.
     */
    override fun navigateToAwardBadges(dataAccessId: Long, studentIds: List<Long>, students: List<Parcelable>, reasonId: Long) {
        destinations.postValue(KudosBadgesFragmentIntent(
            StudentsArguments(dataAccessId, studentIds, students, reasonId)))
    }

    /**
     * Builds a User holding only id, names and avatar from the list row, as the profile arguments
     * take a User; every other User field keeps its default.
     */
    override fun navigateToStudentProfile(dataAccessId: Long, classGroup: ClassGroup, student: KudosClassStudent) {
        val user = User().apply {
            id = student.id
            forename = student.forename
            surname = student.surname
            avatar = student.avatar
        }
        destinations.postValue(KudosStudentProfileFragmentIntent(
            BehaviourPointsNavArgs(dataAccessId, false, false, classGroup.id, user)))
    }
}
