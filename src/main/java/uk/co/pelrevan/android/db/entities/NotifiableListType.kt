/*
 * Captures the generic MutableList<Notifiable> type so Gson can deserialize notifiable lists.
 */
package uk.co.pelrevan.android.db.entities

import com.google.gson.reflect.TypeToken
import uk.co.pelrevan.android.models.Notifiable

class NotifiableListType : TypeToken<MutableList<Notifiable>>() {}
