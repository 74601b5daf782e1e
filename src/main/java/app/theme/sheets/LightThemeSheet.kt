/*
 * Defines a bottom-sheet option for the light theme. It records "LIGHT" in the SchoolView's
 * preferences and passes AppCompatDelegate.MODE_NIGHT_NO to that view's setOrientation. The
 * preference write is chained with ?., so a null background or null preferences skips only the
 * save. Any context that is not a SchoolView leaves everything unchanged. With no state to keep,
 * it writes nothing to a parcel and its creator returns a fresh instance.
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

class LightThemeSheet() : BaseBottomSheetItem() {
    private constructor(parcel: Parcel) : this()

    override fun getImage(context: Context): Drawable? = null

    override fun getTitle(context: Context): CharSequence =
        context.resources.getString(StringIds.themeLight)

    override fun performAction(context: Context) {
        (context as? SchoolView)?.also {
            it.background?.preferences?.edit()?.putString("app.smhw.appTheme", "LIGHT")?.apply()
        }
        (context as? SchoolView)?.setOrientation(AppCompatDelegate.MODE_NIGHT_NO)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    companion object {
        @JvmField val CREATOR = object : Parcelable.Creator<LightThemeSheet> {
            override fun createFromParcel(source: Parcel): LightThemeSheet {
                return LightThemeSheet(source)
            }

            override fun newArray(size: Int): Array<LightThemeSheet?> {
                return arrayOfNulls(size)
            }
        }
    }
}
