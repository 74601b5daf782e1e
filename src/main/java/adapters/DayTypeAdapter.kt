package adapters

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.priritec.homeworkcoach.data.models.PlannerTasksScheduleDay
import java.lang.reflect.Type

/**
 * Writes a schedule day as its document: the map of toDocument(), with dates as epoch
 * milliseconds, the same form fromDocument reads back.
 */
class DayTypeAdapter : JsonSerializer<PlannerTasksScheduleDay> {
    override fun serialize(src: PlannerTasksScheduleDay, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src.toDocument())
}
