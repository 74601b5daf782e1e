package app.logging

abstract class LoggerHolder {
	companion object LoggerFactory {
		/**
		 * Created lazily on first access, then shared by every caller.
		 */
		@get:JvmName("loggerValue")
		val logger: Logger by lazy { AndroidLogger() }

		@get:JvmName("instanceValue")
		val instance: Logger get() = logger

		// The other forms its callers reach the one logger by.
		@JvmStatic fun getLogger(): Logger = logger
		@JvmStatic fun getInstance(): Logger = logger
		@JvmStatic fun create(): Logger = logger
	}
}
