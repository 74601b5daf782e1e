package search.results

import app.model.ListItem

/**
 * Contains search results for a set of school users
 */
class SchoolSearchStudentsResult
/**
 * Create a new instance
 *
 * @param schoolSearchStudents list of school search result items
 */
	(
	/**
	 * The students
	 * @return the list of students
	 */
	val schoolSearchStudents: MutableList<*>
) : ListItem()
