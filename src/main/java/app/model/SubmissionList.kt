package app.model

/**
 * Many submissions with their grade, comment and version events as separate lists.
 */
class SubmissionList(val submissions: List<*>, val submissionGradeEvents: List<*>, val submissionCommentEvents: List<*>, val submissionVersionEvents: List<*>) : ListItem()
