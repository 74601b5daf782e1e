package com.priritec.homeworkcoach.data.models

import android.os.Parcel
import android.os.Parcelable

import androidx.annotation.Keep

import java.util.ArrayList
import java.util.Date
import java.util.HashMap

import app.json.JsonSerializable
import serialization.PlannerTasksScheduleSerializer
import com.google.gson.GsonBuilder

@Keep
class PlannerTasksSchedule(
 var requestDate: Date = Date(0),
 var firstDayOfWeekDate: Date = Date(0),
 var earliestRequestDate: Date = Date(0),
 var latestRequestDate: Date = Date(0),
 var numWeeks: Int = 0,
 var weeks: ArrayList<PlannerTasksScheduleWeek> = ArrayList(),
 var userId: Long = 0) : JsonSerializable, Parcelable {
 
 fun toDocument(): Map<String, Any?> {
 val document = HashMap<String, Any>()
 // Dates become epoch milliseconds, which fromDocument turns back into a Date only when they
 // arrive as a Long.
 document["requestDate"] = this.requestDate.time  
 document["firstDayOfWeekDate"] = this.firstDayOfWeekDate.time  
 document["earliestRequestDate"] = this.earliestRequestDate.time  
 document["latestRequestDate"] = this.latestRequestDate.time  
 document["numWeeks"] = this.numWeeks
 document["weeks"] = this.weeks.map(PlannerTasksScheduleWeek::toDocument)
 
 return document
 }

 override fun toJson(): String {
 val gson = GsonBuilder()
 // Each call builds a fresh Gson, so PlannerTasksScheduleSerializer decides the JSON shape.
 gson.registerTypeAdapter(PlannerTasksSchedule::class.java, PlannerTasksScheduleSerializer())
 return gson.create().toJson(this)
 }

 override fun describeContents(): Int = 0

 override fun writeToParcel(out: Parcel, flags: Int) {
 out.writeSerializable(requestDate)
 out.writeSerializable(firstDayOfWeekDate)
 out.writeSerializable(earliestRequestDate)
 out.writeSerializable(latestRequestDate)
 // numWeeks and the list size are both written; for example, numWeeks 3 with two weeks writes 3,
 // then 2, then both weeks.
 out.writeInt(numWeeks)
 // The week count precedes the weeks themselves.
 val weeks = this.weeks
 out.writeInt(weeks.size)
 for (week in weeks) {
 week.writeToParcel(out, flags)
 }
 out.writeLong(userId)
 }
 
 companion object {
 @JvmField
 val CREATOR: Parcelable.Creator<PlannerTasksSchedule> = Creator()

 // Entries that are missing or of another type keep their defaults; weeks that are not maps are skipped.
 fun fromDocument(document: Map<String?, Any?>): PlannerTasksSchedule {
 val schedule = PlannerTasksSchedule()
 val documentSentDate = document["requestDate"]
 schedule.requestDate = (if (documentSentDate is Long) Date(documentSentDate) else Date(0L)) as Date  
 val documentFirstDayOfWeekDate = document["firstDayOfWeekDate"]
 schedule.firstDayOfWeekDate = (if (documentFirstDayOfWeekDate is Long) Date(documentFirstDayOfWeekDate) else Date(0L)) as Date  
 val documentEarliestRequestDate = document["earliestRequestDate"]
 schedule.earliestRequestDate = (if (documentEarliestRequestDate is Long) Date(documentEarliestRequestDate) else Date(0L)) as Date  
 val documentLatestRequestDate = document["latestRequestDate"]
 schedule.latestRequestDate = (if (documentLatestRequestDate is Long) Date(documentLatestRequestDate) else Date(0L)) as Date  
 val documentNumWeeks = document["numWeeks"]
 // Only an Int is accepted, so a Long 4 yields 0.
 schedule.numWeeks = (if (documentNumWeeks is Int) documentNumWeeks else 0) as Int  
 val documentWeeks = document["weeks"]
 schedule.weeks = ArrayList<PlannerTasksScheduleWeek>(if (documentWeeks is List<*>) {
 val weeks = mutableListOf<PlannerTasksScheduleWeek>()
 // Because of type erasure this matches any Map, whatever its key or value types, so a week map
 // with non-String keys still reaches PlannerTasksScheduleWeek.fromDocument.
 documentWeeks.filterIsInstance<Map<String, Any?>>().forEach {
 weeks.add(PlannerTasksScheduleWeek.fromDocument(it))
 }
 weeks
 } else ArrayList())

 return schedule
 }
 }

 class Creator : android.os.Parcelable.Creator<PlannerTasksSchedule> {
 override fun createFromParcel(parcel: Parcel): PlannerTasksSchedule {
 val requestDate = parcel.readSerializable() as Date
 val firstDayOfWeekDate = parcel.readSerializable() as Date
 val earliestRequestDate = parcel.readSerializable() as Date
 val latestRequestDate = parcel.readSerializable() as Date
 val numWeeks = parcel.readInt()
 val weekCount = parcel.readInt()
 // weekCount comes from the parcel; a negative value makes this ArrayList constructor throw
 // IllegalArgumentException, while repeat would simply do nothing.
 val weeks = ArrayList<PlannerTasksScheduleWeek>(weekCount)
 repeat(weekCount) {
 weeks += PlannerTasksScheduleWeek.CREATOR.createFromParcel(parcel)
 }
 // userId is read last, matching its position in writeToParcel.
 val userId = parcel.readLong()
 return PlannerTasksSchedule(requestDate = requestDate, firstDayOfWeekDate = firstDayOfWeekDate,
 earliestRequestDate = earliestRequestDate,
 latestRequestDate = latestRequestDate,
 numWeeks = numWeeks, weeks = weeks, userId = userId)
 }

 override fun newArray(size: Int): Array<PlannerTasksSchedule?> = arrayOfNulls<PlannerTasksSchedule>(size)
 }

}
