/*
 * Parcelable sort and paging request: column, direction, offset and limit.
 */
package app.model2;

import android.os.Parcelable;

public interface SortParams extends Parcelable {

    public String getColumn();

    public boolean isAsc();

    public long getOffset();

    public long getLimit();
}
