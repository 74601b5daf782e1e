/*
 * A marker subtype of SelectClause with no members, taken by trySelectClause for the send side.
 */
package select;

public interface SelectSendClause extends SelectClause {
}
