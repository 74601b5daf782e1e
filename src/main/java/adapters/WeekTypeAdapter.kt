package adapters

import com.google.gson.JsonElement
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.priritec.homeworkcoach.data.models.PlannerTasksScheduleWeek
import java.lang.reflect.Type

/**
 * Writes a schedule week as its document: the map of toDocument(), with dates as epoch
 * milliseconds, the same form fromDocument reads back.
 */
class WeekTypeAdapter : JsonSerializer<PlannerTasksScheduleWeek> {
    override fun serialize(src: PlannerTasksScheduleWeek, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
        context.serialize(src.toDocument())
}
