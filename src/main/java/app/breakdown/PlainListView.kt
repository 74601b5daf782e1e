/*
 * Reuses StudentCardView unchanged as its own open type owned by a HostFragment.
 */
package app.breakdown

import android.view.LayoutInflater
import android.view.ViewGroup

import app.kudos.args.HostFragment

open class PlainListView(partial: HostFragment, inflater: LayoutInflater, group: ViewGroup?) :
    StudentCardView(partial, inflater, group)
