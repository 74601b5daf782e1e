/*
 * Exposes a data-access id and takes a loading flag for it.
 */
package app.base2;

public interface DataAccessHolder {

    public long getDataAccessId();

    public void setDataLoading(boolean loading);
}
