/*
 * A marker subtype of SelectClause with no added members, separating receive clauses from send
 * clauses by type.
 */
package select;

public interface SelectReceiveClause extends SelectClause {
}
