package com.priritec.homeworkcoach.data.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import adapters.DayTypeAdapter

import java.util.Date
import java.util.HashMap

import com.google.gson.GsonBuilder

import app.json.JsonSerializable

@Keep
class PlannerTasksScheduleDay
constructor(
  var order: Int = 0,
  var date: Date = Date(0),
  var plannerTasks: ArrayList<PlannerTask> = arrayListOf()
) :
  JsonSerializable, Parcelable {

  // A new map is built on each call. The date becomes its millisecond value, so Date(0) is stored
  // as 0, and each task is replaced by its own document under planner_tasks.
  fun toDocument(): Map<String, Any> {
    val document = HashMap<String, Any>()
    document["order"] = order
    document["date"] = date.time
    val tasks = arrayListOf<Any>()
    plannerTasks.forEach { task -> tasks.add(task.toDocument()) }
    document["planner_tasks"] = tasks
    return document
  }

  override fun toJson(): String {
    val builder = GsonBuilder()
    // The adapter is registered for this exact class, so the JSON layout comes from DayTypeAdapter
    // rather than Gson's default field reflection.
    builder.registerTypeAdapter(PlannerTasksScheduleDay::class.java, DayTypeAdapter())
    return builder.create().toJson(this)
  }

  override fun describeContents(): Int {
    return 0
  }

  override fun writeToParcel(out: Parcel, flags: Int) {
    out.run {
      writeInt(order)
      writeSerializable(date)
      // The task count is written before the tasks so that createFromParcel knows how many to read
      // back.
      plannerTasks.size.also { size ->
        writeInt(size)
        for (i in 0 until size) {
          plannerTasks[i].writeToParcel(this, flags)
        }
      }
    }
  }

  companion object {
    @JvmField
    val CREATOR: Parcelable.Creator<PlannerTasksScheduleDay> = DayParcelCreator()

    fun fromDocument(document: Map<String, Any?>): PlannerTasksScheduleDay {
      return PlannerTasksScheduleDay().apply {
        this.order = document["order"].safeMapValue<Int>() ?: 0
        // A missing or unreadable date falls back to Date(0), the same default the constructor
        // uses.
        this.date = document["date"].safeMapValue<Long>()?.let { Date(it) } ?: kotlin.run {
          Date(0)
        }
        // A missing key or a value that is not a list gives an empty task list, and list entries
        // that are not maps are skipped.
        this.plannerTasks = document["planner_tasks"]?.let { any ->
          if (any is List<*>) {
            return@let arrayListOf<PlannerTask>().apply {
              any.forEach { task ->
                if (task is Map<*, *>) {
                  this.add(PlannerTask.fromDocument(task as Map<String?, Any?>))
                }
              }
            }
          } else return@let arrayListOf<PlannerTask>()
        } ?: kotlin.run {
          arrayListOf()
        }
      }
    }
  }

  class DayParcelCreator : Parcelable.Creator<PlannerTasksScheduleDay> {
    override fun createFromParcel(parcel: Parcel): PlannerTasksScheduleDay = parcel.run {
      PlannerTasksScheduleDay(
        order = readInt(),
        date = readSerializable() as Date,
        plannerTasks = arrayListOf<PlannerTask>().apply {
          // Reads the count written by writeToParcel, then that many tasks in order; a count of 0
          // gives an empty list.
          readInt().also { size ->
            for (i in 0 until size) {
              this.add(PlannerTask.CREATOR.createFromParcel(parcel))
            }
          }
        }
      )
    }

    override fun newArray(size: Int): Array<PlannerTasksScheduleDay?> {
      return arrayOfNulls(size)
    }
  }
}
