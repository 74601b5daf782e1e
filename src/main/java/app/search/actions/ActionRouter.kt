package app.search.actions

/**
 * The student list search's state as the presenter hands it to its view: the items, whether they
 * are new (the adapter is made again), the query and whether a load is running.
 */
class ActionRouter(
    val items: List<Any>,
    val recreateAdapter: Boolean,
    val query: String?,
    val loading: Boolean
)
