package fragmentargs

import android.widget.EditText

/**
 * The view that holds a search screen's query field (HostFragment2.getSearchView): the school
 * search views give it as a property, the listeners read it under either name.
 */
interface SearchField {
    val searchInput: EditText?

    val searchEditText: EditText?
        get() = searchInput
}
