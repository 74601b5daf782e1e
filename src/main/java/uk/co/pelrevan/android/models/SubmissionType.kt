/*
 * Fixed set of submission statuses, each pairing a string resource, a colour resource and a code
 * string. The constructor is private, so the only instances are the shared ones in the companion,
 * reached through the accessor functions or submissionTypes.
 */
package uk.co.pelrevan.android.models

import androidx.annotation.Keep
import java.io.Serializable
import app.navigation4.ColorRes2
import app.navigation4.StringIds

@Keep
class SubmissionType private constructor(res: Int, colorRes: Int, code: String) : Serializable
{
	val res: Int

	val colorRes: Int

	val code: String

	init
	{
		this.res = res
		this.colorRes = colorRes
		this.code = code
	}

	companion object
	{
		// A fixed serial version keeps serialized instances readable across builds as long as the
		// fields stay compatible.
		private const val serialVersionUID = -1561875355784150837L
		private val SUBMITTED = SubmissionType(StringIds.submitted, ColorRes2.submitted, "submitted")
		private val SUBMITTED_LATE = SubmissionType(StringIds.submittedLate, ColorRes2.submittedLate, "submitted-late")
		private val ABSENT = SubmissionType(StringIds.absent, ColorRes2.absent, "absent")
		private val RESUBMISSION = SubmissionType(StringIds.resubmission, ColorRes2.resubmission, "resubmission")
		private val NOT_SUBMITTED = SubmissionType(StringIds.notSubmitted, ColorRes2.notSubmitted, "not-submitted")
		// Uses the platform's black colour instead of a ColorRes2 entry.
		private val ALL = SubmissionType(StringIds.all, android.R.color.black, "all")
		fun absent(): SubmissionType
		{
			return ABSENT
		}

		fun notSubmitted(): SubmissionType
		{
			return NOT_SUBMITTED
		}

		fun resubmission(): SubmissionType
		{
			return RESUBMISSION
		}

		// Builds a new array on every access, in the order submitted, submitted late, absent,
		// resubmission, not submitted; ALL is not included.
		val submissionTypes: Array<SubmissionType>
			get()
			{
				return arrayOf(submitted(), submittedLate(), absent(), resubmission(), notSubmitted())
			}

		fun submitted(): SubmissionType
		{
			return SUBMITTED
		}

		fun submittedLate(): SubmissionType
		{
			return SUBMITTED_LATE
		}
	}
}
