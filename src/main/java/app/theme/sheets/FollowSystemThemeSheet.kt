/*
 * Defines a bottom-sheet option that makes the app follow the system theme. It stores
 * "FOLLOW_SYSTEM" in preferences and then hands MODE_NIGHT_FOLLOW_SYSTEM to the SchoolView's
 * setOrientation. If the context is not a SchoolView, nothing happens. Having no fields, it writes
 * nothing to a parcel and is rebuilt blank by its creator.
 */
package app.theme.sheets

import android.content.Context
import android.graphics.drawable.Drawable
import android.os.Parcel
import android.os.Parcelable
import androidx.appcompat.app.AppCompatDelegate
import app.base2.SchoolView
import app.navigation4.StringIds
import uk.co.pelrevan.android.ui.bottomSheets.BaseBottomSheetItem

class FollowSystemThemeSheet() : BaseBottomSheetItem() {
    private constructor(parcel: Parcel) : this()

    override fun getImage(context: Context): Drawable? = null

    override fun getTitle(context: Context): CharSequence =
        context.resources.getString(StringIds.themeFollowSystem)

    override fun performAction(context: Context) {
        (context as? SchoolView)?.also {
            // Each ?. in this chain means a null background or null preferences drops the save
            // without an error, while the mode call below still runs.
            it.background?.preferences?.edit()?.putString("app.smhw.appTheme", "FOLLOW_SYSTEM")?.apply()
        }
        (context as? SchoolView)?.setOrientation(AppCompatDelegate.MODE_NIGHT_FOLLOW_SYSTEM)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<FollowSystemThemeSheet> {
            override fun createFromParcel(source: Parcel): FollowSystemThemeSheet {
                return FollowSystemThemeSheet(source)
            }

            override fun newArray(size: Int): Array<FollowSystemThemeSheet?> {
                return arrayOfNulls(size)
            }
        }
    }
}
