/*
 * Holds one school's details and feature switches as a mutable bean. An instance comes from the
 * no-arg constructor, from empty() or newInstance() with "" text, from a Parcel through CREATOR,
 * or is filled from a Profile by consume and the setters. writeToParcel and the Parcel constructor
 * must handle the same fields in the same order with the same types, because a Parcel is read back
 * by position and carries no names. toJson serialises through a Gson that has SchoolAdapter
 * registered for School. equals and hashCode use id only, so two instances with the same id but
 * different details compare equal.
 */
package uk.co.pelrevan.android.models;

import android.content.Context;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.Keep;

import app.json.adapters.SchoolAdapter;

import com.google.gson.GsonBuilder;

import java.util.Arrays;

/**
 * A school and the features it has switched on, as the server sends it ({@link SchoolAdapter}).
 * Identity is the id alone.
 */
@Keep
public class School implements AppEntity {

    /**
     * The only field that equals and hashCode look at; it is parcelled first and is left unchanged
     * by consume.
     */
    private long id;
    private String name;
    private String subdomain;
    private String address;
    private String town;
    private String postCode;
    /**
     * Stored, parcelled and copied from a Profile as a plain long; nothing here converts it or
     * checks its range.
     */
    private long expiresOn;
    private String country;
    private String locale;
    private String schoolType;
    private long schoolPrivateInfoId;
    /**
     * Each feature switch defaults to false on a new instance and travels through a Parcel as an
     * int.
     */
    private boolean attendance;
    private boolean attendanceLessonWriteback;
    private boolean attendanceSessionWriteback;
    private boolean attendanceHideLessonMarks;
    private boolean attendanceHideSessionMarks;
    private boolean dordenex;
    private boolean documents;
    private boolean xodDocuments;
    private boolean homework;
    private boolean kudos;
    private boolean kudosImport;
    private boolean kudosWriteback;
    private boolean timetables;
    private String brandColor;
    private boolean onlyPositiveKudosEnabled;
    private boolean discussionEnabled;
    private long studentZoneRootId;
    private boolean fensaDexAdvertEnabled;
    private String importPhotosTypeRawData;
    private boolean callAlertsEnabled;
    private boolean mis;
    /**
     * Returned through the getCachedAt override. It is parcelled last but not touched by consume,
     * so a caller has to set it through setCachedAt.
     */
    private long cachedAt;

    /**
     * Leaves every String null, every long 0 and every boolean false; empty() is the way to get ""
     * text instead.
     */
    public School() {
    }

    /**
     * Reads fields strictly in the order writeToParcel writes them. If one read is added, dropped
     * or retyped on one side only, every later field takes the wrong bytes. For example, an extra
     * writeString before id would make readLong consume string data, and every following field
     * would shift.
     */
    protected School(Parcel in) {
        id = in.readLong();
        name = in.readString();
        subdomain = in.readString();
        address = in.readString();
        town = in.readString();
        postCode = in.readString();
        expiresOn = in.readLong();
        country = in.readString();
        locale = in.readString();
        schoolType = in.readString();
        schoolPrivateInfoId = in.readLong();
        // Reverses the `? 1 : 0` encoding used on write; any nonzero int would also read as true.
        attendance = in.readInt() != 0;
        attendanceLessonWriteback = in.readInt() != 0;
        attendanceSessionWriteback = in.readInt() != 0;
        attendanceHideLessonMarks = in.readInt() != 0;
        attendanceHideSessionMarks = in.readInt() != 0;
        dordenex = in.readInt() != 0;
        documents = in.readInt() != 0;
        xodDocuments = in.readInt() != 0;
        homework = in.readInt() != 0;
        kudos = in.readInt() != 0;
        kudosImport = in.readInt() != 0;
        kudosWriteback = in.readInt() != 0;
        timetables = in.readInt() != 0;
        brandColor = in.readString();
        onlyPositiveKudosEnabled = in.readInt() != 0;
        discussionEnabled = in.readInt() != 0;
        studentZoneRootId = in.readLong();
        fensaDexAdvertEnabled = in.readInt() != 0;
        importPhotosTypeRawData = in.readString();
        callAlertsEnabled = in.readInt() != 0;
        mis = in.readInt() != 0;
        cachedAt = in.readLong();
    }

    /**
     * A school whose text fields are "" rather than null.
     */
    public static School empty() {
        // Only the text fields are replaced; id, the other longs and the booleans keep the
        // defaults of the no-arg constructor.
        School school = new School();
        school.name = "";
        school.subdomain = "";
        school.address = "";
        school.town = "";
        school.postCode = "";
        school.country = "";
        school.locale = "";
        school.schoolType = "";
        school.brandColor = "";
        school.importPhotosTypeRawData = "";
        return school;
    }

    /**
     * Same result as empty(): a fresh object on each call, never a shared one.
     */
    public static School newInstance() {
        return empty();
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getSubdomain() {
        return subdomain;
    }

    public void setSubdomain(String subdomain) {
        this.subdomain = subdomain;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTown() {
        return town;
    }

    public void setTown(String town) {
        this.town = town;
    }

    public String getPostCode() {
        return postCode;
    }

    public void setPostCode(String postCode) {
        this.postCode = postCode;
    }

    public long getExpiresOn() {
        return expiresOn;
    }

    public void setExpiresOn(long expiresOn) {
        this.expiresOn = expiresOn;
    }

    public String getCountry() {
        return country;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public String getLocale() {
        return locale;
    }

    public void setLocale(String locale) {
        this.locale = locale;
    }

    public String getSchoolType() {
        return schoolType;
    }

    public void setSchoolType(String schoolType) {
        this.schoolType = schoolType;
    }

    public long getSchoolPrivateInfoId() {
        return schoolPrivateInfoId;
    }

    public void setSchoolPrivateInfoId(long schoolPrivateInfoId) {
        this.schoolPrivateInfoId = schoolPrivateInfoId;
    }

    public boolean getAttendance() {
        return attendance;
    }

    public void setAttendance(boolean attendance) {
        this.attendance = attendance;
    }

    public boolean getAttendanceLessonWriteback() {
        return attendanceLessonWriteback;
    }

    public void setAttendanceLessonWriteback(boolean attendanceLessonWriteback) {
        this.attendanceLessonWriteback = attendanceLessonWriteback;
    }

    public boolean getAttendanceSessionWriteback() {
        return attendanceSessionWriteback;
    }

    public void setAttendanceSessionWriteback(boolean attendanceSessionWriteback) {
        this.attendanceSessionWriteback = attendanceSessionWriteback;
    }

    public boolean getAttendanceHideLessonMarks() {
        return attendanceHideLessonMarks;
    }

    public void setAttendanceHideLessonMarks(boolean attendanceHideLessonMarks) {
        this.attendanceHideLessonMarks = attendanceHideLessonMarks;
    }

    public boolean getAttendanceHideSessionMarks() {
        return attendanceHideSessionMarks;
    }

    public void setAttendanceHideSessionMarks(boolean attendanceHideSessionMarks) {
        this.attendanceHideSessionMarks = attendanceHideSessionMarks;
    }

    public boolean getDordenex() {
        return dordenex;
    }

    public void setDordenex(boolean dordenex) {
        this.dordenex = dordenex;
    }

    public boolean getDocuments() {
        return documents;
    }

    public void setDocuments(boolean documents) {
        this.documents = documents;
    }

    public boolean getXodDocuments() {
        return xodDocuments;
    }

    public void setXodDocuments(boolean xodDocuments) {
        this.xodDocuments = xodDocuments;
    }

    public boolean getHomework() {
        return homework;
    }

    public void setHomework(boolean homework) {
        this.homework = homework;
    }

    public boolean getKudos() {
        return kudos;
    }

    public void setKudos(boolean kudos) {
        this.kudos = kudos;
    }

    public boolean getKudosImport() {
        return kudosImport;
    }

    public void setKudosImport(boolean kudosImport) {
        this.kudosImport = kudosImport;
    }

    public boolean getKudosWriteback() {
        return kudosWriteback;
    }

    public void setKudosWriteback(boolean kudosWriteback) {
        this.kudosWriteback = kudosWriteback;
    }

    public boolean getTimetables() {
        return timetables;
    }

    public void setTimetables(boolean timetables) {
        this.timetables = timetables;
    }

    public String getBrandColor() {
        return brandColor;
    }

    public void setBrandColor(String brandColor) {
        this.brandColor = brandColor;
    }

    public boolean getOnlyPositiveKudosEnabled() {
        return onlyPositiveKudosEnabled;
    }

    public void setOnlyPositiveKudosEnabled(boolean onlyPositiveKudosEnabled) {
        this.onlyPositiveKudosEnabled = onlyPositiveKudosEnabled;
    }

    public boolean isDiscussionEnabled() {
        return discussionEnabled;
    }

    public void setDiscussionEnabled(boolean discussionEnabled) {
        this.discussionEnabled = discussionEnabled;
    }

    public long getStudentZoneRootId() {
        return studentZoneRootId;
    }

    public void setStudentZoneRootId(long studentZoneRootId) {
        this.studentZoneRootId = studentZoneRootId;
    }

    public boolean isFensaDexAdvertEnabled() {
        return fensaDexAdvertEnabled;
    }

    public void setFensaDexAdvertEnabled(boolean fensaDexAdvertEnabled) {
        this.fensaDexAdvertEnabled = fensaDexAdvertEnabled;
    }

    public String getImportPhotosTypeRawData() {
        return importPhotosTypeRawData;
    }

    public void setImportPhotosTypeRawData(String importPhotosTypeRawData) {
        this.importPhotosTypeRawData = importPhotosTypeRawData;
    }

    public boolean isCallAlertsEnabled() {
        return callAlertsEnabled;
    }

    public void setCallAlertsEnabled(boolean callAlertsEnabled) {
        this.callAlertsEnabled = callAlertsEnabled;
    }

    public boolean getMis() {
        return mis;
    }

    public void setMis(boolean mis) {
        this.mis = mis;
    }

    /**
     * Implements the AppEntity accessor by returning the stored value as it stands.
     */
    @Override
    public long getCachedAt() {
        return cachedAt;
    }

    public void setCachedAt(long cachedAt) {
        this.cachedAt = cachedAt;
    }

    /**
     * Takes the school fields of a profile; id and cachedAt keep their values.
     */
    public void consume(Profile model) {
        // Each value is stored exactly as the Profile getter returns it, with no null check and no
        // default. Calling this on an object from empty() can therefore replace its "" text with
        // whatever the profile holds.
        this.name = model.getSchoolName();
        this.subdomain = model.getSchoolSubdomain();
        this.address = model.getSchoolAddress();
        this.town = model.getSchoolTown();
        this.postCode = model.getSchoolPostCode();
        this.expiresOn = model.getSchoolExpiresOn();
        this.country = model.getSchoolCountry();
        this.locale = model.getSchoolLocale();
        this.schoolType = model.getSchoolType();
        this.schoolPrivateInfoId = model.getSchoolPrivateInfoId();
        this.attendance = model.isSchoolAttendance();
        this.attendanceLessonWriteback = model.isSchoolAttendanceLessonWriteback();
        this.attendanceSessionWriteback = model.isSchoolAttendanceSessionWriteback();
        this.attendanceHideLessonMarks = model.isSchoolAttendanceHideLessonMarks();
        this.attendanceHideSessionMarks = model.isSchoolAttendanceHideSessionMarks();
        this.dordenex = model.isSchoolDordenex();
        this.documents = model.isSchoolDocuments();
        this.xodDocuments = model.isSchoolXodDocuments();
        this.homework = model.isSchoolHomework();
        this.kudos = model.isSchoolKudos();
        this.kudosImport = model.isSchoolKudosImport();
        this.kudosWriteback = model.isSchoolKudosWriteback();
        this.timetables = model.isSchoolTimetables();
        this.brandColor = model.getSchoolBrandColor();
        this.onlyPositiveKudosEnabled = model.isSchoolOnlyPositiveKudosEnabled();
        this.discussionEnabled = model.isSchoolDiscussionEnabled();
        this.studentZoneRootId = model.getSchoolStudentZoneRootId();
        this.fensaDexAdvertEnabled = model.isSchoolFensaDexAdvertEnabled();
        this.importPhotosTypeRawData = model.getSchoolImportPhotosTypeRawData();
        this.callAlertsEnabled = model.isSchoolCallAlertsEnabled();
        // cachedAt is deliberately not assigned, so a caller that needs a new cache time must call
        // setCachedAt after consume.
        this.mis = model.isSchoolMis();
    }

    /**
     * Builds a new Gson on every call. Because SchoolAdapter is registered for School, it decides
     * the JSON shape rather than Gson's default field reflection.
     */
    public String toJson() {
        return new GsonBuilder()
                .registerTypeAdapter(School.class, new SchoolAdapter())
                .create()
                .toJson(this);
    }

    /**
     * The context is not used; the result is the name field, which stays null on an instance from
     * the no-arg constructor until a name is set.
     */
    @Override
    public String getDisplayName(Context context) {
        return name;
    }

    /**
     * Schools are never shown with an image, which matches getDisplayImageUrl returning null.
     */
    @Override
    public boolean isImageDisplayed(Context context) {
        return false;
    }

    @Override
    public String getDisplayImageUrl(Context context) {
        return null;
    }

    /**
     * Returns false for every argument, including null and another School.
     */
    @Override
    public boolean isTransferable(AppEntity model) {
        return false;
    }

    @Override
    public boolean equals(Object other) {
        // instanceof is false for null, so null never equals a School, and a subclass instance
        // with the same id counts as equal. For example, two schools with id 7 but different names
        // are equal.
        return other instanceof School && ((School) other).id == id;
    }

    @Override
    public int hashCode() {
        // Boxes id into a one-element array, so the hash follows from id alone and agrees with
        // equals. For id 7, Arrays.hashCode gives 31 * 1 + Long.hashCode(7) = 38.
        return Arrays.hashCode(new Object[]{id});
    }

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The write order here is a contract with the Parcel constructor; any field added must go
        // in at the same position on both sides.
        dest.writeLong(id);
        dest.writeString(name);
        dest.writeString(subdomain);
        dest.writeString(address);
        dest.writeString(town);
        dest.writeString(postCode);
        dest.writeLong(expiresOn);
        dest.writeString(country);
        dest.writeString(locale);
        dest.writeString(schoolType);
        dest.writeLong(schoolPrivateInfoId);
        // Booleans are written as 1 or 0 because the constructor reads them back with readInt and
        // a nonzero test.
        dest.writeInt(attendance ? 1 : 0);
        dest.writeInt(attendanceLessonWriteback ? 1 : 0);
        dest.writeInt(attendanceSessionWriteback ? 1 : 0);
        dest.writeInt(attendanceHideLessonMarks ? 1 : 0);
        dest.writeInt(attendanceHideSessionMarks ? 1 : 0);
        dest.writeInt(dordenex ? 1 : 0);
        dest.writeInt(documents ? 1 : 0);
        dest.writeInt(xodDocuments ? 1 : 0);
        dest.writeInt(homework ? 1 : 0);
        dest.writeInt(kudos ? 1 : 0);
        dest.writeInt(kudosImport ? 1 : 0);
        dest.writeInt(kudosWriteback ? 1 : 0);
        dest.writeInt(timetables ? 1 : 0);
        dest.writeString(brandColor);
        dest.writeInt(onlyPositiveKudosEnabled ? 1 : 0);
        dest.writeInt(discussionEnabled ? 1 : 0);
        dest.writeLong(studentZoneRootId);
        dest.writeInt(fensaDexAdvertEnabled ? 1 : 0);
        dest.writeString(importPhotosTypeRawData);
        dest.writeInt(callAlertsEnabled ? 1 : 0);
        dest.writeInt(mis ? 1 : 0);
        // cachedAt goes last and is read last, so a cache time survives being passed through a
        // Parcel.
        dest.writeLong(cachedAt);
    }

    /**
     * Android finds this public static field by its name CREATOR when it rebuilds a School from a
     * Parcel; createFromParcel hands the Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<School> CREATOR = new Parcelable.Creator<School>() {
        @Override
        public School createFromParcel(Parcel source) {
            return new School(source);
        }

        @Override
        public School[] newArray(int size) {
            // Returns an array of the requested size whose slots are all null; the caller fills
            // it.
            return new School[size];
        }
    };
}
