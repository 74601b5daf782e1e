package logging

import java.util.ArrayList

/**
 * Provides a mechanism for logging event messages.
 *
 * Every log invocation made against the [LogForest] is handed to each of the registered trees.
 */
abstract class Logger {

    /**
     * A destination for log messages.
     */
    abstract class Tree {

        // tag allowing tree to be associated with current thread
        val tag: ThreadLocal<String> = ThreadLocal<String>()

        /**
         * log info event
         * @param message message for event
         * @param args arguments
         */
        abstract fun info(message: String?, vararg args: Any?)

        /**
         * log warn event
         * @param message message for event
         * @param args arguments
         */
        abstract fun warn(message: String?, vararg args: Any?)

        /**
         * log error event
         * @param message message for event
         * @param args arguments
         */
        abstract fun error(message: String?, vararg args: Any?)

    }

    /**
     * log forest manages a collection (forest) of log trees; such that whenever a log statement is entered against this
     * logger the message will get logged down through each of its trees.
     */
    companion object LogForest : Tree() {
        /**
         * Registration list kept apart from the published array; readers below only ever iterate
         * the array snapshot, never this list.
         */
        private val treeList = ArrayList<Tree>()

        /**
         * Volatile so every thread logging sees the latest array reference; each loop iterates one
         * snapshot even if the field is replaced meanwhile.
         */
        @Volatile
        private var trees: Array<Tree> = emptyArray<Tree>()

        /**
         * log info event
         * @param message message for event
         * @param args arguments
         */
        override fun info(message: String?, vararg args: Any?) {
            // With no trees the array is empty and the call does nothing; every tree gets the same
            // message and spread args in array order.
            for (tree in this.trees) {
                tree.info(message, *args)
            }
        }

        /**
         * log warn event
         * @param message message for event
         * @param args arguments
         */
        override fun warn(message: String?, vararg args: Any?) {
            // Same fan-out as info; an exception thrown by one tree stops the trees after it from
            // receiving this warning.
            for (tree in this.trees) {
                tree.warn(message, *args)
            }
        }

        /**
         * log error event
         * @param message message for event
         * @param args arguments
         */
        override fun error(message: String?, vararg args: Any?) {
            // Same fan-out as info; an exception thrown by one tree stops the trees after it from
            // receiving this error.
            for (tree in this.trees) {
                tree.error(message, *args)
            }
        }

        /**
         * utility method to 'tag' on the current thread
         *
         * this is an alternative to passing tags in each invocation or constructing
         * a fluent logging api that would likely support tagging.
         *
         * @param tag the tag to be included with current thread log messages
         * @return the current logger object in a fluent api manner
         */
        fun tagAll(tag: String): Tree {
            // Each tree's tag is a ThreadLocal, so this only tags the calling thread; other
            // threads keep their own values.
            for (tree in this.trees) {
                tree.tag.set(tag)
            }
            // Returns the forest itself so a log call can be chained straight after tagging.
            return this
        }

    }

}
