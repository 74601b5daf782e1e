/*
 * Passes the context, LayoutIds.S and the given objects straight to FilterableAdapter and adds
 * nothing else.
 */
package app.base2

import adapter2.FilterableAdapter
import android.content.Context
import app.navigation4.LayoutIds

class SimpleListAdapter(
        context: Context,
       objects: List<Any>
   ): FilterableAdapter(
        context,
        LayoutIds.S,
        objects
)
