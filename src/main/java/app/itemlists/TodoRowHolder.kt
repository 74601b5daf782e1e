/*
 * Implements RowPresenter, keeping the given fragment component in a private property.
 */
package app.itemlists

import com.priritec.workset.ui.fragments.WorksetDetailsFragmentComponent

class TodoRowHolder(private val fragment: WorksetDetailsFragmentComponent) :
    RowPresenter
