package app.context

/**
 * The network client's context holder, as handed out by the app environment.
 */
interface ContextHolderContract
