package serialization

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.priritec.homeworkcoach.data.models.PlannerTask
import java.lang.reflect.Type

/**
 * Writes a planner task as its document: the map of toDocument(), with dates as epoch
 * milliseconds, the same form fromDocument reads back.
 */
class PlannerTaskSerializer : JsonSerializer<PlannerTask> {
    override fun serialize(src: PlannerTask, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src.toDocument())
}
