package app.navigation2;

import android.os.Parcelable;

public interface FeedItemParcel extends Parcelable {

    /**
     * A parcelable feed item that carries a data access id.
     */
    public long getDataAccessId();

}
