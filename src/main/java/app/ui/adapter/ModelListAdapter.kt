/*
 * Passes the context, resource id and AdapterModel list unchanged to FilterableAdapter and adds no
 * behaviour of its own.
 */
package app.ui.adapter

import android.content.Context
import adapter2.FilterableAdapter
import uk.co.pelrevan.android.ui.adapters.models.AdapterModel

class ModelListAdapter(context: Context, resource: Int, adapterModels: List<AdapterModel>) :
    FilterableAdapter(context, resource, adapterModels)
