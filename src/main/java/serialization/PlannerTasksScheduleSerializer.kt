package serialization

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.priritec.homeworkcoach.data.models.PlannerTasksSchedule
import java.lang.reflect.Type

/**
 * Writes a planner schedule as its document: the map of toDocument(), with dates as epoch
 * milliseconds, the same form fromDocument reads back.
 */
class PlannerTasksScheduleSerializer : JsonSerializer<PlannerTasksSchedule> {
    override fun serialize(src: PlannerTasksSchedule, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src.toDocument())
}
