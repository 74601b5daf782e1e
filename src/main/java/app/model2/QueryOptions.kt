package app.model2

/**
 * The sort and paging options that the repositories and DAOs take for a query: a QuerySpec (several
 * sort keys) or a SortedPageParams (one sort column).
 */
interface QueryOptions : SortParams
