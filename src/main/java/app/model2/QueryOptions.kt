package app.model2

/**
 * The sort order (columns, directions, limit) that the repositories and DAOs take for a query:
 * the QuerySpec under the name they use.
 */
class QueryOptions : QuerySpec()
