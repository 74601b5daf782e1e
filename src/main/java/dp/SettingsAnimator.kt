/*
 * Declares the moves of the settings screen's section containers, each taking animated to choose a
 * slide or an instant jump. An implementation gets each container through registerAnimable and the
 * area to move within through setBounds; the show and out methods then move single containers by
 * id.
 */
package dp

import android.graphics.RectF
import uk.co.pelrevan.android.ui.anim.Animable

/**
 * Moves the settings activity's section containers: a section shown slides over the content
 * frame, one left slides back out to its right.
 */
interface SettingsAnimator {

    /**
     * The id is the key that the move methods look the container up by.
     */
    fun registerAnimable(id: Int, animable: Animable)

    /**
     * The area whose edges give the shown and hidden positions.
     */
    fun setBounds(bounds: RectF)

    /**
     * In DefaultSettingsAnimator every registered container except the settings list leaves.
     */
    fun animateToDefault(animated: Boolean)

    fun showPersonalDetails(animated: Boolean)

    fun animatePersonalDetailsOut(animated: Boolean)

    fun showNotificationsScreen(animated: Boolean)

    fun animateNotificationsOut(animated: Boolean)

    fun showPersonalizationScreen(animated: Boolean)

    fun animatePersonalizationOut(animated: Boolean)

    fun showStudentManagement(animated: Boolean)

    fun animateStudentManagementOut(animated: Boolean)

    fun animateStudentDetailIn(animated: Boolean)

    fun animateStudentDetailOut(animated: Boolean)

    fun animateParentCodeIn(animated: Boolean)

    fun animateParentCodeOut(animated: Boolean)

    fun showCodeFromHost(animated: Boolean)

    fun animateCodeOut(animated: Boolean)

    fun showCode(animated: Boolean)

    fun showSelectSchool(animated: Boolean)

    fun showInviteCode(animated: Boolean)

    fun showInviteCodeFromHost(animated: Boolean)

    fun returnToStudentManagement(animated: Boolean)

    fun showCalendarSyncFromHost(animated: Boolean)

    fun showCalendarSyncForStudent(animated: Boolean)

    fun animateCalendarSyncOut(animated: Boolean)

    fun animateStudentCalendarSyncOut(animated: Boolean)

    fun showSupportScreen(animated: Boolean)

    fun animateSupportOut(animated: Boolean)
}
