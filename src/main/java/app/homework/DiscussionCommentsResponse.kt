/*
 * Turns a discussion response into an ItemHolder of DiscussionComment objects. It first decodes
 * the "comments" array with a Gson that uses DiscussionCommentAdapter. It then decodes the sibling
 * "users" array and copies each author's type, title, names and avatar onto the comments whose
 * userId matches. Users are read only when at least one comment was decoded, and a missing or
 * empty comments array yields an empty item list.
 */
package app.homework

import app.json.adapters.DiscussionCommentAdapter
import app.json.adapters.UserJsonAdapter
import app.model.ApiResponse
import app.model.ItemHolder
import android.net.Uri
import com.google.gson.GsonBuilder
import com.google.gson.reflect.TypeToken
import org.json.JSONArray
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.DiscussionComment
import uk.co.pelrevan.android.db.entities.User

class DiscussionCommentsResponse : AbstractJsonParser() {

    override fun parse(responseJson: JSONObject): ApiResponse {
        val commentsJson: JSONArray? = responseJson.optJSONArray("comments")
        val comments: List<DiscussionComment>

        //region parse
        comments = if (commentsJson != null && commentsJson.length() > 0) {
            val gsonBuilder = GsonBuilder()
            gsonBuilder.registerTypeAdapter(DiscussionComment::class.java, DiscussionCommentAdapter())
            val gson = gsonBuilder.create()

            // The TypeToken subclass keeps the generic List<DiscussionComment> type at runtime,
            // which Gson needs in order to build a typed list.
            val type = CommentListTypeToken().type
            gson.fromJson(
                commentsJson.toString(),
                type
            )
        } else {
            ArrayList()
        }
        //endregion

        //region assign user to comments

        if (comments.isNotEmpty()) {
            // A missing or empty users array leaves every comment's user fields as the adapter
            // decoded them.
            val userJsons = responseJson.optJSONArray("users")

            // parse users
            val users: List<User> = if (userJsons != null && userJsons.length() > 0) {
                val gsonBuilder = GsonBuilder()
                gsonBuilder.registerTypeAdapter(User::class.java, UserJsonAdapter())
                val gson = gsonBuilder.create()
                val type = CommentUserListTypeToken().type
                gson.fromJson(userJsons.toString(), type)
            } else {
                ArrayList()
            }

            // assign user
            for (iterator in comments) {
                // This is a linear scan per comment, so the work grows with comments times users.
                // The first user whose id equals the comment's userId wins, and the break stops
                // any later duplicate from overwriting it.
                for (u in users) {
                    // Null user fields become empty strings and a null avatar becomes Uri.EMPTY,
                    // so a matched comment never receives null for these values.
                    if (u.id == iterator.userId) {
                        // update fields
                        iterator.userType = u.type.orEmpty()
                        iterator.userTitle = u.title.orEmpty()
                        iterator.userForename = u.forename.orEmpty()
                        iterator.userSurname = u.surname.orEmpty()
                        iterator.setUserAvatarUri(u.avatar ?: Uri.EMPTY)
                        break
                    }
                }
            }
        }
        //endregion

        val itemHolder = ItemHolder()
        // toMutableList copies into a new list, so the holder's items are separate from the list
        // Gson built.
        itemHolder.items = comments.toMutableList()
        return itemHolder
    }

    // region class type tokens
    private class CommentListTypeToken : TypeToken<MutableList<DiscussionComment>?>()

    private class CommentUserListTypeToken : TypeToken<MutableList<User>?>()
    // endregion
}
