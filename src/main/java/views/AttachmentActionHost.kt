package views

/** The form's attachment actions: the ways to add a file it offers (photo, document, image, drive). */
interface AttachmentActionHost {
    fun setAttachmentActions(items: List<Any?>)
}
