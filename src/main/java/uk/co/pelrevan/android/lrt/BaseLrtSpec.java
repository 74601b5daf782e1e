/*
 * Holds the fixed description of an LrtSpec job (id, title, content, data access id, URL, header
 * entries) plus a result URL that can be set later, and moves all of it through an Android Parcel.
 * Objects come either from the public constructor or from CREATOR, which reads fields back in the
 * exact order writeToParcel wrote them.
 */
package uk.co.pelrevan.android.lrt;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import androidx.annotation.Keep;

import app.component.BackgroundContext;
import app.download2.AttachmentPrefs;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

@Keep
public class BaseLrtSpec implements LrtSpec {
    /**
     * Recreates instances via the protected Parcel constructor; newArray just allocates an empty
     * array of the requested size.
     */
    public static final Parcelable.Creator<BaseLrtSpec> CREATOR = new Parcelable.Creator<BaseLrtSpec>() {
        @Override
        public BaseLrtSpec createFromParcel(Parcel parcel) {
            return new BaseLrtSpec(parcel);
        }

        @Override
        public BaseLrtSpec[] newArray(int size) {
            return new BaseLrtSpec[size];
        }
    };

    private final String mId;

    private final CharSequence mContent;
    private final long mDataAccessId;
    private final List<AbstractMap.SimpleEntry> mHeaders;

    private final CharSequence mTitle;
    private final String mUrl;
    /**
     * The one mutable field, null after the public constructor and changed only through
     * setResultUrl.
     */
    private String mResultUrl;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public CharSequence getContent() {
        return this.mContent;
    }

    @Override
    public long getDataAccessId() {
        return this.mDataAccessId;
    }

    @Override
    public List<AbstractMap.SimpleEntry> getHeaders() {
        return this.mHeaders;
    }

    @Override
    public String getId() {
        return this.mId;
    }

    @Override
    public String getResultUrl() {
        return this.mResultUrl;
    }

    @Override
    public CharSequence getTitle() {
        return this.mTitle;
    }

    @Override
    public String getUrl() {
        return this.mUrl;
    }

    @Override
    public void execute(BackgroundContext lrtExecutionContext, AttachmentPrefs lrtResultCallback) {
    }

    @Override
    public void setResultUrl(String resultUrl) {
        this.mResultUrl = resultUrl;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Write order must mirror the read order in the Parcel constructor; swapping any two steps
        // misaligns every field read after them.
        parcel.writeString(this.mId);
        TextUtils.writeToParcel(this.mTitle, parcel, flags);
        TextUtils.writeToParcel(this.mContent, parcel, flags);
        parcel.writeLong(this.mDataAccessId);
        parcel.writeString(this.mUrl);
        parcel.writeString(this.mResultUrl);
        // SimpleEntry is not a Parcel-native type, so each entry falls back to Java serialization,
        // which needs serializable keys and values.
        parcel.writeList(this.mHeaders);
    }

    protected BaseLrtSpec(Parcel parcel) {
        this.mId = parcel.readString();
        this.mTitle = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.mContent = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(parcel);
        this.mDataAccessId = parcel.readLong();
        this.mUrl = parcel.readString();
        this.mResultUrl = parcel.readString();
        // readList appends into an existing list, so one is created first.
        this.mHeaders = new ArrayList<>();
        parcel.readList(this.mHeaders, AbstractMap.SimpleEntry.class.getClassLoader());
    }

    /**
     * Stores the headers list as passed, without copying, and leaves mResultUrl null.
     */
    public BaseLrtSpec(String id, CharSequence title, CharSequence content, long dataAccessId, String url, List<AbstractMap.SimpleEntry> headers) {
        this.mId = id;
        this.mTitle = title;
        this.mContent = content;
        this.mDataAccessId = dataAccessId;
        this.mUrl = url;
        this.mHeaders = headers;
    }
}
