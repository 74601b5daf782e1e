/*
 * Decodes a list of users of one kind and returns them in an ItemHolder. The "employees",
 * "parents" or "students" array is chosen from the userType given at construction. Each user's
 * type is set to that kind's canonical UserType code.
 */
package app.homework

import app.json.adapters.UserJsonAdapter
import app.model.ApiResponse
import app.model.ItemHolder
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.User
import uk.co.pelrevan.android.models.UserType

class UsersByTypeResponse(private val userType: String) : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        // Matching ignores case. Any other userType selects no array, and the result is an empty
        // list.
        val jsonArray: JSONArray? = when {

            userType.equals(UserType.EMPLOYEE.code, true) -> {
                responseJson.optJSONArray("employees")
            }

            userType.equals(UserType.PARENT.code, true) -> {
                responseJson.optJSONArray("parents")
            }

            userType.equals(UserType.STUDENT.code, ignoreCase = true) -> {
                responseJson.optJSONArray("students")
            }

            else -> null
        }

        //region parse users

        val uList: List<User> = if (jsonArray != null && jsonArray.length() > 0) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(User::class.java, UserJsonAdapter())
            val gson = gsonBuilder.create()
            val type = UserListTypeToken().type
            val users = gson.fromJson<List<User>>(jsonArray.toString(), type)

            // assign type to user
            when {
                // The type is set from the constructor argument, replacing whatever was decoded,
                // so every user in the list carries the same code.
                userType.equals(UserType.EMPLOYEE.code, true) -> {
                    for (u in users) {
                        u.type = UserType.EMPLOYEE.code
                    }
                }

                userType.equals(UserType.PARENT.code, true) -> {
                    for (u in users) {
                        u.type = UserType.PARENT.code
                    }
                }

                userType.equals(UserType.STUDENT.code, true) -> {
                    for (u in users) {
                        u.type = UserType.STUDENT.code
                    }
                }
            }
            users
        } else {
            ArrayList()
        }
        //endregion

        val itemHolder = ItemHolder()
        // The list is copied into a new mutable list for the holder.
        itemHolder.items = uList.toMutableList()
        return itemHolder
    }

    //region class type tokens
    private class UserListTypeToken : TypeToken<MutableList<User>?>()
    //endregion
}
