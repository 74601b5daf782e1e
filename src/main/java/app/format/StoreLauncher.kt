/*
 * Opens an installed app, or else its store listing, first through the market scheme and then
 * through the store's web page.
 */
package app.format

import android.content.ActivityNotFoundException
import android.content.Intent
import android.net.Uri
import app.base2.SchoolView
import app.navigation4.StringIds

fun SchoolView.openAppOrStore(appPackageName: String, storePackageName: String) {
    // A null launch intent, as for a package that is not installed, sends the call on to the store
    // listing.
    context.packageManager.getLaunchIntentForPackage(appPackageName)?.let {
        it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        startActivity(it)
    } ?: openStoreListing(storePackageName)
}

fun SchoolView.openStoreListing(storePackageName: String) {
    try {
        val appIntent = Intent(Intent.ACTION_VIEW).also { intent ->
            intent.data = Uri.parse("market://details?id=${storePackageName}")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }
        startActivity(appIntent)
    } catch (e: ActivityNotFoundException) {
        val browserIntent = Intent(Intent.ACTION_VIEW).also { intent ->
            intent.data = Uri.parse("http://play.google.com/store/apps/details?id=${storePackageName}")
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        }

        try {
            startActivity(browserIntent)
        } catch (e: ActivityNotFoundException) {
            // If nothing handles the web page either, setSelectedTab is called with
            // StringIds.cannotOpenStore and 0.
            setSelectedTab(StringIds.cannotOpenStore, 0)
        }
    }
}
