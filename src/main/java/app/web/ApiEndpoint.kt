package app.web

/**
 * The path roots of the web API under https://<server>/ that RequestBuilder joins paths to.
 */
enum class ApiEndpoint(val path: String) {
    API("api"),
    SATCHEL_CLASSES("api/satchel_classes")
}
