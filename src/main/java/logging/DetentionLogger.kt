package logging

/**
 * The logger a repository opens when it resolves a single item's result; the repositories create
 * it and log nothing through it.
 */
class DetentionLogger
