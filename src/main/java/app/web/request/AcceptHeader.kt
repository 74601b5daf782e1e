package app.web.request

import java.util.AbstractMap

/**
 * A request header: name and value.
 */
typealias AcceptHeader = AbstractMap.SimpleEntry<String, String>
