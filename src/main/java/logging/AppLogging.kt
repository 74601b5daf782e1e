package logging

/**
 * The app's logger holder under the name some callers import it by.
 */
typealias AppLogging = app.logging.LoggerHolder.LoggerFactory
