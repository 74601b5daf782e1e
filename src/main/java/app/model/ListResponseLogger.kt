package app.model

/**
 * Created where a list response is converted; the callers use no member of it.
 */
class ListResponseLogger
