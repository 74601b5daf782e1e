package logging

/**
 * The logger a repository opens when it resolves a list result; the repositories create it and log
 * nothing through it.
 */
class DetentionListLogger
