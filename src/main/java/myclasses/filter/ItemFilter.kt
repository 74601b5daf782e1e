package myclasses.filter

/**
 * A filter over a list screen's items: it returns the items to show, as the models the rows bind.
 */
interface ItemFilter {
    fun filter(items: MutableList<Any>): MutableList<Any>
}
