package android

import app.json.adapters.TokenDataAdapter
import app.prefs.PreferenceStore
import com.google.gson.GsonBuilder
import uk.co.pelrevan.android.models.TokenData

/**
 * Provides access to the app's [TokenData]
 */
class TokenDataStore(private val prefs: PreferenceStore) : TokenProvider {

    /**
     * Get the [TokenData] previously stored, or null
     *
     * @return the [TokenData] or null
     */
    override fun getTokenData(): TokenData? {
        //load the json from preferences
        val json = prefs.getString(TokenData::class.java.name, null) ?: return null

        //get a new builder
        val builder = GsonBuilder()
        //register the token adapter
        builder.registerTypeAdapter(TokenData::class.java, TokenDataAdapter())

        //get and deserialize the value
        return builder.create().fromJson(json, TokenData::class.java)
    }
}
