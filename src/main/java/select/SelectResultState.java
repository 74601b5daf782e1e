/*
 * Four outcomes of a select attempt: success, reregistration, cancellation, or an earlier
 * selection.
 */
package select;

public enum SelectResultState {
    SUCCESSFUL,
    REREGISTER,
    CANCELLED,
    ALREADY_SELECTED
}
