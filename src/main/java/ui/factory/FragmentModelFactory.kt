/*
 * Builds, for each announcement item handed to the generic item factory, a
 * NoticeBoardClickListener bound to the notice board fragment.
 */
package ui.factory

import adapter.ItemAction
import adapter.ItemFactory
import app.announcements.models.AnnouncementItem
import app.noticeboard.NoticeBoardClickListener
import noticeboard.NoticeBoardFragment

class FragmentModelFactory(private val fragment: NoticeBoardFragment
) : ItemFactory {
    /**
     * Throws ClassCastException for anything other than an AnnouncementItem.
     */
    override fun create(any: Any): ItemAction {
        return createModel(any as AnnouncementItem)
    }

    fun createModel(model: AnnouncementItem): NoticeBoardClickListener =
        NoticeBoardClickListener(fragment, model)
}
