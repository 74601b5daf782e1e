package app.web

/**
 * Thrown by the web layer when a request can't be built, sent or read (the message names the step).
 */
class WebRequestException(message: String) : Exception(message)
