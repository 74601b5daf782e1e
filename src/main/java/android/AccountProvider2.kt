package android

import android.accounts.Account
import android.accounts.AccountManager
import android.content.Context
import android.text.TextUtils
import app.json.adapters.SchoolAdapter
import app.json.adapters.UserPrivateInfoAdapter
import com.google.gson.GsonBuilder
import uk.co.pelrevan.android.models.School
import uk.co.pelrevan.android.models.UserPrivateInfo

/**
 * Provides the user account matching the [School] and [UserPrivateInfo] stored in shared preferences
 */
class AccountProvider2(private val contextProvider: ContextHolder) : AccountProvider {
    /**
     * Get the user [Account] for the current school
     */
    override fun getAccount(): Account? {
        //get the context
        val context = contextProvider.getContext() ?: return null
        //get the account manager
        val accountManager = AccountManager.get(context) ?: return null

        // Reads the app's own private preference file, where School and UserPrivateInfo are stored
        // under their class names.
        val prefs = context.getSharedPreferences("uk.co.pelrevan.android.SatchelApp", Context.MODE_PRIVATE) ?: return null

        //get the school json
        val schoolKey = School::class.java.name
        val schoolJson = prefs.getString(schoolKey, null)
        if (schoolJson.isNullOrEmpty()) {
            return null
        }

        //get the private info json
        val privateInfoKey = UserPrivateInfo::class.java.name
        val privateInfoJson = prefs.getString(privateInfoKey, null)
        if (privateInfoJson.isNullOrEmpty()) {
            return null
        }

        //register the type adapters
        val builder = GsonBuilder()
        builder.registerTypeAdapter(School::class.java, SchoolAdapter())
        builder.registerTypeAdapter(UserPrivateInfo::class.java, UserPrivateInfoAdapter())

        //get school from json
        val school = builder.create().fromJson(schoolJson, School::class.java)
        // A School that parses to null falls back to the "default" subdomain instead of failing
        // the lookup.
        val schoolDomain = if (school != null) school.subdomain else "default"

        //get the private info
        val privateInfo = builder.create().fromJson(privateInfoJson, UserPrivateInfo::class.java) ?: return null
        //accounts are named "<subdomain>.<email or username>"
        val accountName = schoolDomain + "." + (if (TextUtils.isEmpty(privateInfo.email)) {
            // The username is used only when the email is null or empty.
            privateInfo.username
        } else {
            privateInfo.email
        })

        //get all accounts of the type
        var accounts: Array<Account>? = null
        try {
            // Reading accounts of this type can throw SecurityException; it is logged and treated
            // as no accounts, so the method returns null.
            accounts = accountManager.getAccountsByType("showmyhomework.co.uk")
        } catch (caught: SecurityException) {
            caught.printStackTrace()
        }
        if (accounts != null) {
            for (account in accounts) {
                // Names are compared ignoring case, so an email stored with different casing still
                // matches.
                if (account.name.equals(accountName, true)) {
                    return account
                }
            }
        }
        return null
    }
}
