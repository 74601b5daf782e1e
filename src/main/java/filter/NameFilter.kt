/*
 * Filters school student rows by a typed name for a FilterableAdapter. performFiltering normalises
 * the constraint, snapshots the adapter items under emptyLock, then keeps rows whose forename or
 * surname contains it. It also keeps header rows whose year section holds such a person. Matching
 * is a lower-case substring test, so an empty constraint keeps every row with a name and every
 * header above such a row.
 */
package filter

import android.widget.Filter
import adapter2.FilterableAdapter
import java.util.Locale
import studentsearch.SchoolStudentItem

class NameFilter : FilterableAdapter.BaseFilter() {

    override fun performFiltering(constraint: CharSequence?): Filter.FilterResults {
        val results = Filter.FilterResults()
        var constraintString = ""
        // Items are loaded lazily on the first filter pass, under the same lock used for the
        // snapshot below.
        if (null == adapterItems) {
            synchronized(emptyLock) {
                refreshItems()
            }
        }

        if (null != constraint && constraint.length > 0) {
            var trimmed = constraint.toString()
            // Locale.US keeps lower-casing independent of the device language.
            trimmed = trimmed.lowercase(Locale.US)

            val len = trimmed.length
            var start = 0
            var end = len - 1
            var startTrimming = false

            // Strips leading and trailing characters with code 32 or below, walking start forward
            // first and then end backward; e.g. "  Ann\t" becomes "ann". An all-blank constraint
            // leaves start past end and yields "".
            while (start <= end) {
                val character = trimmed[if (startTrimming == false) start else end].code <= 32
                if (startTrimming == false) {
                    if (character == false) {
                        startTrimming = true
                    } else {
                        start++
                    }
                } else if (character == false) {
                    break
                } else {
                    end--
                }
            }

            constraintString = trimmed.subSequence(start, end + 1).toString()
        }

        // Copies the items while holding the lock, so filtering works on a stable list even if the
        // adapter's items change meanwhile.
        val originalCopy = synchronized(emptyLock) {
            ArrayList(this.adapterItems as Collection<SchoolStudentItem>)
        }

        val filterResults = filterEntries(originalCopy, constraintString)
        results.values = filterResults
        results.count = filterResults.size

        return results
    }

    private fun filterEntries(students: ArrayList<SchoolStudentItem>, constraint: String): List<SchoolStudentItem> {
        val filterResults = ArrayList<SchoolStudentItem>()
        for(student  in students) {
            // Output keeps input order, so a kept header stays in front of its matching rows.
            if (hasMatchingSection(student, constraint, students) || matchesPerson(student, constraint)) {
                filterResults.add(student)
            }
        }

        return filterResults
    }

    private fun hasMatchingSection(student: SchoolStudentItem, constraint: String, students: ArrayList<SchoolStudentItem>): Boolean {
        // A header is kept when any non-header row whose getYear() equals the header's header
        // value matches; e.g. "ann" keeps the header above a row with forename "Joanne".
        if (student.shouldUseAsHeader() && !students.isEmpty()) {
            for(other in students) {
                if (!other.shouldUseAsHeader() && other.getYear() == student.header && matchesPerson(other, constraint)) {
                    return true
                }
            }
        }

        return false
    }

    private fun matchesPerson(student: SchoolStudentItem, constraint: String) : Boolean {
        return matchesForename(student.getForename(), constraint) || matchesSurname(student.getSurname(), constraint)
    }

    private fun matchesForename(forename: String?, constraint: String) : Boolean {
        return if (forename == null) false else containsWord(forename, constraint)
    }

    private fun matchesSurname(surname: String?, constraint: String): Boolean {
        return if (surname == null) false else containsWord(surname, constraint)
    }

    private fun containsWord(fullText: String, word: String): Boolean {
        var fullText = fullText
        fullText = fullText.lowercase(Locale.US)
        // Substring test on the lower-cased name; the constraint was already lower-cased in
        // performFiltering.
        if (fullText.contains(word) == true || word.length == 0) {
            return true
        } else {
            val separator = " "
            val emptyParts = ArrayList<String>()

            val matchedWord = Regex(separator).split(fullText, 0)
            for (element in matchedWord) {
                if (element.length == 0) {
                    emptyParts.add(element)
                }
            }

            val firstForename: Array<String> = emptyParts.toTypedArray()
            for(name in  firstForename) {
                val lower = name.lowercase(Locale.US)
                if (lower.contains(word) == true || word.length == 0) {
                    return true
                }
            }

            return false
        }
    }
}
