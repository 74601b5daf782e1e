package app.model

/**
 * Wraps submission methods as one list item; elements are untyped.
 */
class SubmissionMethods(val submissionMethods: List<*>) : ListItem()
