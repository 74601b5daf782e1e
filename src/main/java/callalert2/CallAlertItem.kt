package callalert2

/**
 * A call alert as its screen shows it (CallAlertMapperImpl makes it from the stored alert): the
 * formatted creation time and date, the names, and whether the viewer raised it or holds it.
 */
data class CallAlertItem(
    val studentName: String,
    val creationTime: String,
    val creationDate: String,
    val submitterName: String,
    val assigneeName: String,
    val location: String,
    val additionalInfo: String,
    val taskStatus: TaskStatus,
    val isUserSubmitter: Boolean,
    val isUserAssignee: Boolean,
)
