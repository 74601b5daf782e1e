/*
 * Sends each log call to the shared LogForest: every method shortens the tag, hands it to tagAll,
 * and only then logs the message, spreading the vararg arguments back out with the spread
 * operator.
 */
package app.logging

import logging.Logger as LogTree

// Tags longer than 23 characters are cut to their first 23 characters.
class AndroidLogger(): Logger {
	companion object {
		fun noOp() {}
	}

	override fun debug(tag: String, message: String, vararg args: Any?) {
		val forest = LogTree.LogForest
		// tagAll runs before the log call on the same forest object. Each method fetches that
		// object afresh, so the order of these two calls must be kept.
		forest.tagAll(tag.let { if (it.length > 23) it.substring(0, 23) else it })
		forest.info(message, *args)
	}

	override fun info(tag: String, message: String, vararg args: Any?) {
		val forest = LogTree.LogForest
		forest.tagAll(tag.let { if (it.length > 23) it.substring(0, 23) else it })
		forest.warn(message, *args)
	}

	override fun error(tag: String, message: String, vararg args: Any?) {
		val forest = LogTree.LogForest
		forest.tagAll(tag.let { if (it.length > 23) it.substring(0, 23) else it })
		forest.error(message, *args)
	}
}
