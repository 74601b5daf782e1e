/*
 * Filters student points models by name. performFiltering lazily loads the adapter items, copies
 * them under emptyLock, and trims and lowercases the constraint. filterList then keeps, in their
 * original order, the models whose forename or surname contains that text. Matching ignores case
 * because both the constraint and each name are lowercased with Locale.US.
 */
package app.filter2

import adapter2.FilterableAdapter
import app.kudos.items.ClassStudentPointsModel
import java.util.Locale

class NameFilter : FilterableAdapter.BaseFilter() {
    private fun filterList(input_list: ArrayList<ClassStudentPointsModel>, filter: String): ArrayList<ClassStudentPointsModel> {
        val count = input_list.size
        val output_list = ArrayList<ClassStudentPointsModel>()
        for(index in 0 until count) {
            val sp = input_list[index]
            if(sp.matchesName(filter)) {
                output_list.add(sp)
            }
        }
        return output_list
    }

    /**
     * The surname is tried only when the forename did not match; a model whose forename and
     * surname are both null is dropped, even for an empty filter.
     */
    private fun ClassStudentPointsModel.matchesName(filter: String): Boolean {
        var matches = false
        val forename = forename
        if (forename != null) {
            val lcp = forename.lowercase(Locale.US)
            matches = lcp.contains(filter, false) || filter.isEmpty()
            if(!matches) {
                val names = Regex(" ").split(forename, 0).dropLastWhile { it.isEmpty() }
                for(name in names) {
                    val lcpSub = name.lowercase(Locale.US)
                    if (lcpSub.contains(filter, false) || filter.isEmpty()) {
                        matches = true
                        break
                    }
                }
            }
        }
        if(!matches) {
            val surname = surname
            if (surname != null) {
                val lcs = surname.lowercase(Locale.US)
                matches = lcs.contains(filter, false) || filter.isEmpty()
                if(!matches) {
                    val names = Regex(" ").split(surname, 0).dropLastWhile { it.isEmpty() }
                    for(name in names) {
                        val lcsSub = name.lowercase(Locale.US)
                        if(lcsSub.contains(filter, false) || filter.isEmpty()) {
                            matches = true
                            break
                        }
                    }
                }
            }
        }
        return matches
    }

    override fun performFiltering(constraint: CharSequence?): FilterResults {
        val result = FilterResults()
        /**
         * Lazy load list
         */
        if(adapterItems == null) {
            synchronized(emptyLock) { refreshItems() }
        }
        if(constraint == null || constraint.isEmpty()) {
            // An empty constraint still runs filterList, which keeps every model with at least one
            // non-null name.
            val list = synchronized(emptyLock) { ArrayList(adapterItems as Collection<ClassStudentPointsModel>) }
            val new_list = filterList(list, "")
            result.values = new_list
            result.count = new_list.size
            return result
        }
        val string = constraint.toString()
        var lower_case_string = string.lowercase(Locale.US)
        var lch: Char
        var startPointer = 0
        var endPointer = lower_case_string.length - 1
        var nonBlank = 0
        // Trims characters at or below the space from both ends: " Jo  " gives start 1 and end 2,
        // leaving "jo", while an all-blank constraint ends with start past end and becomes empty.
        while(startPointer <= endPointer) {
            lch = lower_case_string[if(nonBlank == 0) startPointer else endPointer]
            val isBlank = lch <= ' '
            if(nonBlank == 0) {
                if(isBlank) {
                    ++startPointer
                } else {
                    nonBlank = 1
                }
            } else {
                if(isBlank) {
                    --endPointer
                } else {
                    break
                }
            }
        }
        lower_case_string = lower_case_string.subSequence(startPointer, endPointer + 1).toString()
        val list = synchronized(emptyLock) { ArrayList(adapterItems as Collection<ClassStudentPointsModel>) }
        val new_list = filterList(list, lower_case_string)
        result.values = new_list
        result.count = new_list.size
        return result
    }

}
