/*
 * Parses a single-user response whose main object sits under "employee", "parent" or "student",
 * depending on the userType passed in. That object is decoded into a User whose type is set to the
 * canonical UserType code. When the object is present, single-element "user_private_infos",
 * "schools", "packages" and "user_settings" arrays are decoded with the same GsonBuilder that
 * carries all the adapters. Every result is put into a KeyedStore under its class's fully
 * qualified name, so callers look values up by Class.name and get null for anything absent.
 */
package app.homework

import app.json.adapters.UserJsonAdapter
import app.json.adapters.SchoolAdapter
import app.json.adapters.PremiumPackageAdapter
import app.json.adapters.UserPrivateInfoAdapter
import app.json.adapters.UserSettingsAdapter
import app.model.KeyedStore
import app.model.ApiResponse
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.PremiumPackage
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.UserPrivateInfo
import uk.co.pelrevan.android.models.UserSettings
import uk.co.pelrevan.android.models.UserType

class UserResponseParser(
    private val userType: String?
) : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {

        // userType is matched against the UserType codes without regard to case. A null or
        // unmatched value selects no object, so every stored value ends up null.
        val userJson: JSONObject? = when {
            userType == null -> null
            userType.equals(UserType.EMPLOYEE.code, true) -> {
                responseJson.optJSONObject("employee")
            }

            userType.equals(UserType.PARENT.code, true) -> {
                responseJson.optJSONObject("parent")
            }

            userType.equals(UserType.STUDENT.code, true) -> {
                responseJson.optJSONObject("student")
            }

            else -> null
        }

        //region parse
        var user: User? = null
        var userPrivateInfo: UserPrivateInfo? = null
        var school: School? = null
        var premiumPackage: PremiumPackage? = null
        var userSettings: UserSettings? = null
        // The related arrays are read only inside this block, so without a user object they stay
        // null even if the response contains them.
        if (userJson != null) {
            // One builder with every adapter registered serves all five decodes, and each create()
            // call below builds a fresh Gson from it.
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(User::class.java, UserJsonAdapter())
            gsonBuilder.registerTypeAdapter(
                UserPrivateInfo::class.java,
                UserPrivateInfoAdapter()
            )
            gsonBuilder.registerTypeAdapter(School::class.java, SchoolAdapter())
            gsonBuilder.registerTypeAdapter(
                PremiumPackage::class.java,
                PremiumPackageAdapter()
            )
            gsonBuilder.registerTypeAdapter(UserSettings::class.java, UserSettingsAdapter())

            user = gsonBuilder.create().fromJson(
                userJson.toString(),
                User::class.java
            )
            // The type comes from the constructor argument rather than from the JSON. It is
            // normalised to the enum's own code, so a userType with different casing still stores
            // the canonical spelling.
            if (user != null) {
                // bind type
                user.type = when {
                    userType == null -> ""
                    userType.equals(UserType.EMPLOYEE.code, true) -> {
                        UserType.EMPLOYEE.code
                    }

                    userType.equals(UserType.PARENT.code, true) -> {
                        UserType.PARENT.code
                    }

                    userType.equals(UserType.STUDENT.code, true) -> {
                        UserType.STUDENT.code
                    }

                    else -> ""
                }
            }

            val userPrivateInfoJson = responseJson.optJSONArray("user_private_infos")
            // Exactly one element is required. An empty array or one holding several entries
            // leaves userPrivateInfo null rather than picking an entry. The same rule applies to
            // schools, packages and user settings below.
            if (userPrivateInfoJson != null && userPrivateInfoJson.length() == 1) {
                val type = UserPrivateInfoTypeToken().type
                userPrivateInfo = gsonBuilder.create()
                    .fromJson(userPrivateInfoJson[0].toString(), type)
            }

            val schoolJson = responseJson.optJSONArray("schools")
            if (schoolJson != null && schoolJson.length() == 1) {
                val type = SchoolTypeToken().type
                school = gsonBuilder.create()
                    .fromJson(schoolJson[0].toString(), type)
            }

            val premiumPackageJson = responseJson.optJSONArray("packages")
            if (premiumPackageJson != null && premiumPackageJson.length() == 1) {
                val type = PremiumPackageTypeToken().type
                premiumPackage = gsonBuilder.create()
                    .fromJson(premiumPackageJson[0].toString(), type)
            }

            val userSettingsJson = responseJson.optJSONArray("user_settings")
            if (userSettingsJson != null && userSettingsJson.length() == 1) {
                val type = UserSettingsTypeToken().type
                userSettings = gsonBuilder.create()
                    .fromJson(userSettingsJson[0].toString(), type)
            }
        }
        //endregion

        val keyedStore = KeyedStore()
        // All five keys are always written, even when their value is null.
        keyedStore.setValue(User::class.java.name, user)
        keyedStore.setValue(UserPrivateInfo::class.java.name, userPrivateInfo)
        keyedStore.setValue(School::class.java.name, school)
        keyedStore.setValue(PremiumPackage::class.java.name, premiumPackage)
        keyedStore.setValue(UserSettings::class.java.name, userSettings)
        return keyedStore
    }


    //region type tokens
    private class UserPrivateInfoTypeToken : TypeToken<UserPrivateInfo?>()

    private class SchoolTypeToken : TypeToken<School?>()

    private class PremiumPackageTypeToken : TypeToken<PremiumPackage?>()

    private class UserSettingsTypeToken : TypeToken<UserSettings?>()
    //endregion
}
