package app.model

/**
 * Holds assignments and web links together as one list item; either list may be empty.
 */
class CourseResources(val assignments: List<*>, val webLinks: List<*>) : ListItem()
