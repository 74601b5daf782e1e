/*
 * Maps the requested role to one of three UserType codes, reads the matching array with
 * UserJsonAdapter and stamps that code on every user read. A null or unknown role reads no array
 * and returns an empty ItemHolder.
 */
package app.homework

import app.json.adapters.UserJsonAdapter
import app.model.ApiResponse
import app.model.ItemHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserType

/**
 * The list form of UserResponseParser: the users of one role ("employees", "parents" or
 * "students", picked by userType ignoring case) in an ItemHolder, each given that role's type.
 */
class UserListResponseParser(
    private val userType: String?
) : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        // Normalises the letter case, so a role in any case becomes the exact UserType code that
        // the next when compares against.
        val type: String? = when {
            userType == null -> null
            userType.equals(UserType.EMPLOYEE.code, true) -> UserType.EMPLOYEE.code
            userType.equals(UserType.PARENT.code, true) -> UserType.PARENT.code
            userType.equals(UserType.STUDENT.code, true) -> UserType.STUDENT.code
            else -> null
        }
        val usersJson = when (type) {
            UserType.EMPLOYEE.code -> responseJson.optJSONArray("employees")
            UserType.PARENT.code -> responseJson.optJSONArray("parents")
            UserType.STUDENT.code -> responseJson.optJSONArray("students")
            else -> null
        }

        val users: List<User> = if (usersJson != null && usersJson.length() > 0) {
            val gson = GsonBuilder()
                .registerTypeAdapter(User::class.java, UserJsonAdapter())
                .create()
            // The elvis turns a null result from Gson into an empty list.
            gson.fromJson<List<User>>(usersJson.toString(), UserListTypeToken().type) ?: ArrayList()
        } else {
            ArrayList()
        }
        // bind type
        for (user in users) {
            // Users exist only when a role matched and an array was read, so type is non-null here
            // and the empty-string fallback is not reached.
            user.type = type ?: ""
        }

        val holder = ItemHolder()
        holder.items = users
        return holder
    }

    private class UserListTypeToken : TypeToken<MutableList<User>>()
}
