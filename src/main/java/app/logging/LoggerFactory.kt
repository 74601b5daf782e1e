package app.logging

/**
 * The logger's holder under the name some callers import it by.
 */
typealias LoggerFactory = LoggerHolder.LoggerFactory
