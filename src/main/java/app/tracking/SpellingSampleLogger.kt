/*
 * Passes each handled Uri to the fragment's loadResource, with key "getBelveViaQuestion_" plus the
 * Uri, the user id (0 if none) and the Uri text.
 */
package app.tracking

import android.net.Uri
import app.entity.EntityListenerAdapter
import app.spelling.BelveViaFragment

class SpellingSampleLogger(private val fragment: BelveViaFragment)
    : UriHandler, EntityListenerAdapter() {

    override fun handleUri(sampleUri: Uri) {
        fragment.loadResource("getBelveViaQuestion_" + sampleUri, fragment.user?.id ?: 0, sampleUri.toString())
    }
}
