/*
 * Turns the response's homework_trays and homework_tray_tasks arrays into HomeworkTray and
 * HomeworkTrayTask lists with Gson, using a custom adapter for each element type. Both lists are
 * stored in a KeyedStore under the entity class names. An absent or empty array yields an empty
 * list, so both keys are always set.
 */
package app.homework

import app.json.adapters.HomeworkTrayAdapter
import app.json.adapters.HomeworkTrayTaskAdapter
import app.model.ApiResponse
import app.model.KeyedStore
import com.google.gson.reflect.TypeToken
import org.json.JSONObject
import uk.co.pelrevan.android.db.entities.HomeworkTray
import uk.co.pelrevan.android.db.entities.HomeworkTrayTask

class HomeworkTraysParser : AbstractJsonParser() {

   override fun parse(responseJson: JSONObject): ApiResponse? {
      val trays = responseJson.optJSONArray("homework_trays")

      // One builder carries both adapters; each list builds its own Gson from it, and only when
      // that array has entries.
      val gsonBuilder = com.google.gson.GsonBuilder()
      gsonBuilder.registerTypeAdapter(HomeworkTray::class.java, HomeworkTrayAdapter())
      gsonBuilder.registerTypeAdapter(HomeworkTrayTask::class.java, HomeworkTrayTaskAdapter())

      val homeworkTrays = if (trays != null && trays.length() > 0) {
         val gson = gsonBuilder.create()
         gson.fromJson<List<HomeworkTray>>(trays!!.toString(), HomeworkTrayListType().type)
      } else ArrayList()

      val trayTasks = responseJson.optJSONArray("homework_tray_tasks")

      val taskList = if (trayTasks != null && trayTasks.length() > 0) {
         val gson = gsonBuilder.create()
         gson.fromJson<List<HomeworkTrayTask>>(trayTasks!!.toString(), HomeworkTrayTaskListType().type)
      } else ArrayList()

      val result = KeyedStore()

      result.setList(HomeworkTray::class.java.name, homeworkTrays)
      result.setList(HomeworkTrayTask::class.java.name, taskList)

      return result
   }

   /**
    * The TypeTokens keep the generic element type at runtime, so Gson applies the registered
    * adapter to each list entry.
    */
   internal class HomeworkTrayListType : TypeToken<MutableList<HomeworkTray>>() {}
   internal class HomeworkTrayTaskListType : TypeToken<MutableList<HomeworkTrayTask>>() {}

}
