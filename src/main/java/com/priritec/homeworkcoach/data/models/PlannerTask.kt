package com.priritec.homeworkcoach.data.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.Date
import java.util.HashMap

import app.json.JsonSerializable
import serialization.PlannerTaskSerializer
import com.google.gson.GsonBuilder

@Keep
class PlannerTask(var id: Long = 0, var subject: String = "",
 var title: String = "", var partDurationMinutes: Int = 0,
 var totalDurationMinutes: Int = 0, var partsCount: Int = 0,
 var durationFraction: Double = 0.0,
 var scaledValue: Int? = null, var plannedOnDate: Date = Date(0),
 var assignmentId: Long = 0, var assignmentType: String = "",
 var todoId: Long = 0) : JsonSerializable, Parcelable {
 
 fun toDocument(): Map<String, Any?> {
 val document = HashMap<String, Any?>()
 document["id"] = this.id
 document["subject"] = this.subject
 document["title"] = this.title
 document["part_duration_minutes"] = this.partDurationMinutes
 document["total_duration_minutes"] = this.totalDurationMinutes
 document["parts_count"] = this.partsCount
 document["duration_fraction"] = this.durationFraction
 // scaled_value is put even when it is null, so the key is always present; for example, a task
 // planned at Date(0) yields planned_on = 0L.
 document["scaled_value"] = this.scaledValue
 document["planned_on"] = this.plannedOnDate.time
 document["assignment_id"] = this.assignmentId
 document["assignment_type"] = this.assignmentType
 document["todo_id"] = this.todoId
 return document
 }

 override fun toJson(): String {
 val gson = GsonBuilder()
 // Each call builds a fresh Gson, so the registered adapter, not default reflection, decides how
 // this object becomes JSON.
 gson.registerTypeAdapter(PlannerTask::class.java, PlannerTaskSerializer())
 return gson.create().toJson(this)
 }

 override fun describeContents(): Int = 0

 /**
  * Any field added here must be read at the same point in createFromParcel, or every later read
  * shifts.
  */
 override fun writeToParcel(out: Parcel, flags: Int) {
 out.writeLong(id)
 out.writeString(subject)
 out.writeString(title)
 out.writeInt(partDurationMinutes)
 out.writeInt(totalDurationMinutes)
 out.writeInt(partsCount)
 out.writeDouble(durationFraction)
 // A leading 0 marks a missing scaled value, 1 a present one.
 val scaledValue = this.scaledValue
 if (scaledValue == null) {
 out.writeInt(0)
 } else {
 out.writeInt(1)
 out.writeInt(scaledValue)
 }
 // The Date goes in as a Serializable, which createFromParcel reads back and casts to Date.
 out.writeSerializable(plannedOnDate)
 out.writeLong(assignmentId)
 out.writeString(assignmentType)
 out.writeLong(todoId)
 }

 companion object {
 @JvmField
 val CREATOR: Parcelable.Creator<PlannerTask> = Creator()

 // Entries that are missing or of another type keep their defaults.
 fun fromDocument(document: Map<String?, Any?>): PlannerTask {
 // Starts from an all-default task, so each step below only overwrites one field.
 val task = PlannerTask()
 val firstDocValue = document["id"]
 // A Long entry is kept and an Int entry is widened to Long; any other type gives 0.
 task.id = (if (firstDocValue is Long) firstDocValue else if (firstDocValue is Int) firstDocValue.toLong() else 0L) as Long
 val secondDocValue = document["subject"]
 task.subject = (if (secondDocValue is String) secondDocValue else "") as String
 val thirdDocValue = document["title"]
 task.title = (if (thirdDocValue is String) thirdDocValue else "") as String
 val fourthDocValue = document["part_duration_minutes"]
 // Unlike the Long fields, the Int, Double and planned_on entries get no widening: a Long 30 for
 // part_duration_minutes gives 0, an Int 1 for duration_fraction gives 0.0, and an Int planned_on
 // gives Date(0).
 task.partDurationMinutes = fourthDocValue as? Int ?: 0
 val fifthDocValue = document["total_duration_minutes"]
 task.totalDurationMinutes = fifthDocValue as? Int ?: 0
 val sixthDocValue = document["parts_count"]
 task.partsCount = sixthDocValue as? Int ?: 0
 val seventhDocValue = document["duration_fraction"]
 task.durationFraction = seventhDocValue as? Double ?: 0.0
 val eighthDocValue = document["scaled_value"]
 task.scaledValue = eighthDocValue as? Int ?: null
 val ninthDocValue = document["planned_on"]
 task.plannedOnDate = (if (ninthDocValue is Long) Date(ninthDocValue) else Date(0L)) as Date
 val firstFirebaseDocValue = document["assignment_id"]
 task.assignmentId = (if (firstFirebaseDocValue is Long) firstFirebaseDocValue else if (firstFirebaseDocValue is Int) firstFirebaseDocValue.toLong() else 0L) as Long
 val secondFirebaseDocValue = document["assignment_type"]
 task.assignmentType = (if (secondFirebaseDocValue is String) secondFirebaseDocValue else "") as String
 val thirdFirebaseDocValue = document["todo_id"]
 task.todoId = (if (thirdFirebaseDocValue is Long) thirdFirebaseDocValue else if (thirdFirebaseDocValue is Int) thirdFirebaseDocValue.toLong() else 0L) as Long
 return task
 }
 }

 class Creator : android.os.Parcelable.Creator<PlannerTask> {
 override fun createFromParcel(parcel: Parcel): PlannerTask {
 val id = parcel.readLong()
 // writeToParcel writes these from non-null String properties, so the !! holds for parcels it
 // produced.
 val subject = parcel.readString()!!
 val title = parcel.readString()!!
 val partDurationMinutes = parcel.readInt()
 val totalDurationMinutes = parcel.readInt()
 val partsCount = parcel.readInt()
 val durationFraction = parcel.readDouble()
 // The flag is read first, and any non-zero flag consumes the next Int as the value, which matches
 // the 0/1 layout writeToParcel uses.
 val scaledValue = if (parcel.readInt() == 0) null else parcel.readInt()
 val plannedOnDate = parcel.readSerializable() as Date
 val assignmentId = parcel.readLong()
 val assignmentType = parcel.readString()!!
 val todoId = parcel.readLong()
 return PlannerTask(
 id = id, subject = subject, title = title, partDurationMinutes = partDurationMinutes,
 totalDurationMinutes = totalDurationMinutes,
 partsCount = partsCount, durationFraction = durationFraction,
 scaledValue = scaledValue, plannedOnDate = plannedOnDate,
 assignmentId = assignmentId, assignmentType = assignmentType,
 todoId = todoId
 )
 }

 /**
  * Returns an array of nulls of the requested size, as Parcelable.Creator requires.
  */
 override fun newArray(size: Int): Array<PlannerTask?> = arrayOfNulls<PlannerTask>(size)
 }
}
