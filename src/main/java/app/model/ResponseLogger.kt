package app.model

/**
 * Created where a single-item response is converted; the callers use no member of it.
 */
class ResponseLogger
