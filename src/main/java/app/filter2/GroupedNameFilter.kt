/*
 * Filters class-group models by a typed name while keeping each matching item's header, and gives
 * every kept item a position style within its group. performFiltering lazily loads the adapter
 * items, copies them under emptyLock, and trims and lowercases the constraint before passing both
 * to filterList. There, a header is emitted only just before its first matching item, and each
 * item's style comes from comparing its filter group with that of the next matching item.
 */
package app.filter2

import android.content.Context
import adapter2.FilterableAdapter
import app.kudos.items.ClassGroupModel
import java.util.Locale

class GroupedNameFilter(private val context: Context, private val enabled: Boolean) : FilterableAdapter.BaseFilter() {

    private fun filterList(unfiltered: ArrayList<ClassGroupModel>, filter: String): ArrayList<ClassGroupModel> {
        val count = unfiltered.size
        val filtered = ArrayList<ClassGroupModel>()
        var previous: ClassGroupModel? = null
        var peek: ClassGroupModel?
        for (i in 0 until count) {
            val model = unfiltered[i]
            peek = null
            // peek is the next matching non-header item after this one, looking past any headers
            // in between; it is null when no later item matches.
            for (j in i + 1 until count) {
                val candidate = unfiltered[j]
                if (!candidate.shouldUseAsHeader() && candidate.matchesName(filter)) {
                    peek = candidate
                    break
                }
            }
            // A header is held in previous and replaced by any later header, so it is added only
            // once a matching item follows it, and headers with no matches disappear.
            if (model.shouldUseAsHeader()) {
                previous = model
            } else if (model.matchesName(filter)) {
                if (previous != null) {
                    filtered.add(previous)
                    previous = null
                }
                // The item opens a group when the last added entry is a header. Example: header H,
                // items A and B in one filter group, header H2, item C in another, all matching: A
                // gets TOP, B gets BOTTOM because C's group differs, and C gets ALL_IN_ONE.
                if (filtered.isNotEmpty() && filtered.last().shouldUseAsHeader()) {
                    if (peek != null) {
                        if (model.getFilterGroup(context, enabled) != peek.getFilterGroup(context, enabled)) {
                            model.itemStyle = ClassGroupModel.ClassGroupItemStyle.ALL_IN_ONE
                        } else {
                            model.itemStyle = ClassGroupModel.ClassGroupItemStyle.TOP
                        }
                    } else {
                        model.itemStyle = ClassGroupModel.ClassGroupItemStyle.ALL_IN_ONE
                    }
                } else {
                    if (peek != null) {
                        if (model.getFilterGroup(context, enabled) != peek.getFilterGroup(context, enabled)) {
                            model.itemStyle = ClassGroupModel.ClassGroupItemStyle.BOTTOM
                        } else {
                            model.itemStyle = ClassGroupModel.ClassGroupItemStyle.MIDDLE
                        }
                    } else {
                        model.itemStyle = ClassGroupModel.ClassGroupItemStyle.BOTTOM
                    }
                }
                filtered.add(model)
            }
        }
        return filtered
    }

    private fun ClassGroupModel.matchesName(filter: String): Boolean {
        var matches = false
        val specifiedName = getName()
        if (specifiedName != null) {
            val lcp = specifiedName.lowercase(Locale.US)
            // An empty filter matches any non-null name; a null name never matches.
            matches = lcp.contains(filter, false) || filter.isEmpty()
            if(!matches) {
                val names = Regex(" ").split(specifiedName, 0).dropLastWhile { it.isEmpty() }
                for(name in names) {
                    val lcpSub = name.lowercase(Locale.US)
                    if (lcpSub.contains(filter, false) || filter.isEmpty()) {
                        matches = true
                        break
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
            // Even with no constraint the copy goes through filterList, so styles are assigned and
            // items with a null name are dropped.
            val list = synchronized(emptyLock) { ArrayList(adapterItems as Collection<ClassGroupModel>) }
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
        // Trims characters at or below the space from both ends: "  ab " gives start 2 and end 3,
        // so "ab", while an all-blank constraint leaves start past end and becomes empty.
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
        val list = synchronized(emptyLock) { ArrayList(adapterItems as Collection<ClassGroupModel>) }
        val new_list = filterList(list, lower_case_string)
        result.values = new_list
        result.count = new_list.size
        return result
    }

}
