package android

import app.json.adapters.PremiumPackageAdapter
import app.json.adapters.ProfileTypeAdapter
import app.json.adapters.SchoolAdapter
import app.json.adapters.SchoolPrivateInfoAdapter
import app.json.adapters.UserJsonAdapter
import app.json.adapters.UserPrivateInfoAdapter
import app.json.adapters.UserSettingsAdapter
import app.prefs.PreferenceStore
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import uk.co.pelrevan.android.db.entities.PremiumPackage
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.Profile
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.SchoolPrivateInfo
import uk.co.pelrevan.android.models.UserPrivateInfo
import uk.co.pelrevan.android.models.UserSettings

/**
 * Provides access to the local session data
 */
class PrefsDataSource(private val mPrefs: PreferenceStore) : SessionData {

    /**
     * A [TypeToken] for a [List] of [User]s
     */
    class ChildListToken : TypeToken<MutableList<User>>()

    /**
     * Get the [PremiumPackage] from local prefs
     *
     * @return the [PremiumPackage]
     */
    private fun getPremiumPackage(): PremiumPackage? {
        //get the serialized package, if null, return null
        val json = mPrefs.getString(PremiumPackage::class.java.name, null) ?: return null

        //get a builder
        val builder = GsonBuilder()
        builder.registerTypeAdapter(PremiumPackage::class.java, PremiumPackageAdapter())

        //deserialize and return
        return builder.create().fromJson(json, PremiumPackage::class.java)
    }

    /**
     * Get the [UserSettings] from local prefs
     *
     * @return the [UserSettings]
     */
    private fun getUserSettings(): UserSettings? {
        //get the serialized settings, if null, return null
        val json = mPrefs.getString(UserSettings::class.java.name, null) ?: return null

        //get a builder
        val builder = GsonBuilder()
        builder.registerTypeAdapter(UserSettings::class.java, UserSettingsAdapter())

        //deserialize and return
        return builder.create().fromJson(json, UserSettings::class.java)
    }

    /**
     * Get the [School] from local prefs
     *
     * @return the [School]
     */
    override fun getSchool(): School? {
        //get the serialized school and return null if null
        val json = mPrefs.getString(School::class.java.name, null) ?: return null

        //get a builder
        val builder = GsonBuilder()
        builder.registerTypeAdapter(School::class.java, SchoolAdapter())

        //deserialize the school and return
        return builder.create().fromJson(json, School::class.java)
    }

    /**
     * Get the [Profile] with the given id from local prefs
     *
     * @return the found [Profile] or null
     */
    override fun getProfileById(id: Long): Profile? {
        //get the serialized profile and return null if null
        val json = mPrefs.getString(Profile::class.java.name + "_" + id, null) ?: return null

        //get a builder
        val builder = GsonBuilder()
        // Each getter builds its own Gson with only the adapter for its type, so a change to one
        // adapter affects only that type.
        builder.registerTypeAdapter(Profile::class.java, ProfileTypeAdapter())

        //deserialize the profile and return
        return builder.create().fromJson(json, Profile::class.java)
    }

    /**
     * Get the [School] with the given [School.id]
     *
     * @param schoolId the [School.id]
     * @return the found [School] or null
     */
    override fun getSchoolById(schoolId: Long): School? {
        //get the serialized school and return null if null
        val json = mPrefs.getString(School::class.java.name + "_" + schoolId, null) ?: return null

        //get a builder for json deserialisation
        val builder = GsonBuilder()
        //register the json adapter and get the gson object
        builder.registerTypeAdapter(School::class.java, SchoolAdapter())

        //deserialize the school and return
        return builder.create().fromJson(json, School::class.java)
    }

    /**
     * Get the [SchoolPrivateInfo] of the given school from local prefs
     *
     * @return the found [SchoolPrivateInfo] or null
     */
    override fun getSchoolPrivateInfo(schoolId: Long): SchoolPrivateInfo? {
        //get the serialized private info and return null if null
        val json = mPrefs.getString(SchoolPrivateInfo::class.java.name + "_" + schoolId, null) ?: return null

        //get a builder and register the type adapter
        val builder = GsonBuilder()
        builder.registerTypeAdapter(SchoolPrivateInfo::class.java, SchoolPrivateInfoAdapter())

        //deserialize the school private info and return
        return builder.create().fromJson(json, SchoolPrivateInfo::class.java)
    }

    /**
     * Get the listing of children [User]s from local prefs
     *
     * @return a [List] of [User]s
     */
    override fun getChildren(): List<User>? {
        //get the json string, return null if null
        val json = mPrefs.getString("children", null) ?: return null

        //get a builder and register the user adapter
        val builder = GsonBuilder()
        // The adapter is registered for User, and the list token tells Gson to apply it to every
        // element.
        builder.registerTypeAdapter(User::class.java, UserJsonAdapter())

        //deserialize and return the users
        return builder.create().fromJson(json, ChildListToken().type)
    }

    /**
     * Get the current [Profile] from local prefs
     *
     * @return the [Profile]
     */
    override fun getProfile(): Profile? {
        //get the user and if null, return null
        val user = getUser() ?: return null

        //get the new profile and consume the user
        val profile = Profile()
        // The user is consumed first; the later consume calls run after it and may replace values
        // it set.
        profile.consume(user)

        //get the private info and consume if not null
        val userPrivateInfo = getUserPrivateInfo()
        if (userPrivateInfo != null) {
            // The id is set explicitly because consume alone is not shown to record it.
            profile.userPrivateInfoId = userPrivateInfo.id
            profile.consume(userPrivateInfo)
        }

        //get the school and consume if not null
        val school = getSchool()
        if (school != null) {
            // The school id is copied before consuming, as with the private info, so the profile
            // links to the stored school.
            profile.schoolId = school.id
            profile.consume(school)
        }

        //get the package and consume if not null
        val premiumPackage = getPremiumPackage()
        // Package and settings are optional; a missing one leaves the profile's defaults in place.
        if (premiumPackage != null) {
            profile.consume(premiumPackage)
        }

        //get the settings and consume if not null
        val userSettings = getUserSettings()
        if (userSettings != null) {
            profile.consume(userSettings)
        }

        return profile
    }

    /**
     * Get the selected child from local prefs
     *
     * @return the selected [User]
     */
    override fun getSelectedChild(): User? {
        //get the child json, if null, return null
        val json = mPrefs.getString("child", null) ?: return null

        //get a builder and register the user adapter
        val builder = GsonBuilder()
        builder.registerTypeAdapter(User::class.java, UserJsonAdapter())

        //deserialize and return
        return builder.create().fromJson(json, User::class.java)
    }

    /**
     * Gets the persisted [User] object
     *
     * @return the [User]
     */
    override fun getUser(): User? {
        //get the serialized user, if null, return null
        val json = mPrefs.getString(User::class.java.name, null) ?: return null

        //create a builder
        val builder = GsonBuilder()
        builder.registerTypeAdapter(User::class.java, UserJsonAdapter())

        //deserialize the user and return
        return builder.create().fromJson(json, User::class.java)
    }

    /**
     * Gets the persisted [UserPrivateInfo] object
     *
     * @return the [UserPrivateInfo]
     */
    override fun getUserPrivateInfo(): UserPrivateInfo? {
        //get the serialized object, if null, return null
        val json = mPrefs.getString(UserPrivateInfo::class.java.name, null) ?: return null

        //get a builder and register the adapter
        val builder = GsonBuilder()
        builder.registerTypeAdapter(UserPrivateInfo::class.java, UserPrivateInfoAdapter())

        //deserialize the object and return it
        return builder.create().fromJson(json, UserPrivateInfo::class.java)
    }
}
