/*
 * Contract for StateRecord lists: read the first record, prepend one, and merge three records into
 * one.
 */
package app.state2;

public interface StateRecordList
{
    public StateRecord getFirstStateRecord();

    public void prependStateRecord(StateRecord value);

    public StateRecord mergeRecords(StateRecord cur0, StateRecord value, StateRecord result);
}
