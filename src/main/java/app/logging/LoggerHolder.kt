package app.logging

abstract class LoggerHolder {
	companion object {
		/**
		 * Created lazily on first access, then shared by every caller.
		 */
		private val logger by lazy { AndroidLogger() }

		val instance: Logger get() = logger
	}
}
