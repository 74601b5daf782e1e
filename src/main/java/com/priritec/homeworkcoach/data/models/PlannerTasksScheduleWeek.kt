package com.priritec.homeworkcoach.data.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import adapters.WeekTypeAdapter

import java.util.Date
import java.util.HashMap
import java.util.TimeZone

import com.google.gson.GsonBuilder

import app.json.JsonSerializable

import app.format.DateFormats

@Keep
class PlannerTasksScheduleWeek
constructor(
  var order: Int = 0,
  var startDate: Date = Date(0),
  var nextWeekStartDate: Date = Date(0),
  var prevWeekStartDate: Date = Date(0),
  var overdueTodosCount: Int = 0,
  var days: ArrayList<PlannerTasksScheduleDay> = arrayListOf()
) :
  JsonSerializable, Parcelable {

  // All three dates are stored as epoch milliseconds. The date keys are camelCase while the count
  // key is overdue_todos_count, and fromDocument reads back exactly these keys.
  fun toDocument(): Map<String, Any> {
    val document = HashMap<String, Any>()
    document["order"] = order
    document["startDate"] = startDate.time
    document["nextWeekStartDate"] = nextWeekStartDate.time
    document["prevWeekStartDate"] = prevWeekStartDate.time
    document["overdue_todos_count"] = overdueTodosCount
    val dayDocuments = arrayListOf<Any>()
    days.forEach { day -> dayDocuments.add(day.toDocument()) }
    document["days"] = dayDocuments
    return document
  }

  override fun toJson(): String {
    val builder = GsonBuilder()
    builder.registerTypeAdapter(PlannerTasksScheduleWeek::class.java, WeekTypeAdapter())
    return builder.create().toJson(this)
  }

  override fun describeContents(): Int {
    return 0
  }

  // This field order is the contract with WeekParcelCreator: order, the three dates, the overdue
  // count, then the day count followed by each day.
  override fun writeToParcel(out: Parcel, flags: Int) {
    out.run {
      writeInt(order)
      writeSerializable(startDate)
      writeSerializable(nextWeekStartDate)
      writeSerializable(prevWeekStartDate)
      writeInt(overdueTodosCount)
      days.size.also { size ->
        writeInt(size)
        for (i in 0 until size) {
          days[i].writeToParcel(this, flags)
        }
      }
    }
  }

  // Same week when both start dates give the same range start in GMT
  fun isSame(week: PlannerTasksScheduleWeek) = kotlin.run {
    // Each side gets its own two-slot array, filled by fillWeeksBounds with the GMT time zone.
    // Only slot 0 is compared, so the second slot, order, days and the other dates play no part in
    // the result.
    val thisWeekRange = LongArray(2)
    DateFormats.formats.fillWeeksBounds(1, startDate.time, thisWeekRange, TimeZone.getTimeZone("GMT"))
    val otherWeekRange = LongArray(2)
    DateFormats.formats.fillWeeksBounds(1, week.startDate.time, otherWeekRange, TimeZone.getTimeZone("GMT"))
    thisWeekRange[0] == otherWeekRange[0]
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PlannerTasksScheduleWeek> = WeekParcelCreator()

    fun fromDocument(document: Map<String, Any?>): PlannerTasksScheduleWeek {
      return PlannerTasksScheduleWeek().apply {
        // Unlike the dates, order is read with a plain Int cast, so a value of any other type,
        // such as a Long, gives 0.
        this.order = (document["order"] as? Int) ?: 0
        this.startDate = document["startDate"].safeMapValue<Long>()?.let { Date(it) } ?: kotlin.run {
          Date(0)
        }
        this.nextWeekStartDate = document["nextWeekStartDate"].safeMapValue<Long>()?.let { Date(it) } ?: kotlin.run {
          Date(0)
        }
        this.prevWeekStartDate = document["prevWeekStartDate"].safeMapValue<Long>()?.let { Date(it) } ?: kotlin.run {
          Date(0)
        }
        // Same rule as order: a missing value or one that is not an Int gives 0.
        this.overdueTodosCount = (document["overdue_todos_count"] as? Int) ?: 0
        // Same fallback as the day's tasks: missing or non-list days give an empty list, and
        // non-map entries are dropped.
        this.days = document["days"]?.let { daysDoc ->
          if (daysDoc is List<*>) {
            return@let arrayListOf<PlannerTasksScheduleDay>().apply {
              daysDoc.forEach { day ->
                if (day is Map<*, *>) {
                  // Each day map is passed down unchanged, so any fields missing from it take the
                  // day model's defaults.
                  this.add(PlannerTasksScheduleDay.fromDocument(day as Map<String, Any>))
                }
              }
            }
          } else return@let arrayListOf<PlannerTasksScheduleDay>()
        } ?: kotlin.run {
          arrayListOf()
        }
      }
    }
  }

  class WeekParcelCreator : Parcelable.Creator<PlannerTasksScheduleWeek> {
    override fun createFromParcel(parcel: Parcel): PlannerTasksScheduleWeek = parcel.run {
      PlannerTasksScheduleWeek(
        order = readInt(),
        startDate = readSerializable() as Date,
        nextWeekStartDate = readSerializable() as Date,
        prevWeekStartDate = readSerializable() as Date,
        overdueTodosCount = readInt(),
        days = arrayListOf<PlannerTasksScheduleDay>().apply {
          // The day count comes after the overdue count, and each day is then rebuilt by the day's
          // CREATOR from the current parcel position.
          readInt().also { size ->
            for (i in 0 until size) {
              this.add(PlannerTasksScheduleDay.CREATOR.createFromParcel(parcel))
            }
          }
        }
      )
    }

    override fun newArray(size: Int): Array<PlannerTasksScheduleWeek?> {
      return arrayOfNulls(size)
    }
  }
}
