package app.listing

/**
 * The student list's row types; each value is the index of its layout in the adapter's layouts
 * (search/SearchFragment: the body row, then the year header).
 */
enum class ViewType(val viewType: Int) {
    BODY(0), HEADER(1)
}
