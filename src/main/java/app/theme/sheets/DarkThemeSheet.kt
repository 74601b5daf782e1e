/*
 * Defines a bottom-sheet option that selects the dark theme. When chosen, it saves "DARK" under
 * the app theme preference key and then passes AppCompatDelegate.MODE_NIGHT_YES to the hosting
 * SchoolView's setOrientation. If the context is not a SchoolView, both steps are skipped. If only
 * background or preferences is null, the save is skipped but setOrientation still runs. The option
 * holds no state, so parceling writes nothing and the creator builds a fresh instance.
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

class DarkThemeSheet() : BaseBottomSheetItem() {
    private constructor(parcel: Parcel) : this()

    override fun getImage(context: Context): Drawable? = null

    override fun getTitle(context: Context): CharSequence =
        context.resources.getString(StringIds.themeDark)

    override fun performAction(context: Context) {
        (context as? SchoolView)?.also {
            it.background?.preferences?.edit()?.putString("app.smhw.appTheme", "DARK")?.apply()
        }
        (context as? SchoolView)?.setOrientation(AppCompatDelegate.MODE_NIGHT_YES)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {

    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<DarkThemeSheet> {
            override fun createFromParcel(source: Parcel): DarkThemeSheet {
                return DarkThemeSheet(source)
            }

            override fun newArray(size: Int): Array<DarkThemeSheet?> {
                return arrayOfNulls(size)
            }
        }
    }
}
