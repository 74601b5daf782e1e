/*
 * Weblink callback for item view holders, bound to a NewHomeworkView, with no members of its own.
 */
package app.assignment.detail

import app.screen.NewHomeworkView
import ui.viewholders2.ExtendedItemViewHolderImpl

class SubmissionListener(private val view: NewHomeworkView) : ExtendedItemViewHolderImpl.WeblinkCallback
