/*
 * A generic ListItem over a typed list; it is open, so subclasses can extend it.
 */
package app.model

open class Items<T>(val items: List<T>) : ListItem()
