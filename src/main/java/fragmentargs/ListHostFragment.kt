package fragmentargs

/**
 * A screen fragment that shows a list in a content view of its own (the documents list): the
 * list's view, its adapter and its search field read and set it through this.
 */
interface ListHostFragment<V> : HostFragment {

    /** The list's content view; null before the fragment has built it. */
    var contentView: V?
}
