/*
 * Groups a list of assignments with a private list of web links.
 */
package app.repository3

data class AssignmentsAggregate(
  var assignments: List<*>,
  private var webLinks: List<*>
)
