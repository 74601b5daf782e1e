package app.web

/**
 * A text field of a multipart/form-data body: its part headers and its value.
 */
class FormTextPart(private val headers: List<*>, private val value: String?) : WebInteractor.FormPart {
    override fun headers(): List<*> = headers

    fun value(): String? = value
}
