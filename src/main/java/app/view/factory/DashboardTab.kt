/*
 * Parcelable ScreenHandler with no state whose requireAppView builds a QuietListView from the
 * given fragment, inflater and optional container, creating a new view on each call.
 */
package app.view.factory

import android.os.Parcel
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.ViewGroup
import app.breakdown.QuietListView
import app.kudos.StudentProfileView
import app.kudos.args.HostFragment

class DashboardTab : ScreenHandler {

    constructor()

    private constructor(parcel: Parcel)

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Writes nothing because the class has no fields, so the Parcel constructor that CREATOR calls
     * reads nothing back.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
    }

    override fun requireAppView(
        fragment: HostFragment,
        inflater: LayoutInflater,
        container: ViewGroup?
    ): StudentProfileView {
        return QuietListView(fragment, inflater, container)
    }

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable lookup requires.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<DashboardTab> = object : Parcelable.Creator<DashboardTab> {
            override fun createFromParcel(source: Parcel): DashboardTab {
                return DashboardTab(source)
            }

            override fun newArray(size: Int): Array<DashboardTab?> {
                return arrayOfNulls(size)
            }
        }
    }
}
